/*
 * Builds a push-notification dialog whose layout follows the night-mode flag. It shows a fixed
 * title and the content of a NewsPushInfo. The Builder collects the info and one click listener,
 * and create then inflates the views and fills them in.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.NewsPushInfo;

public class PushDialog extends Dialog {

	public PushDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		View.OnClickListener clickListener;
		NewsPushInfo info;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置监听事件
		 * 
		 * @param clickListener
		 */
		public void setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		public void setInfo(NewsPushInfo info) {
			this.info = info;
		}

		/**
		 * setInfo must be called first: a null info makes info.getContent() throw a
		 * NullPointerException.
		 */
		public PushDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final PushDialog dialog = new PushDialog(context,
					R.style.WeslyDialog);
			View layout;
			// The night flag is read once here, so a dialog that is already built keeps its look.
			if (BaseApplication.nightModeEnabled) {
				layout = inflater.inflate(R.layout.dialog_push_night, null);
			} else {
				layout = inflater.inflate(R.layout.dialog_push, null);
			}
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			Button cancelButton = (Button) layout
					.findViewById(R.id.btn_cancel);
			Button okButton = (Button) layout.findViewById(R.id.btn_ok);
			TextView title = (TextView) layout.findViewById(R.id.txt_title);
			TextView content = (TextView) layout.findViewById(R.id.txt_content);
			// The title is fixed and does not come from the push info.
			title.setText("头条新闻");
			content.setText(info.getContent());
			// Both buttons share one listener, which has to tell them apart by the clicked view.
			// Neither button dismisses the dialog on its own, and with no listener both do
			// nothing.
			if (clickListener != null) {
				cancelButton.setOnClickListener(clickListener);
				okButton.setOnClickListener(clickListener);
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
