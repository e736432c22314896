package com.oa.eastfirst.dialog;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.shared.base.util.FileCache;
import com.oa.eastfirst.account.login.ImageBatchDownloader;
import com.oa.eastfirst.dialog.ImageGalleryDialog.ImageGalleryBuilder;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.LightProgressDialog;

import java.util.ArrayList;
import java.util.List;

class SaveImageClickListener implements View.OnClickListener {
	final ImageGalleryBuilder viewer;

	SaveImageClickListener(ImageGalleryBuilder owner) {
		viewer = owner;
	}

	@Override
	public void onClick(View v) {

		// The progress dialog is created on the first click and reused for every later one.
		if (null == viewer.progressDialog) {
			viewer.progressDialog = LightProgressDialog
					.createDialog(viewer.context);
		}
		viewer.progressDialog.show();
		// The index is kept current by PageChangeListener as the user swipes.
		String inUrl = viewer.images.get(viewer.index).getSrc();
		if (inUrl.startsWith("file://")) {
			// local image: only the file name is needed to save it
			String[] widgets = inUrl.substring(7).split("/");
			String inName = widgets[widgets.length - 1];
			Log.e("tag", inName);
			try {
				FileCache.saveImage(viewer.context, inName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (viewer.progressDialog != null) {
				viewer.progressDialog.dismiss();
			}
			MToast.showToast(viewer.context, "图片保存成功", Toast.LENGTH_SHORT);
		} else {
			// The downloader takes a list, so the single URL is wrapped in one. The progress
			// dialog is not dismissed here.
			List<String> saveList = new ArrayList<String>();
			saveList.add(inUrl);
			new ImageBatchDownloader().downloadAll(viewer.context,
					saveList, true, viewer.new SaveImageCallback(viewer.context, null));
		}

	}

}
