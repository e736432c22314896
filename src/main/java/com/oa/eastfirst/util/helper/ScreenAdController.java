/*
 * Inflates a full-screen ad layout with a web view and a close button, shows it with a fade, and
 * tears it down via the close button or a delayed AdCloseTask. rootView, closeButton and webView
 * are shared with CloseClickListener and AdCloseTask and become null in dismiss(). createView must
 * therefore run before show, showDelayed and dismiss. The close button appears once the page
 * reports finished with its flag set.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.task.OnFinishCallback;
import com.oa.eastfirst.ui.widget.ScreenAdWebView;

public class ScreenAdController {
    Context context;
    View rootView;
    ImageView closeButton;
    ScreenAdWebView webView;
    /**
     * Set when the web view reports a click. Once it is true, AdCloseTask runs leave the ad in
     * place and only the close button removes it.
     */
    boolean adClicked = false;
    LayoutInflater inflater;
    private OnFinishCallback callback;

    public ScreenAdController(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    public View createView(){
        rootView = inflater.inflate(R.layout.layout_screenad, null);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_pass);
        webView = (ScreenAdWebView) rootView.findViewById(R.id.webview);
        webView.setOnPageFinishedDispose(new AdDisposeListener());
        closeButton.setOnClickListener(new CloseClickListener(this));
        this.webView.showAD();
        return rootView;
    }

    public void show(){
        webView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.anim_alpha));
        webView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Schedules the automatic close: after delay ms an AdCloseTask dismisses the ad unless it was
     * clicked, and dismiss() then runs c. Each call replaces the stored callback; onAdClicked
     * passes null, so after a click dismiss() no longer runs the earlier callback.
     */
    public void showDelayed(long delay,OnFinishCallback c){
        callback=c;
        new Handler().postDelayed(new AdCloseTask(this), delay);
    }

    /**
     * Runs the finish callback first, then detaches the root from its parent, recycles bitmaps,
     * destroys the web view and drops all three view references. It must run at most once per
     * createView(), because it leaves rootView null.
     */
    final void dismiss() {
        if (callback != null) {
            callback.callBack();
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        recycleViewBitmap(rootView);
        recycleImageBitmap(closeButton);
        ((ViewGroup) rootView).removeAllViews();
        this.webView.removeAllViews();
        this.webView.destroyDrawingCache();
        this.webView.destroy();
        closeButton = null;
        webView = null;
        rootView = null;
    }

    /**
     * Recycles the background only when it is a BitmapDrawable whose bitmap is still live; a
     * recycled bitmap must not be drawn again.
     */
    public void recycleViewBitmap(View view) {
        if (view == null)
            return;
        Drawable drawable = view.getBackground();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void recycleImageBitmap(ImageView view) {
        if (view == null)
            return;
        Drawable drawable = view.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    class AdDisposeListener implements ScreenAdWebView.ScreenAdWebViewDispose {
        @Override
        public void onPageFinished(WebView view, String url, boolean title) {
            // The close button stays hidden until a finished page passes true as the third
            // argument.
            if (title) ScreenAdController.this.closeButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClicked() {
            ScreenAdController.this.adClicked = true;
            ScreenAdController.this.showDelayed(500L,null);
        }
    }
}
