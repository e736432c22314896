/*
 * Forwards a click on the header's rule view to the adapter's ruleClickListener, tagged with the
 * bonus_item_rule id.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import cn.com.melnefen.toutiao.R;

class BonusRuleClickListener implements View.OnClickListener {
	final BonusAdapter adapter;

	BonusRuleClickListener(BonusAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.ruleClickListener.onClick(view, R.id.bonus_item_rule);
	}
}
