/*
 * Keeps the user center's sex field and head icon in step with the gender radio buttons.
 */
package com.oa.eastfirst.activity;

import android.widget.RadioGroup;

import cn.com.melnefen.toutiao.R;

class UserCenterGenderCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final UserCenterActivity activity;

    UserCenterGenderCheckListener(UserCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
	// Boy gives sex 1 and girl gives 2; any other id, including -1 when the group is cleared,
	// gives 0 and the default icon.
	int resId = 0;
	if (checkedId == R.id.radio_boy)
	{
	    	activity.sex = 1;
	        resId = R.drawable.headico_boy;
	}
	else if (checkedId == R.id.radio_girl)
	{
	    	activity.sex = 2;
	        resId = R.drawable.headico_girl;
	}
	else
	{
	    	activity.sex = 0;
	        resId = R.drawable.headicon_default;
	}
	activity.headImage.setImageResource(resId);
    }
}
