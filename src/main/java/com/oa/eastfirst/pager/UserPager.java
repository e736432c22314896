/*
 * Shows the user page in the main screen and keeps it in step with app-wide notices. initData
 * builds the MainUserPage once, fills it with the news pager's tabs, requests a login bonus when
 * someone is online and refreshes the view. As a NotifyCenter observer it refreshes the page,
 * switches its night look or shows a one-time contribution dialog, depending on the notice code.
 * The dialog's confirm button is served by IntegralDialogCallback, which reads redirectUrl and
 * hostActivity from this class.
 */
package com.oa.eastfirst.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.LoginBonusRequest;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.dialog.StandardDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.view.MainUserPage;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */

public class UserPager extends BasePager implements Observer {
    private MainUserPage userPage;
    private ArrayList<TitleInfo> titles;
    Activity hostActivity;
    String redirectUrl;
    public UserPager(Activity activity) {
        super(activity);
        hostActivity = activity;
        // Registered before initData runs, so notices can arrive while userPage is still null,
        // which is why update checks it.
        NotifyCenter.getInstance().addObserver(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initData() {
        // The view is created and attached only on the first call; later calls reuse it.
        if(userPage  == null){
            userPage = new MainUserPage(hostActivity);
            fl_content.addView(userPage);
        }

        // The host must be a MainActivity; if its news pager is null, titles keeps its previous
        // value, null on the first call.
        NewsTabPager newsTabPager = ((MainActivity) hostActivity).getNewsPager();
        if(newsTabPager != null){
            titles = newsTabPager.ensureUserChannels();
        }
        userPage.init(titles);
        //获取登陆用户信息
        AccountManager accountManager = AccountManager.getInstance(hostActivity);
        LoginInfo loginInfo = accountManager.getCurrentLoginInfo(AppUtil.getAppContext());
        //请求奖励积分
        if(accountManager.isOnLine()){
            LoginBonusRequest request = new LoginBonusRequest();
            Log.e("tag","get bonus=====>");
            request.requestLoginBonus(AppUtil.getAppContext(),loginInfo);
        }
        //显示布局，判断是否显示登录
        userPage.updateView();
        System.out.println("显示登录界面");
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notices that are not NotifyMsgEntity are ignored.
        if (data instanceof NotifyMsgEntity) {
            int type = ((NotifyMsgEntity) data).getCode();
            // Codes 0, 2 and 3 refresh the page, 17 switches its night look and 6 offers the
            // contribution dialog.
            if (type == 0 || type == 3 || type == 2) {
                if (userPage != null){
                    userPage.updateView();
                }
            }else if(type == 17){
                if(userPage != null){
                    userPage.updateNightView();
                }
            }else if(type == 6){
                showContributeDialog();
            }

            // Applies to any code of 50 or more, none of which the branches above handle.
            if(type >= 50 && userPage != null){
                userPage.updateView();
            }
        }
    }

    /**
     * 按配置展示一次提示dialog
     */
    public void showContributeDialog() {
        String title = null ;
        // The flag defaults to false, so the dialog appears only after something saved it as true,
        // and each true value is good for one showing.
        boolean isShow = EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "contril_dialog", false);
        String config = EastNewsPrefs.getString(AppUtil.getAppContext(), "config", null);
        if (isShow){
            if(!TextUtils.isEmpty(config)){
                try {
                    // A malformed config is caught and logged; the dialog is still shown, with a
                    // null title and redirectUrl as it was before.
                    JSONObject jsonObject = new JSONObject(config);
                    if(jsonObject.has("title")){
                        title = jsonObject.getString("title");
                    }

                    if(jsonObject.has("url")){
                        redirectUrl = jsonObject.getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            StandardDialog dialog = new StandardDialog(hostActivity);
            dialog.getTitleText().setText(title);
            dialog.getLoginText().setText("去看看");
            dialog.getCancelText().setText("取消");
            dialog.setListener(new IntegralDialogCallback(this));
            dialog.show();
            // Cleared after showing, so the next code 6 notice shows nothing until the flag is set
            // again.
            EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "contril_dialog", false);
        }
    }

}
