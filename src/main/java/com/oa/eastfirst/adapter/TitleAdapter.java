/*
 * Builds one centered text view per category title and highlights the title whose type matches the
 * current keyword from FoundView. Colors follow the night-mode flag. Each row gets a
 * TitleClickListener that passes the text view, tagged with its TitleInfo, to the listener set
 * through setOnClickListener.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.view.FoundView;

import java.util.List;

public class TitleAdapter extends BaseAdapter {
	/**
	 * Recomputed on every getView call from FoundView.keyWords, so a keyword change shows once the
	 * list is redrawn.
	 */
	private String currentType;
    LayoutInflater inflater;
    View.OnClickListener clickListener;
	Context context;
	List<TitleInfo> titles;
	public TitleAdapter(Context context , List<TitleInfo> titles){
		this.context = context;
		this.titles = titles;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Must be set before any title is clicked, since every row's click is forwarded to this
	 * listener.
	 */
	public void setOnClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public int getCount() {
		return titles.size();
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
        View view;
        if(convertView == null){
        	view = new TextView(context);
        }else{
        	view = convertView;
        }
        TextView textView = (TextView)view;
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        // A keyword of toutiao highlights the title whose type is all; any other keyword must
        // equal a title's type exactly to highlight it.
        if(FoundView.keyWords.equals("toutiao")){
        	currentType = "all";
        }else{
        	currentType = FoundView.keyWords;
        }
        if(currentType.equals(titles.get(position).getType())){
        	if(BaseApplication.nightModeEnabled){
        		textView.setTextColor(AppUtil.getColor(R.color.ranks_top_button_bg_night));
			}else{
				textView.setTextColor(AppUtil.getColor(R.color.main_red_day));
			}
		}else{
			if(BaseApplication.nightModeEnabled){
				textView.setTextColor(AppUtil.getColor(R.color.tab_title_night));
			 }else{
				textView.setTextColor(AppUtil.getColor(R.color.font_login_black));
			}
		}
        textView.setText(titles.get(position).getName());
        // The TitleInfo is carried on the view's tag because getItem returns null; the click
        // listener receives this view and can read it back.
        textView.setTag(titles.get(position));
        view.setOnClickListener(new TitleClickListener(this , textView));
		return view;
	}
}
