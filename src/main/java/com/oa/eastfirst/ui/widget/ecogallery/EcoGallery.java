package com.oa.eastfirst.ui.widget.ecogallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * Horizontal gallery whose selected item stands in the middle. Dragging moves the row, a fling
 * runs on and always stops with an item in the middle, which becomes the selection; tapping an
 * item reports the click and brings the item to the middle. The selection is reported while the
 * row moves only if setCallbackDuringFling(true), else once it has stopped. isActionUp is false
 * while a finger is down.
 */
public class EcoGallery extends EcoGalleryAdapterView<SpinnerAdapter> {

	public boolean isActionUp = false;

	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private SpinnerAdapter adapter;
	private int spacing;
	private boolean callbackDuringFling = true;
	/** The content x shown at the middle of the view. */
	private int centerX;
	private boolean centerOnSelection = true;
	/**
	 * -1 means no selection. reportedPosition holds the last value sent to fireSelected, so each
	 * change is reported once.
	 */
	private int selectedPosition = -1;
	private int reportedPosition = -1;
	private boolean dragging;
	private boolean settling;
	private float downX;
	private float lastX;
	private VelocityTracker velocityTracker;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public EcoGallery(Context context) {
		this(context, null);
	}

	public EcoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
		requestLayout();
	}

	public void setCallbackDuringFling(boolean callbackDuringFling) {
		this.callbackDuringFling = callbackDuringFling;
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		selectedPosition = -1;
		fillChildren();
	}

	private void fillChildren() {
		// Stops a running fling or settle so computeScroll does not keep moving over the new
		// children.
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			// Requests no layout per child; one requestLayout follows below.
			addViewInLayout(child, -1, params, true);
		}
		// Keeps the selection inside the new item range. For example, 7 with 5 items becomes 4,
		// and -1 after setAdapter becomes 0. With no items it is -1.
		selectedPosition = count == 0 ? -1 : Math.max(0, Math.min(selectedPosition, count - 1));
		// Centring waits for onLayout, because item positions need measured widths.
		centerOnSelection = true;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Width is unspecified, so each item takes its own width and the row may be wider than
			// the view.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSize) : maxHeight;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (centerOnSelection && selectedPosition >= 0) {
			centerOnSelection = false;
			// Centres the selection once, after children are measured, and reports it.
			centerX = itemCenter(selectedPosition);
			reportSelection();
		}
		positionChildren();
	}

	/**
	 * Sums widths plus spacing. With widths 100 and 120 and spacing 10, itemLeft(2) = 230 and
	 * itemCenter(1) = 110 + 60 = 170.
	 */
	private int itemLeft(int position) {
		int x = 0;
		for (int i = 0; i < position; i++) {
			x += getChildAt(i).getMeasuredWidth() + spacing;
		}
		return x;
	}

	private int itemCenter(int position) {
		return itemLeft(position) + getChildAt(position).getMeasuredWidth() / 2;
	}

	/**
	 * Ties go to the lower index. Returns -1 when there are no children.
	 */
	private int nearestPosition(int x) {
		int nearest = -1;
		int distance = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			int d = Math.abs(itemCenter(i) - x);
			if (d < distance) {
				distance = d;
				nearest = i;
			}
		}
		return nearest;
	}

	private void positionChildren() {
		// The row is shifted so content x centerX lands at mid-view. With width 400 and centerX
		// 170, child 0 starts at 30 and child 1 spans 140 to 260, centred at 200.
		int x = getWidth() / 2 - centerX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int top = (getHeight() - child.getMeasuredHeight()) / 2;
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
		}
		invalidate();
	}

	private void moveTo(int x) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// The middle can never go past the first or last item's centre, so the row does not scroll
		// beyond its ends.
		centerX = Math.max(itemCenter(0), Math.min(itemCenter(count - 1), x));
		positionChildren();
		selectedPosition = nearestPosition(centerX);
		// Drags also pass through here. Without callbackDuringFling, the selection is reported
		// only when settling ends in computeScroll.
		if (callbackDuringFling) {
			reportSelection();
		}
	}

	private void reportSelection() {
		if (selectedPosition != reportedPosition) {
			reportedPosition = selectedPosition;
			fireSelected(selectedPosition < 0 ? null : getChildAt(selectedPosition), selectedPosition);
		}
	}

	/** Scrolls so that the item nearest to x ends in the middle. */
	private void settleAt(int x) {
		int position = nearestPosition(x);
		if (position < 0) {
			return;
		}
		// The scroller's x stands for centerX, not for the view's scroll offset.
		scroller.startScroll(centerX, 0, itemCenter(position) - centerX, 0);
		settling = true;
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			moveTo(scroller.getCurrX());
			postInvalidate();
		} else if (settling) {
			settling = false;
			selectedPosition = nearestPosition(centerX);
			reportSelection();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children keep taps; the row takes the gesture only after a sideways move beyond touch
		// slop. DOWN is passed on so the fling stops and downX is set even when a child handles
		// the touch.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			return true;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			settling = false;
			isActionUp = false;
			dragging = false;
			downX = lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging) {
				// A finger moving right shows content further left, so centerX drops by the
				// finger's travel.
				moveTo(centerX - (int) (ev.getX() - lastX));
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			isActionUp = true;
			if (dragging) {
				// Velocity is in pixels per second, capped at maxFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minFlingVelocity && getChildCount() > 0) {
					// The sign is flipped because a rightward fling lowers centerX. The limits
					// keep the end between the first and last item centres.
					scroller.fling(centerX, 0, -velocity, 0, itemCenter(0), itemCenter(getChildCount() - 1), 0, 0);
					int position = nearestPosition(scroller.getFinalX());
					// The end point is moved to the nearest item centre, so the fling always stops
					// with an item in the middle.
					scroller.setFinalX(itemCenter(position));
					settling = true;
					postInvalidate();
				} else {
					settleAt(centerX);
				}
			} else {
				// No drag means a tap. The child under the finger, found from its laid-out bounds,
				// is clicked and then centred.
				int position = childAt(ev.getX(), ev.getY());
				if (position >= 0) {
					performItemClick(getChildAt(position), position);
					settleAt(itemCenter(position));
				} else {
					settleAt(centerX);
				}
			}
			recycleTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled touch counts as released and settles on the nearest item.
			isActionUp = true;
			settleAt(centerX);
			recycleTracker();
			break;
		}
		return true;
	}

	private int childAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	private void recycleTracker() {
		// Clearing dragging here makes the next touch start as a possible tap.
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
