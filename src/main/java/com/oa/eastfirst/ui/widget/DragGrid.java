/*
 * Lets the user reorder grid items by long-pressing and dragging them, and moves the boundary
 * stored in PageHolder.page when an item crosses it. An ACTION_DOWN in onInterceptTouchEvent
 * records the touch point and installs a long-click listener. A long press snapshots the pressed
 * item into a floating overlay window through startDrag. While that overlay exists, onTouchEvent
 * moves it with the finger and calls OnMove, which animates the items in between toward their new
 * slots; when the drop item's animation ends, the adapter is reordered and the start/drop pair is
 * recorded. On release, stopDrag removes the overlay and onDrop applies that pair to
 * PageHolder.page, then refreshes the adapter.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.adapter.ChannelGridAdapter;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.util.AppUtil;

public class DragGrid extends GridView {

    /**
     * The floating overlay view. It is non-null only between startDrag and stopDrag, and
     * onTouchEvent handles drag events only while it is set.
     */
    private View dragImageView = null;      //拖动的View

    ViewGroup dragItemView = null;  //拖动的ViewGroup

    private WindowManager windowManager = null; //窗口的管理类，用于管理整个窗口
    private WindowManager.LayoutParams windowParams = null; //用于控制拖动项的显示的参数

    int dragOffsetX;  //拖动项即窗体的偏移量
    int dragOffsetY;

    public int dragPosition;      //刚开始拖拽的item对应的position
    int dropPosition;         //拖拽到 放下的item的position

    int itemWidth;
    int itemHeight;         //这两个变量记录每一个item的宽度和高度
    int itemTotalCount;
    /**
     * The row and wrap arithmetic in OnMove assumes this equals the grid's real column count.
     */
    int nColumns = 3; //每行有3列
    int nRows;
    int Remainder;       //这几个变量用来保存 当前gridview的item的 行数 列数 以及所有item数目  和余数

    public int downX;
    public int downY;   //以上两个变量是按下点相对于GridView的坐标

    public int windowX;
    public int windowY;   //以上两个变量同样是按下点相对于GridView的坐标

    int startPosition;        //刚开始的位置
    private int holdPosition;

    boolean isMoving = false;
    private MainActivity mActivity;
    /**
     * Offset of the grab point inside the pressed item. Subtracting it from the raw finger
     * position keeps the same spot of the overlay under the finger.
     */
    int win_view_x;

    int win_view_y;
    /**
     * The overlay window is this factor times the snapshot size, e.g. a 200x100 px item gives a
     * 230x115 px window.
     */
    private double dragScale = 1.15d;  //拖动项的缩放
    private int mHorizontalSpacing = 15;   //水平间距
    private int mVerticalSpacing = 15;     //垂直间距
    private boolean isSwitching = false;

    public DragGrid(Context context) {
        super(context);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {

        mHorizontalSpacing = AppUtil.dpToPx(mHorizontalSpacing);  //将dp转化为px
    }

    /**
     * Holds the toString of the animation started on the drop item, so that only that animation's
     * end commits the reorder.
     */
    String LastAnimationID; //上次动画的ID

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  //当按下时

            downX = (int) ev.getX();  //获取相对于GridView的坐标
            downY = (int) ev.getY();

            windowX = (int) ev.getX();
            windowY = (int) ev.getY();

            // The long-click listener is replaced on every down event so that it captures this
            // event; the long-press handler reads its coordinates.
            setOnItemClickListener(ev); //设置Item的长按事件
        }
        return super.onInterceptTouchEvent(ev);
    }

    //处理拖动过程中的触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {    //说明该拖动项视图已经设置好了
            super.onTouchEvent(ev);
            int x = (int) ev.getX();  //获取相对于GridView的x坐标
            int y = (int) ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:  //当按下时

                    downX = (int) ev.getX();
                    windowX = (int) ev.getX();

                    downY = (int) ev.getY();
                    windowY = (int) ev.getY();


                    break;
                case MotionEvent.ACTION_MOVE:

                    onDrag(x, y, (int) ev.getRawX(), (int) ev.getRawY());

                    // isMoving stays true from the first shift animation's start until the drop
                    // item's animation ends, so no new shift begins in the middle of one.
                    if (isMoving == false) {
                        OnMove(x, y);
                    }  //正式交换了GridView上的项
                    if (pointToPosition(x, y) != AdapterView.INVALID_POSITION) {
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The overlay is removed before onDrop commits the boundary change and
                    // refreshes the grid.
                    stopDrag();
                    onDrop(x, y);
                    // Gives interception back to the parents, undoing the request made when the
                    // drag started.
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 当拖动时窗体跟随移动
     */
    private void onDrag(int x, int y, int rawX, int rawY) {
        int dragp = pointToPosition(x, y);
        System.out.println("dragp=" + dragp);
        if (dragImageView != null) {
            windowParams.alpha = 0.6f;    //创建新的窗体时让它的透明度降低
            // The overlay's top-left corner is the raw screen position minus the grab offset, e.g.
            // raw x 430 with offset 30 puts the window at x 400.
            windowParams.x = rawX - win_view_x;
            windowParams.y = rawY - win_view_y;   //让新建的窗体跟着手指移动
            windowManager.updateViewLayout(dragImageView, windowParams);//更新图片的位置
        }

    }

    /**
     * start is the original position from the first reorder committed in the current drag, and
     * drop is the latest target; -1 means nothing has been committed yet.
     */
    int start = -1;
    int drop = -1;

    /**
     * 当释放拖动项时的动作
     */
    private void onDrop(int x, int y) {
        // 获取目标位置
        dropPosition = pointToPosition(x, y);
        ChannelGridAdapter adapter = (ChannelGridAdapter) getAdapter();

        // This uses the committed start/drop pair, not dropPosition. A drag that never finished a
        // reorder passes -1 for both. Both are reset here for the next drag.
        switchSelected(start, drop);
        start = -1;
        drop = -1;
        // Redraws the grid after the reorders and the boundary change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Example with page = 5: 2→7 gives 4, 8→4 gives 6, 5→3 gives 5+3-5 = 3, and 5→7 gives 7. The
     * pair (-1, -1) matches no branch for any non-negative page, so it leaves page unchanged.
     */
    private void switchSelected(int start, int drop) {
        //从已选中的向未选中的移动，已选中的减一
        if (start < PageHolder.page && drop >= PageHolder.page) {
            PageHolder.page--;
        } else if (start == PageHolder.page && drop < PageHolder.page) {//从已选中的到未选中的，取消选中
            PageHolder.page = PageHolder.page + drop - start;
        } else if (start > PageHolder.page && drop <= PageHolder.page) {//从未选中到已选中，选中的增加
            PageHolder.page++;
        } else if (start == PageHolder.page && drop > PageHolder.page) {//从未选中的到已选中的，选中
            PageHolder.page = PageHolder.page + drop - start;
        }
    }

    /**
     * Installs the long-click listener that starts a drag. The listener reads the coordinates of
     * the down event passed in here.
     */
    public void setOnItemClickListener(final MotionEvent ev) {  //设置长按时开始拖动

        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override//当长按事件
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, int position, long id) {

                ChannelGridAdapter channelGridAdapter = (ChannelGridAdapter) getAdapter();

                channelGridAdapter.onDragStart();

                boolean flag = true;
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                startPosition = position;     //当按下时对应的位置
                dragPosition = position;

                // Position 0 can never be dragged. Returning false leaves the long click
                // unconsumed.
                if (startPosition <= 0) {
                    flag = false;
                } else {
                    // getChildAt takes an index among the visible children, so the first visible
                    // position is subtracted from the adapter position.
                    ViewGroup dragRelaLayout = (ViewGroup) getChildAt(
                            dragPosition - getFirstVisiblePosition());

                    TextView textView = (TextView) dragRelaLayout.findViewById(R.id.text_item);

                    textView.setEnabled(false);

                    itemHeight = dragRelaLayout.getHeight();
                    itemWidth = dragRelaLayout.getWidth();

                    //下面进行GridView的行和列的计算
                    itemTotalCount = getCount();

                    // Example: 10 items in 3 columns give 3 full rows with a remainder of 1, so
                    // nRows becomes 4.
                    nRows = itemTotalCount / nColumns;  //计算数量和行数
                    Remainder = itemTotalCount % nColumns;

                    if (Remainder != 0) {
                        nRows += 1;  //如果有剩余，行数加1
                    }

                    if (dragPosition != AdapterView.INVALID_POSITION) { //如果点击的点不是无效的点（中间点或遮挡点）
                        // Both values are relative to the grid. A touch at x 130 over an item
                        // whose left edge is at 100 gives an offset of 30.
                        win_view_x = windowX - dragRelaLayout.getLeft();
                        win_view_y = windowY - dragRelaLayout.getTop();

                        dragOffsetX = (int) (ev.getRawX() - x);
                        dragOffsetY = (int) (ev.getRawY() - y);

                        dragItemView = dragRelaLayout;

                        dragRelaLayout.destroyDrawingCache();//清除原来的缓存
                        dragRelaLayout.setDrawingCacheEnabled(true);
                        hideDropItem();
                        // The snapshot is taken from the drawing cache rebuilt just above, so it
                        // shows the item's current look.
                        Bitmap bm = Bitmap.createBitmap(dragRelaLayout.getDrawingCache());  //通过被拖动项的目前缓存来创建Bitmap
                        startDrag(bm, (int) ev.getRawX(), (int) ev.getRawY());
                        // Clears any leftover moving state so that the first ACTION_MOVE can start
                        // a shift.
                        isMoving = false;

                        // Keeps parent views from stealing the following move events, so they
                        // reach onTouchEvent.
                        requestDisallowInterceptTouchEvent(true);

                        flag = true;

                    } else {
                        flag = false;
                    }

                }
                // Returning true consumes the long press, so no click follows it.
                return flag;
            }
        });

    }

    /**
     * 准备拖动，初始化拖动项的图像
     *
     * @param bm
     * @param x
     * @param y
     */
    public void startDrag(Bitmap bm, int x, int y) {

        // Removes any earlier overlay first, so at most one overlay window exists.
        stopDrag();

        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x - win_view_x;
        windowParams.y = y - win_view_y;

        windowParams.width = (int) (dragScale * bm.getWidth());  //设置拖动后窗口的宽度和高度
        windowParams.height = (int) (dragScale * bm.getHeight());

        // NOT_TOUCHABLE lets touches pass through to the grid below, so moves keep arriving at
        // onTouchEvent. LAYOUT_IN_SCREEN makes x and y screen coordinates, which matches getRawX
        // and getRawY.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView v = new ImageView(getContext());  //创建新的图片视图
        v.setImageBitmap(bm); //添加BitMap对象
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);//获得WINDOW_SERVICE  拿到了窗体管理类的使用权

        windowManager.addView(v, windowParams);  //添加新的窗体
        dragImageView = v;  //这里判断dragImage不为空了
    }

    /**
     * 停止拖动，去除拖动项的图像
     */
    private void stopDrag() {
        if (dragImageView != null) {   //拖动开始时dragImageView被设为非空，停止时移除并设为空
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度按最大值测量，使所有item都能显示
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    // 隐藏Item按下时的背景
    final void hideDropItem() {
        ChannelGridAdapter channelGridAdapter = (ChannelGridAdapter) getAdapter();
        channelGridAdapter.setHideDropItem(false);
    }

    public Animation getMoveAnimation(float toXValue, float toYValue) {    //移动动画

        // The values are fractions of the view's own size, so 1.0 moves the view one item width or
        // height.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, toYValue);

        // Fill-after keeps each shifted item in its end position until the adapter reorder redraws
        // the grid.
        animation.setFillAfter(true);
        animation.setDuration(300);

        return animation;
    }

    /**
     * 交换Item
     */
    public void OnMove(int x, int y) {

        int tempPostion = pointToPosition(x, y);//pointToPosition()是GridView自带的方法，返回值是当前接触点的位置

        // Positions 0 and 1 are never accepted as drop targets, and neither is the item's own
        // slot.
        if (tempPostion > 1 && tempPostion != AdapterView.INVALID_POSITION && tempPostion != dragPosition) {  //排除无效位置

            dropPosition = tempPostion;  //初始化目标位置

            if (dragPosition != startPosition) {
                // onAnimationEnd advances startPosition to each committed drop, so this keeps the
                // count measured from where the dragged item now sits.
                dragPosition = startPosition;
            }

            int moveCount;
            // After the reset above, the first test always holds, so moveCount is dropPosition -
            // dragPosition. For example, dragging from 4 to 8 gives 4, which shifts items 5 to 8
            // back one slot each.
            if (dragPosition == startPosition || dragPosition != dropPosition) {  //判断是否被挪动过和拖拽到的项的位置与点击的项不同
                moveCount = dropPosition - dragPosition;  //计算出移动了几个，正数是向右移动，负数是向左移动，0是没移动
            } else {
                moveCount = 0;
            }

            if (moveCount != 0) {

                int moveCountAbs = Math.abs(moveCount);

                if (tempPostion != dragPosition) {

                    // The adapter position is used directly as a child index here, so it finds the
                    // right item only while getFirstVisiblePosition() is 0.
                    ViewGroup moveView = (ViewGroup) getChildAt(dragPosition);
                    moveView.setVisibility(View.INVISIBLE);  //隐藏被拖动的项

                    // One slot is the item width plus the spacing, expressed in item widths. With
                    // itemWidth 200 and 30 px spacing this is 1.15.
                    final float x_vlaue = (float) mHorizontalSpacing / itemWidth + 1;   //mHorizontalSpacing 表示水平间距 /itemWidth 表示item的宽
                    final float y_value = (float) mVerticalSpacing / itemHeight + 1;

                    Log.d("x_vlaue", "x_vlaue = " + x_vlaue);

                    for (int i = 0; i < moveCountAbs; i++) {

                        float toXDelta = 0;
                        float toYDelta = 0;

                        if (moveCount > 0) {   //正数，说明正在向右滑动
                            holdPosition = dragPosition + i + 1;
                            // Integer division by nColumns gives the row. Items on the dragged
                            // item's row shift one slot left.
                            if (dragPosition / nColumns == holdPosition / nColumns) {
                                toXDelta = -x_vlaue;
                                toYDelta = 0;
                            } else {
                                // The row-wrap test uses nColumns, so the first item of a row
                                // jumps to the end of the row above.
                                if (holdPosition % nColumns == 0) {
                                    // With 3 columns, item 6 moves two slots right and one row up,
                                    // which puts it in slot 5.
                                    toXDelta = (nColumns - 1) * x_vlaue;  //向右移到上一行末尾
                                    toYDelta = -y_value;     //向上一行
                                } else {
                                    toXDelta = -x_vlaue;
                                    toYDelta = 0;
                                }
                            }
                        } else {   //负数 说明正向左移动
                            holdPosition = dragPosition - i - 1;
                            if (dragPosition / nColumns == holdPosition / nColumns) {
                                toXDelta = x_vlaue;
                                toYDelta = 0;
                            } else {
                                // When moving left, the last item of a row, e.g. 5 since (5+1) % 3
                                // == 0, wraps to the first slot of the next row.
                                if ((holdPosition + 1) % nColumns == 0) {
                                    toXDelta = -(nColumns - 1) * x_vlaue;
                                    toYDelta = y_value;
                                } else {
                                    toXDelta = x_vlaue;
                                    toYDelta = 0;
                                }
                            }
                        }
                        ViewGroup holdView = (ViewGroup) getChildAt(holdPosition);
                        final Animation animation = getMoveAnimation(toXDelta, toYDelta);

                        holdView.startAnimation(animation);

                        // Only the drop item's animation is remembered. The other animations end
                        // without committing anything.
                        if (holdPosition == dropPosition) {
                            LastAnimationID = animation.toString();
                        }
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                isMoving = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                if (animation.toString().equalsIgnoreCase(LastAnimationID)) {

                                    System.out.println("animation123");
                                    ChannelGridAdapter adapter = (ChannelGridAdapter) getAdapter();
                                    // The reorder is committed once per shift. startPosition and
                                    // dragPosition then follow the drop, so the next OnMove
                                    // measures from there.
                                    adapter.reorder(startPosition, dropPosition);   //参数是起始位置和目标位置
                                    if (start == -1) {
                                        start = startPosition;
                                    }
                                    drop = dropPosition;
                                    startPosition = dropPosition;
                                    dragPosition = dropPosition;

                                    isMoving = false;
                                }

                            }
                        });
                    }
                }

            }
        }
    }
}
