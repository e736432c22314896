/*
 * Backs a list made of a bonus header, rows of bonus details and a load-more footer. The caller
 * builds it with the first page and then passes later pages to updateList, which replaces the rows
 * on a pull-down refresh and appends them otherwise. When the footer is bound and the last page
 * had rows, the adapter calls the load-more listener, so reaching the end of the list asks for the
 * next page. The header reads the current login's bonus from AccountManager. Rule clicks and radio
 * changes go to ruleClickListener through small listener classes, so both listeners must be set
 * before the list is shown.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.adapter.NewsSearchAdapter.LoadMoreListener;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.BonusDetailInfo;
import com.oa.eastfirst.ui.widget.MultiLayoutRadioGroup;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.view.OnClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BonusAdapter extends BaseAdapter {

	/**
	 * Holds the rows between the header and the footer. The adapter keeps the caller's list and
	 * clears or extends it in place, so the constructor needs a non-null list.
	 */
	List<BonusDetailInfo> bonusList;
	LayoutInflater inflater;
	String historyText;
	Context context;
	LoadMoreListener loadMoreListener;
	OnClickListener ruleClickListener;
	/**
	 * True when the last page received had rows. It decides whether the footer asks for more or
	 * shows the end message.
	 */
	boolean hasData=false;
	/**
	 * When set, the footer shows an error text and retries on tap instead of loading.
	 */
	boolean loadError=false;
	public BonusAdapter(Context context, String historyText,
			List<BonusDetailInfo> bonusList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.historyText = historyText;
		this.bonusList = bonusList;
		if(bonusList.size()>0){
			hasData=true;
		}
	}
	
	public void  setLoadMoreListener(LoadMoreListener l){
		this.loadMoreListener=l;
	}

	public void setRuleClickListener(OnClickListener l) {
		ruleClickListener = l;
	}

	/**
	 * With dropDown the current rows are cleared first, so the new page replaces them instead of
	 * being appended. An empty or null page clears hasData, and the footer then shows "no more
	 * data". A null list adds no rows.
	 */
	public void updateList(List<BonusDetailInfo> list, boolean dropDown) {
		if (dropDown) {
			bonusList.clear();
		}
		if(list != null && list.size() > 0){
			hasData =true;
		}else{
			hasData = false;
		}
		if (list != null) {
			this.bonusList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Adds one header row and one footer row around the data, so 3 entries give 5 rows and an
		// empty or null list gives 2.
		if(bonusList==null||bonusList.size()==0){
			return 2;
		}
		return bonusList.size() + 2;
	}

	@Override
	public int getViewTypeCount() {
		// Declares four types: header, data, footer and title. ListView only hands back a recycled
		// view of the same type, so each branch of getView can cast the tag to its own holder.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		final int TYPE_FIRST = 0;
		final int TYPE_DATA_COMMON = 1;
		final int TYPE_LOAD_MORE = 2;
		final int TYPE_DATA_TITLE = 3;

		// The footer test must come first. With an empty list the footer sits at position 1, and
		// testing it later would index into the empty list.
		if (getCount() - 1 == position) {
			return TYPE_LOAD_MORE;
		} else if (position == 0) {
			return TYPE_FIRST;
		} else if (TextUtils.isEmpty(bonusList.get(position - 1).getBonus())) {
			return TYPE_DATA_TITLE;
		} else {
			return TYPE_DATA_COMMON;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		HeaderHolder headerHolder;
		if (viewType == 2) {// load_more
			LoadMoreHolder loadMoreHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.load_more, null);
				loadMoreHolder = new LoadMoreHolder();
				loadMoreHolder.loadMoreView = convertView
						.findViewById(R.id.ll_load_more);
				loadMoreHolder.errorText = (TextView) convertView
						.findViewById(R.id.load_more_error_tv);
				convertView.setTag(loadMoreHolder);
			}
			loadMoreHolder = (LoadMoreHolder) convertView.getTag();
			if (BaseApplication.nightModeEnabled) {
				convertView.setBackgroundResource(R.color.bg_news_night);
				loadMoreHolder.errorText
						.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			} else {
				convertView.setBackgroundResource(R.color.bg_news_day);
				loadMoreHolder.errorText
						.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			}
			if(loadError){
				loadMoreHolder.loadMoreView.setVisibility(View.GONE);
				loadMoreHolder.errorText.setVisibility(View.VISIBLE);
				loadMoreHolder.errorText.setText("数据加载失败");
				convertView.setClickable(true);
				convertView.setEnabled(true);
				convertView.setOnClickListener(new RetryClickListener(loadMoreHolder));
			}else {
				// Each bind of the footer while hasData is true calls loadMore, so the listener
				// gets a request whenever the footer is redrawn.
				if(hasData){
					loadMoreHolder.loadMoreView.setVisibility(View.VISIBLE);
					loadMoreHolder.errorText.setVisibility(View.GONE);
					loadMoreListener.loadMore();
				}else {
					loadMoreHolder.loadMoreView.setVisibility(View.GONE);
					loadMoreHolder.errorText.setVisibility(View.VISIBLE);
					loadMoreHolder.errorText.setText("没有更多数据");
				}
				// The footer is disabled outside the error state, so taps on it do nothing; only
				// the error footer takes clicks.
				convertView.setClickable(false);
				convertView.setEnabled(false);
			}
		} else if (viewType == 0) {// first
			if (convertView == null) {
				headerHolder = new HeaderHolder();
				convertView = inflater.inflate(R.layout.item_bonus_first, null);
				headerHolder.totalBonus = (TextView) convertView
						.findViewById(R.id.total_bonus);
				headerHolder.yesterdayBonus = (TextView) convertView
						.findViewById(R.id.yesterday_bonus);
				headerHolder.availableMoney = (TextView) convertView
						.findViewById(R.id.aviliable_money);
				headerHolder.ruleView = convertView
						.findViewById(R.id.bonus_item_rule);
				headerHolder.totalBonus = (TextView) convertView
						.findViewById(R.id.total_bonus);
				headerHolder.historyBonus = (TextView) convertView
						.findViewById(R.id.tv_history_bonus);
				headerHolder.radioGroup=(MultiLayoutRadioGroup)convertView.findViewById(R.id.radiogroup_bar);
				convertView.setTag(headerHolder);
			}
			headerHolder = (HeaderHolder) convertView.getTag();
			AccountManager accountManager = AccountManager.getInstance(context);
			// The total is shown truncated to an int, and available money is the bonus divided by
			// 100, so a bonus of 250 shows as 250 and 2.5.
			float bonus = accountManager.getCurrentLoginInfo(context)
					.getBonus();
			float yesterdayBonus = accountManager.getCurrentLoginInfo(context)
					.getYesterdaybonus();
			headerHolder.totalBonus.setText((int) bonus + "");
			headerHolder.availableMoney.setText(bonus / 100f + "");
			headerHolder.yesterdayBonus.setText((int) yesterdayBonus + "");
			headerHolder.historyBonus.setText(historyText);
			// New listeners are attached on each bind, and they read ruleClickListener only when a
			// click or check change happens.
			headerHolder.ruleView
					.setOnClickListener(new BonusRuleClickListener(this));
			headerHolder.radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
			convertView.setClickable(false);
		} else if (viewType == 3) {// item title
			DetailHolder holder;
			if (convertView == null) {
				holder = new DetailHolder();
				convertView = inflater.inflate(R.layout.bonus_item_detail_title,
						null);
				holder.tvBonus = (TextView) convertView
						.findViewById(R.id.tv_bonus);
				holder.tvItemName = (TextView) convertView
						.findViewById(R.id.tv_item_name);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}
			holder = (DetailHolder) convertView.getTag();
			// The title row ignores the entry's fields and shows fixed column labels.
			holder.tvItemName.setText("日常操作");
			holder.tvBonus.setText("积分");
			holder.tvTime.setText("时间");
		} else if (viewType == 1) {// common view
			BonusDetailInfo	data=bonusList.get(position-1);
			DetailHolder holder;
			if (convertView == null) {
				holder = new DetailHolder();
				convertView = inflater.inflate(R.layout.bonus_item_detail, null);
				holder.tvBonus = (TextView) convertView
						.findViewById(R.id.tv_bonus);
				holder.tvItemName = (TextView) convertView
						.findViewById(R.id.tv_item_name);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}
			holder = (DetailHolder) convertView.getTag();
			holder.tvItemName.setText(data.getMem02());
			holder.tvBonus.setText(data.getBonus()+"");
			SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd");
			// dt is in seconds. The L suffix keeps the product in long arithmetic for the
			// millisecond Date value, which is then formatted as year-month-day in the default
			// time zone.
			Date d=new Date(data.getDt()*1000L);
			Log.e("tag", "dt===>"+data.getDt());
			String dateText=f.format(d);
			holder.tvTime.setText(dateText);
		}

		return convertView;
	}
	/**
	 * Handles a tap on the footer in the error state: it switches back to the loading view and
	 * asks for the page again.
	 */
	class RetryClickListener implements View.OnClickListener{
		
		LoadMoreHolder  holder;
		public RetryClickListener(LoadMoreHolder holder) {
			this.holder=holder;
		}
		@Override
		public void onClick(View v) {
			holder.loadMoreView.setVisibility(View.VISIBLE);
			holder.errorText.setVisibility(View.GONE);
			loadMoreListener.loadMore();
		}
		
	}
	/**
	 * Caches the header row's views in the row's tag.
	 */
	class HeaderHolder {
		TextView totalBonus, yesterdayBonus, availableMoney, historyBonus;
		View ruleView;
		MultiLayoutRadioGroup radioGroup;
	}

	/**
	 * Shared by title rows and data rows, because both layouts use the same three view ids.
	 */
	class DetailHolder {
		TextView tvBonus, tvItemName, tvTime;
	}

	public class LoadMoreHolder {
		public View loadMoreView;
		public TextView errorText;
	}
}
