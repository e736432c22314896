/*
 * Fragment base class whose view is a single LoadingPage created with the application context. The
 * page calls the subclass's abstract onLoad, onSuccessedView and refreshListView, and the public
 * methods pass show, mode and error requests on to it.
 */
package com.oa.eastfirst.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.LoadingPage.ResultState;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    private LoadingPage mLoadingPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The page is built once and reused when the view is created again, so loaded state lasts
        // across view recreation.
        if (mLoadingPage != null)
            return mLoadingPage;

        mLoadingPage = new LoadingPage(AppUtil.getAppContext()) {
            @Override
            public View onCreateSuccessedView() {
                return onSuccessedView();
            }

            @Override
            public ResultState onLoad(String okMethod) {
                return BaseFragment.this.onLoad(okMethod);
            }

            @Override
            public void refreshListView() {
                BaseFragment.this.refreshListView();
            }
        };
        return mLoadingPage;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached page is detached from its old parent, so onCreateView can return it to a new
        // container.
        if (mLoadingPage != null && mLoadingPage.getParent() != null) {
            ((ViewGroup) mLoadingPage.getParent()).removeAllViews();
        }
    }

    public void baseShow(String okMethod) {
        if (mLoadingPage != null)
            mLoadingPage.show(okMethod, false);
    }

    public void setNightMode() {
        if (mLoadingPage != null)
            mLoadingPage.setMode();
    }

    public void setRefreshStateView() {
        // This and the next two methods do not check for null, so they need onCreateView to have
        // run first.
        mLoadingPage.setRefreshStateView();
    }

    public void showSuccessedView(boolean hashMeasure) {
        mLoadingPage.showSuccessedView(hashMeasure);

    }

    public void showErrorView(boolean hasTitle) {
        mLoadingPage.showErrorView(hasTitle);
    }

    public void showNotifyInfo(String nt) {
        if (mLoadingPage != null)
            mLoadingPage.showNotifyInfo("");
    }

    public abstract View onSuccessedView();

    public abstract ResultState onLoad(String okMethod);

    public abstract void refreshListView();

    /**
     * A non-empty List gives STATE_SUCCESSED, for example a list of 3 items; an empty List gives
     * STATE_EMPTY; null or anything that is not a List gives STATE_ERROR.
     */
    public ResultState check(Object obj) {
        if (obj != null && obj instanceof List<?>) {
            if (((List<?>) obj).size() > 0) {
                return ResultState.STATE_SUCCESSED;
            } else if (((List<?>) obj).size() == 0) {
                return ResultState.STATE_EMPTY;
            }
        }
        return ResultState.STATE_ERROR;
    }

}
