/*
 * Bottom sheet for a news detail screen that sets the reading font size in four steps and switches
 * day and night mode. ConfigBuilder.build inflates the layout, highlights the saved font level
 * from SettingsManager, paints the day or night theme and sizes the window; the builder itself
 * handles every click. A font click stores the level and its text size, zooms the
 * NewsDetailActivity text and sends notify events 17 and 11; the night toggle flips
 * BaseApplication.nightModeEnabled, saves it under "mode", repaints and sends event 17. The
 * context must be a NewsDetailActivity, because theming and zooming cast it.
 */
package com.oa.eastfirst.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.NewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.settings.SettingsManager;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.NotifyCenter;

public class ConfigDialog extends Dialog {



	public ConfigDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Builds the dialog and keeps its views in fields so that click handling and theme changes can
	 * update them after build.
	 */
	public static class ConfigBuilder implements View.OnClickListener {
		private Context context;
		private View rootView;
		
		private TextView smallText;
		private TextView middleText;
		private TextView bigText;
		private TextView biggestText;

		private ImageView nightToggle;

		private View bgView;
		private TextView fontSizeText;
		private ImageView fontSizeIcon;
		private View nightLayout;

        private ImageView nightIcon;

		private TextView nightText;
		private View fontLayout;
		private View shareView;

		private View lineView;

		
		public ConfigBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Each call inflates a fresh layout and rebinds the fields, so the builder's listeners act
		 * on the views of the most recent build.
		 */
		public ConfigDialog build() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ConfigDialog dialog = new ConfigDialog(context,R.style.WeslyDialog);
			rootView = inflater.inflate(R.layout.popup_window_config, null);

			shareView = rootView.findViewById(R.id.ll_share);// 分享
            nightLayout = rootView.findViewById(R.id.layout_night);// 夜间模式的布局
			fontLayout = rootView.findViewById(R.id.layout_font);// 调整字体的布局

			
			//下划线
			lineView = rootView.findViewById(R.id.view_line);
			// 夜间模式
			nightToggle = (ImageView) nightLayout.findViewById(R.id.iv_night_toggle);// 夜间模式的按钮
			nightText = (TextView) nightLayout.findViewById(R.id.tv_night_toggle); // 文本
			//调整字体
			fontSizeIcon = (ImageView) rootView.findViewById(R.id.iv_config_font_size);//调整字体的图片
			//夜间模式
			nightIcon = (ImageView) rootView.findViewById(R.id.iv_night_icon);//夜间模式的图片

			// 字体大小
			smallText = (TextView) fontLayout.findViewById(R.id.small);
			middleText = (TextView) fontLayout.findViewById(R.id.middle);
			bigText = (TextView) fontLayout.findViewById(R.id.big);
			biggestText = (TextView) fontLayout.findViewById(R.id.biggest);
			//调整字体的背景
			bgView =  fontLayout.findViewById(R.id.ll_bg);
			//调整字体大小
			fontSizeText = (TextView) fontLayout.findViewById(R.id.tv_config_font_size);


			smallText.setOnClickListener(this);
			middleText.setOnClickListener(this);
			bigText.setOnClickListener(this);
			biggestText.setOnClickListener(this);
			nightLayout.setOnClickListener(this);// 日间夜间模式

			SettingsManager settingsManager = SettingsManager
					.getInstance(context);
			// Reads the stored level so the dialog opens with the current choice highlighted.
			int fontSize = settingsManager.getFontSize();//获取字体
			selectFontButton(fontSize);// 点亮字体设置的按钮

			applyTheme();//加载皮肤

			dialog.setContentView(rootView);
			Window dialogWindow = dialog.getWindow();// 得到window
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 得到windowmanager
			// Bottom gravity, zero decor padding and MATCH_PARENT width make the sheet span the
			// screen edge to edge along the bottom, with its height fitting the content.
			dialogWindow.setGravity(Gravity.BOTTOM); // dtialog从底部出现
			dialogWindow.setWindowAnimations(R.style.AnimBottom);// 窗体从底部开始出现的动画效果
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);// 设置dialog左右边距为0
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;// dialog是充满屏幕的布局
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// dialog高度自适应
			dialogWindow.setAttributes(lp);// 设置布局属性

