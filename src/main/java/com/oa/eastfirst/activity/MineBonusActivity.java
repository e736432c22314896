/*
 * Shows the signed-in account's points screen: a points total above a paged list of income or
 * spending records. onCreate starts three independent requests (login points, the points total,
 * and page 1 of details). Each request has its own callback that sets a matching flag.
 * notifyIfReady swaps in a fully wired adapter and shows the list only once all three flags are
 * set; until then a loading animation plays, and a failed login or first-page request switches to
 * a no-network view. Afterwards, tab clicks reload page 1 of a query type and reaching the list
 * end asks for the next page; both update the current adapter in place.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.BonusDetailLoader;
import com.oa.eastfirst.account.login.BonusHistoryLoader;
import com.oa.eastfirst.account.login.LoginBonusRequest;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.adapter.BonusAdapter;
import com.oa.eastfirst.adapter.NewsSearchAdapter.LoadMoreListener;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.BonusDetailInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.view.OnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineBonusActivity extends BaseActivity implements View.OnClickListener {

    BonusAdapter adapter;
    private TextView titleText;
    private ImageView leftButton;
    ListView listView;
    View emptyLayout;
    ImageView emptyImage;
    TextView emptyText;
    /**
     * Passed to every new adapter. It stays "" until the history callback stores the server value,
     * or "0" on any of that callback's errors.
     */
    String totalBonus = "";
    /**
     * Holds the list from the latest detail success. Each success replaces the reference, so
     * whether pages add up is left to the adapter's updateList.
     */
    List<BonusDetailInfo> bonusList;
    /**
     * notifyIfReady needs all three set. Each load method clears its flag and its callback sets
     * it; historyLoaded belongs to the detail request and bonusLoaded to the history request.
     */
    boolean bonusLoaded = false, historyLoaded = false, loginBonusLoaded = false;
    private String accid;
    /**
     * 1-based page for the next detail request. Load-more raises it before the request; tab
     * switches reset it to 1.
     */
    int page = 1;
    /**
     * While true, back presses are ignored.
     */
    private boolean blockBack;
    int queryType = 1; // 1:收入，2：支出

    /**
     * The theme has to be set before setContentView so the layout inflates with night or day
     * styles. initData runs before initViews because the placeholder adapter takes bonusList. The
     * views must exist before switchState(0) and before any load callback touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.nightModeEnabled) {
            setTheme(R.style.night_bonus);
        } else {
            setTheme(R.style.day_bonus);
        }
        setContentView(R.layout.activity_bonus);
        AppUtil.setStatusBarRed(this);
        initTitleBar();
        initData();
        initViews();
        switchState(0);
        loadLoginBonus();
        loadHistory();
        loadDetails(false, false);
    }

    private void initData() {
        accid = AccountManager.getInstance(this).getAccid();
        bonusList = new ArrayList<BonusDetailInfo>();
    }

    /**
     * 0 shows loading, 1 shows no network and 2 shows the list; any other value changes nothing.
     */
    private void switchState(int state) {
        switch (state) {
            case 0:
                showLoading();
                break;
            case 1:
                showNoNetwork();
                break;
            case 2:
                showContent();
                break;
        }
    }

    /**
     * The cast holds only while R.anim.frame_anim is an animation-list drawable.
     */
    private void showLoading() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setBackgroundResource(R.anim.frame_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) emptyImage
                .getBackground();
        animationDrawable.start();
    }

    /**
     * Re-applies the frame animation and stops it, so the hidden loading image does not keep
     * animating behind the list.
     */
    private void showContent() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptyImage.setBackgroundResource(R.anim.frame_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) emptyImage
                .getBackground();
        animationDrawable.start();
        animationDrawable.stop();
    }

    /**
     * The static image replaces the animation; the error text set here stays in emptyText.
     */
    private void showNoNetwork() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("网络开小差了，请稍后重试");
        if (BaseApplication.nightModeEnabled) {
            emptyImage.setBackgroundResource(R.drawable.nonetwork);
        } else {
            emptyImage.setBackgroundResource(R.drawable.nonetwork_night);
        }
    }

    /**
     * Marks this as the app-wide current activity and reports the resume to Umeng analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.currentActivity = this;
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initTitleBar() {
        titleText = (TextView) this.findViewById(R.id.text_titlebar_title);
        leftButton = (ImageView) this.findViewById(R.id.imgbtn_titlebar_left);
        titleText.setText("我的积分");
        leftButton.setOnClickListener(new MineBonusBackClickListener(this));
    }

    /**
     * Gives the list an adapter with an empty list and total "" before any data arrives.
     * notifyIfReady later replaces it, and only that replacement gets the load-more and rule
     * listeners.
     */
    private void initViews() {
        emptyLayout = findViewById(R.id.content_onsearch);
        emptyText = (TextView) findViewById(R.id.text_onsearch);
        emptyImage = (ImageView) findViewById(R.id.img_onsearch);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new BonusAdapter(this, totalBonus, bonusList);
        listView.setAdapter(adapter);
        afterInitViews();
    }

    private void afterInitViews() {

    }

    /**
     * Both flags false is the first load, which waits on notifyIfReady. isPullup fetches the next
     * page and isPulldown reloads after a tab switch. The request uses the current queryType and
     * page.
     */
    private void loadDetails(boolean isPullup, boolean isPulldown) {
        BonusDetailLoader bonusDetailLoader = new BonusDetailLoader();
        bonusDetailLoader.loadDetails(this, accid, queryType, page,
                new BonusDetailCallback(this, isPullup, isPulldown, null));
        historyLoaded = false;
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then applies the slide-back transition.
        if (!blockBack) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
    }

    /**
     * Handles the back and rule ids; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.bonus_item_rule:
                openIntegral(UserUrls.userIntegralRuleUrl);
                break;
        }

    }

    /**
     * On success, marks the login request done and tries to show content. Every error path
     * switches to no network and leaves the flag false, so content cannot appear for this screen.
     * Each override still returns the superclass result.
     */
    class LoginBonusCallback extends ToastErrorCallback {

        public LoginBonusCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean OnSucess() {
            loginBonusLoaded = true;
            notifyIfReady();
            return super.OnSucess();
        }

        @Override
        public boolean onError(String errorMsg) {

            switchState(1);

            return super.onError(errorMsg);
        }

        @Override
        public boolean onError(int actionCode) {

            switchState(1);

            return super.onError(actionCode);
        }

        @Override
        public boolean onError() {

            switchState(1);

            return super.onError();
        }

        @Override
        public boolean onNotWorkError() {

            switchState(1);

            return super.onNotWorkError();
        }
    }

    /**
     * Errors count as a zero total, so a failed history request still lets the screen appear. For
     * example, on a network error totalBonus becomes "0" and bonusLoaded becomes true, and content
     * shows once the other two requests succeed.
     */
    class BonusHistoryCallback extends ToastErrorCallback {

        public BonusHistoryCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean OnSucess(Object obj) {
            bonusLoaded = true;
            // Stores whatever the loader passes, converted to a string.
            totalBonus = obj.toString();
            notifyIfReady();
            return super.OnSucess(obj);
        }

        @Override
        public boolean onError(String errorMsg) {
            bonusLoaded = true;
            totalBonus = "0";
            notifyIfReady();

            return super.onError(errorMsg);
        }

        @Override
        public boolean onError(int actionCode) {
            bonusLoaded = true;
            totalBonus = "0";
            notifyIfReady();

            return super.onError(actionCode);
        }

        @Override
        public boolean onError() {
            bonusLoaded = true;
            totalBonus = "0";
            notifyIfReady();

            return super.onError();
        }

        @Override
        public boolean onNotWorkError() {
            bonusLoaded = true;
            totalBonus = "0";
            notifyIfReady();

            return super.onNotWorkError();
        }
    }

    /**
     * One instance per detail request. The two flags choose the mode: first load, load-more
     * (isPullup) or tab reload (isPulldown).
     */
    class BonusDetailCallback extends ToastErrorCallback {

        boolean isPullup, isPulldown;
        // The page this request asks for. A network failure is reported both as an error and as
        // no network, so a failed load-more sets the page back rather than counting it down.
        final int requestedPage = page;

        public BonusDetailCallback(Context context, boolean isPullup, boolean isPulldown, Dialog dialog) {
            super(context, dialog);
            this.isPullup = isPullup;
            this.isPulldown = isPulldown;
        }

        @Override
        public boolean OnSucess(Object obj) {
            historyLoaded = true;
            // Unchecked cast; the loader must deliver a List<BonusDetailInfo>.
            bonusList = (List<BonusDetailInfo>) obj;
            // Load-more passes false to updateList and a tab reload passes true. A first load
            // instead waits for notifyIfReady, which builds a new adapter around this list.
            if (isPullup) {
                adapter.updateList(bonusList, false);
            } else if (isPulldown) {
                adapter.updateList(bonusList, true);
            } else {
                notifyIfReady();
            }
            return super.OnSucess(obj);
        }

        @Override
        public boolean onError(int actionCode) {

            // A failed tab reload empties bonusList and hands the empty list to the adapter, so
            // records of the previous query type are dropped.
            if (isPulldown) {
                bonusList.clear();
                adapter.updateList(bonusList, false);
                return super.onError(actionCode);
            } else {
                // In this branch isPulldown is false, so the test is just !isPullup. For example,
                // loadMore raises page from 2 to 3 and the request fails, so page goes back to 2
                // and the next loadMore asks for 3 again.
                if (!isPullup && !isPulldown)
                    switchState(1);
                else
                    page = requestedPage - 1;
                return super.onError(actionCode);
            }
        }

        @Override
        public boolean onError() {

            if (isPulldown) {
                bonusList.clear();
                adapter.updateList(bonusList, false);
                return super.onError();
            } else {
                if (!isPullup && !isPulldown)
                    switchState(1);
                else
                    page = requestedPage - 1;
                return super.onError();
            }
        }

        @Override
        public boolean onNotWorkError() {

            if (isPulldown) {
                bonusList.clear();
                adapter.updateList(bonusList, false);
                return super.onNotWorkError();
            } else {
                if (!isPullup && !isPulldown)
                    switchState(1);
                else
                    page = requestedPage - 1;
                return super.onNotWorkError();
            }
        }
    }

    /**
     * Asks for the account's points total; BonusHistoryCallback stores it in totalBonus.
     */
    private void loadHistory() {
        BonusHistoryLoader bonusDetailLoader = new BonusHistoryLoader();
        bonusDetailLoader.loadHistory(this, accid, new BonusHistoryCallback(this,
                null));
        bonusLoaded = false;
    }

    /**
     * Sends the current login info and clears loginBonusLoaded; only this request's success can
     * set it again.
     */
    private void loadLoginBonus() {
        LoginBonusRequest loginBonusRequest = new LoginBonusRequest();
        loginBonusRequest.requestLoginBonus(this,
                AccountManager.getInstance(this).getCurrentLoginInfo(this),
                new LoginBonusCallback(this, null));
        loginBonusLoaded = false;
    }

    /**
     * Set on the adapter by notifyIfReady. obj must be the clicked view's id as an Integer, or the
     * cast fails. Switching tabs resets page to 1 and reloads in pull-down mode; the rule entry
     * opens the rules page.
     */
    class BonusItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v, Object obj) {
            int resId = (Integer) obj;
            switch (resId) {
                case R.id.radio_income:
                    ButtonClickLogger.logButtonClick("74", "1");
                    queryType = 1;
                    page = 1;
                    loadDetails(false, true);
                    break;
                case R.id.radio_out:
                    ButtonClickLogger.logButtonClick("74", "2");
                    queryType = 2;
                    page = 1;
                    loadDetails(false, true);
                    break;
                case R.id.bonus_item_rule:
                    ButtonClickLogger.logButtonClick("73", null);
                    openIntegral(UserUrls.userIntegralRuleUrl);
                    break;
            }
        }

    }

    /**
     * Opens IntegralActivity with the page address in the "url" extra and slides it in from the
     * right.
     */
    private void openIntegral(String url) {
        Intent intent = new Intent(this, IntegralActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * Runs after each success and each history error, so whichever of the three requests finishes
     * last shows the content. It builds a new adapter instead of updating the placeholder so that
     * this one carries the load-more and rule listeners.
     */
    private void notifyIfReady() {
        if (bonusLoaded && historyLoaded && loginBonusLoaded) {
            Log.e("tag", "====>notify");
            adapter = new BonusAdapter(this, totalBonus, bonusList);
            adapter.setLoadMoreListener(new BonusLoadMoreListener());
            adapter.setRuleClickListener(new BonusItemClickListener());
            listView.setAdapter(adapter);
            switchState(2);
        }
    }

    /**
     * Each call moves to the next page and starts a pull-up load; a failed load moves page back,
     * as in BonusDetailCallback.
     */
    class BonusLoadMoreListener implements LoadMoreListener {

        @Override
        public void loadMore() {
            page += 1;
            loadDetails(true, false);
        }
    }

}
