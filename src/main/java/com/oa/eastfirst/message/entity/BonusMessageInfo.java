/*
 * Message entity for points messages. Its click listener marks the message read and opens the
 * points page with the auto-login URL on a background thread. The isRlMallClicked flag, shared by
 * the entity and its listener, stops repeated clicks from starting overlapping launches.
 */
package com.oa.eastfirst.message.entity;

import android.content.Context;

import com.oa.eastfirst.config.PointUrls;
import com.oa.eastfirst.message.MessageClickListener;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.util.helper.IntegralLauncher;

public class BonusMessageInfo extends MessageInfo {
	
	/**
	 * 是否已经点击进入积分兑换中心
	 */
	boolean isRlMallClicked;
	
	public BonusMessageInfo(){};
	
	public BonusMessageInfo(String id, int readed, String title,
			String content, boolean read, String createDate, String logo,
			String url) {
		super(id,readed,"BonusMessageInfo",title,content,read,createDate,logo,url);
		bindEvent(new BonusMessageEvent());
	}
	
	@Override
	public void bindEvent(MessageClickListener clickEvent) {
		// The argument is ignored and a new BonusMessageEvent is always bound, so outside calls
		// end with the same listener as the constructor's call.
		super.bindEvent(new BonusMessageEvent());
	}

	/**
	 * 积分信息点击事件
	 *
	 */
	class BonusMessageEvent implements MessageClickListener{
		
		@Override
		public boolean onClick(final Context context) {
			MessageManager.getInstance(context).markRead(BonusMessageInfo.this);
			if (!isRlMallClicked) {
				isRlMallClicked = true;
				new Thread() {
					public void run() {
						IntegralLauncher launcher = new IntegralLauncher(context);
						// The flag is set to true before the thread starts and then replaced by
						// openIntegral's result, so a later click relaunches only after a launch
						// that returned false.
						isRlMallClicked = launcher.openIntegral(PointUrls.autoLoginUrl);
					}
				}.start();
			}
			return true;
		}
	}
}
