/*
 * Collects a suggestion plus a phone number and/or QQ number, checks them, hands submission to the
 * shared executor, and then reads the server's JSON reply. readInput copies the trimmed field
 * values into fields that validateInput reads, so it must run before validation and submission. A
 * reply whose data.result is 1 shows a thank-you toast, records a per-account first-feedback flag
 * and reports it once, then schedules FeedbackFinishRunnable after 500 ms. Any other reply, or one
 * that cannot be parsed, shows a retry toast.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ValidationUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 产品反馈Activity
 */
public class FeedbackActivity extends BaseActivity {

    private TextView titleText;
    private ImageView leftButton;

    private EditText suggestionEdit;
    /**
     * 字数提示
     */
    TextView wordCountText;
    /**
     * Trimmed suggestion text, filled by readInput; validateInput treats null or empty as missing.
     */
    String suggestion;

    private EditText contactEdit;
    /**
     * Trimmed phone number; it may be empty as long as qq is filled, since only one contact field
     * is required.
     */
    String contact;

    /**
     * 产品反馈的提示信息
     */
    private TextView infoText;

    private EditText qqEdit;
    /**
     * Trimmed QQ number; when non-empty it must contain only digits.
     */
    String qq;

    private Button submitButton;
    LightProgressDialog progressDialog;
    /**
     * Account of the login entry stored under key 1 while online; it stays empty when offline,
     * when the map is null, or when key 1 is absent.
     */
    String account = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout takes the day or night
        // styles.
        if (BaseApplication.nightModeEnabled) {
            this.setTheme(R.style.night_feedback);
        } else {
            this.setTheme(R.style.day_feedback);
        }
        setContentView(R.layout.activity_feedback);
        AppUtil.setStatusBarRed(this);
        // 已登录时取出登录信息中的账号
        if (AccountManager.getInstance(this).isOnLine()) {
            Map<Integer, LoginInfo> loginTypeToaccountMap = AccountManager
                    .getInstance(this).getAccountMap(this);
            if (loginTypeToaccountMap != null
                    && loginTypeToaccountMap.containsKey(1)) {
                LoginInfo loginInfo = loginTypeToaccountMap
                        .get(1);
                account = loginInfo.getAccount();
            }
        }
        // Views must be looked up before initListeners attaches listeners to them, or the fields
        // would still be null.
        initTitleBar();
        initViews();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen as the application's current activity; onResume and onPause also
        // forward lifecycle events to the analytics agent.
        BaseApplication.currentActivity = this;
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.text_titlebar_title);
        leftButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.title_feedback));
    }

    private void initViews() {
        suggestionEdit = (EditText) findViewById(R.id.edit_suggestion);
        contactEdit = (EditText) findViewById(R.id.edit_contact);
        wordCountText = (TextView) findViewById(R.id.text_numofword);
        infoText = (TextView) findViewById(R.id.tv_info);
        submitButton = (Button) findViewById(R.id.btn_submit);
        qqEdit = (EditText) findViewById(R.id.edit_qq);
        // The hint text is built once at creation from AppConfig values.
        String info = "您好！我是" + AppConfig.appName
                + "的产品经理，欢迎您给我们反馈产品的使用感受和建议。如有紧急情况，请加入" + AppConfig.appName + "粉丝QQ群2反馈："
                + AppConfig.qqData;
        infoText.setText(info);
    }

    private void initListeners() {
        leftButton.setOnClickListener(new FeedbackBackClickListener(this));
        suggestionEdit.addTextChangedListener(new FeedbackTextWatcher(this));
        submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
    }

    /**
     * Must run before validateInput and before submission, because both work on these fields
     * rather than on the edit boxes; trimming makes whitespace-only input count as empty.
     */
    final void readInput() {
        suggestion = suggestionEdit.getText().toString().trim();
        contact = contactEdit.getText().toString().trim();
        qq = qqEdit.getText().toString().trim();
    }

    @SuppressLint("ShowToast")
    final boolean validateInput() {
        // Checks stop at the first failure in this order: empty suggestion, then both contact
        // fields empty, and only then the formats. For example suggestion "good", contact empty
        // and qq "12345" passes.
        boolean result = false;
        if (TextUtils.isEmpty(suggestion)) {
            MToast.showToast(this, R.string.feedback_suggestion_null,
                    Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(contact) && TextUtils.isEmpty(qq)) {
            MToast.showToast(this, "请填写联系方式", Toast.LENGTH_SHORT);
        } else {
            // 联系方式为qq或者手机号码，至少填写一个
            boolean qqOk = checkQq();
            boolean contactOk = checkContact();
            if (qqOk && contactOk) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 检查qq号码
     */
    private boolean checkQq() {
        boolean result = true;
        // An empty QQ passes here, because validateInput has already ensured that at least one
        // contact field is filled.
        if (!TextUtils.isEmpty(qq)) {
            // Example: "12345" passes, while "12a45" fails and shows the QQ error toast.
            if (!TextUtils.isDigitsOnly(qq)) {
                result = false;
                MToast.showToast(this, "请填写正确的QQ号", Toast.LENGTH_SHORT);
            }
        }
        return result;
    }

    /**
     * 检查手机号码
     */
    private boolean checkContact() {
        boolean result = true;
        // An empty phone number passes for the same reason; the accepted format is whatever
        // ValidationUtils.isPhoneNumber returns.
        if (!TextUtils.isEmpty(contact)) {
            if (!ValidationUtils.isPhoneNumber(contact)) {
                result = false;
                MToast.showToast(this, "请填写正确的手机号", Toast.LENGTH_SHORT);
            }
        }
        return result;
    }

    final void submitFeedback() {
        // Submission does not run here; the task is handed to the ExecutorHolder executor and
        // receives this activity.
        ExecutorHolder.getInstance().execute(new FeedbackSubmitTask(this));

    }

    final void handleSubmitResult(String result) {

        try {
            // Expects a body such as {"data":{"result":1}}; a non-JSON body, a missing key or a
            // null string throws, and the catch then shows the same retry toast as a result other
            // than 1.
            JSONObject root = new JSONObject(result);
            JSONObject data = root.getJSONObject("data");
            int flag = data.getInt("result");
            if (flag == 1) {
                MToast.showToast(this, "您的意见或建议已经提交到后台，感谢您的反馈",
                        Toast.LENGTH_SHORT);
                // 提交反馈后，完成首次反馈任务
                AccountManager mAccountManager = AccountManager
                        .getInstance(getApplicationContext());
                if (mAccountManager.isOnLine()) {
                    // The flag key includes the account id, so each account reports the
                    // first-feedback task at most once; once the flag is saved as 1, later
                    // submissions skip the report.
                    String isFirstFeedback = "is_first_feedback"
                            + mAccountManager.getAccid();
                    int is = EastNewsPrefs.getInt(AppUtil.getAppContext(),
                            isFirstFeedback, 0);
                    if (is == 0) {
                        Log.e("tag", "xx123");
                        EastNewsPrefs.saveInt(AppUtil.getAppContext(),
                                isFirstFeedback, 1);
                        // 首次完成反馈意见
                        StatReporter.sendWithAccountId(MainUrls.firstFeedbackTaskUrl);
                    }
                }
                // new Handler() binds to the calling thread's looper, so this method must run on a
                // thread that has one, such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new FeedbackFinishRunnable(this), 500);
            } else {
                MToast.showToast(this, "提交失败，请稍后重试",
                        Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MToast.showToast(this, "提交失败，请稍后重试",
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after super.onBackPressed finishes the activity, so leaving
        // uses the slide-right animation.
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

}
