/*
 * Full-screen dialog that pages through a list of images, starting at a chosen one. The builder
 * must receive images and an index before build; build inflates the layout, binds an
 * ImageGalleryAdapter to the ViewPager, jumps to the index and makes a tap on a page close the
 * dialog. Save-result callbacks hide the progress dialog and report the outcome by toast.
 */
package com.oa.eastfirst.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.adapter.ImageGalleryAdapter;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.ui.widget.quickviewpage.photoview.PhotoView;

import java.io.File;
import java.util.List;

/**
 * 图片浏览的dialog
 */
public class ImageGalleryDialog extends Dialog {
    public ImageGalleryDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the photo view, text view and progress bar of one gallery page.
     */
    public static class ImageViewHolder {
        public PhotoView photoView;
        public TextView textView;
        public ProgressBar progressBar;
    }

    @SuppressLint("ResourceAsColor")
    public static class ImageGalleryBuilder {
        /**
         * Page shown first; it must be a valid position in images, because build reads
         * images.get(index).
         */
        int index = 0;
        Context context;
        List<Image> images;
        ImageGalleryAdapter adapter;
        ViewPager pager ;
        TextView saveButton ;
        ImageGalleryDialog dialog ;
        LightProgressDialog progressDialog ;

        public ImageGalleryBuilder(Context context) {
            this.context = context;

        }
        public void setImages(List<Image> images){
            this.images = images ;
        }
        public void setIndex(int index){
            this.index = index ;
            Log.e("tag","setIndex==="+">"+index);
        }

        /**
         * Requires setImages first: a null list or an out-of-range index fails at
         * images.get(index).
         */
        public ImageGalleryDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ImageGalleryDialog(context, R.style.WeslyDialog);
            //赋予dialog一个布局
            View view = inflater.inflate(R.layout.layout_dialog_imagegallery, null);
            pager = (ViewPager) view.findViewById(R.id.imggallery);
            adapter = new ImageGalleryAdapter(context,images);
            Log.e("tag","cur===>"+index);
            adapter.setClickListener(new SaveClickListener(this));

            pager.setAdapter(adapter);
            // The page is set before the change listener is attached, so this first jump is not
            // reported as a page change.
            pager.setCurrentItem(index);
            pager.setOnPageChangeListener(new PageChangeListener(this));

            //保存
            saveButton = (TextView) view.findViewById(R.id.img_save);

            saveButton.setOnClickListener(new SaveImageClickListener(this));
            //本地图片文件不存在时隐藏保存按钮
            if (images.get(index).getSrc().startsWith("file://")){
                String path = images.get(index).getSrc().substring(7);
                String[] subs = path.split("/");
                Log.e("tag", subs[subs.length-1]);
                File file = new File(path);
                if (!file.exists()){
                    saveButton.setVisibility(View.INVISIBLE);
                }
            }

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            		ViewGroup.LayoutParams.MATCH_PARENT));

            //设置dialog的布局
            dialog.setContentView(view);
            // Zero decor padding plus MATCH_PARENT width and height make the window cover the
            // whole screen.
            Window dialogWindow = dialog.getWindow();// 得到window
           dialogWindow.getDecorView().setPadding(0, 0, 0, 0);// 设置dialog左右边距为0
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 得到windowmanager
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;// dialog是充满屏幕的布局
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;// dialog高度充满屏幕
            dialogWindow.setAttributes(lp);// 设置布局属性
            return dialog;
        }

        /**
         * Each outcome closes progressDialog when one exists, shows its own toast where it has
         * one, and returns the superclass result.
         */
        class SaveImageCallback extends ToastErrorCallback{
            public SaveImageCallback(Context context, Dialog dialog) {
                super(context, dialog);
            }

            @Override
            public boolean OnSucess() {
                if (progressDialog != null)
                    progressDialog.dismiss();
                MToast.showToast(context,"图片保存成功",Toast.LENGTH_SHORT);
                return super.OnSucess();
            }

            @Override
            public boolean onError() {
                if (progressDialog != null)
                    progressDialog.dismiss();
                MToast.showToast(context,"图片保存失败",Toast.LENGTH_SHORT);
                return super.onError();
            }

            @Override
            public boolean onNotWorkError() {
                if (progressDialog != null)
                    progressDialog.dismiss();
                return super.onNotWorkError();
            }
        }
    }
}
