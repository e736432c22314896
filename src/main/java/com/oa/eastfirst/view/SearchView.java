/*
 * A LinearLayout that inflates one search screen and shows one set of sub-panels at a time: search
 * history, hot words or recommended subscriptions, a progress or error area, news results, and
 * catalog matches. The panels are switched by passing a state constant to refreshView. Callers
 * must call init first; it stores from/type and the two channel lists, then runs initData,
 * initView and setAction in that order. A search goes from doSearch through KeywordSearchLoader to
 * SearchHttpResponseDispose, which stores the paging keys and shows the results. The flags
 * isSearch and needDisposeSearchResult decide whether a reply that arrives late may still change
 * the screen.
 */
package com.oa.eastfirst.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.shared.base.util.FileCache;
import com.oa.eastfirst.account.login.CatalogLoader;
import com.oa.eastfirst.account.login.HotWordLoader;
import com.oa.eastfirst.account.login.KeywordSearchLoader;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.activity.NewsSearchActivity;
import com.oa.eastfirst.activity.SubScribtActivity;
import com.oa.eastfirst.adapter.CatalogSearchAdapter;
import com.oa.eastfirst.adapter.HotWordsAdapter;
import com.oa.eastfirst.adapter.NewsSearchAdapter;
import com.oa.eastfirst.adapter.SearchHistoryAdapter;
import com.oa.eastfirst.adapter.SubscribeAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.ObservableScrollView;
import com.oa.eastfirst.ui.widget.OtherGridView;
import com.oa.eastfirst.ui.widget.ScrollViewListener;
import com.oa.eastfirst.util.ValidationUtils;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.CatalogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：搜索
 */
@SuppressLint("NewApi")
public class SearchView extends LinearLayout {

