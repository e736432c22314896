/*
 * Shows a pull-to-refresh list of BeautyInfo items for one channel, filled first from
 * BeautyCacheManager and then from BeautyProtocol. onCreate reads the channel arguments and the
 * cached list. onLoad fills data from the cache or the network, and onSuccessedView builds the
 * list view around displayList. onDataLoaded saves data to the cache, computes the tip text
 * against the stored url list, records the new urls and posts ResetSelectionTask to the main
 * thread. Refresh, paging and retry work runs on ExecutorHolder, and the isLoading flag stops
 * loadMore and loadMoreData from starting a second request.
 */
package com.oa.eastfirst.beauty;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.pager.NewsTabPager;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.RefreshListview;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻模块显示 页面
 * 
 */
@SuppressLint("ValidFragment")
public class BeautyFragment extends NewsFragment {

	// 标签类型
	private String titleType;

	// 本地新闻、头条新闻、直播新闻url
	private String titleURL;

	// 本地新闻、头条新闻、直播新闻 名称
	String titleName;

	// 标签序号
	int index;

	// 新闻Fragment Log 标签
	private final String TAG = "NewsFragment";

	// 存储频道新闻IDs缓存的参数
	private final String NEWS_IDS_CACHE = "news_ids_cache";

	final Object lock = new Object();

	// 网络请求结果数据集合
	List<BeautyInfo> data;

	// 频道数据缓存管理
	private BeautyCacheManager beautyCacheManager;

	// 缓存的 频道数据
	private List<BeautyInfo> mCachedChannelList;

	/**
	 * 是否从缓存中加载数据
	 */
	boolean isFromCache;

	RefreshListview listView;

	private boolean isLoading;

	private MainActivity mainActivity;

	NewsTabPager newsTabPager;

	BeautyAdapter newsAdapter;

	BeautyProtocol beautyProtocol;

	boolean isFirstLoad = true;

	public BeautyFragment() {
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // initArguments must run before loadCache, because the cache manager is built from
        // titleURL and the title type read from the arguments.
        initArguments();// 获取参数
		// 获取缓存
        loadCache();
		super.onCreate(savedInstanceState);
	}

    @Override
    public void initArguments() {

        Bundle arguments = getArguments();
        // With no arguments bundle, the strings fall back to empty and index falls back to 0.
        setTitleType(arguments != null ? arguments.getString("titletype")
                : "");
        titleURL = arguments != null ? arguments.getString("titleURL") : "";
        titleName = arguments != null ? arguments.getString("titleName") : "";
        index = arguments != null ? arguments.getInt("index") : 0;
        mainActivity = (MainActivity) getActivity();
        setLoading(false);
    }

	/**
	 * 开始下拉刷新初始化
	 */
	public void startRefresh() {
		// 执行刷新数据的任务
		ExecutorHolder.getInstance().execute(new FragmentLoadTask(this));
	}

    public synchronized  void setLoading(boolean isLoading){
        this.isLoading = isLoading;
    }

	/**
	 * 展示加载成功的界面
	 * 
	 * @return
	 */
	@Override
	@SuppressLint("NewApi")
	public View onSuccessedView() {

		// displayList must be filled before the adapter is built over it.
		refreshDisplayList(); // 刷新列表集合

		checkRefreshTime();

		listView = new RefreshListview(AppUtil.getAppContext(), getTitleType());

		// The adapter receives displayList itself, so later clear and addAll calls on that list
		// appear after notifyDataSetChanged.
		newsAdapter = new BeautyAdapter(displayList, this,
				mainActivity, listView, newsTabPager);
		listView.setAdapter(newsAdapter);
		listView.setFadingEdgeLength(0);

		if (BaseApplication.nightModeEnabled) {
			listView.setBackgroundResource(R.color.listview_background_night);
		} else {
			listView.setBackgroundResource(R.color.listview_background);
		}
		listView.setDivider(null);
		listView.setDividerHeight(0);
		if (Build.VERSION.SDK_INT >= 11) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		listView.setOnRefreshListener(new PullRefreshListener());
		listView.setOnSearchListener(new SearchClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));

