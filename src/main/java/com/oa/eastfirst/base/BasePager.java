/*
 * Base pager that inflates the basepager layout in its constructor and keeps references to its
 * content frame, title bar and notify view for subclasses.
 */
package com.oa.eastfirst.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.melnefen.toutiao.R;

public class BasePager {
    protected Activity mActivity;
    public View rootView;
    protected FrameLayout fl_content;
    protected RelativeLayout rl_title;
    protected ImageView imageView;
    protected View notify_view;
    protected View click;

    public BasePager(Activity mActivity) {
        this.mActivity = mActivity;
        rootView = initView();
    }

    public View initView() {
        // The constructor calls this before any subclass field initializers run, so overrides must
        // not rely on subclass fields.
        View view = View.inflate(mActivity, R.layout.basepager, null);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_basepager_content);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        notify_view = view.findViewById(R.id.notify_view);
        return view;
    }

    public void initData() {
    }
}
