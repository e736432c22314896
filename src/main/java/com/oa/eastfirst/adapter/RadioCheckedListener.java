/*
 * Turns a change of the header's radio selection into a call to the adapter's ruleClickListener,
 * with a null view and the checked id, so that listener must be set.
 */
package com.oa.eastfirst.adapter;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.ui.widget.MultiLayoutRadioGroup;

class RadioCheckedListener implements MultiLayoutRadioGroup.OnCheckedChangeListener {
	final BonusAdapter adapter;

	RadioCheckedListener(BonusAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(MultiLayoutRadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_income:
			adapter.ruleClickListener.onClick(null, R.id.radio_income);
			break;
		case R.id.radio_out:
			adapter.ruleClickListener.onClick(null, R.id.radio_out);
			break;

		// Any other id is ignored.
		default:
			break;
		}
	}
}
