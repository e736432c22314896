package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

/**
 * Shows a bitmap when the dialog appears; onShow does nothing yet.
 */
public class ImageDialog extends Dialog implements DialogInterface.OnShowListener{
	private Bitmap bitmap;
	protected ImageDialog(){
		super(null);
	}
	@Override
	public void onShow(DialogInterface dialog) {
		if(bitmap==null){
			
		}
	}
}
