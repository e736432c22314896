/*
 * Base for the channel list fragments. It fixes the three load-more states that subclasses share
 * and declares the hooks the pager and list call. It also gives one routine that colors the
 * load-more footer and toggles its views from a state. The BaseFragment hooks get empty defaults
 * that subclasses override.
 */
package com.oa.eastfirst.fragemnt;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.pager.NewsTabPager;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.RefreshListview;
import com.oa.eastfirst.util.AppUtil;

import java.lang.reflect.Field;
import java.util.List;

public abstract class NewsFragment extends BaseFragment {
    /**
     * Compared with BaseApplication.appKey; the no-more toast shows only while the key holds this
     * value.
     */
    protected final String noMoreFlag = "no_more";
    /**
     * Load-more states, passed as loadState to updateLoadMoreView.
     */
    protected final int stateNormal = 0;
    protected final int stateError = -1;
    protected final int stateNoMore = 2;

    public abstract void loadMoreData(int currentIndex);

    public abstract void setCallback(NewsTabPager callback);

    public abstract void onDataLoaded(List data);

    public abstract BaseAdapter getAdapter();

    public abstract RefreshListview getListView();

    public abstract void applyNightMode();

    public abstract String getTitleType();

    public abstract boolean isLoading();

    @Override
    public View onSuccessedView() {
        return null;
    }

    @Override
    public LoadingPage.ResultState onLoad(String rowKey) {
        return null;
    }

    @Override
    public void refreshListView() {

    }

    public void initArguments() {

    }

    /**
     * Clears the support library's child fragment manager through reflection once detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints load_more with the day or night header color, then acts on the state. Normal shows
     * the progress row and hides the error text. No-more hides both and shows a toast when the
     * no_more key is set and the list offset exceeds 20. Error shows the error text and asks the
     * pager to schedule a refresh.
     */
    @SuppressLint("ResourceAsColor")
    public void updateLoadMoreView(RefreshListview listView, NewsTabPager callback, int loadState, TextView errorTV,
                                      LinearLayout progressLL, LinearLayout load_more) {
        if (BaseApplication.nightModeEnabled) {
            AppUtil.setViewBackgroundColor(load_more, R.color.night_refresh_header_background);
        }else{
            AppUtil.setViewBackgroundColor(load_more, R.color.day_refresh_header_background);
        }

        if (loadState == stateNormal && progressLL != null && errorTV != null) {
            progressLL.setVisibility(View.VISIBLE);
            errorTV.setVisibility(View.GONE);
        }

        if (loadState == stateNoMore) {
            progressLL.setVisibility(View.GONE);
            errorTV.setVisibility(View.GONE);
            if (noMoreFlag.equals(BaseApplication.appKey) && Math.abs(listView.getOffset()) > 20) {
                AppUtil.showToast(AppUtil.getString(R.string.no_more_data));
            }
        }
        if (loadState == stateError) {
            if (progressLL != null && errorTV != null) {
                progressLL.setVisibility(View.GONE);
                errorTV.setVisibility(View.VISIBLE);
            }
            if (callback != null) {
                callback.scheduleRefresh();
            }
        }

    }
}
