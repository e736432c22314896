/*
 * Message entity for text messages. Its click listener opens the message URL in IntegralActivity,
 * adds the online user's account name as a query parameter, then marks the message read through
 * MessageManager. The constructor and bindEvent both attach a SystemMessageEvent and ignore any
 * listener passed in.
 */
package com.oa.eastfirst.message.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.message.MessageClickListener;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.DeviceUtil;

/**
 * 文本消息信息
 */

public class SystemMessageInfo extends MessageInfo {
	public SystemMessageInfo() {
	}

	public SystemMessageInfo(String id, int readed, String title,
			String content, boolean read, String createDate, String logo,
			String url) {
		super(id, readed, "SystemMessageInfo", title, content, read,
				createDate, logo, url);
		this.bindEvent(new SystemMessageEvent());
	}

	@Override
	public void bindEvent(MessageClickListener clickEvent) {
		super.bindEvent(new SystemMessageEvent());
	}

	/**
	 * 文本点击事件，给定一个文本页
	 */
	class SystemMessageEvent implements MessageClickListener {

		@Override
		public boolean onClick(Context context) {
			// Returns false only when there is no network. With a network it returns true even if
			// the URL is empty and nothing opens.
			boolean retCode = false;
			if (!DeviceUtil.isNetworkAvailable(context)) {
				MToast.showToast(context, "网络未连接", Toast.LENGTH_SHORT);
			} else {
				if(!TextUtils.isEmpty(getUrl())){
					Intent intent = new Intent(context,
							IntegralActivity.class);
					String accountname = "";	
					if (AccountManager.getInstance(context).isOnLine()) { // 用户已登录
						accountname = AccountManager.getInstance(context).getCurrentLoginInfo(context).getAccount();
					}
					// The query is appended as it is. A URL "page" becomes "page?accountname="
					// when no user is online, or that text followed by the account otherwise.
					intent.putExtra("url", getUrl()+"?accountname="+accountname);
					context.startActivity(intent);
					// The cast below requires the click context to be an Activity. The slide
					// animation applies to the activity just started.
					MessageManager.getInstance(context).markRead(
							SystemMessageInfo.this);
					((Activity) context).overridePendingTransition(
							R.anim.slide_in_left, R.anim.slide_out_right);
				}
				retCode = true;
			}
			return retCode;
		}
	}
}
