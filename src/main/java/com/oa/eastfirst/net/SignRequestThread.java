/*
 * Posts the sign-in request with the account id and client name, parses the reply with Gson into
 * SignInfo, and on success merges it into the stored account, saves that and sends signedMsg to
 * the view's handler. A null response, an empty body, unparseable JSON and a false status each
 * show a toast, clear isSigning and send failMsg.
 */
package com.oa.eastfirst.net;

import android.os.Message;
import android.text.TextUtils;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.SignInfo;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SignRequestThread extends Thread {
	final SignInView owner;

	SignRequestThread(SignInView signInView) {
		super();
		owner = signInView;
	}

	public void run() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("accid", AccountManager.getInstance(owner.context).getAccid()));
		values.add(new BasicNameValuePair("client", "android"));
		HttpHelper.Response response = HttpHelper.post(MainUrls.signUrl, values);
		if (response == null) {
			owner.isSigning = false;
			AppUtil.showShortToast("网络异常，签到未成功！");
			owner.handler.sendEmptyMessage(owner.failMsg);
		} else {
			String str = response.readText();
			if (!TextUtils.isEmpty(str)) {
				SignInfo info;
				try {
					// A JsonParseException is treated like a missing reply and reported as a
					// server error.
					info = new com.google.gson.Gson().fromJson(str, SignInfo.class);
				} catch (com.google.gson.JsonParseException e) {
					info = null;
				}
				if (info != null && info.isStatus()) {
					info.setToday_signed(true);
					AccountInfo account = AccountManager.getInstance(owner.context).getAccountInfo();
					// The first sign-in stores the reply as the account's sign info; later ones
					// copy bonus, tomorrow and status onto the existing object and advance
					// last_sign_day by one, capped at round_num, so 6 of 7 becomes 7 while 7 stays
					// 7.
					if (account.getSignInfo() == null) {
						account.setSignInfo(info);
					} else {
						SignInfo temp = account.getSignInfo();
						temp.setBonus(info.getBonus());
						temp.setTomorrow(info.getTomorrow());
						temp.setStatus(info.isStatus());
						temp.setToday_signed(true);
						if(temp.getLast_sign_day()<temp.getRound_num()){
							temp.setLast_sign_day(temp.getLast_sign_day()+1);
						}
					}
					// isSigning stays true after success, so taps keep being ignored until
					// refreshSignState finds an unsigned day.
					owner.isSigning = true;
					AccountManager.getInstance(owner.context).saveAccount(owner.context, account, -1);
					// The success message carries signedMsg, the one code SignHandler checks;
					// failures go through sendEmptyMessage and only reset canSign there.
					Message msg = new Message();
					msg.what = owner.signedMsg;
					owner.handler.sendMessage(msg);
				} else if (info != null && !info.isStatus()) {
					AppUtil.showShortToast("数据异常，签到失败！");
					owner.handler.sendEmptyMessage(owner.failMsg);
					owner.isSigning = false;
				} else {
					AppUtil.showShortToast("服务器异常");
					owner.handler.sendEmptyMessage(owner.failMsg);
					owner.isSigning = false;
				}
			} else {
				owner.isSigning = false;
				AppUtil.showShortToast("网络异常，签到未成功！");
				owner.handler.sendEmptyMessage(owner.failMsg);
			}
		}
	}
}
