/*
 * Click listener the gallery adapter calls to close the gallery dialog; build creates it after
 * assigning that dialog.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class SaveClickListener implements View.OnClickListener{

    final ImageGalleryDialog.ImageGalleryBuilder builder;

    SaveClickListener(ImageGalleryDialog.ImageGalleryBuilder builder){

        this.builder = builder;
    }

    public void onClick(View v) {
        builder.dialog.dismiss();
    }
}
