/*
 * Shows a full-screen list of guide images that fade in as rows appear; GuideAdapter turns each
 * resource id in guideImages into a row, and taps go to TestGuideItemClickListener.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.melnefen.toutiao.R;

import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

public class TestGuideActivity extends Activity {

    private ListView guideList;
    private int[] guideImages = new int[]{
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag and requestWindowFeature are applied before setContentView, as
        // Android requires for window features.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
        setContentView(R.layout.activity_test_guide);
        initGuideList();
    }

    private void initGuideList() {
        guideList = (ListView) findViewById(R.id.listview);
        // AlphaInAnimationAdapter wraps GuideAdapter and is attached to the list so it can animate
        // rows; the first animation starts after 300 ms.
        AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(new GuideAdapter());
        animAdapter.setAbsListView(guideList);
        animAdapter.getViewAnimator().setInitialDelayMillis(300);
        guideList.setAdapter(animAdapter);

        guideList.setOnItemClickListener(new TestGuideItemClickListener(this));
    }

    private class GuideAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per guide image resource.
            return guideImages.length;
        }

        @Override
        public Object getItem(int position) {
            return guideImages[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and sets its image to the resource at this
            // position.
            convertView = LayoutInflater.from(TestGuideActivity.this).inflate(R.layout.item_guide,
                    null);
            ImageView img = (ImageView) convertView.findViewById(R.id.iv_guide);
            img.setImageResource(guideImages[position]);
            return convertView;
        }

    }

}
