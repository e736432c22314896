/*
 * A ListView whose first header is a hidden pull-to-refresh bar that also holds a search strip.
 * onTouchEvent runs a state machine over the five state constants by changing the header's top
 * padding. On release, the header either parks with only the search strip showing, snaps shut, or
 * starts a refresh and notifies OnRefreshListener. moveLinePath animates the padding, and
 * updateRefreshState swaps labels and icons. setRefreshFinshed collapses the header once the host
 * reports completion. A scroll listener records whether the list is at its top, which gates
 * pulling, and reports the visible range to OnDelayListener for deferred loading.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.nineoldandroids.animation.ValueAnimator;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

public class RefreshListview extends ListView {
    /**
     * Header states held in CURRENT_STATE. STATE_IDLE_SEARCH means the header is parked with only
     * its bottom search_height pixels visible, because the settle animation ends at search_height
     * - header_height.
     */
    public static final int STATE_IDLE_SEARCH = 4;
    public static final int REFRESHING = 3;
    public static final int RELEASE_REFRESH = 2;
    public static final int PULL_DOWN_REFRESH = 1;
    public static final int STATE_IDLE = 0;
    /**
     * -1 means no start Y is held. The next ACTION_MOVE then takes its own Y as the start, and
     * ACTION_UP or ACTION_CANCEL puts the value back to -1.
     */
    private int downY = -1;
    int CURRENT_STATE = STATE_IDLE;
    /**
     * 标记列表是否滚动到顶部（第一个可见项为头部刷新条），
     * 只有此时才响应下拉。
     */
    boolean flag = false;

    /**
     * Finger travel below downY during a move, clamped to header_height + 100. On release it
     * decides whether to park the search strip or hide the header.
     */
    private int diffY;

    /**
     * Header top padding for the current drag, equal to diffY - header_height. It is negative
     * while part of the header is still hidden and positive once it is fully shown; on release it
     * is the start value of the settle animation.
     */
    private int diffPanding;
    private RotateAnimation up;
    private RotateAnimation down;
    private LinearLayout ll_referesh_header;
    private RelativeLayout ll_refresh_content;
    private View view_line;
    private ImageView refresh_arr;
    private TextView refresh_state;
    private ImageView pb_refresh_progress;
    private TextView tv_refresh_info;
    /**
     * Net vertical travel of the last gesture, set on release and read through getOffset. In
     * STATE_IDLE_SEARCH the shift of downY and temp cancel: with search_height 60, a press at 200
     * and a release at 300 give 300 - 140 - 60 = 100.
     */
    private int offset = 1;
    /**
     * Becomes true once a move strays more than 30 px from where it started. It is cleared on
     * every settling release, so the next gesture must pass the threshold again before the header
     * moves.
     */
    boolean isBeginDrag = true;
    private int tempDiffPanding;
    private OnRefreshListener mListener;
    /**
     * Baseline for the drag threshold and offset: 0 normally, and search_height when the gesture
     * starts with the search strip already showing.
     */
    int temp = 0;

    private View secondHeader;

    private RelativeLayout searchView;
    private int search_height;
    /**
     * Range from the last onScroll, with the end exclusive (first + count). Positions include
     * header views, because ListView counts them in its adapter.
     */
    int nVisbleStartIndex;
    int nVisbleEndIndex;
    private int upY;
    String type;
    OnDelayListener mOnDelayListener;

    @SuppressLint("ResourceAsColor")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("进入正在刷新状态");
            updateNightView();

            // Keys are suffixed with type, so each list type keeps its own last refresh time (0
            // when none has been saved). The formatted text is cached for initHeader to show next
            // time.
            long time = EastNewsPrefs.getLong(AppUtil.getAppContext(),
                    "refresh_time" + type, 0);
            String formatLastUpdate = AppUtil.formatLastUpdate(
                    System.currentTimeMillis(), time);
            EastNewsPrefs.saveString(AppUtil.getAppContext(),
                    "refresh_time_format" + type, formatLastUpdate);
            refresh_time.setText(formatLastUpdate);
            CURRENT_STATE = REFRESHING;
            updateRefreshState(CURRENT_STATE);
            moveLinePath(-header_height, 0, new AccelerateInterpolator(0.6f),
                    false);
        }

    };
    OnSearchListener onSearchListener;

    public RefreshListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    public RefreshListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public RefreshListview(Context context) {
        super(context);
        initHeader();
    }

    /**
     * The only constructor that sets type. The others leave it null, which string concatenation
     * turns into "null" in the preference keys.
     */
    public RefreshListview(Context context, String type) {
        super(context);
        this.type = type;
        initHeader();
    }

    /**
     * Returns the refresh handler instead of the view's own, so a message sent through
     * getHandler() triggers the programmatic refresh above.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public interface OnSearchListener {
        void onSearchClick();
    }

    public void setOnDelayListener(OnDelayListener mOnDelayListener) {
        this.mOnDelayListener = mOnDelayListener;
    }

    public interface OnDelayListener {
        void delayLoadItems(int nVisbleStartIndex, int nVisbleEndIndex);
        void setDelayLoadImage(boolean isFlag);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
    }

    /**
     * 初始化头布局
     */
    private void initHeader() {

        // Height of the search strip shown in STATE_IDLE_SEARCH. A release must be preceded by a
        // pull longer than this for the strip to stay parked.
        search_height = AppUtil.dpToPx(60);

        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
                    // 停止滚动后加载可见项
                    if(mOnDelayListener != null){
                        // When scrolling stops, the visible range is handed over with the start
                        // moved back one position, and image loading is allowed again. A fling
                        // sets the delay flag to true and a touch scroll sets it to false.
                        mOnDelayListener.delayLoadItems(nVisbleStartIndex - 1, nVisbleEndIndex);
                        mOnDelayListener.setDelayLoadImage(false);
                    }
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸滚动状态
                    if(mOnDelayListener != null)
                        mOnDelayListener.setDelayLoadImage(false);
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:// 惯性滚动状态
                    if(mOnDelayListener != null)
                        mOnDelayListener.setDelayLoadImage(true);
                    break;
                }

            }

            /**
             * @param view
             * @param firstVisibleItem
             *            屏幕最上方可见item的Index；
             * @param visibleItemCount
             *            当前可见item的的总数;
             * @param totalItemCount
             *            item的总数;
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

                // onTouchEvent ignores pulls unless position 0, the refresh header, is the first
                // visible item.
                if (firstVisibleItem == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                nVisbleStartIndex = firstVisibleItem;
                nVisbleEndIndex = firstVisibleItem + visibleItemCount;
            }
        });
        initAnimation();
        refresh_header = View.inflate(getContext(), R.layout.refresh_header,
                null);

        ll_referesh_header = (LinearLayout) refresh_header
                .findViewById(R.id.ll_referesh_header);
        ll_refresh_content = (RelativeLayout) refresh_header
                .findViewById(R.id.ll_referesh_content);
        view_line = refresh_header.findViewById(R.id.view_line);
        searchView = (RelativeLayout) refresh_header
                .findViewById(R.id.img_search);
        tv_refresh_info = (TextView) refresh_header
                .findViewById(R.id.tv_refresh_info);
        refresh_arr = (ImageView) refresh_header
                .findViewById(R.id.iv_refresh_arr);
        refresh_state = (TextView) refresh_header
                .findViewById(R.id.tv_refresh_state);

        refresh_time = (TextView) refresh_header
                .findViewById(R.id.tv_refresh_time);
        pb_refresh_progress = (ImageView) refresh_header
                .findViewById(R.id.pb_refresh_progress);
        // Frame animation used as the spinner while refreshing; updateRefreshState starts it.
        pb_refresh_progress.setBackgroundResource(R.anim.frame_anim);
        pb_refresh_progress_animation = (AnimationDrawable) pb_refresh_progress
                .getBackground();

        // Shows the cached last-update text, or the default label when nothing has been saved for
        // this type yet.
        String time = EastNewsPrefs.getString(AppUtil.getAppContext(),
                "refresh_time_format" + type, "最后更新：刚刚");
        refresh_time.setText(time);

        addHeaderView(refresh_header);
        // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
        // layout. header_height and every padding position below depend on that value.
        refresh_header.measure(0, 0);

        header_height = refresh_header.getMeasuredHeight();
        // 隐藏头部布局（相当偏移头布局的highth的负值）
        refresh_header.setPadding(0, -header_height, 0, 0);

        // Touches on the strip are consumed only when a search listener is set, and the listener
        // fires on ACTION_UP. Without a listener, returning false lets the touch fall through to
        // the list.
        searchView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = true;
                if (onSearchListener == null) {
                    b = false;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onSearchListener.onSearchClick();
                    }
                }
                return b;
            }
        });

    }

    public LinearLayout getLLRefereshHeader() {
        return ll_referesh_header;
    }

    /**
     * Both rotations turn about the arrow's center over 500 ms and stay at their end angle. up
     * turns 0 to -180 for the release state; down turns -180 to -360, back to the pull
     * orientation.
     */
    private void initAnimation() {
        // 箭头向上动画
        up = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        up.setDuration(500);
        up.setFillAfter(true);
        // 箭头向下动画
        down = new RotateAnimation(-180, -360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        down.setDuration(500);
        down.setFillAfter(true);

    }

    /**
     * Added after refresh_header, so the second header sits below the refresh bar in the list.
     */
    public void addSecondHeader(View secondHeader) {
        this.secondHeader = secondHeader;
        addHeaderView(this.secondHeader);

    }

    /**
     * Sends a local update_theme broadcast on each call, then recolors the search strip, header
     * background and texts for night or day mode. Night mode hides the divider line; day mode
     * gives it the focus color.
     */
    public void updateNightView() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager
                .getInstance(getContext());
        Intent intent = new Intent();
        intent.setAction("update_theme");
        broadcastManager.sendBroadcast(intent);

        if (BaseApplication.nightModeEnabled) {
            searchView.setBackgroundDrawable(AppUtil
                    .getDrawable(R.drawable.bg_search_sharp_night));
            ll_referesh_header.setBackgroundResource(R.color.bg_news_night);
            AppUtil.setTextViewColor(refresh_state, R.color.night_tv_topic);
            AppUtil.setTextViewColor(refresh_time, R.color.night_tv_topic);
            view_line.setVisibility(View.GONE);

        } else {

            searchView.setBackgroundDrawable(AppUtil
                    .getDrawable(R.drawable.bg_search_sharp));
            ll_referesh_header
                    .setBackgroundResource(R.color.day_refresh_header_background);
            AppUtil.setTextViewColor(refresh_state, R.color.night_tv_topic);
            AppUtil.setTextViewColor(refresh_time, R.color.night_tv_topic);
            view_line.setBackgroundResource(R.color.bg_news_focus);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs before every event, including each move, so the theme broadcast goes out throughout
        // a gesture.
        updateNightView();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // If the strip already shows, downY is moved up by search_height and temp records that
            // shift. diffY is then measured as if the header were fully hidden: with search_height
            // 60, a press at 200 gives downY 140, and a move to 250 gives diffY 110.
            downY = (int) ev.getY();
            temp = 0;
            if (CURRENT_STATE == STATE_IDLE_SEARCH) {
                downY -= search_height;
                temp = search_height;
            }
            break;
        // Cancel is handled like release, so an interrupted drag still settles the header.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:

            Log.e("ACTION_UP", "ACTION_UP");

            upY = (int) ev.getY();
            offset = upY - downY - temp;

            downY = -1;

            // Only a gesture that passed the drag threshold settles the header. Otherwise the
            // event goes to ListView for normal scrolling and clicks.
            if (isBeginDrag) {

                isBeginDrag = false;// 拖动结束关闭拖动开关。

                if (CURRENT_STATE == PULL_DOWN_REFRESH) {// 当前状态是下拉刷新

                    // A pull past the search strip animates from the current padding to
                    // search_height - header_height. For example, with header_height 200 and
                    // search_height 60, it ends at -140, leaving only the strip visible. A shorter
                    // pull hides the header at once, with no animation.
                    if (diffY > search_height) {

                        moveLinePath(diffPanding, search_height - header_height,
                                new DecelerateInterpolator(1), false);

                        CURRENT_STATE = STATE_IDLE_SEARCH;

                    } else {

                        System.out.println("进入初始刷新状态");

                        refresh_header.setPadding(0, -header_height, 0, 0);
                        CURRENT_STATE = STATE_IDLE;
                    }
                    Log.e("ACTION_UP", "PULL_DOWN_REFRESH");
                    // Returning here skips ListView's own handling of this release.
                    return false;

                } else if (CURRENT_STATE == RELEASE_REFRESH) {// 当前状态是松开刷新
                    System.out.println("进入正在刷新状态");
                    // A release past the full header height animates the padding to 0 so the whole
                    // header shows, switches the labels to refreshing, and asks the listener to
                    // load.
                    CURRENT_STATE = REFRESHING;

                    moveLinePath(diffPanding, 0,
                            new DecelerateInterpolator(1), false);

                    updateRefreshState(CURRENT_STATE);

                    if (mListener != null) {
                        mListener.onRefreshing();
                    }

                    Log.e("ACTION_UP", "RELEASE_REFRESH");
                    return true;
                }
            }

            break;

        case MotionEvent.ACTION_MOVE:

            // When no ACTION_DOWN start was recorded, the first move becomes the starting point.
            if (downY == -1) {// 如果滑动时，downY没有取到值，重新赋值
                downY = (int) ev.getY();
            }

            diffY = (int) ev.getY() - downY;

            // While refreshing, moves scroll the list normally and never shift the header.
            if (CURRENT_STATE == REFRESHING) {// 当前状态是正在刷新，不响应
                break;
            }

            if (!flag) {
                break;
            }

            // Beyond header_height + 100 px the header stays where it last was. diffY is clamped
            // and the event goes to ListView.
            if (diffY > (header_height + 100)) {
                diffY = header_height + 100;
                break;
            }

            // diffY and temp both include the search_height shift, so this compares the raw finger
            // travel against 30 px.
            if (Math.abs(diffY - temp) > 30) {
                isBeginDrag = true;
            }

            if (!isBeginDrag) {
                break;
            } else if (diffY > 10) {

                // Example with header_height 200: diffY 150 gives padding -50 and
                // PULL_DOWN_REFRESH, while diffY 230 gives 30 and RELEASE_REFRESH. The state
                // changes only when the sign differs from the current state, so each arrow
                // animation starts once per crossing. A padding of exactly 0 keeps the previous
                // state.
                diffPanding = diffY - header_height;

                Log.e("ACTION_UP", "diffPanding=" + diffPanding);

                if ((diffPanding < 0) && CURRENT_STATE != PULL_DOWN_REFRESH) {// 有偏移负值，且当前的状态不是下拉刷新时执行

                    Log.e("ACTION_UP", "赋值");
                    CURRENT_STATE = PULL_DOWN_REFRESH;
                    System.out.println("进入下拉刷新状态");
                    updateRefreshState(CURRENT_STATE);

                } else if ((diffPanding > 0)
                        && (CURRENT_STATE != RELEASE_REFRESH)) {// 如果偏移量大于0，并且当前状态不是松开刷新

                    CURRENT_STATE = RELEASE_REFRESH;
                    System.out.println("进入松开刷新状态");
                    updateRefreshState(CURRENT_STATE);

                }

                refresh_header.setPadding(0, diffPanding, 0, 0);
                // 实时更新刷新控件（头部刷新条）的偏移量。
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }

    public int getOffset() {
        return offset;
    }

    /**
     * This class calls only onRefreshing, when a release starts a refresh.
     */
    public interface OnRefreshListener {
        void onRefreshing();
        void onNotifyViewShow(String notify_count);
        void onNotifyViewHidden(boolean visiable);
    }

    public int getCurrentRefreshState() {
        return CURRENT_STATE;
    }

    TextView refresh_time;

    View refresh_header;

    /**
     * Natural header height. A padding of -header_height is the hidden position and 0 the fully
     * shown one.
     */
    int header_height;
     private AnimationDrawable pb_refresh_progress_animation;

    /**
     * 刷新结束，收起头部刷新条
     * 
     * @param opt
     *            为true时记录刷新时间并先显示提示文本
     * @param news_num
     *            提示文本
     */
    public void setRefreshFinshed(final boolean opt, String news_num) {

        // The state goes idle first, so the collapse below keeps running unless a new pull or
        // refresh changes the state, in which case moveLinePath cancels it. With opt, the refresh
        // time is saved, the info text replaces the header content, and the collapse waits 800 ms
        // so the text can be read.
        CURRENT_STATE = STATE_IDLE;

        if (opt) {
            long currentTimeMillis = System.currentTimeMillis();

            EastNewsPrefs.saveLong(AppUtil.getAppContext(), "refresh_time"
                    + type, currentTimeMillis);
            ll_refresh_content.setVisibility(View.INVISIBLE);
            tv_refresh_info.setText(news_num);
            tv_refresh_info.setVisibility(View.VISIBLE);

            // new Handler() binds to the calling thread's looper, so this branch needs a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    moveLinePath(0, -header_height,
                            new AccelerateInterpolator(0.6f), true);

                }
            }, 800);
        } else {
            moveLinePath(0, -header_height, new AccelerateInterpolator(0.6f),
                    true);

        }

    }

    /**
     * 头部刷新条偏移动画
     * 
     * @param start
     *            动画开始值
     * @param end
     *            动画结束值
     * @param listener
     *            为true时，若状态不再是空闲则取消动画
     * 
     */

    @SuppressLint("NewApi")
    final void moveLinePath(final int start, final int end,
            Interpolator interpolator, final boolean listener) {
        // Animates refresh_header's top padding from start to end over 350 ms with the given
        // interpolator. With listener set, the first frame after CURRENT_STATE leaves STATE_IDLE
        // cancels the animation, so a collapse does not fight a new pull. The padding applied on
        // that frame remains.
        final ValueAnimator va_hidden = ValueAnimator.ofInt(start, end);

        va_hidden.setDuration(350);

        va_hidden.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取平移动画后的值
                Integer h = (Integer) animation.getAnimatedValue();
                refresh_header.setPadding(0, h, 0, 0);

                // 收起过程中状态被改变时，停止动画
                if ((listener) && (CURRENT_STATE != STATE_IDLE)) {

                    va_hidden.cancel();
                }
            }
        });
        // 设置动画插值器
        va_hidden.setInterpolator(interpolator);
        va_hidden.start();

    }

    public void setOnRefreshListener(OnRefreshListener mListener) {

        this.mListener = mListener;
    }

    /**
     * The parameter shadows the field, and only the argument is read. Before the switch, the info
     * text is hidden and the content and arrow are shown, so any finish message disappears on the
     * next state change.
     */
    final void updateRefreshState(int CURRENT_STATE) {
        tv_refresh_info.setVisibility(View.GONE);
        ll_refresh_content.setVisibility(View.VISIBLE);
        refresh_arr.setVisibility(View.VISIBLE);
        switch (CURRENT_STATE) {
        case PULL_DOWN_REFRESH:
            refresh_state.setText("下拉刷新");
            pb_refresh_progress.setVisibility(View.INVISIBLE);
            refresh_arr.startAnimation(down);

            // Each entry into the pull state recomputes the last-update text from the saved time,
            // so the label shows the current age and is cached again.
            long time = EastNewsPrefs.getLong(AppUtil.getAppContext(),
                    "refresh_time" + type, 0);
            String formatLastUpdate = AppUtil.formatLastUpdate(
                    System.currentTimeMillis(), time);
            EastNewsPrefs.saveString(AppUtil.getAppContext(),
                    "refresh_time_format" + type, formatLastUpdate);
            refresh_time.setText(formatLastUpdate);

            break;
        case RELEASE_REFRESH:
            refresh_state.setText("松开立即刷新");
            refresh_arr.startAnimation(up);
            break;
        case REFRESHING:
            refresh_arr.clearAnimation();
            refresh_state.setText("刷新中");
            pb_refresh_progress.setVisibility(View.VISIBLE);
            pb_refresh_progress_animation.start();
            refresh_arr.setVisibility(View.INVISIBLE);

            break;

        default:
            break;
        }
    }

    /**
     * True when the list's top is at or below the window's top edge, based on the Y from
     * getLocationInWindow.
     */
    private boolean isSecondHeaderDisplay() {
        int location[] = new int[2];
        getLocationInWindow(location);
        int listViewY = location[1];
        System.out.println("listviewY=" + listViewY);
        return listViewY >= 0;

    }

    /**
     * Hides the header at once, with no animation and no state change.
     */
    public void setRefreshHeader() {
        refresh_header.setPadding(0, -header_height, 0, 0);

    }

}
