/*
 * Builds a centered share-and-invite dialog. It lists the share targets switched on through the
 * Builder's enable methods, shows the user's invite code, and offers an area that opens the
 * decoded HTML content. create inflates the views into the builder's fields, builds the Platform
 * list in a fixed order, and gives one click listener to the grid adapter and the copy button. It
 * then applies the day or night colors and sizes the window to wrap its content.
 */
package com.oa.eastfirst.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;
import cn.sharesdk.customshare.Platform;
import cn.sharesdk.customshare.ShareAdapter;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ShareDialog extends Dialog {

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	@SuppressLint("ResourceAsColor")
	public static class Builder {
		/**
		 * Package-visible because InviteClickListener uses it to start an activity.
		 */
		Context context;
		private View shareView;
		private GridView gridView;
		private LinearLayout shareLayout;
		private LinearLayout h5Layout;
		private View lineView;
		private TextView inviteText;
		private TextView inviteNumberText;
		private TextView copyText;
		/**
		 * All targets start off. Only the ones enabled before create appear in the grid.
		 */
		boolean qzoneEnabled = false;
		boolean qqEnabled = false;
		boolean wechatEnabled = false;
		boolean wechatMomentsEnabled = false;
		boolean sinaEnabled = false;
		boolean copyEnabled = false;
		View.OnClickListener clickListener;

		/**
		 * Kept encoded. InviteClickListener decodes it with Base64 only when the invite area is
		 * tapped.
		 */
		String encodedHtml;

		public Builder(Context context, String content) {
			this.context = context;
			this.encodedHtml = content;
		}

		public void enableQzone() {
			qzoneEnabled = true;
		}

		public void enableQq() {
			qqEnabled = true;
		}

		public void enableWechat() {
			wechatEnabled = true;
		}

		public void enableWechatMoments() {
			wechatMomentsEnabled = true;
		}

		public void enableSina() {
			sinaEnabled = true;
		}

		public void enableCopy() {
			copyEnabled = true;
		}

		/**
		 * 设置监听事件
		 * 
		 * @param clickListener
		 */
		public void setClickListener(View.OnClickListener clickListener) {
			// One listener serves every share target and the copy button, so it has to tell them
			// apart by the clicked view.
			this.clickListener = clickListener;

		}

		/**
		 * Each call inflates a new view tree and stores it in the builder's fields. Those fields
		 * are what applyTheme styles, so the two must run in that order.
		 */
		public ShareDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ShareDialog dialog = new ShareDialog(context,
					R.style.WeslyDialog);

			shareView = inflater.inflate(
					R.layout.popup_window_share_invite_friends, null);
			gridView = (GridView) shareView
					.findViewById(R.id.gridview);
			shareLayout = (LinearLayout) shareView
					.findViewById(R.id.ll_share);
			h5Layout = (LinearLayout) shareView.findViewById(R.id.layout_h5);
			lineView =  shareView.findViewById(R.id.view_line);

			List<Platform> paths = new ArrayList<Platform>();

			// The invite area always gets a handler, whatever share targets are enabled.
			h5Layout.setOnClickListener(new InviteClickListener(this));

			// Grid order follows these checks, not the order of the enable calls: moments,
			// friends, QQ, Qzone, Weibo, then copy.
			if (wechatMomentsEnabled)
				paths.add(new Platform(R.id.iv_share_weixinpengyou, "朋友圈",
						"WechatMoments",
						R.drawable.weixinpengyou_share));

			if (wechatEnabled)
				paths.add(new Platform(R.id.iv_share_weixin, "微信好友",
						"Wechat", R.drawable.weixin_share));

			if (qqEnabled)
				paths.add(new Platform(R.id.iv_share_qq, "QQ好友",
						"QQ", R.drawable.qq_share));

			if (qzoneEnabled)
				paths.add(new Platform(R.id.iv_share_qzone, "QQ空间",
						"QZONE", R.drawable.qzone_share));

			if (sinaEnabled)
				paths.add(new Platform(R.id.iv_share_sina, "新浪微博",
						"SINA", R.drawable.sina_share));

			if (copyEnabled)
				paths.add(new Platform(R.id.iv_share_clipboard, "复制链接",
						"COPY", R.drawable.copy_share));

			inviteText = (TextView) shareView.findViewById(R.id.tv_invite);
			inviteNumberText = (TextView) shareView.findViewById(R.id.tv_invite_number);
			copyText = (TextView) shareView.findViewById(R.id.tv_copy);

			AccountManager am = AccountManager.getInstance(context);
			String invite = null;
			// If no AccountManager is returned, invite stays null and is still passed to the digit
			// mapping below.
			if(am != null)
			{
				invite = am.getAccountInfo().getAccid();
			}
			inviteNumberText.setText("我的邀请码：" + DeviceUtil.mapDigitsToLetters(invite));

			ShareAdapter mAdapter = new ShareAdapter(context, paths);

			// Without a listener, neither the grid items nor the copy button respond to taps.
			if (clickListener != null) {
				mAdapter.setListener(this.clickListener);
				copyText.setOnClickListener(clickListener);
			}

			gridView.setAdapter(mAdapter);
			dialog.addContentView(shareView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The views must be found before this call, because applyTheme styles them through the
			// builder's fields.
			applyTheme();

			dialog.setContentView(shareView);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER_VERTICAL);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lAttr = window.getAttributes();
			// Both sides wrap the content, so the dialog takes the size of the layout instead of
			// filling the screen.
			lAttr.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lAttr);
			return dialog;

		}

		/**
		 * Reads the night flag each time it is called and sets backgrounds and text colors for
		 * both modes on the same views.
		 */
		private void applyTheme() {
			if (BaseApplication.nightModeEnabled) {
				shareLayout.setBackgroundResource(R.drawable.bg_invite_friends_dialog_night);
				lineView.setBackgroundResource(R.color.detail_line_night);
				inviteText.setTextColor(AppUtil.getColor(R.color.tab_title_night));
				inviteNumberText.setTextColor(AppUtil.getColor(R.color.tab_title_night));
				copyText.setBackgroundResource(R.drawable.bg_invite_btn_copy_sharp_night);
			} else {
				shareLayout.setBackgroundResource(R.drawable.bg_invite_friends_dialog);
				lineView.setBackgroundResource(R.color.split_line);
				inviteText.setTextColor(AppUtil.getColor(R.color.font_login_black));
				inviteNumberText.setTextColor(AppUtil.getColor(R.color.font_login_black));
				copyText.setBackgroundResource(R.drawable.bg_invite_btn_copy_sharp);
			}
		}
	}
}
