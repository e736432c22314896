/*
 * Forwards each load-more request from NewsSearchAdapter to SubScribtActivity.loadNews(true).
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.adapter.NewsSearchAdapter;

class SubScribtLoadMoreListener implements NewsSearchAdapter.LoadMoreListener
{
    final SubScribtActivity activity;

    SubScribtLoadMoreListener(SubScribtActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void loadMore()
    {
	activity.loadNews(true);
    }
}
