/*
 * Runs the offline-download screen: a channel list whose selections drive a shared ChannelManager
 * download, a progress bar that doubles as the start and pause button, and a confirm dialog for
 * mobile-data use. onCreate reads the incoming channel list, registers progress, success and reset
 * hooks on the singleton manager, builds the views from the manager's current status, counters and
 * index, then registers a connectivity receiver and runs it once by hand. While a download runs,
 * the callbacks move the bar and rewrite the status text, and toggleDownloadState steps the
 * manager between idle, downloading and paused. The manager's status, newsIndex and counters are
 * shared state that this activity both reads and writes.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.baidu.mobstat.StatService;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.adapter.DownloadSettingAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.ChannelChangeListener;
import com.oa.eastfirst.util.helper.ChannelManager;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.view.DownloadProgressBar;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity {
    /**
     * Static and overwritten by every getNetworkType call; NetworkReceiver uses its own local
     * manager instead.
     */
    public static ConnectivityManager connectivityManager = null;
    ImageView backButton;
    ListView downloadListView;
    DownloadSettingAdapter channelAdapter;
    ImageView notifyDownloadImage;
    ChannelManager downloadHelper;
    Dialog confirmDialog;
    ChannelChangeListener downloadListener;
    private TextView okButton;
    private TextView cancelButton;
    private DownloadProgressBar progressBar;
    private TextView offlineDownloadText;
    private TextView offlineDownloadSubText;
    private List<TitleInfo> channelTitles;
    private List<TitleInfo> selectedChannels;
    private NetworkReceiver networkReceiver;
    List<TopNewsInfo> topNewsList = null;
    List<TopNewsInfo> allTopNews = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the layout inflates with the day or night
        // style attributes.
        if (BaseApplication.nightModeEnabled)
            this.setTheme(R.style.night_down);
        else
            this.setTheme(R.style.day_down);
        this.setContentView(R.layout.setting_download);
        AppUtil.setStatusBarRed(this);
        // initData must run first because initViews reads downloadHelper and channelTitles, and
        // bindClickListeners needs the views that initViews assigns.
        this.initData();
        this.initViews();
        this.bindClickListeners();
        this.networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Stays registered until onDestroy unregisters it.
        this.registerReceiver(this.networkReceiver, intentFilter);
        // Calling onReceive directly checks the network once at start; the intent is never read,
        // so passing null is accepted.
        this.networkReceiver.onReceive(this, null);
    }

    // Returns 2 when mobile data is up, 1 when only wifi is up, 0 otherwise.
    public static int getNetworkType(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is checked first, so when mobile and wifi are both connected the result is 2, not
        // 1.
        if (connectivityManager != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
                // Reached only when mobile data is neither connected nor connecting; a missing
                // wifi network counts as no network.
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo == null)
                    return 0;
                state = wifiInfo.getState();
                return (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING)?
                        0:
                        1;
            } else
                return 2;
        }
        // A missing manager or a missing mobile network counts as no network, even if wifi is
        // up.
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished download (260) is set back to idle (256) when the screen closes, so the next
        // visit shows a full idle bar; downloading or paused states stay on the singleton and
        // resume with the next screen.
        if (this.downloadHelper.status == 260)
            this.downloadHelper.status = 256;
        this.unregisterReceiver(this.networkReceiver);
    }

    private void initData() {
        // The manager is a singleton, so its status and counters outlive this activity and are
        // picked up again on the next launch.
        this.downloadHelper = ChannelManager.getInstance();
        // Both callbacks are built with a null dialog and write straight into this activity's
        // views.
        this.downloadHelper.setCallbacks(
                new DownloadProgressCallback(this, null), new DownloadSuccessCallback(this, null));
        // The launching intent must carry "userChannelList" as a serialized ArrayList of
        // TitleInfo; any other type fails this cast.
        ArrayList<TitleInfo> userChannels = (ArrayList<TitleInfo>) this.getIntent().getSerializableExtra("userChannelList");
        this.channelTitles = this.downloadHelper.mergeChannels(userChannels);
        this.selectedChannels = this.downloadHelper.getSelectedChannels();
    }

    private void initViews() {
        // The confirm dialog's own layout is inflated with no parent, and its buttons are looked
        // up in it, not in the activity.
        View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_download, null);
        this.okButton = (TextView) view.findViewById(R.id.download_ok);
        this.cancelButton = (TextView) view.findViewById(R.id.download_cancel);
        this.confirmDialog = new Dialog(this, R.style.WeslyDialog);

        this.confirmDialog.setContentView(view);
        // okButton and cancelButton must already be assigned above, or the listeners would be
        // bound to null.
        this.bindDialogButtons(this.confirmDialog);
        this.backButton = (ImageView) this.findViewById(R.id.to_top_back);
        this.downloadListView = (ListView) this.findViewById(R.id.lv_down);
        this.channelAdapter = new DownloadSettingAdapter(this.channelTitles, this);
        this.downloadListView.setAdapter(this.channelAdapter);
        this.notifyDownloadImage = (ImageView) this.findViewById(R.id.iv_notify_download);
        // needLoad selects the off icon in both themes; otherwise the on icon matches the current
        // theme.
        if (this.downloadHelper.needLoad)
            this.notifyDownloadImage.setImageResource(R.drawable.down_night_off);
        else if (BaseApplication.nightModeEnabled) {
            this.setTheme(R.style.night_down);
            this.notifyDownloadImage.setImageResource(R.drawable.down_night_open);
        } else
            this.notifyDownloadImage.setImageResource(R.drawable.down_day_open);
        this.progressBar = (DownloadProgressBar) this.findViewById(R.id.progress_horizontal);
        this.progressBar.setState(this.downloadHelper.status);
        // When idle, finished or with no article count, the bar is drawn full at its existing max;
        // otherwise it resumes from the manager's counters, e.g. newsCount 40 and newsIndex 12
        // show 12 of 40.
        if (this.downloadHelper.status == 256 || this.downloadHelper.status == 260 || this.downloadHelper.newsCount <= 0)
            this.progressBar.setmProgress(this.progressBar.getmMax());
        else {
            this.progressBar.setmMax(this.downloadHelper.newsCount);
            this.progressBar.setmProgress(this.downloadHelper.newsIndex);
        }
        this.offlineDownloadText = (TextView) this.findViewById(R.id.Tv_offline_download);
        this.offlineDownloadSubText = (TextView) this.findViewById(R.id.Tv_offline_download1);
        // The text is refreshed only when not idle and channels remain, e.g. successCount 2 of
        // channelCount 5 shows channel 3 of 5.
        if (this.downloadHelper.status != 256) {
            int successCount = this.downloadHelper.successCount;
            int channelCount = this.downloadHelper.channelCount;
            if (successCount < channelCount)
                this.updateDownloadText();
        }
        // A running download locks the list and the notify icon, the same pairing that
        // toggleDownloadState sets when it starts or resumes.
        if (this.downloadHelper.status == 257) {
            this.notifyDownloadImage.setEnabled(false);
            this.channelAdapter.setEditMode(true);
        }
        this.downloadListener = new DownloadResetListener();
        this.downloadHelper.setListener(this.downloadListener);
    }

    // Status codes: 256 idle, 257 downloading, 258 paused, 260 finished.
    final void toggleDownloadState() {
        Log.e("tag", "curStatie======>" + this.downloadHelper.status);
        // hasSelectedChannels also refreshes selectedChannels, so the check always uses the
        // manager's current selection.
        if(!this.hasSelectedChannels())
            Toast.makeText(this, "请选择要离线的频道", Toast.LENGTH_SHORT).show();
        else {
            Log.e("tag", "curStatie======>" + this.downloadHelper.status);
            switch(this.downloadHelper.status) {
                case 256:
                    // Starting from idle happens only if channels remain; the bar is reset to 0
                    // and the text written before downloadCurrent begins the work.
                    if(this.downloadHelper.successCount < this.downloadHelper.channelCount) {
                        this.progressBar.setState(257);
                        this.progressBar.setmProgress(0);
                        this.updateDownloadText();
                        this.downloadHelper.downloadCurrent(this);
                        this.channelAdapter.setEditMode(true);
                        this.notifyDownloadImage.setEnabled(false);
                    }
                    return;
                case 257:
                    // Pausing only writes status 258 and unlocks the list and icon; no manager
                    // method is called here.
                    this.progressBar.setState(258);
                    this.downloadHelper.status = 258;
                    this.channelAdapter.setEditMode(false);
                    this.notifyDownloadImage.setEnabled(true);
                    return;
                case 258:
                    // Resuming calls downloadNext with false; status 260 and any other value match
                    // no case and leave everything unchanged.
                    this.updateDownloadText();
                    this.progressBar.setState(257);
                    this.downloadHelper.downloadNext(this, false);
                    this.channelAdapter.setEditMode(true);
                    this.notifyDownloadImage.setEnabled(false);
                    break;
            }
        }
    }

    final void updateDownloadText() {
        // Does nothing when no channel is selected, or when channels remain neither unfinished nor
        // completed.
        if(this.hasSelectedChannels())
            if(this.downloadHelper.status == 260) {
                this.offlineDownloadText.setText("下载完成");
                this.offlineDownloadSubText.setVisibility(View.INVISIBLE);
                this.offlineDownloadSubText.setText("");
            } else if(this.downloadHelper.successCount < this.downloadHelper.channelCount) {
                this.offlineDownloadSubText.setVisibility(View.VISIBLE);
                if (BaseApplication.nightModeEnabled) {
                    setTheme(R.style.night_down);
                    // The channel number is successCount plus one, so with 0 of 3 finished it
                    // reads channel 1 of 3; the night and day branches differ only in theme and
                    // highlight colour.
                    String value1 = "正在下载第<font color='#55A9EA'>" + (downloadHelper.successCount + 1) + "</font>/" + downloadHelper.channelCount + "频道";
                    String value2 = "：<font color='#55A9EA'>" + this.downloadHelper.getCurrentName() + "</font>";
                    offlineDownloadSubText.setText(Html.fromHtml(value2));
                    this.offlineDownloadText.setText(Html.fromHtml(value1));
                } else {
                    setTheme(R.style.day_down);
                    String value1 = "正在下载第<font color='#F44B50'>" + (downloadHelper.successCount + 1) + "</font>/" + downloadHelper.channelCount + "频道";
                    String value2 = "：<font color='#F44B50'>" + this.downloadHelper.getCurrentName() + "</font>";
                    offlineDownloadSubText.setText(Html.fromHtml(value2));
                    this.offlineDownloadText.setText(Html.fromHtml(value1));
                }

            }
    }

    private void bindClickListeners() {
        this.backButton.setOnClickListener(new DownloadBackClickListener(this));
        this.notifyDownloadImage.setOnClickListener(new DownloadNightModeToggleListener(this));
        this.progressBar.setOnClickListener(new DownloadNetworkClickListener(this));
    }

    /**
     * Side effect: replaces the selectedChannels field with the manager's list before testing its
     * size.
     */
    public boolean hasSelectedChannels() {
        List<TitleInfo> selectedChannels = this.downloadHelper.getSelectedChannels();
        this.selectedChannels = selectedChannels;
        return selectedChannels.size() > 0;
    }

    private void bindDialogButtons(Dialog confirmDialog) {
        this.okButton.setOnClickListener(new DownloadDismissRetryListener(this, confirmDialog));
        this.cancelButton.setOnClickListener(new DownloadDialogDismissListener(this, confirmDialog));
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.currentActivity = this;
        com.umeng.analytics.MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        StatService.onPause(this);
        // Going to the background with no network while a download is running or paused forces
        // status 258 and resets newsIndex to 0, so the current channel's bar restarts from 0 when
        // resumed.
        if(getNetworkType(this) == 0 && downloadHelper.status != 256 && downloadHelper.status != 260) {
            this.downloadHelper.newsIndex = 0;
            this.downloadHelper.status = 258;
        }

    }

    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Looked up from the passed context rather than the static field that
                // getNetworkType fills.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Either NetworkInfo being null throws here, and the catch below swallows it, so
                // no toast or dialog appears.
                if(!mobileInfo.isConnected() && !wifiInfo.isConnected())
                    Toast.makeText(DownloadActivity.this, "网络未连接，请检查网络后重试", Toast.LENGTH_SHORT).show();
                // On mobile data without wifi the confirm dialog opens; a running download is
                // paused until the user answers, and nothing starts before.
                if (mobileInfo.isConnected() && !wifiInfo.isConnected()) {
                    confirmDialog.show();
                    // The toggle moves status 257 to 258, which is the pause the comment above
                    // describes.
                    if (downloadHelper.status == 257)
                        DownloadActivity.this.toggleDownloadState();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class DownloadSuccessCallback extends ToastErrorCallback {
        public DownloadSuccessCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean OnSucess(Object result) {
            // The bar's max is reset from newsCount each time a channel's article list arrives,
            // then a code-21 event is broadcast through NotifyCenter.
            DownloadActivity.this.progressBar.setmMax(DownloadActivity.this.downloadHelper.newsCount);
            Log.e("down", "max===>" + DownloadActivity.this.downloadHelper.newsCount);
            NotifyMsgEntity notifyMsg = new NotifyMsgEntity();
            notifyMsg.setCode(21);
            NotifyCenter.getInstance().sendEvent(notifyMsg);
            return super.OnSucess(result);
        }

        @Override
        public boolean OnSucess() {
            Log.e("tag", "=======>下载成功一个频道");
            // After each channel finishes, the text moves on only while channels remain; the last
            // channel's completion is handled by the progress callback.
            if (DownloadActivity.this.downloadHelper.successCount < DownloadActivity.this.downloadHelper.channelCount)
                DownloadActivity.this.updateDownloadText();
            return super.OnSucess();
        }
    }

    class DownloadProgressCallback extends ToastErrorCallback {
        public DownloadProgressCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean OnSucess() {
            boolean r = true;
            Log.e("down", "下载成功一条新闻" + DownloadActivity.this.downloadHelper.newsIndex);
            // Runs after each article; the bar follows newsIndex directly.
            DownloadActivity.this.progressBar.setmProgress(DownloadActivity.this.downloadHelper.newsIndex);
            // On status 260 the completion text is shown and the list and icon unlocked; the
            // superclass success handler is skipped and true returned.
            if (DownloadActivity.this.downloadHelper.status == 260) {
                DownloadActivity.this.offlineDownloadText.setText("下载完成");
                DownloadActivity.this.offlineDownloadSubText.setVisibility(View.INVISIBLE);
                DownloadActivity.this.offlineDownloadSubText.setText("");
                DownloadActivity.this.progressBar.setState(260);
                DownloadActivity.this.channelAdapter.setEditMode(false);
                DownloadActivity.this.notifyDownloadImage.setEnabled(true);
            }
            else {
                r = super.OnSucess();
            }
            return r;
        }
    }

    class DownloadResetListener implements ChannelChangeListener {

        @Override
        public void onChannelChanged() {
            // Called by the manager through setListener; it resets only this screen to a full idle
            // bar and a "choose channels" prompt and leaves the manager's status as it is.
            DownloadActivity.this.progressBar.setmProgress(DownloadActivity.this.progressBar.getmMax());
            DownloadActivity.this.progressBar.setState(256);
            DownloadActivity.this.offlineDownloadText.setText("请选择要离线的频道");
            DownloadActivity.this.offlineDownloadSubText.setVisibility(View.INVISIBLE);
        }
    }
}
