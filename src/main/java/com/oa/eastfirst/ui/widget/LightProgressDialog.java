/*
 * Builds a centered, wrap-content loading dialog with a frame animation and an optional message.
 * createDialog stores each new dialog in a static field, and the instance methods work on and
 * return that stored dialog rather than the one they are called on, so createDialog must run
 * first. onWindowFocusChanged starts the animation on the image view's background.
 */
package com.oa.eastfirst.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

public class LightProgressDialog extends Dialog{
	
	/**
	 * Holds the dialog made by the most recent createDialog call; each call replaces it.
	 */
	private static LightProgressDialog customProgressDialog = null;
	 
    public LightProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
 
    public LightProgressDialog(Context context, int theme) {
        super(context, theme);
    }
 
    public LightProgressDialog(Context context){
        super(context);
    }
     
    public static LightProgressDialog createDialog(Context context){
    	customProgressDialog = new LightProgressDialog(context, R.style.WeslyDialog2);
    	customProgressDialog.setContentView(R.layout.widget_progressdialog_light);
    	// Touching outside the dialog cancels it.
    	customProgressDialog.setCanceledOnTouchOutside(true);
    	
    	Window dialogWindow = customProgressDialog.getWindow();  
		dialogWindow.getAttributes().gravity = Gravity.CENTER;  
        // 去除系统默认的一点内边距  
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);      
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
		// Together with the zero decor padding above, the window shrinks to the size of its
		// layout.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度  
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度  
		dialogWindow.setAttributes(lp);
 
        return customProgressDialog;
    }
     
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
         
        // Nothing is animated unless createDialog has been called at least once.
        if (customProgressDialog == null){
            return;
        }
         
        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
        // The cast requires the loadingImageView background to be an AnimationDrawable. The
        // animation starts here, once the window has focus.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }
     
    /**
     * setTitile 不做任何设置，直接返回对话框
     */
    public LightProgressDialog setTitile(String strTitle){
         
        return customProgressDialog;
    }
     
    /**
     * setMessage 提示内容
     */
    public LightProgressDialog setMessage(String strMessage){
    	TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
         
        // If the layout has no message view, the text is silently skipped.
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }
         
        return customProgressDialog;
    }
    
    /**
     * Takes a string resource id instead of a literal string.
     */
    public LightProgressDialog setMessage(int id){
    	TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
         
        if (tvMsg != null){
            tvMsg.setText(id);
        }
         
        return customProgressDialog;
    }

}
