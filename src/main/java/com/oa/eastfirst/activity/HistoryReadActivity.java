/*
 * Lists the user's read-history entries, shows either a count hint or an empty-state layout, and
 * offers a dialog to clear the history. onCreate sets the theme, finds the views, binds the
 * adapter to historyItems, shows the hint and starts loading page 1 through the shared executor.
 * The scroll, item-click and dialog listeners and the load task are each given this activity. The
 * hint hides itself through hideHintTask five seconds after it is shown, and onDestroy cancels
 * that pending task.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.adapter.HistoryAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

import java.util.ArrayList;

public class HistoryReadActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleText;
    private ImageView leftButton;
    TextView clearButton;
    LinearLayout emptyLayout;
    /**
     * 浏览记录数量的提示信息
     */
    TextView hintText;

    private ListView listView;
    HistoryAdapter adapter;
    /**
     * The adapter is built on this same list instance, so entries placed in it are the ones the
     * list shows.
     */
    ArrayList<HistorysItem> historyItems = new ArrayList<HistorysItem>();
    /**
     * Next page of history to load, starting at 1; onCreate passes it to the first load.
     */
    int page = 1;

    Handler handler = new Handler();
    /**
     * Kept in a field so that onDestroy can remove exactly this posted callback.
     */
    Runnable hideHintTask = new HideViewRunnable(this);

    /**
     * 阅读新闻入口，点击后返回首页
     */
    private TextView readNewsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用Application的全局对象，来实现整个应用的切换主题的过程
        if (BaseApplication.nightModeEnabled) {
            this.setTheme(R.style.night_history);
        } else {
            this.setTheme(R.style.day_history);
        }
        setContentView(R.layout.activity_history);
        AppUtil.setStatusBarRed(this);
        initViews();
        initList();
        // updateHint reads the count directly on this thread, while loadHistory fetches the
        // entries on the executor.
        updateHint();
        loadHistory(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_titlebar_left:
                onBackPressed();
                break;
            case R.id.text_titlebar_right:
                showClearDialog();
                break;
            case R.id.tv_read_news:
                // 返回并发送read_news广播
                onBackPressed();
                // onBackPressed finishes the activity, but this method still continues, so the
                // broadcast is sent afterwards; LocalBroadcastManager delivers it only to
                // receivers registered in this process.
                LocalBroadcastManager broadcastMgr = LocalBroadcastManager
                        .getInstance(this);
                Intent intentReadNews = new Intent();
                intentReadNews.setAction("read_news");
                broadcastMgr.sendBroadcast(intentReadNews);
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void update(NotifyMsgEntity entity) {
        super.update(entity);
        // recreate() exists only from API level 11, so older devices ignore this notification.
        if (entity.getCode() == 17) {
            if (Build.VERSION.SDK_INT >= 11) {
                recreate();
            }
        }
    }

    /**
     * 初始化标题栏、历史记录列表、提示信息及无浏览记录的布局
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.text_titlebar_title);
        leftButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        titleText.setText(getResources()
                .getString(R.string.left_drawer_item_history));
        clearButton = (TextView) findViewById(R.id.text_titlebar_right);
        clearButton.setText(getResources().getString(R.string.clean));
        listView = (ListView) findViewById(R.id.listview);
        hintText = (TextView) findViewById(R.id.tv_history_hint);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_no_history);
        readNewsText = (TextView) findViewById(R.id.tv_read_news);
        // Underlines the read-news link and turns on anti-aliasing for its text.
        readNewsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        readNewsText.getPaint().setAntiAlias(true);
        readNewsText.setOnClickListener(this);

        leftButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * 更新提示信息，若无浏览记录，页面显示相应的布局
     */
    private void updateHint() {
        // The count comes from HistoryDao and does not depend on the paged list load.
        int count = HistoryDao.getInstance(this)
                .countRecentHistory();
        if (BaseApplication.nightModeEnabled) {
            readNewsText
                    .setTextColor(getResources().getColor(R.color.night_history_number));
        } else {
            readNewsText
                    .setTextColor(getResources().getColor(R.color.day_history_number));
        }

        if (count > 0) {
            clearButton.setVisibility(View.VISIBLE);
            // The span covers the digits of the count starting at character 8 of the formatted
            // string, which assumes the number begins at index 8 of history_hint; for a count of
            // 25 it styles characters 8 to 10.
            SpannableString numtext = new SpannableString(String.format(
                    getString(R.string.history_hint), count));
            // 为提示中的数量设置样式
            if (BaseApplication.nightModeEnabled) {
                numtext.setSpan(new TextAppearanceSpan(this,
                                R.style.history_night_number), 8,
                        (String.valueOf(count)).length() + 8,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                numtext.setSpan(new TextAppearanceSpan(this,
                                R.style.history_day_number), 8,
                        (String.valueOf(count)).length() + 8,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            hintText.setText(numtext);
            hintText.setVisibility(View.VISIBLE);
            // 是用runnable来实现hintText的隐藏操作
            handler.postDelayed(hideHintTask, 5000);
        } else {
            // 显示历史记录为空的布局
            emptyLayout.setVisibility(View.VISIBLE);
            // 隐藏提示信息
            hintText.setVisibility(View.GONE);
        }
    }

    private void initList() {
        // The adapter shares historyItems with this activity and must exist before any load fills
        // that list.
        adapter = new HistoryAdapter(this, historyItems);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new HistoryScrollListener(this));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    /**
     * 跳转到BeautyWebActivity展示新闻
     */
    void openBeautyWeb(TopNewsInfo topnews) {
        Intent intent = new Intent(AppUtil.getAppContext(),
                BeautyWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", topnews.getUrl());
        bundle.putString("topic", topnews.getTopic());
        // 历史的id为-1
        bundle.putInt("recommendtype", -1);
        bundle.putString("type", "history");
        intent.putExtra("topnewsinfo", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 跳转到新闻详细页面中
     */
    final void openNewsDetail(TopNewsInfo topnews) {
        Intent intent = new Intent(AppUtil.getAppContext(),
                NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        // Unlike openBeautyWeb, no topic is passed here.
        bundle.putString("url", topnews.getUrl());
        bundle.putString("type", "history");
        bundle.putString("recommendtype", "-1");
        intent.putExtra("topnewsinfo", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 在后台加载指定页的浏览记录
     */
    void loadHistory(int page) {
        // The parameter shadows the page field; the runnable receives this activity and the
        // requested page number.
        ExecutorHolder.getInstance().execute(
                new LoadHistoryRunnable(this, page));

    }

    /**
     * 清理按钮点击，弹出清理提示窗口
     */
    private void showClearDialog() {
        // Logs the click with a fixed event code before the dialog opens.
        ButtonClickLogger.logButtonClick("78", null);
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = factory.inflate(R.layout.popup_history_clear, null);

        TextView ok = (TextView) v.findViewById(R.id.download_clear_ok);
        TextView cancle = (TextView) v.findViewById(R.id.download_clear_cancel);
        // The listeners are attached after show(), and both receive this same dialog instance.
        final Dialog dialog = new Dialog(this, R.style.WeslyDialog);
        dialog.setContentView(v);
        dialog.show();

        cancle.setOnClickListener(new DismissDialogListener(this, dialog));
        ok.setOnClickListener(new ClearHistoryClickListener(this, dialog));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so leaving uses the
        // slide-right animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing the pending hide task stops it from touching views after destruction;
            // because handler then becomes null, any later use of it must check for null.
            handler.removeCallbacks(hideHintTask);
            handler = null;
        }
    }

}
