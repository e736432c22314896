/*
 * Opens TagActivity for any item tapped on the test guide list; position and id are not read.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TestGuideItemClickListener implements AdapterView.OnItemClickListener
{
    final TestGuideActivity activity;

    TestGuideItemClickListener(TestGuideActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
	activity.startActivity(new Intent(activity, TagActivity.class));
    }
}