			return dialog;
		}

		// 根据字体大小点亮设置的元素
		private void selectFontButton(int fontSizeNum) {
			// Maps level 0 to small, 1 to middle, 2 to big and 3 to biggest; any other value
			// selects nothing.
			switch (fontSizeNum) {
			case 0:
				highlightFontButton(smallText);
				break;
			case 1:
				highlightFontButton(middleText);
				break;
			case 2:
				highlightFontButton(bigText);
				break;
			case 3:
				highlightFontButton(biggestText);
				break;
			}
		}

		// 获取不同字体档位下的文字大小
		private int fontSizeFor(int fontSizeNum) {
			// Defaults to the normal size, so an unknown level still gives a usable value; e.g.
			// level 2 returns AppUtil.largerTextSize, and level 7 returns normalTextSize.
			int textSize = AppUtil.normalTextSize;
			switch (fontSizeNum) {
			case 0:
				textSize = AppUtil.smallTextSize;
				break;
			case 1:
				textSize = AppUtil.normalTextSize;
				break;
			case 2:
				textSize = AppUtil.largerTextSize;
				break;
			case 3:
				textSize = AppUtil.largestTextSize;
				break;
			}
			return textSize;
		}

		@Override
		public void onClick(View v) {
			// Each font button logs under "37" with its own label and applies its level; events 17
			// and 11 are sent after the new size is stored. The night toggle logs under "38".
			switch (v.getId()) {
			case R.id.small:
				ButtonClickLogger.logButtonClick("37", "small");
				applyFontSize(smallText,0);
				NotifyCenter.getInstance().sendEvent(17);// 发送刷新通知
				NotifyCenter.getInstance().sendEvent(11);
				break;
			case R.id.middle:
				ButtonClickLogger.logButtonClick("37", "mid");
				applyFontSize(middleText,1);
				NotifyCenter.getInstance().sendEvent(17);// 发送刷新通知
				NotifyCenter.getInstance().sendEvent(11);
				break;
			case R.id.big:
				ButtonClickLogger.logButtonClick("37", "big");
				applyFontSize(bigText,2);
				NotifyCenter.getInstance().sendEvent(17);// 发送刷新通知
				NotifyCenter.getInstance().sendEvent(11);
				break;
			case R.id.biggest:
				ButtonClickLogger.logButtonClick("37", "biggest");
				applyFontSize(biggestText,3);
				NotifyCenter.getInstance().sendEvent(17);// 发送刷新通知
				NotifyCenter.getInstance().sendEvent(11);
				break;
			case R.id.layout_night:
				// Flips the global night flag and saves it as "day" or "night" before repainting,
				// so applyTheme reads the updated flag.
				if (BaseApplication.nightModeEnabled) {
					ButtonClickLogger.logButtonClick("38", "nomal");
					BaseApplication.nightModeEnabled = false;
					EastNewsPrefs.saveString(AppUtil.getAppContext(), "mode",
							"day");
				} else {
					ButtonClickLogger.logButtonClick("38", "night");
					BaseApplication.nightModeEnabled = true;
					EastNewsPrefs.saveString(AppUtil.getAppContext(), "mode",
							"night");
				}
				applyTheme();// 重新加载主题
				NotifyCenter.getInstance().sendEvent(17);
                break;
			}

		}

		// 修改字体大小
		private void applyFontSize(TextView selectedFontButton,int type) {
			// Stores the level in SettingsManager and the resolved size under "text_size", updates
			// AppUtil.textSizeSetting, then applies it to the detail page; e.g. type 0 saves
			// AppUtil.smallTextSize. Throws ClassCastException if the context is not a
			// NewsDetailActivity.
			highlightFontButton(selectedFontButton);
			SettingsManager settingsManager = SettingsManager
					.getInstance(context);
			settingsManager.setFontSize(type);
			EastNewsPrefs.saveInt(AppUtil.getAppContext(),
					"text_size", fontSizeFor(type));
			
			AppUtil.textSizeSetting = fontSizeFor(type);
			((NewsDetailActivity)context).applyTextZoom(AppUtil.textSizeSetting);
		}

		private void highlightFontButton(TextView selectedFontButton) {
			// Clears all four buttons before selecting one, so exactly one shows the selected
			// state.
			smallText.setSelected(false);
			middleText.setSelected(false);
			bigText.setSelected(false);
			biggestText.setSelected(false);

			selectedFontButton.setSelected(true);
		}

		// 加载皮肤
		@SuppressLint("ResourceAsColor")
		public void applyTheme() {
			// Repaints every themed view from BaseApplication.nightModeEnabled; it must run after
			// build has bound the fields, or the view references are null.
			if (BaseApplication.nightModeEnabled) {
				// 夜间模式主题
				shareView.setBackgroundResource(R.color.bg_news_night);
				lineView.setBackgroundResource(R.color.detail_line_night);
				
				
				
				// Night mode shows the "on" toggle image and the night text-size background and
				// dims both icons to half opacity; the day branch restores full opacity.
				Drawable openNight = ((NewsDetailActivity)context).getResources().getDrawable(
						R.drawable.down_night_open);
				nightToggle.setImageDrawable(openNight);
				bgView.setBackgroundResource(R.color.blue_night);
				bgView.setBackgroundResource(R.drawable.bg_set_textsize_sharp_night);			
				fontSizeText.setTextColor(AppUtil.getColor(R.color.config_text_color_normal_night));
				nightText.setTextColor(AppUtil.getColor(R.color.config_text_color_normal_night));

				// The small, middle and biggest buttons each get their own background color; the
				// big button reuses the middle color.
				smallText.setBackgroundResource(R.color.config_bg_text_small_color_night);
				middleText.setBackgroundResource(R.color.config_bg_text_middle_color_night);
				bigText.setBackgroundResource(R.color.config_bg_text_middle_color_night);
				biggestText.setBackgroundResource(R.color.config_bg_text_superbig_color_night);
				smallText.setTextColor(AppUtil.getColorStateList(R.color.config_text_color_night));
				middleText.setTextColor(AppUtil.getColorStateList(R.color.config_text_color_night));
				bigText.setTextColor(AppUtil.getColorStateList(R.color.config_text_color_night));
				biggestText.setTextColor(AppUtil.getColorStateList(R.color.config_text_color_night));

				com.nineoldandroids.view.ViewHelper.setAlpha(fontSizeIcon, 0.5f);
				com.nineoldandroids.view.ViewHelper.setAlpha(nightIcon, 0.5f);
			} else { 
				// 日间模式主题
				shareView.setBackgroundResource(R.color.bg_news_day);
				lineView.setBackgroundResource(R.color.detail_line_day);
				
				Drawable closeNight = ((NewsDetailActivity)context).getResources().getDrawable(
						R.drawable.down_night_off);
				nightToggle.setImageDrawable(closeNight);
				bgView.setBackgroundResource(R.drawable.bg_set_textsize_sharp);
				fontSizeText.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
				nightText.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
				
				smallText.setBackgroundResource(R.color.config_bg_text_small_color);
				middleText.setBackgroundResource(R.color.config_bg_text_middle_color);
				bigText.setBackgroundResource(R.color.config_bg_text_middle_color);
				biggestText.setBackgroundResource(R.color.config_bg_text_superbig_color);
				smallText.setTextColor(AppUtil.getColorStateList(R.color.config_text_color));
				middleText.setTextColor(AppUtil.getColorStateList(R.color.config_text_color));
				bigText.setTextColor(AppUtil.getColorStateList(R.color.config_text_color));
				biggestText.setTextColor(AppUtil.getColorStateList(R.color.config_text_color));

				com.nineoldandroids.view.ViewHelper.setAlpha(fontSizeIcon, 1f);
				com.nineoldandroids.view.ViewHelper.setAlpha(nightIcon, 1f);
			}
		}
	}
}
