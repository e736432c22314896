/*
 * Opens a news page from a notification or link. It reads the url, from the intent data or else
 * the "url" extra, and counts the open in stored preferences. It then starts NewsDetailActivity in
 * a new task with the url inside a "topnewsinfo" bundle and finishes itself from onCreate.
 * handleNotify runs in onCreate and onResume; for a "notify" intent outside night time it posts a
 * delayed message carrying the url, then clears type so it acts only once.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.PushNotifier;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class NotifyNewsDetailActivity extends BaseXINActivity {

    List<String> urlList = new ArrayList<String>();
    public static String NEWS_PAGE_TYPE = "com.oa.eastfity.pagetype.news";
    public static String AD_PAGE_TYPE = "com.oa.eastfity.pagetype.ad";
    private String url;
    private String notify;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        handleNotify();

    }

    // setIntent makes later getIntent calls return the newest intent; url and type are not parsed
    // again here.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleNotify();

    }

    // Needs both url and type. Clearing type at the end keeps later onResume calls from scheduling
    // the message again.
    private void handleNotify() {
        if (url != null) {
            if (getIntent() != null && type != null) {

                if (type.equals("notify")) {
                    String url = NotifyNewsDetailActivity.this.url;
                    if (!PushNotifier.isNightTime()) {
                        try {
                            // Drops any pending message first, so at most one stays queued.
                            handler.removeMessages(1);
                        } catch (Exception e) {
                        }
                        // the notified url is handed to the handler after five minutes
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = url;
                        handler.sendMessageDelayed(msg, 300000);
                    }
                    // Replaces this activity's own "topnewsinfo" extra with an empty bundle.
                    NotifyNewsDetailActivity.this.getIntent().putExtra(
                            "topnewsinfo", new Bundle());
                }
            }
            type = null;
        }
    }

    // Created during construction on the main thread, so it posts to the main looper.
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            url = uri.toString();
        } else {
            url = intent.getStringExtra("url");
        }
        notify = intent.getStringExtra("notify");
        type = intent.getStringExtra("type");
        Intent topic_intent = new Intent(NotifyNewsDetailActivity.this,
                NewsDetailActivity.class);
        // Raises the stored open count by one; for example, a stored 0, or none at all, becomes 1.
        int i = EastNewsPrefs.getInt(AppUtil.getAppContext(),
                "is_first_open_notify", 0);
        i++;
        EastNewsPrefs.saveInt(AppUtil.getAppContext(),
                "is_first_open_notify", i);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("recommendtype", -1);
        topic_intent.putExtra("topnewsinfo", bundle);
        // FLAG_ACTIVITY_NEW_TASK lets the detail page start in a new task even when no task of
        // this app is open.
        topic_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(topic_intent);
        // This activity closes right after launching the detail page; onCreate still goes on to
        // handleNotify after this returns.
        finish();

    }

}
