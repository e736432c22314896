/*
 * Runs a screen with two modes, chosen by the "type" extra. With type 0 it collects nickname,
 * gender and an optional invite code after phone sign-up, then registers, logs in automatically
 * and returns to the login screen. With any other type it edits the current account's nickname and
 * gender and shows which mobile, QQ, WeChat and Weibo logins are bound. loadIntentData fills the
 * shared fields and updateBindingViews draws them; both run again after a successful unbind or a
 * code-8 notification. Network work runs through inner callback classes that share the one
 * progressDialog field, and third-party binding chains authorize, checkThirdAccount and
 * bindThirdAccount in that order.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.util.DeviceUtil;
import com.media.image.util.PhotoUtils;
import com.loopj.android.http.RequestParams;
import com.oa.eastfirst.http.AsyncHttpHelper;
import com.oa.eastfirst.account.login.AccountCheckRequester;
import com.oa.eastfirst.account.login.AccountLoginRequest;
import com.oa.eastfirst.account.login.AccountLoginRequester;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.LoginRequest;
import com.oa.eastfirst.account.login.RegisterRequest;
import com.oa.eastfirst.account.login.SmsCodeRequest;
import com.oa.eastfirst.account.login.UserInfoUpdater;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.account.thirdplatfom.login.ThirdLoginAuthorizer;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.dialog.LoginTipDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.CircularImage;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ValidationUtils;
import com.oa.eastfirst.util.helper.ActivityNotifier;
import com.umeng.analytics.MobclickAgent;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.Map;

/**
 * 注册后用户填写信息界面(type=0)或者账号设置界面(type!=0)
 */
