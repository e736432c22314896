/*
 * The Builder collects which platforms to offer through its has* flags and an optional click
 * listener; create turns them into Platform entries in a fixed order and feeds them to a
 * ShareAdapter inside a four-column grid. The grid and a cancel line sit in a vertical layout
 * whose colours follow the app's night mode at creation time. The window is then set to span the
 * full width at the bottom of the screen.
 */
package cn.sharesdk.customshare;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Share sheet for a news item: a grid of the platforms asked for at the bottom of the screen, and a
 * cancel line. A tap on a platform goes to the builder's click listener, which tells the platforms
 * apart by view id and closes the sheet.
 */
public class ShareDialog extends Dialog {

	/**
	 * The Builder always passes R.style.WeslyDialog as the theme.
	 */
	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Call the has* methods and setOnClickListener before create, which reads them once.
	 */
	public static class Builder {
		private final Context context;
		private View.OnClickListener clickListener;
		/**
		 * All start false and the has* methods only set them to true, so a Builder can add
		 * platforms but never remove one.
		 */
		private boolean qzone, qq, wechat, wechatMoments, sina, clip;

		public Builder(Context context) {
			this.context = context;
		}

		public void setOnClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		public void hasQZone() {
			qzone = true;
		}

		public void hasQQ() {
			qq = true;
		}

		public void hasWX() {
			wechat = true;
		}

		public void hasWXZ() {
			wechatMoments = true;
		}

		public void hasSina() {
			sina = true;
		}

		public void hasClip() {
			clip = true;
		}

		public ShareDialog create() {
			final ShareDialog dialog = new ShareDialog(context, R.style.WeslyDialog);
			// The same platforms, names and order as the invite share dialog.
			List<Platform> platforms = new ArrayList<Platform>();
			// The order of these checks, not the order of the has* calls, sets the grid order;
			// e.g. hasQQ followed by hasWX still shows WeChat friends before QQ.
			if (wechatMoments)
				platforms.add(new Platform(R.id.iv_share_weixinpengyou, "朋友圈", "WechatMoments", R.drawable.weixinpengyou_share));
			if (wechat)
				platforms.add(new Platform(R.id.iv_share_weixin, "微信好友", "Wechat", R.drawable.weixin_share));
			if (qq)
				platforms.add(new Platform(R.id.iv_share_qq, "QQ好友", "QQ", R.drawable.qq_share));
			if (qzone)
				platforms.add(new Platform(R.id.iv_share_qzone, "QQ空间", "QZONE", R.drawable.qzone_share));
			if (sina)
				platforms.add(new Platform(R.id.iv_share_sina, "新浪微博", "SINA", R.drawable.sina_share));
			if (clip)
				platforms.add(new Platform(R.id.iv_share_clipboard, "复制链接", "COPY", R.drawable.copy_share));

			// Read once, so an open sheet keeps the colours of the mode active when it was
			// created.
			boolean night = BaseApplication.nightModeEnabled;
			// The same 16dp value serves as grid padding, row spacing and the cancel line's
			// vertical padding.
			int padding = dp(16);
			LinearLayout sheet = new LinearLayout(context);
			sheet.setOrientation(LinearLayout.VERTICAL);
			sheet.setBackgroundColor(context.getResources().getColor(night ? R.color.bg_news_night : R.color.bg_news_day));

			GridView grid = new GridView(context);
			// With 4 columns six platforms fill two rows (4 + 2); with none selected the grid is
			// empty and only the cancel line shows below its padding.
			grid.setNumColumns(4);
			grid.setVerticalSpacing(padding);
			grid.setPadding(padding, padding, padding, padding);
			ShareAdapter adapter = new ShareAdapter(context, platforms);
			if (clickListener != null) {
				adapter.setListener(clickListener);
			}
			grid.setAdapter(adapter);
			sheet.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView cancel = new TextView(context);
			cancel.setText("取消");
			cancel.setGravity(Gravity.CENTER);
			cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			cancel.setTextColor(context.getResources().getColor(night ? R.color.tab_title_night : R.color.font_login_black));
			cancel.setPadding(0, padding, 0, padding);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing here does not reach the click listener, so no platform is chosen.
					dialog.dismiss();
				}
			});
			sheet.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.setContentView(sheet);
			// A touch outside the sheet closes it too.
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// Removing the decor view's padding, together with MATCH_PARENT width below, lets the
			// sheet reach both screen edges.
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
			attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// setAttributes applies the changed width and height to the window.
			window.setAttributes(attributes);
			return dialog;
		}

		private int dp(int dp) {
			// Scales by display density and truncates to int; e.g. at density 2.0, dp(16) gives 32
			// pixels.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
					context.getResources().getDisplayMetrics());
		}
	}
}
