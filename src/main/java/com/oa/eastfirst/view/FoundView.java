/*
 * Shows a ranked news list with a channel dropdown and three rank-period radio buttons. init wires
 * the views and builds the dropdown; doSearch sends a RankListLoader request for the current
 * keyWords and typeUrl. A SearchHttpResponseDispose callback then fills the list or shows the
 * loading/error overlay through refreshView. Only the callback of the newest request may change
 * the UI, so stale responses are dropped. Picking a channel sets needSearch and closes the
 * dropdown, and the dismiss listener reloads after a short delay.
 */
package com.oa.eastfirst.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.RankListLoader;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.adapter.DownloadSettingAdapter;
import com.oa.eastfirst.adapter.TopNewsAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.dialog.ChannelDropdownDialog;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.pulltorefresh.XListView;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.ChannelManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FoundView extends LinearLayout{
	/**
	 * Index of the checked rank button (HOTS, ALLS or SEVENDAY). initView uses it to restore the
	 * check, and each rank button click rewrites it together with typeUrl.
	 */
	int currentItem = HOTS;
	protected static final int RANK_HOT = 0, RANK_ALL = 1, RANK_7DAYS = 2;
	ChannelManager offLineHelper;

	private View root_view;
	private View line_found_top;
	TextView btn_menu, text_onsearch;
	List<TitleInfo> titleList = new ArrayList<TitleInfo>();
	ChannelDropdownDialog itemDialog;
	XListView listview_news;
	List<TopNewsInfo> newsData;
	TopNewsAdapter adapter;
	DownloadSettingAdapter adapter1;

	ImageView img_onsearch;
	View content_menu,  content_onsearch;
	Drawable arrow_up, arrow_up_night, arrow_down, arrow_down_night;
	RadioButton rb_rank_hot, rb_rank_7days, rb_rank_all;

	private View line_vertical1;
	private View line_vertical2;
	private View line_vertical3;

	private Context context;
	private boolean isDragUpRefresh;

    public static final String TOUTIAO = "toutiao";
    public static final String ALL = "all";
    /**
     * Static, so every FoundView shares it. It is the channel key sent by doSearch, which may swap
     * it between TOUTIAO and ALL to match the rank URL, and it is also passed to each new
     * TopNewsAdapter.
     */
    public static String keyWords = ALL;
    /**
     * Label put back on the menu button when the dropdown closes; a channel click replaces it with
     * the chosen title's name.
     */
    public static String  channelname=AppUtil.getString(R.string.channel_name_quanbu);

    boolean isSearch = false;
    boolean needDisposeSearchResult = true;
    /**
     * Rank endpoint for the next request; it starts on the realtime URL to match currentItem =
     * HOTS.
     */
    String typeUrl = MainUrls.realtimeRankUrl;
    /**
     * Callback of the latest request; responses from any other callback are ignored for UI
     * purposes.
     */
    SearchHttpResponseDispose currentDispose;
    /**
     * Set by a channel click and consumed by the dropdown's dismiss listener, which then reloads
     * once and clears it.
     */
    boolean needSearch = false;
    /**
     * Tracks whether the dropdown is open so the menu button can toggle it.
     */
    boolean isShowing = false;

	public FoundView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_found, this, true);
	}

	public FoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_found, this, true);
	}

	public FoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_found, this, true);
	}

	/**
	 * Order matters: initView must find the views before setAction attaches listeners to them.
	 * initHotWords needs both titleList from initData and content_menu from initView.
	 * updateNightView uses the arrow drawables loaded in initView, so it should run after init.
	 */
	public void init() {
		initData();
		initView();
		setAction();
		initHotWords();
	}

	public void initView() {
		root_view=findViewById(R.id.root_view);
		line_found_top=findViewById(R.id.line_found_top);
		btn_menu = (TextView) findViewById(R.id.btn_menu);
		listview_news = (XListView) findViewById(R.id.listview_news);
		listview_news.setPullLoadEnable(false);
		listview_news.setXListViewListener(new PullRefreshListener());

		content_onsearch = findViewById(R.id.content_onsearch);
		img_onsearch = (ImageView) findViewById(R.id.img_onsearch);
		text_onsearch = (TextView) findViewById(R.id.text_onsearch);
		content_menu = findViewById(R.id.content_menu);

		rb_rank_hot = (RadioButton) findViewById(R.id.rb_rank_hot);
		rb_rank_7days = (RadioButton) findViewById(R.id.rb_rank_7days);
		rb_rank_all = (RadioButton) findViewById(R.id.rb_rank_all);

        line_vertical1 = findViewById(R.id.line_vertical1);
		line_vertical2 = findViewById(R.id.line_vertical2);
		line_vertical3 = findViewById(R.id.line_vertical3);

		// Restores the radio check from currentItem; an index outside the three constants leaves
		// every button unchecked.
		selectWhichItem(currentItem);
		arrow_down = getResources().getDrawable(R.drawable.rank_arrow_down);
		arrow_up = getResources().getDrawable(R.drawable.rank_arrow_up);
		arrow_down_night = getResources().getDrawable(R.drawable.rank_arrow_down_night);
		arrow_up_night = getResources().getDrawable(R.drawable.rank_arrow_up_night);
	}
	
	private void selectWhichItem(int item) {
		switch (item) {
		case HOTS:
			rb_rank_hot.setChecked(true);
			break;
		case ALLS:
			rb_rank_all.setChecked(true);
			break;
		case SEVENDAY:
			rb_rank_7days.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	public void updateFoundAdapter(){
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void updateNightView(){
		if(BaseApplication.nightModeEnabled){
			root_view.setBackgroundResource(R.color.bg_news_night);
			line_found_top.setBackgroundResource(R.color.mine_line_night);
			btn_menu.setTextColor(AppUtil.getColor(R.color.tab_title_night));
			btn_menu.setCompoundDrawablesWithIntrinsicBounds(null,null,arrow_down_night,null);
			rb_rank_hot.setTextColor(AppUtil.getColorStateList(R.drawable.rank_hot_top_text_color_night));
			rb_rank_7days.setTextColor(AppUtil.getColorStateList(R.drawable.rank_hot_top_text_color_night));
			rb_rank_all.setTextColor(AppUtil.getColorStateList(R.drawable.rank_hot_top_text_color_night));
			line_vertical1.setBackgroundResource(R.color.mine_line_night);
			line_vertical2.setBackgroundResource(R.color.mine_line_night);
			line_vertical3.setBackgroundResource(R.color.mine_line_night);
		}else{
			root_view.setBackgroundResource(R.color.bg_pager);
			line_found_top.setBackgroundResource(R.color.split_line);
			btn_menu.setTextColor(AppUtil.getColor(R.color.font_login_black));
			btn_menu.setCompoundDrawablesWithIntrinsicBounds(null,null,arrow_down,null);
			rb_rank_hot.setTextColor(AppUtil.getColorStateList(R.drawable.rank_hot_top_text_color));
			rb_rank_7days.setTextColor(AppUtil.getColorStateList(R.drawable.rank_hot_top_text_color));
			rb_rank_all.setTextColor(AppUtil.getColorStateList(R.drawable.rank_hot_top_text_color));
			line_vertical1.setBackgroundResource(R.color.bg_news_focus);
			line_vertical2.setBackgroundResource(R.color.bg_news_focus);
			line_vertical3.setBackgroundResource(R.color.bg_news_focus);
		}
		updateFoundAdapter();
	}

	public void initData() {
		// Runs only when hosted by MainActivity while BaseApplication.flagS is false; setting the
		// flag at the end makes later calls skip these list edits. When skipped, titleList stays
		// the empty list created with the field.
		if ((context) instanceof MainActivity&&!BaseApplication.flagS) {
			titleList = ((MainActivity) context).getTitleInfos();
			// The headline channel is renamed to the all-channels name and retyped as ALL, then
			// two other channels are removed from the list.
			TitleInfo title = AppUtil.findTitle(AppUtil.getString(R.string.channel_name_toutiao),
					titleList);
			if (title!=null) {
				title.setName(AppUtil.getString(R.string.channel_name_quanbu));
				title.setType(ALL);
			}
			AppUtil.removeTitle(AppUtil.getString(R.string.channel_name_gundong), titleList);
			AppUtil.removeTitle(AppUtil.getString(R.string.hot_rank_delete_channel), titleList);
			BaseApplication.flagS=true;
		}

		newsData = new ArrayList<TopNewsInfo>();
		offLineHelper = ChannelManager.getInstance();
	}


	public void initNews() {
		doSearch(false, false);
	}
	
	private void initHotWords() {
		int width = DeviceUtil.getScreenWidth(getContext());
		int height = DeviceUtil.getScreenHeight(getContext());
		// Duplicates are removed before the list goes to the dropdown, and the same list is passed
		// again to setHotkeys.
		titleList=DeviceUtil.removeDuplicates(titleList);
        itemDialog=new ChannelDropdownDialog(getContext(), content_menu, Integer.MIN_VALUE, Integer.MIN_VALUE, titleList,new OnKeyWordsClickListener());
		itemDialog.setScreenSize(width,height);
		itemDialog.setDismissListener(new ChannelDropdownDialog.OnDismissListener() {
			@Override
			public void onDialogDismiss() {
				// Closing resets the menu button to the down arrow with channelname and shows the
				// rank buttons again. If a channel was picked, the search runs 500 ms later on a
				// Handler bound to the calling thread's looper.
				isShowing = false;
				changeMenuDrawable(false);
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if (needSearch) {
							doSearch(false, false);
							needSearch = false;
						}
					}
				}, 500);
			};
		});
		itemDialog.setHotkeys(titleList,new OnKeyWordsClickListener());
		// The dropdown starts hidden until the menu button is clicked.
		itemDialog.dismiss();
	}

	/**
	 * true means the dropdown is opening: up arrow, a fixed collapse label, and rank buttons and
	 * dividers hidden. false restores the down arrow and channelname and shows them again. Arrow
	 * and text colour follow nightModeEnabled in both cases.
	 */
	final void changeMenuDrawable(boolean isShow) {
		if (isShow) {
			updateMenuButtonStyle(false);
		} else {
			updateMenuButtonStyle(true);
		}
	}


	private void updateMenuButtonStyle(boolean menuExpand) {
		if (menuExpand) {
			if(BaseApplication.nightModeEnabled){
				btn_menu.setCompoundDrawablesWithIntrinsicBounds(null, null,arrow_down_night, null);
				btn_menu.setTextColor(AppUtil.getColor(R.color.tab_title_night));
			}else{
				btn_menu.setCompoundDrawablesWithIntrinsicBounds(null, null,arrow_down, null);
				btn_menu.setTextColor(AppUtil.getColor(R.color.font_login_black));
			}
			 btn_menu.setText(channelname);
	         setRbLineVisible(View.VISIBLE); 
		} else {
			if(BaseApplication.nightModeEnabled){
				btn_menu.setCompoundDrawablesWithIntrinsicBounds(null, null,arrow_up_night, null);
				btn_menu.setTextColor(AppUtil.getColor(R.color.tab_title_night));
			}else{
				btn_menu.setCompoundDrawablesWithIntrinsicBounds(null, null,arrow_up, null);
				btn_menu.setTextColor(AppUtil.getColor(R.color.font_login_black));
			}
			btn_menu.setText("收起");
            setRbLineVisible(View.GONE);
		}
	}

	private void setRbLineVisible(int versibility) {
		rb_rank_hot.setVisibility(versibility);
		rb_rank_7days.setVisibility(versibility);
		rb_rank_all.setVisibility(versibility);
		line_vertical1.setVisibility(versibility);
		line_vertical2.setVisibility(versibility);
		line_vertical3.setVisibility(versibility);
	}

	
	/**
	 * Maps a state to the overlay and list. Loading and both error states hide the list; success
	 * hides the overlay and shows the list. SHOW_HOTWORDS shares the value 1 with ALLS without
	 * conflict, since they are used in different switches.
	 */
	private void refreshView(int state) {
		switch (state) {
		case SEATCH_START:
			refreshOnSearch(true, SEATCH_START);
			refreshNewsList(false);
			break;
		case SEATCH_SUCCESS:
			refreshOnSearch(false, SEATCH_SUCCESS);
			refreshNewsList(true);
			break;
		case SEATCH_NET_ERROR:
			refreshOnSearch(true, SEATCH_NET_ERROR);
			refreshNewsList(false);
			break;
		case SEATCH_DATA_ERROR:
			refreshOnSearch(true, SEATCH_DATA_ERROR);
			refreshNewsList(false);
			break;
		case SHOW_HOTWORDS:
			refreshKeyWorlds(true,false);
			break;
		default:
			break;
		}
	}


	/**
	 * Showing switches the menu button to its open style before displaying the dropdown, then
	 * records isShowing, which the menu button click reads to decide whether to open or close.
	 */
	final void refreshKeyWorlds(boolean isShow, boolean needSearch) {
		if (!isShow) {
			itemDialog.dismissPopup(true);
		} else {
			changeMenuDrawable(true);
			itemDialog.showDelayed(0, new int[] {0, 0});
			isShowing = true;
		}
	}

	/**
	 * Only the network-error state enables the overlay, so its retry click set in setAction works
	 * there. Hiding disables it, and the loading and data-error states leave the enabled flag as
	 * it was.
	 */
	private void refreshOnSearch(boolean visible, int state) {
		if (!visible) {
			content_onsearch.setEnabled(false);
			content_onsearch.setVisibility(View.GONE);
		} else {
			content_onsearch.setVisibility(View.VISIBLE);
			switch (state) {
			case SEATCH_START:
				// The frame animation is set as the background and read back as an
				// AnimationDrawable so it can be started; the cast holds only if this resource is
				// an animation list.
				img_onsearch.setBackgroundResource(R.anim.frame_anim);
				AnimationDrawable anim = (AnimationDrawable) img_onsearch.getBackground();
				anim.start();
				text_onsearch.setText("正在加载");
				break;
			
			case SEATCH_NET_ERROR:
				content_onsearch.setEnabled(true);
				img_onsearch.setBackgroundResource(R.drawable.fail_loading);
				text_onsearch.setText("网络开小差，刷新试试");
				break;

			case SEATCH_DATA_ERROR:
				img_onsearch.setBackgroundResource(R.drawable.history_not_found);
				text_onsearch.setText("加载失败，点击重试");
				break;

			default:
				break;
			}
		}
	}


	private void refreshSearchParams(String keyWord) {
		keyWords = keyWord;
	}
	
	private void refreshNewsList(boolean isVisible) {
		if(!isVisible){
			listview_news.setVisibility(View.GONE);
		}else{
			// Each success builds a new TopNewsAdapter over newsData with the current keyWords and
			// replaces the previous one, so updateFoundAdapter then notifies this newest adapter.
			Log.e("tag", "======>"+newsData.size());
			listview_news.setVisibility(View.VISIBLE);
			adapter = new TopNewsAdapter(getContext(), newsData,keyWords);
			listview_news.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	private final static int SEATCH_START = 4;
	private final static int SEATCH_SUCCESS = 3;
	private final static int SEATCH_NET_ERROR = 5;
	private final static int SEATCH_DATA_ERROR = 6;
	private final static int SHOW_HOTWORDS = 1;
	private final static int HOTS = 0;
	private final static int ALLS = 1;
	private final static int SEVENDAY = 2;
	

	private void setAction() {
		btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the dropdown when it has not been built or is not showing; otherwise it
				// closes it.
				if (itemDialog==null||!isShowing) {
					refreshKeyWorlds(true, false);
				} else {
					itemDialog.dismissPopup(false);
				}
			}
		});
		
	    content_onsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch(false,false);
			}
		});
	    // Each rank button records its index and endpoint, logs the click with the current
	    // keyWords, and reloads the list at once.
	    rb_rank_hot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonClickLogger.logButtonClick("51", keyWords);
                currentItem = HOTS;
                typeUrl = MainUrls.realtimeRankUrl;
                doSearch(false,false);
			}
		});
		rb_rank_7days.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonClickLogger.logButtonClick("52", keyWords);
                currentItem = SEVENDAY;
                typeUrl = MainUrls.sevenDaysRankUrl;
                doSearch(false,false);
			}
		});
		rb_rank_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonClickLogger.logButtonClick("53", keyWords);
                currentItem = ALLS;
                typeUrl = MainUrls.thirtyDaysRankUrl;
                doSearch(false,false);
			}
		});
	}
	class OnKeyWordsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			needSearch = true;
			// Expects the clicked view's tag to be a TitleInfo. No request starts here; needSearch
			// makes the dismiss listener reload once the dropdown closes.
			TitleInfo title = (TitleInfo) v.getTag();
			keyWords = title.getType();
			channelname = title.getName();
			String tittle=title.getName();
			refreshSearchParams(keyWords);
			Log.e("tag", "========>"+keyWords);
			ButtonClickLogger.logButtonClick("16", keyWords);
			itemDialog.dismissPopup(true);
		}
	}

	/**
	 * isDragUpRefresh is true for pull-to-refresh: the loading overlay is skipped so the list
	 * stays visible, and a success shows a toast. isAddLoading also skips the overlay and reaches
	 * the callback as isLoadMore.
	 */
	final void doSearch(boolean isDragUpRefresh, boolean isAddLoading) {
		this.isDragUpRefresh = isDragUpRefresh;
		if (!isDragUpRefresh && !isAddLoading) {
			refreshView(SEATCH_START);
		}
		isSearch = true;
		RankListLoader loader = new RankListLoader();
		// the realtime ranking uses the "toutiao" key for the whole channel, the others use "all"
		if(MainUrls.realtimeRankUrl.endsWith(typeUrl) && keyWords == ALL){
        	keyWords = TOUTIAO;
        }
		if(!MainUrls.realtimeRankUrl.endsWith(typeUrl) && keyWords == TOUTIAO){
        	keyWords = ALL;
        }
		// A new callback per request becomes currentDispose. An earlier request still pending then
		// fails the this == currentDispose check, and its result is not applied.
		currentDispose = new SearchHttpResponseDispose(getContext(), isAddLoading,null);
		loader.loadNews(getContext(), keyWords, typeUrl, currentDispose);
		needDisposeSearchResult = true;
	}
	
	public void dismissDialog() {
		if (itemDialog != null)
			itemDialog.dismissPopup(true);
		}

	class PullRefreshListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			doSearch(true, false);
		}

		@Override
		public void onLoadMore() {
		}
	}

	class SearchHttpResponseDispose extends ToastErrorCallback {
		boolean isLoadMore;

		public SearchHttpResponseDispose(Context ctx, boolean isLoadMore,
				Dialog progressDialog) {
			super(ctx, progressDialog);
			this.isLoadMore = isLoadMore;
		}

		@Override
		public boolean onError(int errorCode) {
			// Both error paths stop the pull-to-refresh header even for stale callbacks, but only
			// the current one changes the overlay. An errorCode of 6 selects the data-error state;
			// any other code selects network error.
			isSearch = false;
			listview_news.stopRefresh();
			if (needDisposeSearchResult && this == currentDispose) {
				if (errorCode == 6) {
					refreshView(SEATCH_DATA_ERROR);
				} else {
					refreshView(SEATCH_NET_ERROR);
				}
			}
			return true;
		}

		@Override
		public boolean onNotWorkError() {
			isSearch = false;
			listview_news.stopRefresh();
			if (needDisposeSearchResult && this == currentDispose) {
				refreshView(SEATCH_NET_ERROR);
			}
			return true;
		}

		@Override
		public boolean OnSucess(Object result) {
			// A stale callback returns true without touching newsData. The current one replaces
			// the contents of the same newsData list, shows it, and only then calls the
			// superclass; result must be a List of TopNewsInfo for the cast to hold.
			listview_news.stopRefresh();
			isSearch = false;
			if (!needDisposeSearchResult || this != currentDispose) {
				return true;
			} else {
				// Reads the outer isDragUpRefresh field, so the toast follows the most recent
				// doSearch call rather than the one that created this callback.
				if (isDragUpRefresh) {
					AppUtil.showToast("刷新成功");
				}
				newsData.clear();
				newsData.addAll((List<TopNewsInfo>) result);
				refreshView(SEATCH_SUCCESS);
				return super.OnSucess(result);
			}
		}
	}

}
