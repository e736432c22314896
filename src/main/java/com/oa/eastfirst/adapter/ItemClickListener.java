/*
 * Row click handler for the catalog list: on click it forwards the clicked view and its stored
 * SubscribtCatalogInfo to the adapter's listener field. That field is read at click time, so
 * setListener may be called after rows are bound.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.domain.SubscribtCatalogInfo;

class ItemClickListener implements View.OnClickListener {
    final SubscribtCatalogAdapter adapter;
    final SubscribtCatalogInfo info;

    ItemClickListener(SubscribtCatalogAdapter paramSubscribtCatalogAdapter, SubscribtCatalogInfo paramSubscribtCatalogInfo)
    {
	      this.adapter = paramSubscribtCatalogAdapter;
	      this.info = paramSubscribtCatalogInfo;
	      return;
    }

    public void onClick(View paramView)
    {
	      this.adapter.listener.onClick(paramView, this.info);
    }
}
