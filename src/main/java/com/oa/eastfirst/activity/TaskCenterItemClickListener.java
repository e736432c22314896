/*
 * Opens the page for a tapped task on the task center screen.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccidRequest;
import com.oa.eastfirst.domain.TaskEntity;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

class TaskCenterItemClickListener implements AdapterView.OnItemClickListener
{
    final TaskCenterActivity activity;

    TaskCenterItemClickListener(TaskCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
	// position indexes taskEntities; an entity without TaskInfo only gets a network-failure toast.
	TaskInfo taskInfo = ((TaskEntity) activity.taskEntities.get(position)).getInfo();
	if (taskInfo == null)
	{
		AppUtil.showShortToast(AppUtil.getString(R.string.net_connect_failed));
	}
	else
	{
		// The case is chosen by the adapter's item id, not the position. Id 9 first submits the
		// account id unless it is "0". Id 6 logs click "82" and opens the invite share with the
		// html of taskInfoMap's entry for 6. Any other id opens the task's rule html.
		switch ((int)id)
		{
		case 9:
			if(!activity.accountId.equals("0")){
				AccidRequest accidRequest = new AccidRequest();
				accidRequest.submitAccid(activity,activity.accountId);
			}
			activity.openRuleHtml(taskInfo.getHtml_base64ed());
			break;
            case 6:
                ButtonClickLogger.logButtonClick("82", null);
                activity.showInviteShare(((TaskInfo) activity.taskInfoMap.get((int) id)).getHtml_base64ed());
                break;
		default:
			activity.openRuleHtml(taskInfo.getHtml_base64ed());
		}
	}
    }
}
