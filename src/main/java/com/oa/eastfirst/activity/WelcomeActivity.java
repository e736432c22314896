/*
 * Launch screen that runs the app's start-up through AppStartup. onCreate goes fullscreen, calls
 * the presenter's init and start steps in a fixed order, then passes the Intent's NewsBundle extra
 * to scheduleLaunch. onDestroy calls cancelDelayedStart.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.WindowManager;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.base.BaseActivity;

public class WelcomeActivity extends BaseActivity implements Listener {

    AppStartup welcomePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null, so the base class restores no saved instance state.
        super.onCreate(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);

        welcomePresenter = new AppStartup(this, this);
        welcomePresenter.initApplication();

        welcomePresenter.startHelper();

        welcomePresenter.initChannelConfig();
        welcomePresenter.startStatisticalService();
        welcomePresenter.initAnalytics();
        welcomePresenter.initMessages();

        welcomePresenter.initSdkHelper();

        onLoadComplete();

        initFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        welcomePresenter.cancelDelayedStart();
    }

    public void initFromIntent() {
        // getBundleExtra returns null when the extra is absent, and that null is passed on
        // unchanged.
        final Bundle bundle = getIntent().getBundleExtra("NewsBundle");
        welcomePresenter.scheduleLaunch(bundle);
    }

    @Override
    public void onLoadComplete() {
    }
}
