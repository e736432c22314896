/*
 * Shows the invitation screen: the user's own code, two rule lines, a box for someone else's code
 * and a grid of share targets. onCreate picks a night or day theme before inflating the layout,
 * then runs initViews, initData, initShareSection and loadInviteInfo in that order. initData fills
 * the account that the share URL and the requests depend on. Server calls go through
 * AsyncHttpHelper with response handlers that receive this activity, and submitCode sends the
 * typed code. One ShareParams feeds the WeChat SDK, QQShareActivity and SinaShareActivity, and the
 * H5 entry opens decoded HTML in IntegralActivity.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;
import cn.sharesdk.customshare.Platform;
import cn.sharesdk.customshare.QQShareActivity;
import cn.sharesdk.customshare.ShareParams;
import cn.sharesdk.customshare.ShareToTencent;

import com.loopj.android.http.RequestParams;
import com.oa.eastfirst.http.AsyncHttpHelper;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.thirdplatfom.login.LoginChecker;
import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.adapter.SharePlatformAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.OtherGridView;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友邀请页面
 */
@SuppressLint("NewApi")
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
    private ImageView backButton;
    private AccountManager accountHelper;

	LinearLayout codeLayout;
	private LinearLayout h5Layout;
	RelativeLayout inputCodeLayout;
	TextView confirmView;
	private TextView copyView;
	private TextView myCodeView;
	private TextView rule1View;
	private TextView rule2View;
	TextView rewardView;
	private EditText codeInput;

    /**
     * Loaded once in initData. Its account id feeds the displayed code, the share URL and both
     * server requests, so it must be set before any of those run.
     */
    private AccountInfo accountInfo;

    private LoginChecker loginHelper;
    private Tencent tencent;

	LightProgressDialog progressDialog;

    private OtherGridView shareGrid;
	private SharePlatformAdapter shareAdapter;
	/**
	 * Share entries in grid order. Only buildPlatforms appends to this list and nothing clears it.
	 */
	List<Platform> platforms = new ArrayList<>();
	/**
	 * PNG bytes of the app icon, used as the thumbnail of WeChat messages.
	 */
	private byte[] thumbData;
	ShareParams shareParams;
    /**
     * Base64 HTML for the H5 page. Nothing in this class assigns it, and while it is empty the H5
     * button only shows a toast.
     */
    String h5Content;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so the inflated views take the night or day
        // style.
        if (BaseApplication.nightModeEnabled)
            setTheme(R.style.night_invite);
        else
            setTheme(R.style.day_invite);
		setContentView(R.layout.activity_invite_friend);
        loginHelper = LoginChecker.getInstance(this);
        tencent = QQLoginActivity.getTencent(this);
        AppUtil.setStatusBarRed(this);
		initViews();
		initData();
		initShareSection();
		loadInviteInfo();
	}

	@Override
	public void onClick(View v) {
		// One listener serves the four views registered in initViews. The copy button copies the
		// same letter-mapped account id that initData displays.
		switch (v.getId()) {
		case R.id.imgbtn_titlebar_left:
			onBackPressed();
			break;
		case R.id.tv_confirm:
			submitCode(codeInput.getText().toString());
			break;
		case R.id.tv_copy:
			ButtonClickLogger.logButtonClick("75", null);
			copyToClipboard(InviteFriendActivity.this, DeviceUtil.mapDigitsToLetters(accountInfo.getAccid()));
			break;
		case R.id.layout_h5:
			ButtonClickLogger.logButtonClick("77", null);
			if (!TextUtils.isEmpty(h5Content))
				openH5Page(h5Content);
			else
				AppUtil.showShortToast("网络连接失败");
			break;
		}
	}

	private void initViews() {

		// Must run before initData, which writes into titleView, myCodeView and the rule views.
		titleView = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		codeLayout = (LinearLayout) findViewById(R.id.layout_code);
		h5Layout = (LinearLayout) findViewById(R.id.layout_h5);
		inputCodeLayout = (RelativeLayout) findViewById(R.id.layout_input_code);
		myCodeView = (TextView) findViewById(R.id.tv_my_code);
		rule1View = (TextView) findViewById(R.id.tv_rule1);
		rule2View = (TextView) findViewById(R.id.tv_rule2);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		copyView = (TextView) findViewById(R.id.tv_copy);
		rewardView = (TextView) findViewById(R.id.tv_reward_get);
        codeInput = (EditText) findViewById(R.id.et_code);

        shareGrid = (OtherGridView) findViewById(R.id.gridview);

		backButton.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		copyView.setOnClickListener(this);
		h5Layout.setOnClickListener(this);

		bindInputListeners();

	}

	private void initData(){

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_east);
        thumbData = ImageLoader.compressToPng(bitmap);
        // The bitmap is recycled right after compression because only the PNG bytes are kept.
        bitmap.recycle();
		accountHelper = AccountManager.getInstance(this);
		accountInfo = accountHelper.getAccountInfo();
        titleView.setText(getResources().getString(R.string.left_drawer_item_invite));
        // The same value "200" is passed for both the code and the reward figure.
        setRuleText("200", "200");
        myCodeView.setText(DeviceUtil.mapDigitsToLetters(accountInfo.getAccid()));
	}

    private void initShareSection() {
        buildPlatforms();
        buildShareParams();
        initShareGrid();
    }

	private void initShareGrid(){
        shareAdapter = new SharePlatformAdapter(this, platforms);
		// Example: with WeChat and QQ both usable there are six entries, shown as two rows of
		// three. WeChat only or QQ only gives four entries in one row of four, and neither gives
		// two entries in four columns.
		if (loginHelper.isWechatAvailable() && tencent.isSupportSSOLogin(this))
			shareGrid.setNumColumns(3);
		else
			shareGrid.setNumColumns(4);
        shareGrid.setAdapter(shareAdapter);
        shareGrid.setOnItemClickListener(new SharePlatformClickListener(this));
	}

    private void buildPlatforms() {
        // The WeChat entries need LoginChecker's availability check and the QQ entries need SSO
        // support. Sina and copy link are always added last, so the list holds 2, 4 or 6 entries.
        if (loginHelper.isWechatAvailable()) {
            Platform p = new Platform(R.id.iv_share_weixinpengyou, "朋友圈", "WechatMoments",
                    R.drawable.weixinpengyou_share);
            platforms.add(p);
            p = new Platform(R.id.iv_share_weixin, "微信好友", "Wechat", R.drawable.weixin_share);
            platforms.add(p);
        }

        if (tencent.isSupportSSOLogin(this)) {
            Platform p = new Platform(R.id.iv_share_qq, "QQ好友", "QQ", R.drawable.qq_share);
            platforms.add(p);
            p = new Platform(R.id.iv_share_qzone, "QQ空间", "QZONE", R.drawable.qzone_share);
            platforms.add(p);
        }

        Platform p = new Platform(R.id.iv_share_sina, "新浪微博", "SINA", R.drawable.sina_share);
        platforms.add(p);
        p = new Platform(R.id.iv_share_clipboard, "复制链接", "COPY", R.drawable.copy_share);
        platforms.add(p);
    }

    private void buildShareParams(){
        shareParams = new ShareParams();
        shareParams.setTitle(String.format(getString(R.string.invite_share_title), getString(R.string.app_name)));
        // The invitation address is followed by the letter-mapped account id, the same code shown
        // on screen.
        shareParams.setUrl(UserUrls.invitationCodeUrl + DeviceUtil.mapDigitsToLetters(accountInfo.getAccid()));
        shareParams.setText(String.format(getString(R.string.invite_share_des), getString(R.string.app_name)));
        String imgPath = DeviceUtil.getIconPath(this);
        Log.e("tag", "imgPath==>" + imgPath);
        // The image is given both as a remote URL and as the local icon path from DeviceUtil.
        shareParams.setImageUrl(MainUrls.shareIconUrl);
        shareParams.setImagePath(imgPath);
    }

    public void copyToClipboard(Context c, String str) {
        try {
            android.content.ClipboardManager clipboardManager;
            // Only API 11 and newer get a copy; older versions get a not-supported toast.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                clipboardManager = (android.content.ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("simple text", str);
                clipboardManager.setPrimaryClip(data);
                MToast.showToast(c, R.string.share_copy_sucess, 0, false);
            }else {
                MToast.showToast(c, R.string.system_not_support, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MToast.showToast(c, R.string.share_copy_failure, Toast.LENGTH_SHORT);
        }

    }

    void setRuleText(String code, String reward){

        // Inserts reward into rule1 and code into rule2, then styles the inserted value from a
        // fixed offset: 11 in rule1 and 14 in rule2. With reward "200", the span covers characters
        // 11 to 14 of the formatted rule1 text.
        SpannableString s1 = new SpannableString(String.format(getString(R.string.rule1), reward));
        SpannableString s2 = new SpannableString(String.format(getString(R.string.rule2), code));
        // The night and day branches differ only in the text appearance style used for the number.
        if (BaseApplication.nightModeEnabled) {
            s1.setSpan(new TextAppearanceSpan(this, R.style.history_night_number), 11, 11 + reward.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s2.setSpan(new TextAppearanceSpan(this, R.style.history_night_number), 14, 14 + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            s1.setSpan(new TextAppearanceSpan(this, R.style.history_day_number), 11, 11 + reward.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s2.setSpan(new TextAppearanceSpan(this, R.style.history_day_number), 14, 14 + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        rule1View.setText(s1);
        rule2View.setText(s2);
    }

    private void bindInputListeners() {
		// Both listeners receive this activity so they can act on the input box and the code.
		codeInput.addTextChangedListener(new InviteCodeTextWatcher(this));
		codeInput.setOnEditorActionListener(new InviteCodeEditorActionListener(this));
    }

	private void loadInviteInfo(){
		RequestParams params = new RequestParams();
        // Only the account id is sent. BonusInfoResponseHandler handles the reply with a reference
        // to this activity.
        params.put("accid", accountInfo.getAccid());
        AsyncHttpHelper.post(this, MainUrls.canTypeCodeUrl, params, new BonusInfoResponseHandler(this));
	}

	// 提交邀请码
	public void submitCode(String code) {
        // The dialog is created on the first call and reused afterwards.
        if (progressDialog == null)
            progressDialog = LightProgressDialog.createDialog(this);
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("accid", accountInfo.getAccid());
        // The code is sent exactly as typed, including when it is empty, along with the account id
        // and the IMEI.
        params.put("code", code);
        params.put("imei", AppUtil.getImei(this));
        AsyncHttpHelper.post(this, MainUrls.typeInvitationCodeUrl, params, new InviteSubmitResponseHandler(this));
	}

	/**
	 * 开启H5
	 * 
	 * @param content
	 */
    private void openH5Page(String content) {
        // Decodes the Base64 content with the platform default charset and passes it as the "html"
        // extra. The "url" extra is the non-empty literal "url", so IntegralActivity takes its
        // loadDataWithBaseURL branch instead of the failure path.
        String html = new String(Base64.decode(content.getBytes(), Base64.DEFAULT));
		Intent intent = new Intent(this, IntegralActivity.class);
		intent.putExtra("url", "url");
		intent.putExtra("html", html);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

    void shareToWeixin(int scene) {
        // Each share method returns early with a long toast when there is no network.
        if (!DeviceUtil.isNetworkAvailable(this)){
            MToast.showToast(this, "网络连接不良", Toast.LENGTH_LONG);
            return;
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = shareParams.getUrl();
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = shareParams.getTitle();
        msg.description = shareParams.getText();
        msg.thumbData = thumbData;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // scene 0 sends to a chat session and any other value sends to the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        // The request goes through the shared LoginChecker.wxApi. The toast appears without
        // waiting for any result.
        LoginChecker.wxApi.sendReq(req);
        MToast.showToast(this, "分享操作正在后台进行", Toast.LENGTH_LONG, false);
    }

    final void shareToQQ() {
        if (!DeviceUtil.isNetworkAvailable(this)){
            MToast.showToast(this, "网络连接不良", Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent();
        // QQ and QZone sharing differ only in which ShareToTencent packer builds the bundle that
        // QQShareActivity receives.
        Bundle bundle = new ShareToTencent(this).packQQParams(shareParams);
        intent.putExtras(bundle);
        intent.setClass(this, QQShareActivity.class);
        startActivity(intent);
        MToast.showToast(this, "分享操作正在后台进行", Toast.LENGTH_LONG, false);
    }

    final void shareToQZone() {
        if (!DeviceUtil.isNetworkAvailable(this)){
            MToast.showToast(this, "网络连接不良", Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new ShareToTencent(this).packQZoneParams(shareParams);
        intent.putExtras(bundle);
        intent.setClass(this, QQShareActivity.class);
        startActivity(intent);
        MToast.showToast(this, "分享操作正在后台进行", Toast.LENGTH_LONG, false);
    }

    final void shareToSina() {
        if (!DeviceUtil.isNetworkAvailable(this)){
            MToast.showToast(this, "网络连接不良", Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent();
        // The share text goes into the share_title extra, and from is set to 1. Unlike the other
        // share methods, no toast is shown.
        intent.putExtra("share_title", shareParams.getText());
        intent.putExtra("share_img", shareParams.getImageUrl());
        intent.putExtra("share_url", shareParams.getUrl());
        intent.putExtra("from", 1);
        intent.setClass(this, SinaShareActivity.class);
        startActivity(intent);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide animation is applied after super.onBackPressed has finished the activity.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
