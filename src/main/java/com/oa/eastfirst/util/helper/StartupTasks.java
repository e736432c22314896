/*
 * Runs app-start work. start queues the list-ad refresh on the shared executor, performs autoLogin
 * on the caller's thread, then shows the activity dialog if it has not been shown yet.
 * updateListAdVisibility turns a downloaded rule into the list-ad preferences, and
 * fetchRemoteConfig queues ConfigFetchTask separately.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.oa.eastfirst.account.login.AccountLoader;
import com.oa.eastfirst.account.login.AccountLoginRequest;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.ListADRuler;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.QIDs;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

public class StartupTasks {

    public void start(Context context) {
        ExecutorHolder.getInstance().execute(new ListAdRefreshTask(this));

        autoLogin();

        ActivityNotifier notifier = new ActivityNotifier(context);
        if (!notifier.isNotified()) {
            notifier.loadActivityDialog(null);
        }
    }

    public void autoLogin() {
        AccountManager mgr = AccountManager.getInstance(AppUtil.getAppContext());
        // The session is cleared before any check, so this happens even when no auto-login
        // follows.
        AccountManager.getInstance(AppUtil.getAppContext()).clearSession(AppUtil.getAppContext(), 12);
        if (!mgr.isNeedAutoLogin()) {
            return;
        }

        LoginInfo loginInfo = mgr.getCurrentLoginInfo(AppUtil.getAppContext());
        if (loginInfo == null) {
            return;
        }

        if (!loginInfo.isBinding()) {
            return;
        }

        int platformType = loginInfo.getPlatform();
        // Platform 1 logs in again with the stored account and password; any other platform
        // reloads account info by accid. Both pass a null callback.
        if (platformType == 1) {
            String account = loginInfo.getAccount();
            String password = loginInfo.getPassword();
            boolean remPwd = loginInfo.isRemPwd();
            AccountLoginRequest req = new AccountLoginRequest();
            req.login(AppUtil.getAppContext(), account, password, remPwd, null);
        } else {
            AccountLoader loader = new AccountLoader();
            String accid = mgr.getAccid();
            loader.loadAccountInfo(AppUtil.getAppContext(), accid, platformType, null);
        }
    }

    public void updateListAdVisibility(String content) {
        try {
            ListADRuler ruler = new Gson().fromJson(content, ListADRuler.class);
            // Any exception, including one from a malformed body, is swallowed by the empty catch.
            if (!ruler.isStatus()) {
                EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "is_list_ad_show", false);
                return;
            }
            if (ruler.isShow_all()) {
                EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "is_list_ad_show", true);
                // The step comes from the first qid; an empty qids list throws, and the catch
                // leaves the flag already saved as true.
                EastNewsPrefs.saveInt(AppUtil.getAppContext(), "list_ad_show_step",
                        ruler.getQids().get(0).getStep());
                return;
            }
            // Otherwise the first qid equal to BaseApplication.emptyText, the value
            // ButtonClickLogger sends as qid, wins. For qids [A, B] with B matching, A writes
            // false and B then writes true with its step. With no qids, nothing is written.
            for (QIDs qid : ruler.getQids()) {
                if (BaseApplication.emptyText.equals(qid.getQid())) {
                    EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "is_list_ad_show", true);
                    EastNewsPrefs.saveInt(AppUtil.getAppContext(), "list_ad_show_step", qid.getStep());
                    break;
                } else {
                    EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "is_list_ad_show", false);
                }
            }
        } catch (Exception e) {
        }
    }

    public void fetchRemoteConfig() {
        ExecutorHolder.getInstance().execute(new ConfigFetchTask(this));
    }

}
