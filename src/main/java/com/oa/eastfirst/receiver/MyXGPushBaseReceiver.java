/*
 * Handles Tencent XG push text messages. Each message is parsed into NewsPushInfo, stored with
 * NewsTableSql, sent to NotifyCenter as an event with code 20, and handed to PushNewsTask one
 * second later. The other receiver callbacks do nothing.
 */
package com.oa.eastfirst.receiver;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oa.eastfirst.database.NewsTableSql;
import com.oa.eastfirst.domain.NewsPushInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyXGPushBaseReceiver extends XGPushBaseReceiver {
	public static boolean pushEnabled = false;

	@Override
	public void onRegisterResult(Context paramContext, int paramInt,
			XGPushRegisterResult paramXGPushRegisterResult) {
	}

	@Override
	public void onTextMessage(Context paramContext,
			XGPushTextMessage paramXGPushTextMessage) {
		String str = paramXGPushTextMessage.getContent();
		NewsPushInfo localNewsPushInfo = parsePushInfo(str);
		// A message that fails to parse is skipped entirely.
		if (localNewsPushInfo != null) {
			new NewsTableSql(paramContext).insert(localNewsPushInfo);
			NotifyMsgEntity localNotifyMsgEntity = new NotifyMsgEntity();
			localNotifyMsgEntity.setCode(20);
			localNotifyMsgEntity.setData(localNewsPushInfo);
			NotifyCenter.getInstance().sendEvent(localNotifyMsgEntity);
			// The Handler uses the looper of the thread calling onTextMessage.
			new Handler().postDelayed(new PushNewsTask(this, paramContext,
					localNewsPushInfo), 1000L);
		}
	}

	private NewsPushInfo parsePushInfo(String paramString) {
		Gson mGson = new Gson();
		try {
			NewsPushInfo mPushInfo = mGson.fromJson(paramString,
					NewsPushInfo.class);
			long mCurTime = System.currentTimeMillis();
			// The stored time is the local receive time, formatted to the minute, not a value from
			// the message.
			mPushInfo.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date(mCurTime)));
			if (!TextUtils.isEmpty(mPushInfo.getUrl())) {
				// A URL that does not already contain the fixed site prefix is treated as relative
				// and gets that prefix plus "mobile/" in front. An empty URL is left as it is.
				if (!mPushInfo.getUrl().contains("http://mini.news.example/"))
					mPushInfo.setUrl("http://mini.news.example/mobile/"
							+ mPushInfo.getUrl());
			}
			return mPushInfo;
		} catch (Exception localException) {
		}
		// Reached when Gson or a later step throws. The exception is discarded.
		return null;
	}

	@Override
	public void onSetTagResult(Context paramContext, int paramInt,
			String paramString) {
	}

	@Override
	public void onDeleteTagResult(Context paramContext, int paramInt,
			String paramString) {
	}

	@Override
	public void onNotifactionClickedResult(Context paramContext,
			XGPushClickedResult paramXGPushClickedResult) {
	}

	@Override
	public void onNotifactionShowedResult(Context paramContext,
			XGPushShowedResult paramXGPushShowedResult) {
	}

	@Override
	public void onUnregisterResult(Context paramContext, int paramInt) {
	}

}