    /**
     * Every constructor inflates view_newssearch into this layout with attachToRoot true. No child
     * view is looked up until initView runs, so the view fields stay null until init is called.
     */
    public SearchView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_newssearch, this, true);

    }

    /**
     * This is the constructor that layout inflation uses when the view is declared in XML. It does
     * the same inflation as the one-argument form.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_newssearch, this, true);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_newssearch, this, true);
    }

    /**
     * Only TYPE_SEARCH restores persisted history, under the same "data"/"searchKeys" pair that
     * saveHistoryWorld writes. The cast is unchecked, and any exception during the load is printed
     * and then ignored.
     */
    public void initData() {
        if (type == TYPE_SEARCH) {
            try {
                historyKeyWords = (List<String>) FileCache.load(getContext(), "data", "searchKeys");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This covers the non-search types and any load that left the field null. Later code can
        // then add to, remove from and clear the list without a null check.
        if (historyKeyWords == null) {
            historyKeyWords = new ArrayList<String>();
        }

        // This list object is created before initView hands it to HotWordsAdapter.
        // HotKeyWordsHttpResponseDispose later refills the same object in place, so the adapter
        // sees the new words.
        hotWordsList = new ArrayList<>();
        // Starts the catalog request. Its callback builds searchCatalogAdapter and attaches it to
        // listview_catalog.
        new CatalogLoader().load(getContext(), 0, new GetCataGoryHttpResponseDispose(getContext(), null));
    }

    /**
     * Must run after initData, because the history and hot-word lists are passed straight to their
     * adapters here.
     */
    public void initView() {
        ll_root = findViewById(R.id.ll_root);
        search_bar = findViewById(R.id.search_bar);

        tv_hotsub = (TextView) findViewById(R.id.tv_hotsub);
        btn_clear = (ImageView) findViewById(R.id.btn_clear);
        tv_clearHistory = (TextView) findViewById(R.id.tv_clearHistory);
        tv_history = (TextView) findViewById(R.id.tv_history);
        btn_search = (TextView) findViewById(R.id.btn_search);
        edit_search = (EditText) findViewById(R.id.edit_search);
        // The text watcher is added later in setAction, so clearing the text here does not trigger
        // any panel switch.
        edit_search.setText("");
        errorGap = findViewById(R.id.errorGap);

        rl_onsearcherror = findViewById(R.id.rl_onsearcherror);
        ll_onsearch = findViewById(R.id.ll_onsearch);
        img_onsearcherror = (ImageView) findViewById(R.id.img_onsearcherror);
        text_onsearcherror = (TextView) findViewById(R.id.text_onsearcherror);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        content_onsearch = findViewById(R.id.content_onsearch);
        img_onsearch = (ImageView) findViewById(R.id.img_onsearch);
        text_onsearch = (TextView) findViewById(R.id.text_onsearch);
        line_history = findViewById(R.id.line_history);
        line_hotsub = findViewById(R.id.line_hotsub);
        layout_history = (ListView) findViewById(R.id.layout_history);
        content_history = findViewById(R.id.content_history);
        clear_history = (ImageView) findViewById(R.id.clear_history);
        mSearchHistoryAdapter = new SearchHistoryAdapter(getContext(), historyKeyWords);
        mSearchHistoryAdapter.setClickListener(mOnDeleteClickListener);
        layout_history.setAdapter(mSearchHistoryAdapter);
        list_hotkeys = (ListView) findViewById(R.id.list_hotkeys);
        content_hotsub = (LinearLayout) findViewById(R.id.content_hotsub);
        gridview_hotkeys = (OtherGridView) findViewById(R.id.gridview_hotkeys);
        // The search type shows hot words in a grid. Every other type shows the subscription list
        // instead.
        if (type == TYPE_SEARCH) {
            tv_hotsub.setText(R.string.hotsearch);
            gridview_hotkeys.setVisibility(View.VISIBLE);
            list_hotkeys.setVisibility(View.GONE);
            // When both type and from are TYPE_SEARCH, the error panel is fixed at 150dp so hot
            // words fit beneath it. In the other search cases the gap view is hidden.
            if (from == TYPE_SEARCH) {
                RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppUtil.dpToPx(150));
                rl_onsearcherror.setLayoutParams(params);
            } else {
                errorGap.setVisibility(View.GONE);
            }
        } else {
            gridview_hotkeys.setVisibility(View.GONE);
            list_hotkeys.setVisibility(View.VISIBLE);
        }
        subScriptList = new ArrayList<TitleInfo>();
        // The subscribe adapter is built on the channel lists passed to init. refreshNewsList
        // later reads the subscribed and recommended lists back from this adapter.
        hotSubscribeAdapter = new SubscribeAdapter(getContext(), otherChannelList, userChannelList, list_hotkeys);
        hotSubscribeAdapter.setClickListener(new OnKeyWordsClickListener());
        list_hotkeys.setAdapter(hotSubscribeAdapter);

        hotKeysAdapter = new HotWordsAdapter(getContext(), hotWordsList);
        hotKeysAdapter.setItemClickListener(new OnKeyWordsClickListener());
        gridview_hotkeys.setAdapter(hotKeysAdapter);
        listview_news = (ListView) findViewById(R.id.listview_news);
        listview_news.setOnScrollListener(mListViewScrollListener);
        scrollview_content = (ObservableScrollView) findViewById(R.id.scrollview_content);
        scrollview_content.setScrollViewListener(mScrollViewListener);
        listview_catalog = (ListView) findViewById(R.id.listview_catalog);
        listview_catalog.setOnScrollListener(mListViewScrollListener);
        applyScrollListener();
        imgbtn_titlebar_left = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        // mIsCreateB is true only on the first pass. The keyboard is therefore forced open once,
        // and only on the plain search screen, not inside a sub-search.
        if (mIsCreateB && type == TYPE_SEARCH && from != TYPE_SUB_SEARCH) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(edit_search, InputMethodManager.SHOW_FORCED);
            mIsCreateB = false;
        }
        // The screen always starts in the HISTORY state.
        refreshView(HISTORY);
    }

    /**
     * Each branch recolours the same fixed set of views according to
     * BaseApplication.nightModeEnabled. The adapters are then notified so their rows redraw in the
     * new colours.
     */
    public void updateNightView() {
        if (BaseApplication.nightModeEnabled) {
            ll_root.setBackgroundResource(R.color.bg_news_night);
            search_bar.setBackgroundResource(R.color.main_red_night);
            line_history.setBackgroundResource(R.color.mine_line_night);
            line_hotsub.setBackgroundResource(R.color.mine_line_night);
            btn_search.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
            tv_history.setTextColor(AppUtil.getColor(R.color.sub_catalog_detail_night));
            // Only the subscribe type gives the hot-subscription header and its container their
            // own background.
            if (type == TYPE_SUBSCRIBE) {
                tv_hotsub.setBackgroundResource(R.color.bg_news_night);
                content_hotsub.setBackgroundResource(R.color.bg_news_night);
            }
            tv_hotsub.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
            tv_clearHistory.setBackgroundResource(R.color.night_sub_search_itemcolor);
            clear_history.setImageResource(R.drawable.icon_delete_night);
            errorGap.setBackgroundResource(R.color.night_sub_search_itemcolor);
            rl_search.setBackgroundResource(R.drawable.bg_search_sharp_night);
            btn_clear.setImageResource(R.drawable.night_ic_clear);
            edit_search.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
        } else {
            ll_root.setBackgroundResource(R.color.bg_news_day);
            search_bar.setBackgroundResource(R.color.main_red_day);
            line_history.setBackgroundResource(R.color.mine_line_day);
            line_hotsub.setBackgroundResource(R.color.mine_line_day);
            btn_search.setTextColor(AppUtil.getColor(R.color.tab_text_color_selected_day));
            tv_history.setTextColor(AppUtil.getColor(R.color.font_list_item_title1_day));
            tv_hotsub.setTextColor(AppUtil.getColor(R.color.font_list_item_title1_day));
            errorGap.setBackgroundResource(R.color.bg_clear_history);
            if (type == TYPE_SUBSCRIBE) {
                tv_hotsub.setBackgroundResource(R.color.font_list_item_title1_day1);
                content_hotsub.setBackgroundResource(R.color.bg_news_day);
            }
            tv_clearHistory.setBackgroundResource(R.color.bg_clear_history);
            clear_history.setImageResource(R.drawable.icon_delete);
            rl_search.setBackgroundResource(R.drawable.bg_search_sharp);
            btn_clear.setImageResource(R.drawable.ic_clear);
            edit_search.setTextColor(AppUtil.getColor(R.color.font_list_item_title_day));
        }
        // The status bar is recoloured only when the hosting context is a NewsSearchActivity.
        if (context instanceof NewsSearchActivity) {
            AppUtil.setStatusBarRed((NewsSearchActivity) context);
        }
        // Each adapter is null-checked because some exist only later. searchAdapter is created
        // when results are first shown, and searchCatalogAdapter when the catalog reply arrives.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        if (hotSubscribeAdapter != null) {
            hotSubscribeAdapter.notifyDataSetChanged();
        }
        if (hotKeysAdapter != null) {
            hotKeysAdapter.notifyDataSetChanged();
        }
        if (searchCatalogAdapter != null) {
            searchCatalogAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The subscribe screen fills subScriptList from otherChannelList and shows it at once. The
     * search screen requests hot words from the network, and the reply shows the panel itself.
     */
    public void initHotWords() {
        if (type == TYPE_SUBSCRIBE) {//订阅界面
            subScriptList.clear();
            subScriptList.addAll(otherChannelList);
            refreshView(HOTKEYWORDS);
        } else {
            new HotWordLoader().loadHotWords(getContext(), new HotKeyWordsHttpResponseDispose(getContext(), null));
        }
    }


    /**
     * These three keys page through results. A fresh search passes "" for each, and every reply
     * overwrites them with the server's values so the next load-more continues from there.
     */
    public void refreshSearchParams(String keyWords, String stkey, String lastcol, String splitwordsarr) {
        this.keyWords = keyWords;
        this.stkey = stkey;
        this.lastcol = lastcol;
        this.splitwordsarr = splitwordsarr;
    }

    /**
     * Each state sets the visibility of all five panels. For example, TOAFTERSEARCH hides the
     * progress area, history, hot words and catalog, and shows only the news list.
     */
    public void refreshView(int state) {
        switch (state) {
            case HISTORY:
                refreshOnSearch(false, ONSEARCHING);
                refreshNewsList(false);
                refreshHistoryKeyWords(true);
                refreshCatalogList(false);
                break;
            case HOTKEYWORDS:
                refreshOnSearch(false, ONSEARCHING);
                refreshNewsList(false);
                // HOTKEYWORDS does not touch history, so the history panel keeps whatever
                // visibility it already had.
                refreshKeyWorlds(true, true);
                refreshCatalogList(false);
                break;
            case TOBEFORSEARCH:
                refreshOnSearch(false, ONSEARCHING);
                refreshNewsList(false);
                refreshHistoryKeyWords(true);
                // Before a search, history and hot words are both shown, but the hot-word adapter
                // is not re-notified.
                refreshKeyWorlds(true, false);
                refreshCatalogList(false);
                break;
            case TOAFTERSEARCH:
                refreshOnSearch(false, ONSEARCHING);
                refreshHistoryKeyWords(false);
                refreshKeyWorlds(false, false);
                refreshNewsList(true);
                refreshCatalogList(false);
                break;
            case ONSEARCHING:
                refreshHistoryKeyWords(false);
                refreshKeyWorlds(false, false);
                refreshOnSearch(true, ONSEARCHING);
                refreshNewsList(false);
                refreshCatalogList(false);
                break;
            case ONSEARCHERROR://搜索异常
                refreshHistoryKeyWords(false);
                refreshOnSearch(true, ONSEARCHERROR);
                // After an error or an empty result, hot words stay visible beneath the message.
                // The exception is a relative search or the subscribe screen, where the hot-word
                // panel is hidden.
                if (from == TYPE_RELATIVE_SEARCH || type == TYPE_SUBSCRIBE) {
                    refreshKeyWorlds(false, false);
                } else {
                    refreshKeyWorlds(true, false);
                }
                refreshNewsList(false);
                refreshCatalogList(false);
                break;
            case ONSEARCHNULL://无结果
                refreshHistoryKeyWords(false);
                refreshOnSearch(true, ONSEARCHNULL);
                if (from == TYPE_RELATIVE_SEARCH || type == TYPE_SUBSCRIBE) {
                    refreshKeyWorlds(false, false);
                } else {
                    refreshKeyWorlds(true, false);
                }
                refreshNewsList(false);
                refreshCatalogList(false);
                break;
            case ONSEARCHCATALOG://搜索公众号
                refreshOnSearch(false, ONSEARCHING);
                refreshHistoryKeyWords(false);
                refreshKeyWorlds(false, false);
                refreshNewsList(false);
                refreshCatalogList(true);
                break;
            default:
                break;
        }
    }


    /**
     * When isShow is false the whole progress/error container is hidden and state is ignored. When
     * it is true, state picks either the loading row or the error row.
     */
    private void refreshOnSearch(boolean isShow, int state) {
        if (!isShow) {
            content_onsearch.setVisibility(View.GONE);
        } else {
            content_onsearch.setVisibility(View.VISIBLE);
            switch (state) {
                case ONSEARCHING:
                    rl_onsearcherror.setVisibility(View.GONE);
                    ll_onsearch.setVisibility(View.VISIBLE);
                    // A new frame animation is set as the background on every call. It is then
                    // fetched back as an AnimationDrawable and started.
                    img_onsearch.setBackgroundResource(R.anim.frame_anim);
                    AnimationDrawable animationDrawable = (AnimationDrawable) img_onsearch.getBackground();
                    animationDrawable.start();
                    if (type == TYPE_SEARCH) {
                        text_onsearch.setText("正在努力搜索你喜欢的新闻");
                    } else {
                        text_onsearch.setText("正在努力推荐您感兴趣的内容");
                    }
                    break;
                case ONSEARCHERROR:
                    rl_onsearcherror.setVisibility(View.VISIBLE);
                    ll_onsearch.setVisibility(View.GONE);
                    img_onsearcherror.setImageResource(R.drawable.fail_loading);
                    if (type == TYPE_SEARCH) {
                        text_onsearcherror.setText("搜索失败，请检查网络");
                    } else {
                        text_onsearcherror.setText("网络异常，请检查网络");
                    }
                    // The height and gap are adjusted only when both type and from are
                    // TYPE_SEARCH. With no hot words the error panel takes 300dp and the gap is
                    // hidden. With hot words it shrinks to 150dp and the gap stays visible above
                    // them.
                    if (type != TYPE_SEARCH || from != TYPE_SEARCH) {
                        errorGap.setVisibility(View.GONE);
                        break;
                    } else {
                        if ((hotWordsList == null || hotWordsList.size() == 0)) {
                            RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppUtil.dpToPx(300));
                            rl_onsearcherror.setLayoutParams(params);
                            errorGap.setVisibility(View.GONE);
                            break;
                        } else {
                            RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppUtil.dpToPx(150));
                            rl_onsearcherror.setLayoutParams(params);
                            errorGap.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case ONSEARCHNULL:
                    rl_onsearcherror.setVisibility(View.VISIBLE);
                    ll_onsearch.setVisibility(View.GONE);
                    img_onsearcherror.setImageResource(R.drawable.history_not_found);
                    if (type == TYPE_SEARCH) {
                        text_onsearcherror.setText("您搜索的新闻或许未在地球发生");
                    } else {
                        text_onsearcherror.setText("未搜索到相关新闻，换个词试试吧");
                    }
                    // Uses the same sizing rule as the error case, but only when type and from are
                    // both TYPE_SEARCH.
                    if (type == TYPE_SEARCH && from == TYPE_SEARCH) {
                        if ((hotWordsList == null || hotWordsList.size() == 0)) {
                            RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppUtil.dpToPx(300));
                            rl_onsearcherror.setLayoutParams(params);
                            errorGap.setVisibility(View.GONE);
                            break;
                        } else {
                            RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppUtil.dpToPx(150));
                            rl_onsearcherror.setLayoutParams(params);
                            errorGap.setVisibility(View.VISIBLE);
                            break;
                        }
                    } else {
                        errorGap.setVisibility(View.GONE);
                        break;
                    }

                default:
                    break;
            }
        }
    }

    /**
     * History is shown only when it has at least one entry. An empty list hides the panel even if
     * isShow is true.
     */
    private void refreshHistoryKeyWords(boolean isShow) {
        if (!isShow) {
            content_history.setVisibility(View.GONE);
        } else {
            if (historyKeyWords == null || historyKeyWords.size() == 0) {
                content_history.setVisibility(View.GONE);
            } else {
                content_history.setVisibility(View.VISIBLE);
                initHistoryLayout();//初始化历史搜索表
            }

        }

    }

    /**
     * 是否显示热本站推荐
     *
     * @param isShow
     * @param isReSetAdapter 是否刷新适配器
     */
    private void refreshKeyWorlds(boolean isShow, boolean isReSetAdapter) {
        // The panel can appear only when maintype is empty, meaning the search is not scoped by
        // setCatagory. On the search screen with no hot words yet, this starts a fetch instead of
        // showing an empty panel.
        if (isShow && TextUtils.isEmpty(maintype)) {
            if (type == TYPE_SEARCH && (hotWordsList == null || hotWordsList.size() == 0)) {
                initHotWords();
            } else {
                content_hotsub.setVisibility(View.VISIBLE);
                if (isReSetAdapter) {
                    if (type == TYPE_SEARCH) {
                        hotKeysAdapter.notifyDataSetChanged();
                    } else {
                        // On the subscribe screen the panel is already visible from the line
                        // above, even when subScriptList is empty. This branch only re-notifies
                        // the adapter when there are items.
                        if (subScriptList != null && subScriptList.size() != 0) {
                            content_hotsub.setVisibility(View.VISIBLE);
                            hotSubscribeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else {
            content_hotsub.setVisibility(View.GONE);
        }

    }

    /**
     * A new NewsSearchAdapter is built every time results are shown. It starts from the current
     * searchInfo and the channel lists just read back from the subscribe adapter, so subscriptions
     * changed in that list carry over into the results.
     */
    private void refreshNewsList(boolean isShow) {
        if (!isShow) {
            listview_news.setVisibility(View.GONE);
        } else {
            listview_news.setVisibility(View.VISIBLE);
            if (hotSubscribeAdapter != null) {
                userChannelList = hotSubscribeAdapter.getSubscribedList();
                otherChannelList = hotSubscribeAdapter.getRecommendList();
            }
            searchAdapter = new NewsSearchAdapter(getContext(), searchInfo, from, type, userChannelList, otherChannelList);//新闻适配器
            searchAdapter.setLoadMoreListener(new NewsSearchAdapter.LoadMoreListener() {
                @Override
                public void loadMore() {
                    // Load-more reuses keyWords and the paging keys stored by the previous reply.
                    doSearch(true);
                    Log.e("tag", "seach==>LoadMore");
                }
            });
            listview_news.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void refreshCatalogList(boolean isShow) {
        if (!isShow) {
            listview_catalog.setVisibility(View.GONE);
        } else {
            listview_catalog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isLoadMore is fixed when the request starts. Every callback clears isSearch first. All
     * screen changes are skipped when needDisposeSearchResult has been cleared by cancelling or
     * emptying the search box.
     */
    class SearchHttpResponseDispose extends ToastErrorCallback {
        boolean isLoadMore;

        public SearchHttpResponseDispose(Context context, boolean isLoadMore, Dialog dialog) {
            super(context, dialog);
            this.isLoadMore = isLoadMore;
        }

        @Override
        public boolean onError(int flag) {
            isSearch = false;
            if (needDisposeSearchResult) {
                if (isLoadMore) {
                    // A failed load-more passes null to the adapter rather than switching to an
                    // error screen, so the results already shown stay on screen.
                    getSearchAdapter().appendNewsData(null);
                } else {
                    // Flag 6 leads to the empty-result screen. Every other flag leads to the error
                    // screen.
                    if (flag == 6) {
                        refreshView(ONSEARCHNULL);
                    } else {
                        refreshView(ONSEARCHERROR);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onNotWorkError() {
            isSearch = false;
            if (needDisposeSearchResult) {
                if (isLoadMore) {
                    getSearchAdapter().appendNewsData(null);
                } else {
                    refreshView(ONSEARCHERROR);
                }
            }
            return true;
        }

        @Override
        public boolean OnSucess(Object obj) {
            isSearch = false;
            if (needDisposeSearchResult) {
                // searchInfo is replaced by the latest page, and the paging keys are taken from it
                // while keyWords is kept.
                searchInfo = (NewsSearchInfo) obj;
                refreshSearchParams(keyWords, searchInfo.getStkey(),
                        searchInfo.getLastcol(), searchInfo.getSplitwordsarr());
                if (isLoadMore) {
                    List<NewsSearchInfo.NewsData> dataList = searchInfo.getNewsList();
                    getSearchAdapter().appendNewsData(dataList);
                } else {
                    // On the search screen, canSub becomes false in any of these cases: fewer than
                    // 20 items; the first item's relative time formats as "三天前"; the first item's
                    // ts, read as milliseconds, is more than 259,200,000 ms (3 days) old; or the
                    // keyword equals a subscribed channel's name. Example: 25 items, newest one
                    // hour old, keyword not subscribed, so the header stays. Other screen types
                    // always keep canSub true.
                    boolean canSub = true;
                    if (type == TYPE_SEARCH) {//搜索
                        List<NewsSearchInfo.NewsData> newsDatas = searchInfo.getNewsList();
                        NewsSearchInfo.NewsData newsData = newsDatas.get(0);

                        String res = AppUtil.formatRelativeTime(Long.parseLong(newsData.getTs()));
                        Log.e("tag", "size==>" + (newsDatas.size() - 1));
                        Log.e("tag", "res==>" + res);
                        if (newsDatas.size() < 20 || "三天前".equals(res)) {
                            Log.e("tag", "canSub0==>" + canSub);
                            canSub = false;
                        }
                        long time = Long.parseLong(newsData.getTs());
                        if ((System.currentTimeMillis() - time) > 3 * 24 * 3600000L) {
                            canSub = false;
                        }
                        Log.e("tag", "canSub==>" + canSub);

                        for (int i = 0; i < userChannelList.size(); i++) {
                            TitleInfo catagory = userChannelList.get(i);
                            if (catagory.getName().equals(keyWords)) {
                                canSub = false;
                                Log.e("tag", "canSub3==>" + canSub);
                                break;
                            }
                        }

                        Log.e("tag", "canSub2==>" + canSub);
                    }
                    if (canSub) {
                        // A placeholder entry that carries keyWords and maintype is inserted at
                        // index 0, ahead of the real news items.
                        searchInfo.getNewsList().add(0, new NewsSearchInfo.NewsData("", keyWords, "", "", "", null, 0, maintype));
                    }


                    // The results panel is switched to only for a first page. The adapter built
                    // there reads the searchInfo that was just changed.
                    refreshView(TOAFTERSEARCH);
                    return super.OnSucess(obj);
                }
            }

            return true;
        }
    }

    /**
     * 初始化历史搜索表
     */
    private void initHistoryLayout() {
        // The adapter holds the historyKeyWords list object itself, so a notify is enough to show
        // edits.
        mSearchHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Setting the text fires the watcher, which briefly switches to ONSEARCHCATALOG. doSearch then
     * moves the screen to ONSEARCHING with reset paging.
     */
    public void setToSearch(String keyWords) {
        this.keyWords = keyWords;
        edit_search.setText(this.keyWords);
        refreshSearchParams(keyWords, "", "", "");
        doSearch(false);
    }

    /**
     * Wires the search button, the clear button, clear-history, the IME action and the text
     * watcher. This must run after initView has found these views.
     */
    private void setAction() {
        btn_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (from == TYPE_SUBSCRIBE) {
                    ButtonClickLogger.logButtonClick("86", null);
                } else {
                    ButtonClickLogger.logButtonClick("18", null);
                }
                // The button text toggles between "搜索" and "取消". doSearch sets "取消", and the text
                // watcher sets "搜索" back. In the "取消" state a click abandons the pending reply and
                // returns to the pre-search panels.
                if ("搜索".equals(btn_search.getText().toString().trim())) {
                    getSearchKeyWords();
                    refreshSearchParams(keyWords, "", "", "");
                    doSearch(false);
                } else {
                    edit_search.setText("");
                    refreshView(TOBEFORSEARCH);
                    needDisposeSearchResult = false;
                }
            }
        });

        btn_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                edit_search.setText("");
                refreshView(TOBEFORSEARCH);
                // Clearing the flag makes any reply still in flight leave the screen unchanged.
                needDisposeSearchResult = false;
                isSearchCatalog = false;
            }
        });
        tv_clearHistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ButtonClickLogger.logButtonClick("19", null);
                // The emptied list is persisted at once, so the next initData also finds no
                // history.
                historyKeyWords.clear();
                saveHistoryWorld();
                refreshView(HISTORY);
            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
                // Searches on the IME send action or on an Enter key event. It returns false so
                // default editor handling still runs.
                if ((actionId == EditorInfo.IME_ACTION_SEND) ||
                        (key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    getSearchKeyWords();
                    refreshSearchParams(keyWords, "", "", "");
                    doSearch(false);
                }
                return false;
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text change resets the button to "搜索". Empty text returns to the pre-search
                // panels and drops pending results. Non-empty text shows catalog matches filtered
                // by the text, but only once the catalog adapter exists.
                AppUtil.moveCursorToEnd(edit_search);
                btn_search.setText("搜索");
                if (TextUtils.isEmpty(editable.toString())) {
                    refreshView(TOBEFORSEARCH);
                    needDisposeSearchResult = false;
                } else {
                    refreshView(ONSEARCHCATALOG);
                    if (searchCatalogAdapter != null) {
                        searchCatalogAdapter.getFilter().filter(editable.toString());
                    }
                }

            }
        });
    }

    /**
     * Spaces around the input are trimmed, so input made only of spaces counts as empty.
     */
    final void getSearchKeyWords() {
        keyWords = edit_search.getText().toString().trim();
    }

    /**
     * Shows a toast and returns false when keyWords is empty or null. In that case doSearch sends
     * nothing.
     */
    private boolean checkSearchKeyWords() {
        boolean canSearch = false;
        if (TextUtils.isEmpty(keyWords)) {
            MToast.showToast(getContext(), "请输入关键词", Toast.LENGTH_SHORT);
        } else {
            canSearch = true;
        }


        return canSearch;
    }

    /**
     * For a first page on the search screen with no maintype, history moves the word to the front
     * without duplicates and is capped at MAX_HISTORY_ROCORD. Example: [a,b,c,d,e,f] plus "c"
     * gives [c,a,b,d,e,f]; then "g" gives seven items and f is dropped. A load-more skips history
     * and panel switching.
     */
    public void doSearch(boolean isLoadMore) {
        isSearchCatalog = false;
        if (checkSearchKeyWords()) {
            if (!isLoadMore) {
                if (type == TYPE_SEARCH && TextUtils.isEmpty(maintype)) {
                    if (historyKeyWords.contains(keyWords)) {
                        historyKeyWords.remove(keyWords);
                    }
                    historyKeyWords.add(0, keyWords);
                    if (historyKeyWords.size() > MAX_HISTORY_ROCORD) {
                        historyKeyWords.remove(historyKeyWords.size() - 1);
                    }
                    saveHistoryWorld();
                }
                btn_search.setText("取消");
                refreshView(ONSEARCHING);
            }
            Log.e("tag", keyWords + "====>" + ValidationUtils.toPinyin(keyWords));
            // isSearch stays true until one of the callbacks runs. While it is set, a hot-word
            // reply will not switch panels.
            isSearch = true;
            new KeywordSearchLoader().search(getContext(), keyWords, stkey, lastcol, splitwordsarr, maintype, new SearchHttpResponseDispose(getContext(), isLoadMore, null));
            needDisposeSearchResult = true;
            hidenKeyBoard();
        }
    }


    /**
     * A hot-word failure hides the hot panel. A network failure on the subscribe screen also shows
     * the error state.
     */
    class HotKeyWordsHttpResponseDispose extends ToastErrorCallback {

        public HotKeyWordsHttpResponseDispose(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onError(int flag) {
            refreshKeyWorlds(false, false);
            return true;
        }

        @Override
        public boolean onNotWorkError() {
            refreshKeyWorlds(false, false);
            if (type == TYPE_SUBSCRIBE) {
                refreshView(ONSEARCHERROR);
            }
            return true;
        }

        /**
         * Replaces the contents of hotWordsList in place, because hotKeysAdapter holds the same
         * list. The screen is not switched to HOTKEYWORDS while the user is filtering catalogs, nor
         * while a search runs or its results are shown.
         */
        @Override
        public boolean OnSucess(Object obj) {
            List<String> keys = (List<String>) obj;
            hotWordsList.clear();
            hotWordsList.addAll(keys);
            // An empty reply leaves the panels as they are. The next refreshKeyWorlds call with
            // isShow true will then request hot words again.
            if (!isSearchCatalog && !isSearch && listview_news.getVisibility() != View.VISIBLE
                    && !hotWordsList.isEmpty())//如果不是搜索公众号
                refreshView(HOTKEYWORDS);
            return super.OnSucess(obj);
        }

    }

    /**
     * Shared by the hot-word grid and the subscription list. The clicked object's string form
     * becomes the keyword for a fresh search with reset paging.
     */
    class OnKeyWordsClickListener implements com.oa.eastfirst.view.OnClickListener {

        @Override
        public void onClick(View v, Object object) {
            ButtonClickLogger.logButtonClick("58", null);
            String keyWorld = object.toString();
            edit_search.setText(keyWorld);
            refreshSearchParams(keyWorld, "", "", "");
            doSearch(false);
        }

    }


    public List<String> historyKeyWords;
    private TitleInfo catagory;

    /**
     * Scopes later searches to the category's type through maintype. A non-empty maintype hides
     * the hot panel and stops history recording. History is cleared only in memory here, and the
     * catalog reply uses this category to rebuild its data.
     */
    public void setCatagory(TitleInfo catagory) {
        this.catagory = catagory;
        this.maintype = catagory.getType();
        historyKeyWords.clear();
        refreshView(HISTORY);
    }

    EditText edit_search;
    TextView btn_search;
    private RelativeLayout rl_search;
    private ImageView img_onsearch;
    private ImageView img_onsearcherror;
    private TextView text_onsearcherror;
    private View ll_onsearch;
    private View rl_onsearcherror;
    private TextView text_onsearch;
    private ListView layout_history;
    private OtherGridView gridview_hotkeys;
    private ObservableScrollView scrollview_content;
    private View content_onsearch;
    private HotWordsAdapter hotKeysAdapter;
    private SubscribeAdapter hotSubscribeAdapter;
    private View errorGap;
    private View content_history;
    private View line_history;
    private View line_hotsub;

    private NewsSearchAdapter searchAdapter;
    public CatalogSearchAdapter searchCatalogAdapter;
    private TextView tv_clearHistory;
    private ImageView btn_clear;
    private TextView tv_history;
    private LinearLayout content_hotsub;
    private TextView tv_hotsub;
    private ImageView clear_history;
    private View ll_root;
    private View search_bar;
    private ListView list_hotkeys;
    private ListView listview_catalog;
    private ListView listview_news;


    /**
     * Compared with the TYPE_* constants to adjust layout, texts and hot-word visibility.
     */
    int from;
    /**
     * Screen mode, compared with TYPE_SEARCH and TYPE_SUBSCRIBE throughout.
     */
    private int type;
    private List<String> hotWordsList;
    private SearchHistoryAdapter mSearchHistoryAdapter;

    private ArrayList<TitleInfo> userChannelList;
    private ArrayList<TitleInfo> otherChannelList;
    private List<SubscribtCatalogInfo> subData;
    private List<TitleInfo> subScriptList;
    private Context context;

    public ImageView imgbtn_titlebar_left;

    /**
     * Values used for both type and from.
     */
    public static final int TYPE_SEARCH = 0;
    public static final int TYPE_SUBSCRIBE = 1;
    public static final int TYPE_SUBSCRIBE_BOTTOM = 2;
    public static final int TYPE_RELATIVE_SEARCH = 3;//相关搜索
    public static final int TYPE_SUB_SEARCH = 4; //公众号内的搜索


    /**
     * Panel states accepted by refreshView. Any other value falls to the default branch and
     * changes nothing.
     */
    public static final int HISTORY = 0;
    public static final int HOTKEYWORDS = 1;
    public static final int TOBEFORSEARCH = 2;
    public static final int TOAFTERSEARCH = 3;
    public static final int ONSEARCHING = 4;
    public static final int ONSEARCHERROR = 5;
    public static final int ONSEARCHNULL = 6;
    public static final int ONSEARCHCATALOG = 7;
    /**
     * History never holds more than this many keywords after a search, because doSearch removes
     * the oldest entry when the list grows past it.
     */
    public static final int MAX_HISTORY_ROCORD = 6;

    /**
     * Empty strings mark a first-page request. Replies replace them for paging.
     */
    private String stkey = "";
    private String lastcol = "";
    private String splitwordsarr = "";
    /**
     * Empty means an unscoped search. setCatagory sets it to the category type.
     */
    private String maintype = "";
    public String keyWords = "";
    private NewsSearchInfo searchInfo;
    /**
     * Limits the forced keyboard in initView to the first call.
     */
    private boolean mIsCreateB = true;

    /**
     * Uses this view's window token. It is called after each search and whenever any watched list
     * or scroll view scrolls.
     */
    public void hidenKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Only hides the bar. Nothing in this view shows it again.
     */
    public void hidenSearchBar() {
        search_bar.setVisibility(View.GONE);
    }

    /**
     * Required entry point. initData must create the lists before initView hands them to adapters,
     * and setAction needs the views. Adding the watcher last keeps initView's setText from
     * switching panels.
     */
    public void init(int from, int type, ArrayList<TitleInfo> userChannelList, ArrayList<TitleInfo> otherChannelList) {
        this.from = from;
        this.type = type;
        this.userChannelList = userChannelList;
        this.otherChannelList = otherChannelList;
        initData();
        initView();
        setAction();
    }

    /**
     * Checked by the hot-word reply before it switches to HOTKEYWORDS. doSearch and the clear
     * button reset it.
     */
    boolean isSearchCatalog = false;

    /**
     * Both failure callbacks return true without changing the screen. On success, with no category
     * set, the server list is used. With a category set, CatalogBuilder rebuilds the list from the
     * category and both channel lists.
     */
    class GetCataGoryHttpResponseDispose extends ToastErrorCallback {

        public GetCataGoryHttpResponseDispose(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onError(int flag) {
            return true;
        }

        @Override
        public boolean onNotWorkError() {
            return true;
        }

        @Override
        public boolean OnSucess(Object obj) {
            if (catagory == null) {
                subData = (List<SubscribtCatalogInfo>) obj;
            } else {
                subData = CatalogBuilder.getInstance().refreshSubscribeState(getContext(), catagory, userChannelList, otherChannelList);
            }
            // A new adapter replaces any earlier one. From then on the text watcher can filter
            // catalog matches through it.
            searchCatalogAdapter = new CatalogSearchAdapter(context, subData, userChannelList, otherChannelList);
            searchCatalogAdapter.setClickListener(new OnCatalogItemClickListener());
            listview_catalog.setAdapter(searchCatalogAdapter);
            Log.e("tag", "===========>" + subData.size());
            return super.OnSucess();
        }
    }

    /**
     * Marks the item as subscribed if it is, then opens SubScribtActivity for a result with
     * request code 100. It passes from, the item and both channel lists. The host context must be
     * a FragmentActivity for the cast to work.
     */
    class OnCatalogItemClickListener implements com.oa.eastfirst.view.OnClickListener {

        @Override
        public void onClick(View v, Object object) {
            SubscribtCatalogInfo subscribtCatalogInfo = (SubscribtCatalogInfo) object;
            setIsSub(subscribtCatalogInfo);
            Intent subScriptIntent = new Intent();
            subScriptIntent.putExtra("from", from);
            subScriptIntent.setClass(getContext(), SubScribtActivity.class);
            Bundle bundleobj = new Bundle();
            bundleobj.putSerializable("subcatalog", subscribtCatalogInfo);
            bundleobj.putSerializable("userChannelList", userChannelList);
            bundleobj.putSerializable("otherChannelList", otherChannelList);
            subScriptIntent.putExtras(bundleobj);
            ((FragmentActivity) getContext()).startActivityForResult(subScriptIntent, 100);
        }
    }

    /**
     * Sets the flag to 1 only when userChannelList contains the item by equals. It never resets an
     * item to 0.
     */
    public void setIsSub(SubscribtCatalogInfo subscribtCatalogInfo) {
        if (userChannelList.contains(subscribtCatalogInfo)) {
            subscribtCatalogInfo.setSubscribt(1);
        }

    }

    private void applyScrollListener() {

    }

    /**
     * Returns the adapter last built by refreshNewsList or passed to the setter. The search
     * callbacks append load-more pages to it.
     */
    public NewsSearchAdapter getSearchAdapter() {
        return searchAdapter;
    }

    public void setSearchAdapter(NewsSearchAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
    }

    /**
     * The subscribe adapter is also where refreshNewsList reads the current subscribed and
     * recommended lists from.
     */
    public SubscribeAdapter getHotSubscribeAdapter() {
        return hotSubscribeAdapter;
    }

    public void setHotSubscribeAdapter(SubscribeAdapter hotSubscribeAdapter) {
        this.hotSubscribeAdapter = hotSubscribeAdapter;
    }

    /**
     * These accessors hand out and store the same list references the adapters were built with,
     * not copies.
     */
    public ArrayList<TitleInfo> getUserChannelList() {
        return userChannelList;
    }

    public void setUserChannelList(ArrayList<TitleInfo> userChannelList) {
        this.userChannelList = userChannelList;
    }

    public ArrayList<TitleInfo> getOtherChannelList() {
        return otherChannelList;
    }

    public void setOtherChannelList(ArrayList<TitleInfo> otherChannelList) {
        this.otherChannelList = otherChannelList;
    }

    /**
     * Only replaces the field. The click listener from setAction stays on the view that was
     * current at that time, while later text changes go to the new view.
     */
    public void setSearchBtn(TextView searchBtn) {
        btn_search = searchBtn;
    }

    /**
     * Only the search screen persists history, under the same key that initData reads.
     */
    final void saveHistoryWorld() {
        if (type == TYPE_SEARCH) {
            FileCache.save(getContext(), "data", "searchKeys", historyKeyWords);
        }
    }

    /**
     * Set when a request starts and cleared in every SearchHttpResponseDispose callback.
     */
    boolean isSearch = false;
    /**
     * When false, SearchHttpResponseDispose ignores a reply. doSearch sets it after starting a
     * request, and cancel or empty text clears it.
     */
    public boolean needDisposeSearchResult = false;

    /**
     * The history adapter passes the row position as the object. A tap on the iv_history view
     * deletes that entry and persists the list; a tap on any other view searches that word with
     * reset paging.
     */
    com.oa.eastfirst.view.OnClickListener mOnDeleteClickListener = new com.oa.eastfirst.view.OnClickListener() {
        @Override
        public void onClick(View v, Object object) {
            int position = (Integer) object;
            if (v.getId() == R.id.iv_history) {
                historyKeyWords.remove(position);
                saveHistoryWorld();
                refreshView(SearchView.HISTORY);
            } else {
                ButtonClickLogger.logButtonClick("60", null);
                keyWords = historyKeyWords.get(position);
                edit_search.setText(keyWords);
                refreshSearchParams(keyWords, "", "", "");
                doSearch(false);
            }
        }
    };

    /**
     * Any scroll of the content scroll view hides the keyboard.
     */
    private ScrollViewListener mScrollViewListener = new ScrollViewListener() {
        @Override
        public void onScrollChanged(ObservableScrollView scrollView,
                                    int x, int y, int oldx, int oldy) {
            hidenKeyBoard();
        }
    };

    /**
     * Shared by the news and catalog lists. Every change of scroll state hides the keyboard, and
     * onScroll itself does nothing.
     */
    private AbsListView.OnScrollListener mListViewScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            hidenKeyBoard();
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        }
    };
}