@SuppressLint("ResourceAsColor")
public class UserCenterActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backButton;
    private TextView nickText;
    CircularImage headImage;
    RadioGroup sexGroup;
    EditText nicknameEdit;
    EditText inviteCodeEdit;
    RadioButton boyRadio;
    RadioButton girlRadio;
    RadioButton secretRadio;
    Button submitButton;
    LinearLayout inviteCodeLayout;
    /**
     * Gender code: 1 shows the boy option, 2 the girl option, and any other value the secret
     * option. It starts at 0 and is overwritten from the stored login in edit mode.
     */
    int sex = 0;
    /**
     * Set only from a crop result in onActivityResult. After a register or modify succeeds it is
     * saved as the icon file named from the account.
     */
    Bitmap avatarBitmap;
    boolean avatarChanged = false;
    /**
     * In type 0 these four come from the intent extras and are sent to RegisterRequest. account
     * also names the saved avatar file in both modes.
     */
    String account;
    String password;
    String code;
    String nickname;
    /**
     * Mode selector read from the intent: 0 is post-registration info entry, and any other value
     * is account settings.
     */
    int type;

    /**
     * The latest login from AccountManager, loaded only when type is not 0. It may be null, and
     * then the profile part of updateBindingViews is skipped.
     */
    LoginInfo currentLoginInfo;
    /**
     * Platform of the current login. UnbindCallback compares against it to decide whether
     * auto-login must be switched off.
     */
    int platform;
    /**
     * Account map keyed by platform code: 1 mobile, 3 QQ, 4 WeChat, 5 Weibo. Each of the four
     * LoginInfo fields below is null when its key is absent.
     */
    Map<Integer, LoginInfo> loginInfoMap;
    LoginInfo mobileLoginInfo;
    LoginInfo qqLoginInfo;
    LoginInfo weiboLoginInfo;
    LoginInfo wechatLoginInfo;
    View thirdBindLayout;
    View mobileLayout;
    View qqLayout;
    View sinaLayout;
    View wechatLayout;
    ImageView arrowRight;
    TextView phoneText;
    TextView qqText;
    TextView sinaText;
    TextView wechatText;
    /**
     * Passed through unchanged to the next screen by jumpTo.
     */
    int from;
    View infoLayout;
    /**
     * Refreshed from MainUrls.showThirdPartyLogin on every loadIntentData call. It gates the
     * invite-code row, the binding section and the third-party entries.
     */
    boolean thirdLoginEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView so the layout inflates with the night or day
        // style. loadIntentData must run before initViews, because initViews ends in
        // updateBindingViews, which reads the loaded fields. bindListeners comes last because it
        // needs the views found above.
        super.onCreate(savedInstanceState);
        if (BaseApplication.nightModeEnabled) {
            setTheme(R.style.night_usercenter);
        } else {
            setTheme(R.style.day_usercenter);
        }
        setContentView(R.layout.mine_usercenter);
        AppUtil.setStatusBarRed(this);
        loadIntentData();
        initTitleBar();
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this screen as the application's current activity. The MobclickAgent
        // onResume/onPause pair brackets the analytics session for this page.
        BaseApplication.currentActivity = this;
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Safe to call again: it re-reads the intent and AccountManager, which is how unbinding and
     * update() refresh the screen. When there is no latest login, account, sex, nickname and
     * platform keep their earlier values.
     */
    private void loadIntentData() {
        from = getIntent().getIntExtra("from", LoginActivity.fromDefault);
        Log.e("tag", "usercenter====>" + from);
        type = getIntent().getIntExtra("type", 0);
        thirdLoginEnabled = MainUrls.showThirdPartyLogin;
        if (type == 0) {
            account = getIntent().getStringExtra("phone");
            code = getIntent().getStringExtra("code");
            password = getIntent().getStringExtra("password");
        } else {
            currentLoginInfo = AccountManager.getInstance(this).getLatestLoginInfo(this);
            if (currentLoginInfo != null) {
                account = currentLoginInfo.getAccount();
                sex = currentLoginInfo.getSex();
                nickname = currentLoginInfo.getNickname();
                platform = currentLoginInfo.getPlatform();
            }
            loginInfoMap = AccountManager.getInstance(this).getAccountMap(this);
            // Missing keys give null, which the drawing and counting code treats as not bound.
            mobileLoginInfo = loginInfoMap.get(1);
            weiboLoginInfo = loginInfoMap.get(5);
            qqLoginInfo = loginInfoMap.get(3);
            wechatLoginInfo = loginInfoMap.get(4);
            // With third-party login off, the three third-party entries are dropped, so the bind
            // rows show the bind prompt and showUnbindDialog counts only the mobile login.
            if (!thirdLoginEnabled) {
                weiboLoginInfo = null;
                qqLoginInfo = null;
                wechatLoginInfo = null;
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.text_titlebar_title);
        backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        // Both modes use the account-settings title.
        titleText.setText(getResources().getString(R.string.title_accountseting));
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        headImage = (CircularImage) findViewById(R.id.img_head);
        nickText = (TextView) findViewById(R.id.txt_nick);
        nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
        inviteCodeEdit = (EditText) findViewById(R.id.edit_invite_code);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        boyRadio = (RadioButton) findViewById(R.id.radio_boy);
        girlRadio = (RadioButton) findViewById(R.id.radio_girl);
        secretRadio = (RadioButton) findViewById(R.id.radio_secret);
        inviteCodeLayout = (LinearLayout) findViewById(R.id.ll_invite_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
        thirdBindLayout = findViewById(R.id.ll_thirdbind);
        mobileLayout = findViewById(R.id.rl_mobile);
        qqLayout = findViewById(R.id.rl_qq);
        sinaLayout = findViewById(R.id.rl_sina);
        wechatLayout = findViewById(R.id.rl_wechat);
        arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        qqIcon = (ImageView) findViewById(R.id.iv_qq);
        sinaIcon = (ImageView) findViewById(R.id.iv_sina);
        wechatIcon = (ImageView) findViewById(R.id.iv_wechat);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        qqText = (TextView) findViewById(R.id.tv_qq);
        sinaText = (TextView) findViewById(R.id.tv_sina);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        infoLayout = findViewById(R.id.ll_info);
        if (BaseApplication.nightModeEnabled) {
            // Night mode dims the avatar to 80 percent opacity; day mode restores full opacity.
            ViewHelper.setAlpha(headImage, 0.8F);
        } else {
            ViewHelper.setAlpha(headImage, 1.0F);
        }
        updateBindingViews();
    }


    @SuppressLint("ResourceAsColor")
    public void updateBindingViews() {
        // Type 0 hides the binding section. The invite-code row stays visible only when
        // third-party login is enabled and the "invite_friends" preference is true.
        if (type == 0) {
            thirdBindLayout.setVisibility(View.GONE);
            Log.e("tag", "hasth==>" + thirdLoginEnabled);
            if (thirdLoginEnabled) {
                boolean hasInvite = EastNewsPrefs.getBoolean(this, "invite_friends", false);
                Log.e("tag", "hasinv==>" + hasInvite);
                if (!hasInvite) {
                    inviteCodeLayout.setVisibility(View.GONE);
                }
            } else {
                inviteCodeLayout.setVisibility(View.GONE);
            }
        } else {
            inviteCodeLayout.setVisibility(View.GONE);//修改的时候不需要填入邀请码
            if (!thirdLoginEnabled) {
                thirdBindLayout.setVisibility(View.GONE);
            } else {
                thirdBindLayout.setVisibility(View.VISIBLE);
            }
            // Fills the avatar, nickname and gender from the current login. The cursor goes to the
            // end of the prefilled nickname.
            if (currentLoginInfo != null) {
                AccountManager.getInstance(this).loadHeadIcon(headImage, currentLoginInfo);
                nicknameEdit.setText(nickname);
                nickText.setText(nickname);
                AppUtil.moveCursorToEnd(nicknameEdit);
                if (sex == 1) {
                    boyRadio.setChecked(true);
                } else if (sex == 2) {
                    girlRadio.setChecked(true);
                } else {
                    secretRadio.setChecked(true);
                }
                // Only a platform-1 (mobile) login gets the editable info block; other platforms
                // see the nickname as read-only text.
                if (currentLoginInfo.getPlatform() != 1) {
                    infoLayout.setVisibility(View.GONE);
                    nickText.setVisibility(View.VISIBLE);
                } else {
                    infoLayout.setVisibility(View.VISIBLE);
                    nickText.setVisibility(View.GONE);
                }
            }
            // A bound mobile shows its number, hides the arrow and disables the row, so it cannot
            // be tapped to bind again. An unbound mobile shows the "点击绑定" prompt in the mode's
            // color with the arrow visible.
            if (mobileLoginInfo != null) {
                phoneText.setText(mobileLoginInfo.getAccount());
                phoneText.setTextColor(getResources().getColor(R.color.exit_login_mdf_pwd));
                arrowRight.setVisibility(View.GONE);
                mobileLayout.setEnabled(false);
            } else {
                phoneText.setText("点击绑定");
                if (BaseApplication.nightModeEnabled) {
                    phoneText.setTextColor(getResources().getColor(R.color.night_dobind));
                } else {
                    phoneText.setTextColor(getResources().getColor(R.color.dobind));
                }
                arrowRight.setVisibility(View.VISIBLE);
            }
            // A third-party row counts as bound only when its entry exists and isBinding() is
            // true. Bound rows read "解绑" in the unbind color; others show the bind prompt.
            if (weiboLoginInfo != null && weiboLoginInfo.isBinding()) {
                sinaText.setText("解绑");
                sinaText.setTextColor(getResources().getColor(R.color.dounbind));
            } else {
                sinaText.setText("点击绑定");
                if (BaseApplication.nightModeEnabled) {
                    sinaText.setTextColor(getResources().getColor(R.color.night_dobind));
                } else {
                    sinaText.setTextColor(getResources().getColor(R.color.dobind));
                }
            }
            if (qqLoginInfo != null && qqLoginInfo.isBinding()) {
                qqText.setText("解绑");
                qqText.setTextColor(getResources().getColor(R.color.dounbind));
            } else {
                qqText.setText("点击绑定");
                if (BaseApplication.nightModeEnabled) {
                    qqText.setTextColor(getResources().getColor(R.color.night_dobind));
                } else {
                    qqText.setTextColor(getResources().getColor(R.color.dobind));
                }
            }
            if (wechatLoginInfo != null && wechatLoginInfo.isBinding()) {
                wechatText.setText("解绑");
                wechatText.setTextColor(getResources().getColor(R.color.dounbind));
            } else {
                wechatText.setText("点击绑定");
                // The WeChat row is explicitly enabled whenever it shows the bind prompt.
                wechatLayout.setEnabled(true);
                if (BaseApplication.nightModeEnabled) {
                    wechatText.setTextColor(getResources().getColor(R.color.night_dobind));
                } else {
                    wechatText.setTextColor(getResources().getColor(R.color.dobind));
                }
            }
        }
    }

    final void hideKeyboard() {
        // Uses the focused view's window token to close the soft keyboard; it does nothing when no
        // view has focus.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void startVerifyOrBind(int platform) {
        // Platform 1 opens SmsVerifyActivity with type 8 to bind a phone. Every other platform
        // code goes to third-party authorization.
        if (platform == 1) {//短信验证
            Intent intent = new Intent();
            intent.putExtra("type", 8);
            intent.setClass(this, SmsVerifyActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {//第三方授权
            startThirdLogin(platform);
        }
    }

    LightProgressDialog progressDialog;
    LoginInfo thirdLoginInfo;
    ImageView qqIcon;
    ImageView sinaIcon;
    ImageView wechatIcon;

    /**
     * Creates the progress dialog lazily and reuses it. The callbacks receive null for their
     * dialog, so each path dismisses this field itself.
     */
    private void startThirdLogin(int platform) {
        if (progressDialog == null) {
            progressDialog = LightProgressDialog.createDialog(this);// 创建进度条对话框
        }
        progressDialog.show();// 显示进度条加载窗口
        new ThirdLoginAuthorizer().authorize(this, platform, true, new ThirdAuthCallback(this, null));
    }

    /**
     * First step of the bind chain. On success the authorized profile is kept in thirdLoginInfo,
     * because ThirdLoginCallback and bindThirdAccount read that field later.
     */
    class ThirdAuthCallback extends ToastErrorCallback {

        public ThirdAuthCallback(Context context, Dialog progressDialog) {
            super(context, progressDialog);
        }

        @Override
        public boolean OnSucess(Object obj) {
            thirdLoginInfo = (LoginInfo) obj;
            checkThirdAccount(thirdLoginInfo);
            return super.OnSucess(obj);
        }

        @Override
        public boolean onError(int code) {
            if (UserCenterActivity.this.progressDialog != null) {
                UserCenterActivity.this.progressDialog.dismiss();
            }
            switch (code) {
                case 1:
                    MToast.showToast(context, "授权取消", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    MToast.showToast(context, "授权失败", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            return super.onError(code);
        }
    }

    /**
     * Asks the server whether this third-party login name is still free for the platform, before
     * any bind is attempted.
     */
    private void checkThirdAccount(LoginInfo thirdLoginInfo) {
        AccountCheckRequester requester = new AccountCheckRequester();
        int thirdLoginPlatform = thirdLoginInfo.getPlatform();
        requester.checkAccount(this, thirdLoginInfo.getThirdLoginName(), thirdLoginPlatform, new ThirdLoginCallback(this, null));
    }

    class ThirdLoginCallback extends ToastErrorCallback {

        public ThirdLoginCallback(Context context, Dialog progressDialog) {
            super(context, progressDialog);
        }

        @Override
        public boolean OnSucess(Object obj) {
            // Result 1 means free, and binding continues with the dialog still showing. Result 0
            // means another account already holds it, so the dialog closes with a hint to unbind
            // first. Other values take neither branch.
            int result = (Integer) obj;
            Log.e("tag", "res======>" + result);
            if (result == 1) {
                bindThirdAccount();
            } else if (result == 0) {
                if (UserCenterActivity.this.progressDialog != null) {
                    UserCenterActivity.this.progressDialog.dismiss();
                }
                MToast.showToast(context, "该账号已经被其他账号绑定，请先解绑", Toast.LENGTH_SHORT);
            }
            return super.OnSucess();
        }

        @Override
        public boolean onError(int code) {
            if (UserCenterActivity.this.progressDialog != null) {
                UserCenterActivity.this.progressDialog.dismiss();
            }
            String toastMsg = "";
            // Chooses the failure toast from the platform saved in thirdLoginInfo during
            // authorization: 3 QQ, 4 WeChat, 5 Weibo.
            int thirdLoginPlatform = thirdLoginInfo.getPlatform();
            switch (thirdLoginPlatform) {
                case 3:
                    toastMsg = "QQ绑定失败";
                    break;
                case 4:
                    toastMsg = "微信绑定失败";
                    break;
                case 5:
                    toastMsg = "微博绑定失败";
                    break;
            }
            MToast.showToast(context, toastMsg, Toast.LENGTH_SHORT);
            return super.onError(code);
        }
    }

    private void bindThirdAccount() {
        // Attaches the third-party profile (login name, platform, nickname, avatar URL, sex) to
        // the current account's accid. The two empty strings and the trailing 8 are passed exactly
        // as shown.
        LoginRequest request = new LoginRequest();
        int thirdLoginPlatform = thirdLoginInfo.getPlatform();
        request.login(this, AccountManager.getInstance(this).getAccid(), thirdLoginInfo.getThirdLoginName(),
                thirdLoginPlatform, thirdLoginInfo.getNickname(), thirdLoginInfo.getFigureurl(), thirdLoginInfo.getSex(), "", "", new ThirdBindCallback(this, null), 8);
    }

    class ThirdBindCallback extends ToastErrorCallback {

        public ThirdBindCallback(Context context, Dialog progressDialog) {
            super(context, progressDialog);
        }

        @Override
        public boolean OnSucess() {
            if (UserCenterActivity.this.progressDialog != null) {
                UserCenterActivity.this.progressDialog.dismiss();
            }
            MToast.showToast(context, "绑定成功", Toast.LENGTH_SHORT);
            return super.OnSucess();
        }

        @Override
        public boolean onError(int code) {
            if (UserCenterActivity.this.progressDialog != null) {
                UserCenterActivity.this.progressDialog.dismiss();
            }
            return super.onError(code);
        }

        @Override
        public boolean onError(int code, String message) {
            if (UserCenterActivity.this.progressDialog != null) {
                UserCenterActivity.this.progressDialog.dismiss();
            }
            boolean result;
            if (!TextUtils.isEmpty(message)) {
                MToast.showToast(context, message, Toast.LENGTH_SHORT);
                result = true;
            } else {
                MToast.showToast(context, "绑定失败", Toast.LENGTH_SHORT);
                result = super.onError(code);
            }
            return result;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        canShowAd = true;
    }

    /**
     * 设置响应监听
     */
    private void bindListeners() {
        backButton.setOnClickListener(new UserCenterBackClickListener(this));
        sexGroup.setOnCheckedChangeListener(new UserCenterGenderCheckListener(this));
        headImage.setOnClickListener(new UserCenterEmptyClickListener(this));
        submitButton.setOnClickListener(new UserCenterSaveClickListener(this));
        mobileLayout.setOnClickListener(new UserCenterSelectClickListener(this));
        qqLayout.setOnClickListener(new UserCenterQqBindClickListener(this));
        sinaLayout.setOnClickListener(new UserCenterPhoneBindClickListener(this));
        wechatLayout.setOnClickListener(new UserCenterWeixinBindClickListener(this));
    }

    /**
     * Copies the edit box into the nickname field. checkNickname and submitInfo read only the
     * field, so this must run first.
     */
    final void readNickname() {
        nickname = nicknameEdit.getText().toString();
    }

    /**
     * Returns true only for a RIGHT validation. NULL gets the enter-nickname toast, and any other
     * result gets the bad-format toast.
     */
    final boolean checkNickname() {
        boolean result = false;
        ValidationUtils.ValidationResult checkResult = ValidationUtils.checkNickname(nickname);
        if (checkResult == ValidationUtils.ValidationResult.NULL) {
            MToast.showToast(UserCenterActivity.this, "请输入昵称", Toast.LENGTH_SHORT);
        } else if (checkResult != ValidationUtils.ValidationResult.RIGHT) {
            MToast.showToast(UserCenterActivity.this, "昵称格式有误，请重新输入", Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Creates a new progress dialog and replaces the field, then sends the binding's accid,
     * account and platform through AccountLoginRequester.
     */
    public void unbindThirdAccount(LoginInfo loginInfo) {
        AccountLoginRequester requester = new AccountLoginRequester();
        String accid = loginInfo.getAccid();
        String account = loginInfo.getAccount();
        int platform = loginInfo.getPlatform();
        progressDialog = LightProgressDialog.createDialog(this);// 创建进度条对话框
        progressDialog.show();// 显示进度条加载窗口
        requester.requestAccountLogin(UserCenterActivity.this, accid, account, platform, new UnbindCallback(this, loginInfo, null));
    }

    /**
     * Keeps the LoginInfo being unbound and its platform, for the failure toast and for the
     * current-login comparison.
     */
    class UnbindCallback extends ToastErrorCallback {

        int platform;
        LoginInfo loginInfo;

        public UnbindCallback(Context context, LoginInfo loginInfo, Dialog progressDialog) {
            super(context, progressDialog);
            this.loginInfo = loginInfo;
            platform = loginInfo.getPlatform();
        }

        @Override
        public boolean OnSucess() {
            if (UserCenterActivity.this.progressDialog != null) {
                UserCenterActivity.this.progressDialog.dismiss();
            }
            MToast.showToast(context, "解绑成功", Toast.LENGTH_SHORT);
            // Unbinding the platform the user is currently logged in with turns off auto-login in
            // AccountManager.
            if (platform == UserCenterActivity.this.platform) {
                AccountManager.getInstance(context).setNeedAutoLogin(false);
            }
            // Re-reads the account map and redraws, so the row returns to the bind prompt and the
            // counts used by showUnbindDialog stay current.
            loadIntentData();
            updateBindingViews();
            return super.OnSucess();
        }

        @Override
        public boolean onError(int code) {
            if (UserCenterActivity.this.progressDialog != null) {
                UserCenterActivity.this.progressDialog.dismiss();
            }
            return super.onError(code);
        }

        @Override
        public boolean onError(int code, String message) {
            if (UserCenterActivity.this.progressDialog != null) {
                UserCenterActivity.this.progressDialog.dismiss();
            }
            boolean result;
            // As with binding, a server message wins and returns true. Otherwise the toast is
            // chosen by platform and the superclass decides the result.
            if (!TextUtils.isEmpty(message)) {
                MToast.showToast(context, message, Toast.LENGTH_SHORT);
                result = true;
            } else {
                String toast = "";
                switch (platform) {
                    case 3:
                        toast = "QQ解绑失败";
                        break;
                    case 4:
                        toast = "微信解绑失败";
                        break;
                    case 5:
                        toast = "微博解绑失败";
                        break;
                }
                MToast.showToast(context, toast, Toast.LENGTH_SHORT);
                result = super.onError(code);
            }
            return result;
        }

    }

    /**
     * The default prompt names the platform. The dialog stays open on outside taps, and the toast
     * argument is handed unchanged to UnbindLoginCallback.
     */
    public void showUnbindDialog(LoginInfo loginInfo, String toast) {
        LoginTipDialog dialog = new LoginTipDialog(this);
        String message = "";
        switch (loginInfo.getPlatform()) {
            case 3:
                message = "是否解除QQ绑定";
                break;
            case 4:
                message = "是否解除微信绑定";
                break;
            case 5:
                message = "是否解除微博绑定";
                break;
        }
        // Counts every login still attached: mobile when present, third-party only when present
        // and binding. Example: with only QQ bound the count is 1, so the warning that points will
        // be cleared replaces "是否解除QQ绑定". With mobile and QQ it is 2, and the platform prompt
        // stays.
        int accountCount = 0;
        if (mobileLoginInfo != null) {
            accountCount++;
        }
        if (weiboLoginInfo != null && weiboLoginInfo.isBinding()) {
            accountCount++;
        }
        if (qqLoginInfo != null && qqLoginInfo.isBinding()) {
            accountCount++;
        }
        if (wechatLoginInfo != null && wechatLoginInfo.isBinding()) {
            accountCount++;
        }
        if (accountCount == 1) {
            message = "解绑该账号积分将被清零，确认解绑?";
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        dialog.setLoginText("确定");
        dialog.setCancelText("取消");
        dialog.setListener(new UnbindLoginCallback(this, toast, loginInfo, dialog));
        dialog.show();
    }

    /**
     * 提交填写信息
     */
    final void submitInfo() {
        // The dialog must exist before RegisterCallback is built, because that constructor reads
        // this field. Each submit creates a new dialog.
        progressDialog = LightProgressDialog.createDialog(this);
        progressDialog.show();
        // Type 0 registers with the phone, SMS code and password from the intent. Edit mode
        // updates the profile of the current login's accid. Both send the current sex and nickname
        // fields.
        if (type == 0) {
            RegisterRequest request = new RegisterRequest();
            request.register(this, account, code, sex, nickname, password, new RegisterCallback(this));
        } else {
            UserInfoUpdater updater = new UserInfoUpdater();
            updater.updateUserInfo(this, AccountManager.getInstance(this).getCurrentLoginInfo(this).getAccid(),
                    sex, nickname, new ModifyInfoCallback(this, progressDialog));
        }
    }

    /**
     * 注册
     */
    class RegisterCallback extends ToastErrorCallback {

        public RegisterCallback(Context context) {
            // Captures the progress dialog that submitInfo has just created.
            super(context, UserCenterActivity.this.progressDialog);
        }

        @Override
        @SuppressLint("NewApi")
        public boolean OnSucess() {
            super.OnSucess();
            UserCenterActivity.this.progressDialog.dismiss();
            // The cropped avatar, if any, is written to the "icon" directory as md5Short(account)
            // + ".png". Then the same account and password are used to log in at once.
            if (avatarBitmap != null) {
                PhotoUtils.saveBitmap(PhotoUtils.getDir(UserCenterActivity.this, "icon"), DeviceUtil.md5Short(account) +
                        ".png", avatarBitmap);
            }
            MToast.showToast(UserCenterActivity.this, "注册成功", Toast.LENGTH_SHORT);
            registerAccount();
            return true;
        }

        @Override
        public boolean onError(int code) {
            UserCenterActivity.this.progressDialog.dismiss();
            // The superclass gets the first chance to handle the error. If it does not, code 1
            // means the phone is already registered, and anything else gets a retry-later toast.
            // The method always returns true.
            if (!super.onError(code)) {
                if (code == 1) {
                    MToast.showToast(UserCenterActivity.this, "该手机号码已经被注册，请更换注册手机号或直接登录", Toast.LENGTH_SHORT);
                } else {
                    MToast.showToast(UserCenterActivity.this, "注册失败，请稍后重试", Toast.LENGTH_SHORT);
                }
            }
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        // Uses the reverse slide of the forward transitions.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 is the camera: on RESULT_OK (-1) the photo saved as temp/temp.png is sent to
        // cropping. Request 2 is the album: the picked URI is cropped when present. Request 3 is
        // the crop: any result with extras provides the "data" bitmap, which is shown at once and
        // kept for saving after submit.
        if (requestCode == 5) {// 照相机
            if (resultCode == -1) {
                File picture = new File(PhotoUtils.getDir(this, "temp"), "temp.png");
                PhotoUtils.cropImage(this, Uri.fromFile(picture));
            }
        } else if (requestCode == 2) {// 相册
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    PhotoUtils.cropImage(this, uri);// 裁剪图片
                }
            }
        } else if (requestCode == 3) {// 裁剪照片
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    avatarBitmap = extras.getParcelable("data");
                    headImage.setImageBitmap(avatarBitmap);
                    avatarChanged = true;
                }
            }
        }
    }

    /**
     * 跳转
     */
    private void jumpTo(Class<?> cls, int authType) {
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing instance of the target and removes the
        // activities above it. This screen also finishes itself, and the original "from" value
        // travels with the new type.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtra("type", authType);
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 直接登录
     */
    private void registerAccount() {
        // Logs in with the phone and password just registered, passing false for the flag. The
        // outcome is handled by AutoLoginCallback.
        AccountLoginRequest request = new AccountLoginRequest();
        request.login(UserCenterActivity.this, account, password, false, new AutoLoginCallback(this));
    }

    /**
     * Runs after the activity dialog is loaded. When the returned Boolean is true it requests an
     * SMS code, whose reply goes to DelayedLoginCallback.
     */
    class LoginStateCallback extends ToastErrorCallback {

        public LoginStateCallback(Context context, Dialog progressDialog) {
            super(context, progressDialog);
        }

        @Override
        public boolean OnSucess(Object obj) {
            boolean hasLogin = (Boolean) obj;
            if (hasLogin) {
                (new SmsCodeRequest()).requestSmsCode(context, new DelayedLoginCallback(context, null));
            }
            return super.OnSucess(obj);
        }
    }

    class DelayedLoginCallback extends ToastErrorCallback {

        public DelayedLoginCallback(Context context, Dialog progressDialog) {
            super(context, progressDialog);
        }

        @Override
        public boolean OnSucess(Object obj) {
            // new Handler() binds to the calling thread's looper, so NotifyDataPostRunnable runs
            // there after 1000 ms with this callback and the result object.
            new Handler().postDelayed(new NotifyDataPostRunnable(this, obj), 1000);
            return super.OnSucess(obj);
        }
    }

    /**
     * 修改信息
     */
    class ModifyInfoCallback extends ToastErrorCallback {

        public ModifyInfoCallback(Context context, Dialog progressDialog) {
            super(context, progressDialog);
        }

        @Override
        public boolean onError(int code) {
            UserCenterActivity.this.progressDialog.dismiss();
            // When the superclass leaves the error unhandled: code 1 is a missing account, 2 an
            // abnormal account, and 100 a timeout. The timeout also leaves the screen through
            // onBackPressed so the SMS code can be verified again. The method always returns true.
            if (!super.onError(code)) {
                if (code == 1) {
                    MToast.showToast(UserCenterActivity.this, "账号不存在", Toast.LENGTH_SHORT);
                } else if (code == 2) {
                    MToast.showToast(UserCenterActivity.this, "账号异常", Toast.LENGTH_SHORT);
                } else if (code == 100) {
                    MToast.showToast(UserCenterActivity.this, "操作超时，请重新验证短信验证码", Toast.LENGTH_SHORT);
                    UserCenterActivity.this.onBackPressed();
                } else {
                    MToast.showToast(UserCenterActivity.this, "信息提交失败，请稍后再试", Toast.LENGTH_SHORT);
                }
            }
            return true;
        }


        @Override
        public boolean OnSucess() {
            super.OnSucess();
            UserCenterActivity.this.progressDialog.dismiss();
            // Saves the new avatar like registration does. It then clears back to MainActivity
            // with type 1, and the toast appears after the jump.
            if (avatarBitmap != null) {
                PhotoUtils.saveBitmap(PhotoUtils.getDir(UserCenterActivity.this, "icon"), DeviceUtil.md5Short(account) + ".png", avatarBitmap);
            }
            jumpTo(MainActivity.class, 1);
            MToast.showToast(UserCenterActivity.this, "信息修改成功", Toast.LENGTH_SHORT);
            return true;
        }
    }

    @Override
    protected void update(
            NotifyMsgEntity notifyMsgEntity) {
        super.update(notifyMsgEntity);
        int code = notifyMsgEntity.getCode();
        Log.e("tag", "bind==========>");
        // Notification code 8 reloads the account data and redraws the binding rows.
        if (code == 8) {
            loadIntentData();
            updateBindingViews();
        }
    }

    class AutoLoginCallback extends ToastErrorCallback {

        public AutoLoginCallback(Context context) {
            super(context, UserCenterActivity.this.progressDialog);
        }

        @Override
        public boolean OnSucess(Object obj) {
            super.OnSucess(obj);
            // The result object is the new accid. The invite code is bound only when its box is
            // not empty, and the request is not awaited before the jump to LoginActivity with type
            // -1.
            String accid = (String) obj;
            if (!TextUtils.isEmpty(inviteCodeEdit.getText().toString())) {
                bindAccount(inviteCodeEdit.getText().toString(), accid);//绑定邀请码
            }
            UserCenterActivity.this.progressDialog.dismiss();
            MToast.showToast(UserCenterActivity.this, "自动登录成功", Toast.LENGTH_SHORT);
            jumpTo(LoginActivity.class, -1);//自动登录成功,跳转界面
            ActivityNotifier notifier = new ActivityNotifier(context);
            notifier.loadActivityDialog(new LoginStateCallback(context, null));
            return true;
        }

        /**
         * This single-argument error only dismisses the dialog and defers to the superclass
         * without leaving the screen. The variant with a message always toasts and returns to
         * LoginActivity with type 0.
         */
        @Override
        public boolean onError(int code) {
            UserCenterActivity.this.progressDialog.dismiss();
            return super.onError(code);
        }

        @Override
        public boolean onError(int code, String message) {
            UserCenterActivity.this.progressDialog.dismiss();
            MToast.showToast(UserCenterActivity.this, "自动登录失败", Toast.LENGTH_SHORT);
            jumpTo(LoginActivity.class, 0);//跳转界面
            return true;
        }

    }

    /**
     * Posts the accid, invite code and IMEI to the invitation-code URL. UserCenterBonusResponseHandler
     * handles the reply.
     */
    public void bindAccount(String code, String accid) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accid", accid);
        requestParams.put("code", code);
        // The IMEI comes from AppUtil alongside the accid and code.
        requestParams.put("imei", AppUtil.getImei(this));
        AsyncHttpHelper.post(this, MainUrls.typeInvitationCodeUrl, requestParams, new UserCenterBonusResponseHandler(this));
    }

}
