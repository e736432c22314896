/*
 * Shows a bottom-anchored dialog with take photo, pick from album and cancel buttons. A caller
 * creates a Builder, sets one click listener and then calls create. That call inflates
 * layout_photopick into a dialog with the WeslyDialog theme, attaches the listener and sizes the
 * window to full width at the screen bottom.
 */
package com.oa.eastfirst.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.melnefen.toutiao.R;

public class PhotoPickWindow extends Dialog {


    public PhotoPickWindow(Context context, int theme) {
        super(context, theme);
    }
    public PhotoPickWindow(Context context) {  
        super(context);  
    }  


    public static class Builder {

        private Context context;
        /**
         * One listener serves all three buttons, so it must tell them apart by view id
         * (btn_takephoto, btn_albumpick, btn_cancel) and do any dismissing itself.
         */
        View.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only takes effect if called before create, because create copies the listener onto the
         * buttons at that moment.
         */
        public void setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }


        public PhotoPickWindow create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final PhotoPickWindow dialog = new PhotoPickWindow(context,
                    R.style.WeslyDialog);
            View layout = inflater.inflate(R.layout.layout_photopick, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            Button takePhoto_btn = (Button) layout.findViewById(R.id.btn_takephoto);
            Button pickFromAlbum_btn = (Button) layout.findViewById(R.id.btn_albumpick);
            Button cancel_btn = (Button) layout.findViewById(R.id.btn_cancel);
            // With no listener the buttons get no handlers, so even cancel does not close the
            // dialog by itself.
            if (this.listener != null) {
                takePhoto_btn.setOnClickListener(listener);
                pickFromAlbum_btn.setOnClickListener(listener);
                cancel_btn.setOnClickListener(listener);
            }
            dialog.setContentView(layout);
            Window win = dialog.getWindow();
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.AnimBottom);
            //取消内边距
            win.getDecorView().setPadding(0,0,0,0);
            final WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            return dialog;
        }

    }
}
