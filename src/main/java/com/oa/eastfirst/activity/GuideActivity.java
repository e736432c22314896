/*
 * Shows a swipeable run of full-screen guide images with a row of page dots and a red indicator
 * dot that slides along them, ending with an enter button that opens MainActivity. When the shared
 * preferences say the guide is not needed, it saves the isentered flag and jumps straight to
 * MainActivity. The pages list ties the parts together: initPoints fills it and creates one dot
 * per image, the adapter serves views from it, and the page listener uses its size to detect the
 * last page and uses pointSpacing to place the red dot.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.settings.ShareConfigPreferences;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;

/**
 * 引导页、滑动启动页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 滑动的viewPager
     */
    private ViewPager viewPager;
    /**
     * 最后进入按钮
     */
    private ImageButton enterButton;
    /**
     * 根布局
     */
    private RelativeLayout rootView;

    /**
     * 存放分页数据的集合
     */
    private ArrayList<ImageView> pages;
    /**
     * 页码展示点
     */
    LinearLayout pointsLayout;
    /**
     * 红点
     */
    View redPoint;

    /**
     * 红点间的间距
     */
    int pointSpacing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate, and the no-title feature is
        // requested before setContentView, because requesting a window feature after the content
        // is set throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide);
        // finish() inside checkEntered does not return from onCreate, so initViews still runs even
        // when the activity is leaving.
        checkEntered();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.currentActivity = this;
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * 若无需展示引导页，将isentered设置为true，并直接跳转到MainActivity
     */
    private void checkEntered() {
        if (!ShareConfigPreferences.getInstance(AppUtil.getAppContext())
                .shouldShowGuide()) {
            // Saving isentered as true here also makes onDestroy release the root background when
            // this activity finishes right away.
            EastNewsPrefs.saveBoolean(getApplicationContext(),
                    "isentered", true);
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide_bg);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_guide_points);
        redPoint = (View) findViewById(R.id.guide_red_point);
        rootView = (RelativeLayout) findViewById(R.id.rl_rootview);
        enterButton = (ImageButton) findViewById(R.id.bt_guide_experice);
        enterButton.setOnClickListener(this);
        // Must run before the adapter is set, because getCount reads pages, which initPoints
        // creates; while pages is null, getCount would throw.
        initPoints();


        // The listener receives this activity. pointSpacing stays 0 until something assigns it,
        // and until then onPageScrolled keeps the red dot at margin 0.
        redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this));

        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(new GuidePageListener());
    }

    /**
     * 初始化展示页码
     */
    private void initPoints() {
        // The page count depends on the app type: four images for the two listed types and three
        // for any other, with one dot per image either way.
        int[] resIds;
        // 仅DFTT、TTKB显示第一张引导页
        if ("DFTT".equals(AppConfig.appTypeId) || "TTKB".equals(AppConfig.appTypeId)) {
            resIds = new int[]{R.drawable.guide1, R.drawable.guide2,
                    R.drawable.guide3, R.drawable.guide4};
        } else {
            resIds = new int[]{R.drawable.guide2,
                    R.drawable.guide3, R.drawable.guide4};
        }
        pages = new ArrayList<ImageView>();
        for (int i = 0; i < resIds.length; i++) {
// 引导页面
            ImageView image = new ImageView(getApplicationContext());
            image.setBackgroundResource(resIds[i]);
            pages.add(image);
// 页码点
            View view = new View(getApplicationContext());
            view.setBackgroundResource(R.drawable.guide_nomal_point);
            // Each dot is 8 dp square and every dot after the first gets an 8 dp left margin, so
            // dots start 16 dp apart; with four pages the row is 8*4 + 8*3 = 56 dp wide.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    AppUtil.dpToPx(8), AppUtil.dpToPx(8));
            if (i != 0) {
                p.leftMargin = AppUtil.dpToPx(8);
            }
            view.setLayoutParams(p);
            pointsLayout.addView(view);

        }

    }

    /**
     * 释放View的背景资源
     */
    public void releaseImageViewResouce(View view) {
        // Recycles only a BitmapDrawable background that is not already recycled; other drawables
        // and a null view are left alone. The view must not draw that bitmap afterwards, and
        // onDestroy clears the background right after this call.
        if (view == null)
            return;
        Drawable drawable = view.getBackground();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            Bitmap bmp = bmpDrawable.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }

    /**
     * Activity销毁方法，释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when the isentered preference is true; otherwise the root view keeps its
        // background and these fields stay set.
        if (EastNewsPrefs.getBoolean(
                getApplicationContext(), "isentered",
                false)) {
            releaseImageViewResouce(rootView);
            // Removing the background after recycling keeps the view from drawing a recycled
            // bitmap.
            rootView.setBackgroundDrawable(null);
            enterButton = null;
            rootView = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only enterButton registers this listener, so every click here means entering the app.
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // 进入
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
        finish();
    }

    /**
     * viewPager适配器
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views come from the prebuilt list, and destroyItem only detaches them, so the same
            // ImageView is added again when its page comes back.
            ImageView image = pages.get(position);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

    }

    /**
     * viewpager滑动监听类
     */
    class GuidePageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // 改变红点的位置
            int leftMargin = (int) ((position + positionOffset) * pointSpacing);
            // The cast requires redPoint's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPoint.getLayoutParams();
            params.leftMargin = leftMargin;
            redPoint.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // With four pages the last position is 3. On that page the enter button replaces the
            // dots, and swiping back restores the dots.
            if (position == pages.size() - 1) {
                enterButton.setVisibility(View.VISIBLE);
                pointsLayout.setVisibility(View.GONE);
                redPoint.setVisibility(View.GONE);
            } else {
                enterButton.setVisibility(View.GONE);
                pointsLayout.setVisibility(View.VISIBLE);
                redPoint.setVisibility(View.VISIBLE);
            }

        }

    }

}
