/*
 * Forwards a click on a catalog search row to the click listener set on the adapter, along with
 * the catalog that was bound to that row.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.domain.SubscribtCatalogInfo;

class CatalogClickListener implements View.OnClickListener{
	final CatalogSearchAdapter adapter;
	final SubscribtCatalogInfo catalog;
	CatalogClickListener(CatalogSearchAdapter adapter, SubscribtCatalogInfo catalog){
		this.adapter = adapter;
		this.catalog = catalog;
	}
	@Override
	public void onClick(View v) {
		adapter.clickListener.onClick(v,catalog);
	}
	
}
