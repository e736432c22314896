/*
 * Adds one shared "param" field to a request's parameter list; subclasses call addCommonParams
 * after adding their own fields.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.VersionUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountRequestBase {

    protected void addCommonParams(Context context,List<NameValuePair> params){
        StringBuilder paramStr = new StringBuilder();
        String appid = AppConfig.softId;
        String appname = AppConfig.appName;
        String imei = AppUtil.getImei(context);
        String ssqid = EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null);
        String appkey = AppConfig.mallAppKey;
        String nettype = DeviceUtil.getNetType(context);
        String sysver = "Android"+DeviceUtil.getSystemVersion();
        String resolution = DeviceUtil.getResolution(context);
        LoginInfo loginInfo = AccountManager.getInstance(context)
                .getCurrentLoginInfo(context);
        String accid = loginInfo != null ? loginInfo.getAccid() : "";
        String appver = VersionUtil.getAppVersion(context);
        // Ten values are joined by tabs in fixed order: app id, app name, IMEI, qid, app key,
        // network type, system version, accid, app version, resolution. Adding a field shifts
        // every later one. An unset qid preference appends the text "null", and with no current
        // login the accid field is empty.
        paramStr.append(appid).append("\t").append(appname).append("\t").append(imei)
                .append("\t").append(ssqid).append("\t").append(appkey)
                .append("\t").append(nettype).append("\t").append(sysver).append("\t").append(accid)
                .append("\t").append(appver).append("\t").append(resolution);
        params.add(new BasicNameValuePair("param", paramStr.toString()));
    }
}
