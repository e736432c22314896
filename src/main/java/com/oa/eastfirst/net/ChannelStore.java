/*
 * Keeps the user's channel list in a local table through ChannelDao and turns its rows into
 * TitleInfo objects, split by a selected flag of 1 or 0. One instance is built on the first
 * getInstance call and reused; any DataManager passed after that is ignored. If no selected rows
 * exist, the table is wiped and refilled from the static default lists, so those lists should be
 * filled before the first read. getSelectedChannels should run before getUnselectedChannels,
 * because the first call sets the flag that decides whether unselected defaults are returned.
 */
package com.oa.eastfirst.net;

import android.util.Log;

import com.oa.eastfirst.database.DataManager;
import com.oa.eastfirst.database.ChannelDao;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Channel store class
 * 
 */
public class ChannelStore {

	public static ChannelStore instance;

	private ChannelDao dbHelper;

	/**
	 * Defaults written by resetAll and also handed straight back to callers when the table had no
	 * selected rows, so callers receive this very list object.
	 */
	public static List<TitleInfo> selectedDefaults = new ArrayList<TitleInfo>();
	public static List<TitleInfo> unselectedDefaults = new ArrayList<TitleInfo>();

	/**
	 * Set once selected rows are found and never cleared for the life of the instance; it stops
	 * getUnselectedChannels from falling back to the defaults.
	 */
	private boolean hasSelected = false;

	private ChannelStore(DataManager dm) {
		super();
		if (dbHelper == null) {
			dbHelper = new ChannelDao(dm.getContext());
		}
	}

	public static ChannelStore getInstance(DataManager dm) {
		if (instance == null)
			instance = new ChannelStore(dm);
		return instance;
	}

	public void clearAll() {
		dbHelper.clearChannels();
	}

	public List<TitleInfo> getSelectedChannels() {
		List<TitleInfo> selectedChannel = new ArrayList<TitleInfo>();
		
		List<Map<String, String>> channels = dbHelper
				.queryChannels("selected= ?", new String[] { "1" });
		// An empty selected set triggers a full reset: clear, insert the defaults, then return the
		// default list itself.
		if (channels == null || channels.isEmpty()) {
			resetAll();
			selectedChannel = selectedDefaults;
		}
		else
		{
			hasSelected = true;
			int size = channels.size();
			TitleInfo channel;
			for (int i = 0; i < size ; i++){
				channel = new TitleInfo(); 
				// 接收频道
				channel.setType(channels.get(i).get("type"));
				channel.setName(channels.get(i).get("name"));
				channel.setUrl(channels.get(i).get("url"));
				// Integer.valueOf throws NumberFormatException if the stored flag is missing or
				// not numeric.
				channel.setSelected(Integer.valueOf(channels.get(i).get("selected")));
				selectedChannel.add(channel);
			}
		}
		
		return selectedChannel;
	}

	public List<TitleInfo> getUnselectedChannels() {
		List<TitleInfo> unselectedChannel = new ArrayList<TitleInfo>();
		List<Map<String, String>> channels = dbHelper.queryChannels(
				 "selected= ?", new String[] { "0" });
		if (channels == null || channels.isEmpty()) {
			// With no unselected rows, defaults are returned only while no selected rows have been
			// seen; otherwise the result is an empty list.
			if(!hasSelected)
			{
				unselectedChannel = unselectedDefaults;
			}
		}else
		{
			int size = channels.size();
			TitleInfo channel;
			for (int i = 0; i < size ; i++){
				channel = new TitleInfo(); 
				// 接收频道
				channel.setType(channels.get(i).get("type"));
				channel.setName(channels.get(i).get("name"));
				channel.setUrl(channels.get(i).get("url"));
				channel.setSelected(Integer.valueOf(channels.get(i).get("selected")));
				unselectedChannel.add(channel);
			}
		}
		return unselectedChannel;

	}

	public void saveSelected(List<TitleInfo> selected) {
		for (int i = 0; i < selected.size(); i++) {
			TitleInfo selectchannel = selected.get(i);
			
			// The flag is set on the caller's objects before insertion, so the passed list is
			// changed too.
			selectchannel.setSelected(1);
			dbHelper.insertChannel(selectchannel);
		}
	}

	public void saveUnselected(List<TitleInfo> unselected) {
		if (unselected != null) {
			for (int i = 0; i < unselected.size(); i++) {
				TitleInfo unselectchannel = unselected.get(i);
				unselectchannel.setSelected(0);
				dbHelper.insertChannel(unselectchannel);
			}
		}
	}

	/**
	 * Clearing first means the inserted defaults are not added alongside rows already in the
	 * table.
	 */
	private void resetAll() {
		Log.d("deleteAll", "deleteAll");
		clearAll();
		saveSelected(selectedDefaults);
		saveUnselected(unselectedDefaults);
	}

}
