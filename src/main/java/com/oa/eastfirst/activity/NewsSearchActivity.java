/*
 * Hosts a news SearchView set up from intent extras: entry point, search type, keyword, category
 * and two channel lists. When from is 4, the activity keeps its own title bar and search box,
 * gives the search button and category to the SearchView, and keeps the keyboard shown. Otherwise
 * it hides both bars and either searches the passed keyword at once or shows hot words. The
 * channel lists travel in, are returned as the result on back, and are refilled in place when a
 * child screen returns result 100.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.adapter.NewsSearchAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.view.SearchView;
import com.umeng.analytics.MobclickAgent;

import android.text.TextUtils;

import java.util.ArrayList;

public class NewsSearchActivity extends BaseActivity {

    View titleBar;
    private TextView titleText;
    private ImageView leftButton;
    View searchBar;
    SearchView searchView;
    TextView searchButton;
    EditText searchEdit;
    LinearLayout contentLayout;
    /**
     * readIntentExtras overwrites this with the "key" extra, which may be null; the
     * TextUtils.isEmpty test in onCreate covers both null and "".
     */
    String keyWord = "";
    TitleInfo category;
    private ArrayList<TitleInfo> userChannels;
    private ArrayList<TitleInfo> otherChannels;

    /**
     * from 4 selects the mode with its own search box. searchType picks the result code on back: 0
     * gives 31, anything else gives 21.
     */
    int from, searchType;

    /**
     * readIntentExtras has to run before initViews and initTitleBar, which put keyWord into the
     * hint and title. The SearchView is built after the views are found, then set up with the
     * channel lists before being added to contentLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.nightModeEnabled) {
            setTheme(R.style.night_sub_search);
        } else {
            setTheme(R.style.day_sub_search);
        }
        setContentView(R.layout.activity_newssearch);
        readIntentExtras();
        initViews();
        initTitleBar();
        searchView = new SearchView(this);
        AppUtil.setStatusBarRed(this);
        searchView.init(from, searchType, userChannels, otherChannels);
        searchView.updateNightView();
        searchView.imgbtn_titlebar_left.setVisibility(View.VISIBLE);
        // -1 is MATCH_PARENT, so the SearchView fills contentLayout both ways.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        searchView.setLayoutParams(params);
        contentLayout.addView(searchView);
        if (from == 4) {

            searchView.hidenSearchBar();
            searchView.setSearchBtn(searchButton);
            searchView.setCatagory(category);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.GONE);
            // A passed keyword is searched at once; with none, the SearchView shows hot words
            // instead.
            if (!TextUtils.isEmpty(keyWord)) {
                searchView.keyWords = keyWord;
                searchView.setToSearch(searchView.keyWords);
            } else {
                searchView.initHotWords();
            }

        }
        bindListeners();
    }

    /**
     * The title shows the passed keyword, and the left button goes through onBackPressed so the
     * result is still set.
     */
    private void initTitleBar() {
        titleText = (TextView) this.findViewById(R.id.text_titlebar_title);
        titleText.setText(keyWord);
        leftButton = (ImageView) this.findViewById(R.id.imgbtn_titlebar_left);
        leftButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    /**
     * Both back buttons route through onBackPressed, so the channel lists are returned whichever
     * one is used.
     */
    private void bindListeners() {
        searchView.imgbtn_titlebar_left
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onBackPressed();
                    }
                });
        // The box text is copied into the SearchView before searching, so the search uses what is
        // typed now.
        searchButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                readKeyWords();
                searchView.setToSearch(searchView.keyWords);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                // Only the search key starts a search. Returning true
                // consumes that action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索
                    readKeyWords();
                    searchView.setToSearch(searchView.keyWords);
                    return true;
                }
                return false;
            }
        });
        // All three callbacks are empty, so typing alone starts no search.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Trims the text before storing it; for example "  news " becomes "news" and a box of spaces
     * becomes "".
     */
    final void readKeyWords() {
        searchView.keyWords = searchEdit.getText().toString().trim();
        Log.e("tag", "keyw===>" + searchView.keyWords);
    }

    /**
     * Missing int extras default to 0 and missing object extras leave null.
     */
    private void readIntentExtras() {
        from = getIntent().getIntExtra("from", 0);
        searchType = getIntent().getIntExtra("type", 0);
        keyWord = getIntent().getStringExtra("key");
        userChannels = (ArrayList<TitleInfo>) getIntent().getSerializableExtra(
                "userChannelList");
        otherChannels = (ArrayList<TitleInfo>) getIntent().getSerializableExtra(
                "otherChannelList");
        category = (TitleInfo) getIntent().getSerializableExtra("catagory");
    }


    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * both channel lists with code 31 or 21.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userChannelList", userChannels);
        bundle.putSerializable("otherChannelList", otherChannels);
        intent.putExtras(bundle);
        if (searchType == 0) {
            Log.e("tag", "response===>2");
            setResult(31, intent);
        } else {
            Log.e("tag", "response===>1");
            setResult(21, intent);
        }

        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        // Marks this as the app-wide current activity before the base resume runs, then reports
        // the resume to Umeng.
        BaseApplication.currentActivity = this;
        super.onResume();
        MobclickAgent.onResume(this);

    }

    /**
     * Code 17 re-applies the SearchView's night styling; other codes go only to the base class.
     */
    @Override
    protected void update(NotifyMsgEntity entity) {
        super.update(entity);

        if (entity.getCode() == 17) {
            searchView.updateNightView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        searchBar = findViewById(R.id.searchbar);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        searchButton = (TextView) findViewById(R.id.btn_search);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.setHint("搜索" + keyWord + "相关资讯");
    }

    /**
     * Request 41 only refreshes the result list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 41) {
            if (searchView != null) {
                NewsSearchAdapter adapter = searchView.getSearchAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Checked whatever the request code. The lists are cleared and refilled rather than
        // reassigned, so the objects given to searchView.init stay the same objects.
        if (resultCode == 100) {
            userChannels.clear();
            userChannels.addAll((ArrayList<TitleInfo>) data
                    .getSerializableExtra("userChannelList"));
            otherChannels.clear();
            otherChannels.addAll((ArrayList<TitleInfo>) data
                    .getSerializableExtra("otherChannelList"));
            if (searchView != null) {
                NewsSearchAdapter adapter = searchView.getSearchAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

}
