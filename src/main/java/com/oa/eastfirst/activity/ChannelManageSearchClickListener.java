/*
 * Handles the search button on the channel management screen: it leaves edit mode if that is on,
 * then opens NewsSearchActivity with the current channel lists.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.util.helper.ButtonClickLogger;

import java.util.ArrayList;

class ChannelManageSearchClickListener implements View.OnClickListener
{
    final ChannelManageActivity activity;

    ChannelManageSearchClickListener(ChannelManageActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
	// Mode 1 is switched to mode 0 before leaving: the behaviour is saved, the edit field is
	// cleared and its background reset, and the user adapter is redrawn in the new mode.
	if (activity.getMode() == 1)
	{
		activity.setMode(0);
		activity.saveImportantBehavior();
		activity.editText.setText("");
		activity.editText.setBackgroundResource(R.drawable.addorde_tabl_edit);
		if(activity.userAdapter!=null){
		    activity.userAdapter.setMode(activity.getMode());
		    activity.userAdapter.notifyDataSetChanged();
        }
	}
	ButtonClickLogger.logButtonClick("14", null);
	Intent intent = new Intent(activity, NewsSearchActivity.class);
	Bundle bundle = new Bundle();
	// Snapshots of both adapters are stored back on the activity and sent as Serializable extras;
	// the casts need the adapters to return ArrayList instances.
	activity.userChannels = ((ArrayList) activity.userAdapter.getData());
	activity.otherChannels = ((ArrayList) activity.otherAdapter.getTitles());
	bundle.putSerializable("userChannelList", activity.userChannels);
	bundle.putSerializable("otherChannelList", activity.otherChannels);
	intent.putExtras(bundle);
	intent.putExtra("from", 1);
	intent.putExtra("type", 1);	
	// The result comes back under request code 31.
	activity.startActivityForResult(intent, 31);
	activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
