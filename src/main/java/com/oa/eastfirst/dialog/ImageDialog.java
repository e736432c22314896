/*
 * A plain dialog that keeps a Bitmap field and implements its own show callback. That callback
 * takes no action whether or not the bitmap is null.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

public class ImageDialog extends Dialog implements DialogInterface.OnShowListener{
	private Bitmap bitmap;
	protected ImageDialog(Context context){
		super(context);
	}
	@Override
	public void onShow(DialogInterface dialog) {
		if(bitmap==null){
			
		}
	}
}