        setLoading(false);
		return listView;
	}

	/**
	 * Counts the items in data whose url does not occur in the saved comma-joined url string for
	 * this channel. With no saved string, every item counts. Example: saved "a,b," and data urls a
	 * and c give a count of 1 and the text appName + "为您推荐1条更新". A count of zero gives the
	 * no-update text.
	 */
	final String getTipText() {
		String sendSin1 = "暂无更新，休息会儿";
		if (data != null) {
			String tThe20New = EastNewsPrefs.getString(
					AppUtil.getAppContext(), "top20news_id" + getTitleType(),
					null);
			boolean notRepeat;
			int nCount = 0;
			for (BeautyInfo news : data) {
				notRepeat = true;
				if (tThe20New != null) {
					if (TextUtils.isEmpty(tThe20New)
							|| tThe20New.contains(news.getUrl())) {
						notRepeat = false;
					}

					if (notRepeat) {
						nCount++;
					}
				} else {
					nCount++;
				}
			}

			sendSin1 = nCount == 0 ? "暂无更新，休息会儿 "
					: nCount > 0 ? (AppConfig.appName + "为您推荐" + nCount + "条更新")
							: "暂无更新，休息会儿";
		}

		return sendSin1;
	}

	/**
	 * listview 刷新时间
	 */
	private void checkRefreshTime() {
		// Runs only when no refresh time is stored for this channel, saving the current time and
		// its formatted form. Later refresh times are written by saveToCache.
		long refreshTime = EastNewsPrefs.getLong(AppUtil.getAppContext(),
				"refresh_time" + getTitleType(), 0);
		if (refreshTime == 0) {
			long currentTime = System.currentTimeMillis();
			String lastUpdate = AppUtil.formatLastUpdate(currentTime,
					refreshTime);

			EastNewsPrefs.saveLong(AppUtil.getAppContext(),
					"refresh_time" + getTitleType(), currentTime);
			EastNewsPrefs.saveString(AppUtil.getAppContext(),
					"refresh_time_format" + getTitleType(), lastUpdate);
		}
	}

	// 已保存的新闻id
	private StringBuffer topIdsSb = new StringBuffer();

	// 20条新闻
	private List<BeautyInfo> top20newInfo = new ArrayList<>();

	/**
	 * Replaces top20newInfo with the current data and stores the url list that getTipText compares
	 * against. The preference is rewritten after each append and ends with every url followed by a
	 * comma.
	 */
	final void saveTopIds() {
		if (data != null) {
			top20newInfo.clear();
			pendingIdsSb.delete(0, pendingIdsSb.length());
			for (BeautyInfo news : data) {
				topIdsSb.append(news.getUrl() + ",");
				EastNewsPrefs.saveString(AppUtil.getAppContext(),
						"top20news_id" + getTitleType(), topIdsSb.toString());
				top20newInfo.add(news);
			}
		}
	}

	// 显示的数据集合
	List<BeautyInfo> displayList = new ArrayList<BeautyInfo>();

	private StringBuffer pendingIdsSb = new StringBuffer();

	/**
	 * Uses top20newInfo once saveTopIds has filled it, otherwise data. Resets topIdsSb and seeds
	 * it from pendingIdsSb before saveTopIds appends urls.
	 */
	final void refreshDisplayList() {
		if (data != null) {
			displayList.clear();

			topIdsSb.delete(0, topIdsSb.length());
			if (top20newInfo == null || top20newInfo.size() == 0) {
				displayList.addAll(data);
			} else {
				displayList.addAll(top20newInfo);
			}
			topIdsSb.append(pendingIdsSb.toString());
		}
	}

	/**
	 * 刷新加载完成回调
	 * 
	 * @param tipText
	 *            : 刷新完成后显示的提示文字
	 */
	public void onRefreshFinished(String tipText) {
		// With data present, finishes the refresh with tipText, moves the cache validity 20
		// minutes ahead, rebuilds displayList and sets paging back to idle.
		if (data != null && data.size() > 0) {
			listView.setRefreshFinshed(true, tipText);
			showSuccessedView(true);
			saveValidTime();
			refreshDisplayList();

			loadMoreState = STATE_IDLE;

		} else {
			// On failure, shows the network-failure text. The error view replaces the list only
			// when nothing is displayed yet. The pager is asked to reload the channel and a
			// RetryLoadTask starts.
			listView.setRefreshFinshed(false,
					AppUtil.getString(R.string.net_connect_failed));
			if (displayList.size() == 0) {
				showSuccessedView(false);
				showErrorView(true);
			}
			if (newsTabPager != null) {
				newsTabPager.scheduleChannelReload();
			}
			new RetryLoadTask(this).start();

		}
		// Runs on both paths. The loading flag is cleared last, so a new refresh can start only
		// after the list has been updated.
		newsAdapter.notifyDataSetChanged();

		setLoading(false);
	}

    // 上次创建加载更多视图时的位置
    private int lastLoadIndex;

    /**
     * 下拉刷新时请求新数据
     */
    public void loadMore() {
        // 正在加载，则直接return
        if (isLoading()) {
            return;
        }
        // Runs RefreshDataTask in the background and returns at once.
        ExecutorHolder.getInstance().execute(new RefreshDataTask(this));
    }

    /**
     * 存储好新闻的有效时间
     */
    private void saveValidTime() {
        Long currentTime = System.currentTimeMillis();
        // 20 * 60 * 1000
        Long cacheExpiredTime = currentTime + 20 * 60 * 1000;
        EastNewsPrefs.saveLong(AppUtil.getAppContext(),
                getTitleType() + "validTime", cacheExpiredTime);

    }

    /**
     * 获取新闻存储的有效时间
     */
    private long getValidTime() {
        return EastNewsPrefs.getLong(AppUtil.getAppContext(),
                getTitleType() + "validTime", 0);
    }

    /**
     * 判断缓存是否过期
     */
    final boolean isCacheExpired() {
        Long currentTime = System.currentTimeMillis();
        Long expiredTime = getValidTime();
        // With no stored time the read gives 0, so a channel that was never saved counts as
        // expired.
        return currentTime > expiredTime;
    }

    /**
     * 保存数据到缓存
     */
    final void saveToCache() {
        if (beautyCacheManager == null) {
            beautyCacheManager = new BeautyCacheManager(getActivity(), titleURL, getTitleType(), BaseApplication.appVersion);
        }
        // A null or empty result leaves the previous cache and timestamps untouched. Otherwise the
        // cache is replaced, not merged, starting at position 0.
        if (data != null && data.size() > 0) {
            beautyCacheManager.clear();
            beautyCacheManager.saveBeauties(data, 0);
            saveValidTime();
            long currentTimeMillis = System.currentTimeMillis();
            EastNewsPrefs.saveLong(AppUtil.getAppContext(),
                    "refresh_time" + getTitleType(), currentTimeMillis);
        }
    }

    /**
     * Values for loadMoreState. AppendTask also assigns 2 and -1 directly.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_REFRESHING = 1;
    private final int STATE_LOADING_MORE = 2;
    private final int STATE_ERROR = 4;

    @Override
    public void loadMoreData(final int rowKey) {
        if (isLoading()) {
            return;
        }
        // With nothing displayed, the refresh state view is shown before RefreshDataScrollTask
        // starts in the background.
        if (displayList.size() == 0) {
            setRefreshStateView();
        }
        ExecutorHolder.getInstance().execute(new RefreshDataScrollTask(this));
    }

    @Override
    public void onDataLoaded(List data) {
        this.data = data;

        saveToCache();

        // getTipText must run before saveTopIds, which overwrites the stored url list it compares
        // against.
        final String select = getTipText();
        saveTopIds();
        AppUtil.runOnMainThread(new ResetSelectionTask(this, select));
    }

    Handler handler = new BeautyHandler(this);

    private void loadCache() {
        if (beautyCacheManager == null) {
            beautyCacheManager = new BeautyCacheManager(getActivity(), titleURL, getTitleType(), BaseApplication.appVersion);
        }
        // The loaded list is what onLoad takes as data when isFromCache is set.
        mCachedChannelList = beautyCacheManager.loadBeauties();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 列表无数据时通知 handler 加载
        if (handler != null && (displayList == null || displayList.size() == 0)) {
            if (titleType != null && titleURL != null && titleName != null) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public LoadingPage.ResultState onLoad(String pageCount) {
        setLoading(true);

        LoadingPage.ResultState checkResult;

        // 联网请求数据
        if (beautyProtocol == null) {
            beautyProtocol = new BeautyProtocol(newsTabPager, titleURL, titleType, BaseApplication.appVersion);
        }

        // Cached branch: with one item or fewer, message 1 is sent after 100 ms. With more items,
        // it is sent after 500 ms only once the 20-minute validity has passed. Clearing
        // isFromCache sends the next call to the network.
        if (isFromCache) {
            data = mCachedChannelList;

            setLoading(false);

            // 启动新闻请求（如果没有新闻缓存的话，就立刻请求，否则，可以启动延迟请求）
            if (data.size() <= 1) {
                handler.sendEmptyMessageDelayed(1, 100);
            } else if (isCacheExpired()){
                handler.sendEmptyMessageDelayed(1, 500);
            }

            isFromCache = false;

            if (data.size() == 0) {
                checkResult = LoadingPage.ResultState.STATE_REFRESH;
            } else {
                checkResult = check(data);
            }
        } else {

            if (pageCount == null) {
                // i runs from 0 to 3, so up to four refresh requests are made, stopping early once
                // a response holds more than one item. Whatever the last attempt returned is then
                // passed to saveToCache.
                for(int i = 0; i <= 3; i++) {
                    data = (List<BeautyInfo>) beautyProtocol.getData("", "refresh", BaseApplication.appVersion);
                    if(data != null && data.size() > 1) {
                        break;
                    }
                }
                saveToCache();
            } else {
                // A non-null pageCount makes a single request for that page and leaves the cache
                // untouched.
                data = (List<BeautyInfo>) beautyProtocol.getData("", "refresh", pageCount, BaseApplication.appVersion);
            }
            Log.e("tag","topNewsInfo222=="+data);
            setLoading(false);
             
            checkResult = check(data);
        }
        return checkResult;
    }

    int loadMoreState = STATE_IDLE;
    TextView loadMoreErrorView;
    LinearLayout loadMoreLayout;
    LinearLayout rootView;

    public View createLoadMoreView(int rowKey) {
        // 加载更多的局部刷新布局

        View loadMoreView = AppUtil.inflateView(R.layout.load_more);
        loadMoreErrorView = (TextView) loadMoreView.findViewById(R.id.load_more_error_tv);
        loadMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.ll_load_more);
        rootView = (LinearLayout) loadMoreView.findViewById(R.id.ll_root_view);
        loadMoreErrorView.setOnClickListener(new RefreshClickListener(this));

        // A rowKey that differs from the last one is remembered. A repeat call with the same
        // rowKey hides the loading layout before updateLoadMoreView applies loadMoreState.
        if (lastLoadIndex != rowKey) {
            lastLoadIndex = rowKey;
            rootView = (LinearLayout) loadMoreView.findViewById(R.id.ll_root_view);
        } else {
            loadMoreLayout.setVisibility(View.GONE);
        }
        updateLoadMoreView(listView, newsTabPager, loadMoreState, loadMoreErrorView, loadMoreLayout, rootView);
        return loadMoreView;
    }

    /**
     * 加载下一页内容
     */
    final List<BeautyInfo> loadNextPage() {
        List<BeautyInfo> dataList = null;
        int size = displayList.size();
        // The rowkey of the last displayed item is the paging cursor: with 20 items shown, it is
        // the rowkey of item 19. displayList must be non-empty, or get(-1) throws.
        String rowKey = displayList.get(size - 1).getRowkey();

        dataList = (List<BeautyInfo>) beautyProtocol.getData(rowKey, "next", BaseApplication.appVersion);

        if (dataList != null && dataList.size() > 0) {
            // Fetched items are appended to the cache after that same rowkey, so the cache keeps
            // page order.
            beautyCacheManager.appendBeauties(dataList, rowKey);
        }

        return dataList;
    }

    public void reloadInBackground() {
        ExecutorHolder.getInstance().execute(new ListUpdateTask(this));
    }

	@Override
	public BaseAdapter getAdapter() {
		return newsAdapter;
	}

	@Override
	public RefreshListview getListView() {
		return listView;
	}

	@Override
	public void refreshListView() {
		startRefresh();
	}

	class AppendTask implements Runnable {

		private List<BeautyInfo> appendData;

		AppendTask(List<BeautyInfo> appendData) {
			this.appendData = appendData;
		}

		@Override
		public void run() {
			boolean isMore = true;

			if (appendData != null) {
				// Nineteen or more items keep paging idle. Fewer items set state 2, set
				// BaseApplication.appKey to "no_more" and skip updateLoadMoreView. A null result
				// sets state -1 and still updates the view.
				if (appendData.size() >= 19) {
					loadMoreState = STATE_IDLE;
				} else if (appendData.size() < 19
						&& appendData.size() >= 0) {
					loadMoreState = 2;
					BaseApplication.appKey = "no_more";
					isMore = false;
				}
			} else {
				loadMoreState = -1;
			}

			if (appendData != null) {
				// The items are added to displayList in place and the adapter is told to redraw.
				displayList.addAll(appendData);
				newsAdapter.notifyDataSetChanged();
			}

			if (isMore) {
				updateLoadMoreView(listView, newsTabPager,
						loadMoreState, loadMoreErrorView, loadMoreLayout, rootView);
			}
		}
	}

	class PullRefreshListener implements RefreshListview.OnRefreshListener {

		@Override
		public void onRefreshing() {
			// A pull-down gesture goes through loadMore, which does nothing while a load is
			// running.
			loadMore();
		}

		@Override
		public void onNotifyViewShow(String selection) {

		}

		@Override
		public void onNotifyViewHidden(boolean isFromCache) {
		}
	}

    /**
     * 设置碎片对应的标题类型
     *
     * @param fragTitle
     */
    public void setTitleType(String fragTitle) {
        this.titleType = fragTitle;
    }

    /**
     * 获取碎片对应的标题类型
     */
    @Override
    public String getTitleType() {
        return titleType;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void setCallback(NewsTabPager cb) {
        newsTabPager = cb;
    }

    @Override
    public void applyNightMode() {
        // Redrawing the items and swapping the background apply the current night-mode colours.
        // updateNightView restyles the list's own views.
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
        if (listView != null) {
            if (BaseApplication.nightModeEnabled) {
                listView.setBackgroundResource(R.color.listview_background_night);
            } else {
                listView.setBackgroundResource(R.color.listview_background);
            }
            listView.updateNightView();
        }
    }

    @Override
    public void onDestroy() {
        // Queued messages 0 and 1 are removed and the handler is dropped, so no delayed load is
        // delivered after destruction.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler = null;
        }

        super.onDestroy();
    }
}
