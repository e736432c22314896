/*
 * Opens a photo picker pop-up whose single listener acts according to the id of the tapped button.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.media.image.util.PhotoUtils;
import com.oa.eastfirst.ui.widget.PhotoPickWindow;

import java.io.File;

/**
 * The avatar: offers a new picture from the camera (request 5, written to temp/temp.png) or the
 * gallery (request 2); onActivityResult crops it.
 */
class UserCenterEmptyClickListener implements View.OnClickListener
{
    final UserCenterActivity activity;

    UserCenterEmptyClickListener(UserCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        PhotoPickWindow.Builder builder = new PhotoPickWindow.Builder(activity);
        // A one-element array lets the anonymous listener reach the window, which exists only
        // after create() below; clicks can come only after show(), by which time it is set.
        final PhotoPickWindow[] window = new PhotoPickWindow[1];
        builder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View button)
            {
                // The window is dismissed first for every button, so an id other than the two
                // handled here only closes it.
                window[0].dismiss();
                if (button.getId() == R.id.btn_takephoto)
                {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT set, the camera app writes the full picture to this file
                    // instead of returning it in the result data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(PhotoUtils.getDir(activity, "temp"), "temp.png")));
                    activity.startActivityForResult(intent, 5);
                }
                else if (button.getId() == R.id.btn_albumpick)
                {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                }
            }
        });
        window[0] = builder.create();
        window[0].show();
    }
}
