/*
 * Sends a third-party login or binding to the user server. When stat is 0, it rebuilds the local
 * account record from the list of bound logins in the reply. LoginCallback turns each data entry
 * into a LoginInfo keyed by usertype and builds a new AccountInfo. It hands that to
 * AccountManager.saveAccount with the caller's reason as the event code, then calls onFinished.
 * Any other stat goes to sendErrorCodeMessage with the reply's msg.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {

    public void login(Context context, String updateAccid,String loginname, int usertype, String nickname,
                      String figureurl, int sex, String email, String binddate, AccountCallback callback, int reason){
        List<NameValuePair> paraams = new ArrayList<NameValuePair>();
        paraams.add(new BasicNameValuePair("accid", updateAccid));
        paraams.add(new BasicNameValuePair("loginname", loginname));
        paraams.add(new BasicNameValuePair("usertype", usertype+""));
        paraams.add(new BasicNameValuePair("nickname", nickname));
        paraams.add(new BasicNameValuePair("figureurl", figureurl));
        paraams.add(new BasicNameValuePair("sex", sex+""));
        String url = UserUrls.otherBindingUrl;
        System.out.println("loginurl=" + url);
        CommonParamRequest request = new CommonParamRequest(context, url, paraams);
        request.send(new LoginCallback(context,request,usertype,callback,reason));
    }

    class LoginCallback extends JsonApiCallback{

        int userType;
        int action;

        public LoginCallback(Context context, CommonParamRequest request, int userType, AccountCallback callback, int reason) {
            super(context, request,callback);
            this.userType = userType;
            this.action = reason;
        }

        @Override
        public void onObjectResponse(JSONObject jsonObject) throws JSONException {
            int stat = jsonObject.getInt("stat");
            String msg = jsonObject.getString("msg");
            if (stat == 0){
                String username = "";
                Map<Integer, LoginInfo> accountMap = new HashMap<Integer, LoginInfo>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Entries sharing a usertype overwrite each other in the map, so the last one
                // wins, and username ends as the accid of the last entry.
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject singleJson = jsonArray.getJSONObject(i);
                    username = singleJson.getString("accid");
                    int usertype = singleJson.getInt("usertype");
                    String loginname = singleJson.getString("loginname");
                    String binddate = singleJson.getString("binddate");
                    String nickname = singleJson.getString("nickname");
                    int sex = singleJson.getInt("sex");
                    String email = singleJson.getString("email");
                    String figureurl = singleJson.getString("figureurl");
                    LoginInfo loginInfo = new LoginInfo(msg,loginname,nickname,"",false,sex,email,figureurl,"",username,usertype,null,binddate,"");
                    // For a platform-1 entry, the saved password and remember flag are copied from
                    // the current login, but only when the current login is also platform 1.
                    if (usertype == 1){
                        LoginInfo currentLoginInfo = AccountManager.getInstance(context)
                                .getCurrentLoginInfo(context);
                        if (currentLoginInfo.getPlatform() == 1){
                            String password = currentLoginInfo.getPassword();
                            boolean isRememberPwd = currentLoginInfo.isRemPwd();
                            loginInfo.setPassword(password);
                            loginInfo.setRemPwd(isRememberPwd);
                        }
                    }
                    loginInfo.setBinding(true);
                    accountMap.put(usertype, loginInfo);
                }
                //当前登陆账户平台
                int curPlatform = AccountManager.getInstance(context).getCurPlatform();
                AccountInfo account = new AccountInfo(accountMap, true, userType);
                // Reason 8 keeps the existing current login: its entry is added to the new record
                // and stays the current platform. It is marked bound when it is the platform just
                // bound, and the reply's accid is sent through AccidRequest.
                if(action == 8){
                    LoginInfo curAccountInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
                    if (curPlatform==userType){
                        curAccountInfo.setBinding(true);
                    }
                    account.putLoginInfo(curAccountInfo);
                    account.setCurPlatform(curPlatform);
                    AccidRequest accidRequest = new AccidRequest();
                    accidRequest.submitAccid(context,username);
                }
                // The record is marked online with auto-login before saving, and saveAccount
                // broadcasts the action as the event.
                account.setAccid(username);
                account.setNeedAutoLogin(true);
                account.setOnLine(true);
                AccountManager.getInstance(context).saveAccount(context,account,action);
                onFinished();
            }else{
                sendErrorCodeMessage(stat,msg);
            }
        }
    }
}
