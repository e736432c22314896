/*
 * Shows channel titles as cells that can be edited. Each getView inflates a new cell and styles it
 * for day or night mode. It hides the text for the position in selectedPosition and, when
 * showLastItem is false, for the last title. insertTitle, setSelectedPosition and
 * removeSelectedTitle change the shared list or the selection and then redraw.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

public class TitleSelectAdapter extends BaseAdapter{
	private Context context;
	public List<TitleInfo> titles;
	/**
	 * These fields hold only the views of the cell bound most recently. Each getView call
	 * overwrites them.
	 */
	private View itemLayout;
	private TextView itemText;
	boolean showLastItem = true;
	/**
	 * -1 means no selection. Any valid position hides that cell's text.
	 */
	public  int selectedPosition = -1;//选中的位置
	
	@Override
	public Object getItem(int position) {
		return getTitleAt(position);
	}

	public TitleSelectAdapter(Context context,List<TitleInfo> titles) {
		this.context = context;
		this.titles = titles;
	}
	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}
	public  TitleInfo getTitleAt(int position){
		// Returns null for an empty or null list. getView then throws when it reads the name.
		if(titles==null || titles.size()==0){
			return null;
		}else {
			return titles.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"ResourceAsColor", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new cell is inflated every time, so no recycled styling
		// carries over.
		convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
		itemText = (TextView) convertView.findViewById(R.id.text_item);
		itemLayout = convertView.findViewById(R.id.rl_text_item);
		TitleInfo titleInfo = getTitleAt(position);
		itemText.setTextColor(AppUtil.getColor(R.color.channel_text_color_normal));
		itemText.setText(titleInfo.getName());
		if (BaseApplication.nightModeEnabled) {
			itemText.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			itemLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_btn_channel_sharp_night));
		}else{
			itemText.setTextColor(AppUtil.getColor(R.color.channel_text_color_normal));
			itemLayout.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.bg_btn_channel_sharp));
		}

		// When showLastItem is false, the final position shows no text. For example, with 5 titles
		// position 4 is hidden.
		if (!showLastItem && position==titles.size()-1) {
			itemText.setText("");
			itemText.setVisibility(View.GONE);
		}

		if(selectedPosition == position){
			itemText.setText("");
			itemText.setVisibility(View.GONE);
		}
		return convertView;
	}
	public List<TitleInfo> getTitles() {
		return titles;
	}

	/**
	 * The title is added to the shared list at index local, which must be between 0 and the size
	 * inclusive.
	 */
	public void insertTitle(int local, TitleInfo titleInfo){
		titles.add(local,titleInfo);
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
	
	/**
	 * Needs a selection first. With selectedPosition at -1, remove throws
	 * IndexOutOfBoundsException. The selection is cleared afterwards so the shifted title at that
	 * index shows again.
	 */
	public void removeSelectedTitle(){
		titles.remove(selectedPosition);
		selectedPosition = -1;
		notifyDataSetChanged();
	}
	/**
	 * Replaces the list without redrawing. The caller must call notifyDataSetChanged.
	 */
	public void setTitles(List<TitleInfo> titles) {
		this.titles = titles;
	}
}
