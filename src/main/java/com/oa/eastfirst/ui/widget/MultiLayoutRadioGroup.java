package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose RadioButtons may sit inside nested layouts: checking one unchecks the others
 * and reports the checked button's id.
 */
public class MultiLayoutRadioGroup extends LinearLayout {

	private int checkedId = View.NO_ID;
	private boolean protectFromCheckedChange = false;
	private OnCheckedChangeListener onCheckedChangeListener;
	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecks and the changes made by setButtonChecked are ignored. Only a button that
			// becomes checked moves the selection, so unchecking the old one does not re-enter
			// here.
			if (protectFromCheckedChange || !isChecked) {
				return;
			}
			setCheckedId(buttonView.getId());
		}
	};

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MultiLayoutRadioGroup group, int checkedId);
	}

	public MultiLayoutRadioGroup(Context context) {
		super(context);
	}

	public MultiLayoutRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	/**
	 * Layout inflation adds a child only after its own children, so every RadioButton below the
	 * added view is already there.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		bindButtons(child);
	}

	private void bindButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// A button needs an id so it can be found again by findViewById and unchecked
				// later.
				button.setId(View.generateViewId());
			}
			button.setOnCheckedChangeListener(childListener);
			if (button.isChecked()) {
				// The first checked button wins; a later one from the layout is unchecked.
				if (checkedId == View.NO_ID) {
					// The checked state from the layout is taken silently; the listener is not
					// told about it.
					checkedId = button.getId();
				} else {
					setButtonChecked(button.getId(), false);
				}
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				bindButtons(group.getChildAt(i));
			}
		}
	}

	private void setCheckedId(int id) {
		// Checking the button that is already checked does not call the listener again.
		if (id == checkedId) {
			return;
		}
		if (checkedId != View.NO_ID) {
			setButtonChecked(checkedId, false);
		}
		checkedId = id;
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, checkedId);
		}
	}

	private void setButtonChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, which reaches buttons inside nested layouts.
		View view = findViewById(id);
		if (view instanceof RadioButton) {
			protectFromCheckedChange = true;
			((RadioButton) view).setChecked(checked);
			protectFromCheckedChange = false;
		}
	}
}
