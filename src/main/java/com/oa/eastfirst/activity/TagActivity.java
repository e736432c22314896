/*
 * Shows a full-screen, title-less screen of nine TagCircle views, gives each a label, text size
 * and background colour, and then fades all nine in while sliding each to its own offset. onCreate
 * sets up the window, inflates activity_tag and calls initTags. initTags binds the nine fields,
 * styles them, builds one ObjectAnimator per circle and starts them together as a single
 * AnimatorSet. The fields are read only inside initTags, and no animation state is kept once the
 * set starts.
 */
package com.oa.eastfirst.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.view.TagCircle;

/**
 * Turns off lint's API-level check for the whole class, which covers the android.animation classes
 * used in initTags.
 */
@SuppressLint("NewApi")
public class TagActivity extends BaseActivity {

    /**
     * Each field is null until initTags assigns it from ids circle_0 to circle_8 in activity_tag.
     */
    TagCircle tagCircle0;
    TagCircle tagCircle1;
    TagCircle tagCircle2;
    TagCircle tagCircle3;
    TagCircle tagCircle4;
    TagCircle tagCircle5;
    TagCircle tagCircle6;
    TagCircle tagCircle7;
    TagCircle tagCircle8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the window full screen; together with FEATURE_NO_TITLE below, the layout gets the
        // whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tag);


        // Must run after setContentView, because initTags looks views up by id and would get null
        // before the layout is inflated.
        initTags();
    }


    /**
     * Runs once per onCreate, so a recreated activity, for example after rotation, restyles the
     * circles and replays the animation.
     */
    private void initTags() {
        // If the layout lacks any of these ids, the lookup returns null and the first setter call
        // below throws a NullPointerException.
        tagCircle0 = (TagCircle) findViewById(R.id.circle_0);
        tagCircle1 = (TagCircle) findViewById(R.id.circle_1);
        tagCircle2 = (TagCircle) findViewById(R.id.circle_2);
        tagCircle3 = (TagCircle) findViewById(R.id.circle_3);
        tagCircle4 = (TagCircle) findViewById(R.id.circle_4);
        tagCircle5 = (TagCircle) findViewById(R.id.circle_5);
        tagCircle6 = (TagCircle) findViewById(R.id.circle_6);
        tagCircle7 = (TagCircle) findViewById(R.id.circle_7);
        tagCircle8 = (TagCircle) findViewById(R.id.circle_8);
        // Each circle gets a fixed label, text size and hex colour string; no values come from
        // outside the activity.
        tagCircle0.setText("摄影");
        tagCircle0.setTextSize(40);
        tagCircle0.setColorBackground("#9e9485");

        tagCircle1.setText("电影");
        tagCircle1.setTextSize(36);
        tagCircle1.setColorBackground("#a9ca56");

        tagCircle2.setText("游戏");
        tagCircle2.setTextSize(38);
        tagCircle2.setColorBackground("#ff5d70");

        tagCircle3.setText("科学");
        tagCircle3.setTextSize(34);
        tagCircle3.setColorBackground("#6691F1");

        tagCircle4.setText("娱乐");
        tagCircle4.setTextSize(36);
        tagCircle4.setColorBackground("#ffc52b");

        tagCircle5.setText("互联网");
        tagCircle5.setTextSize(48);
        tagCircle5.setColorBackground("#78D17B");

        tagCircle6.setText("游戏");
        tagCircle6.setTextSize(34);
        tagCircle6.setColorBackground("#969696");

        tagCircle7.setText("汽车");
        tagCircle7.setTextSize(44);
        tagCircle7.setColorBackground("#EA7AB1");

        tagCircle8.setText("娱乐");
        tagCircle8.setTextSize(36);
        tagCircle8.setColorBackground("#D2A872");

        AnimatorSet setCircle = new AnimatorSet();
        // AnimatorSet.setDuration overrides the duration of every child animation, so all nine
        // moves last 1000 ms.
        setCircle.setDuration(1000);
        // Translation values are pixel offsets from the view's laid-out position, with positive Y
        // pointing down; circle 0 ends 30 px left of and 500 px above where the layout placed it.
        PropertyValuesHolder pvhX0 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0f, -30f);
        PropertyValuesHolder pvhY0 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f, -500f);
        // Each alpha runs from 0 to 1, so every circle fades in from invisible as it moves.
        PropertyValuesHolder pvhA0 = PropertyValuesHolder.ofFloat(View.ALPHA,
                0f, 1f);



        // The animator names do not follow the circle numbers: moveTag2 drives tagCircle0 and
        // moveTag1 drives tagCircle1, and from moveTag3 on, moveTagN drives tagCircle N-1.
        ObjectAnimator moveTag2 = ObjectAnimator
                .ofPropertyValuesHolder(tagCircle0, pvhX0, pvhY0, pvhA0);

        PropertyValuesHolder pvhX1 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0f, -350f);
        PropertyValuesHolder pvhY1 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f, -200f);
        PropertyValuesHolder pvhA1 = PropertyValuesHolder.ofFloat(View.ALPHA,
                0f, 1f);
        ObjectAnimator moveTag1 = ObjectAnimator
                .ofPropertyValuesHolder(tagCircle1, pvhX1, pvhY1, pvhA1);

        PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0f, -200f);
        PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f, -70f);
        PropertyValuesHolder pvhA2 = PropertyValuesHolder.ofFloat(View.ALPHA,
                0f, 1f);
        ObjectAnimator moveTag3 = ObjectAnimator
                .ofPropertyValuesHolder(tagCircle2, pvhX2, pvhY2, pvhA2);

        PropertyValuesHolder pvhX3 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0f, -140f);
        // A positive Y moves a circle downward; circle 3 ends 140 px left and 150 px below its
        // layout position.
        PropertyValuesHolder pvhY3 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f, 150f);
        PropertyValuesHolder pvhA3 = PropertyValuesHolder.ofFloat(View.ALPHA,
                0f, 1f);
        ObjectAnimator moveTag4 = ObjectAnimator
                .ofPropertyValuesHolder(tagCircle3, pvhX3, pvhY3, pvhA3);
        PropertyValuesHolder pvhX4 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0f, -240f);
        PropertyValuesHolder pvhY4 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f, 350f);
        PropertyValuesHolder pvhA4 = PropertyValuesHolder.ofFloat(View.ALPHA,
                0f, 1f);
        ObjectAnimator moveTag5 = ObjectAnimator
                .ofPropertyValuesHolder(tagCircle4, pvhX4, pvhY4, pvhA4);

        // Circle 5 ends 350 px right and 400 px up, in the upper right, which mirrors circle 0's
        // upward move.
        PropertyValuesHolder pvhX5 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0f, 350f);
        PropertyValuesHolder pvhY5 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f, -400f);
        PropertyValuesHolder pvhA5 = PropertyValuesHolder.ofFloat(View.ALPHA,
                0f, 1f);
        ObjectAnimator moveTag6 = ObjectAnimator
                .ofPropertyValuesHolder(tagCircle5, pvhX5, pvhY5, pvhA5);

        PropertyValuesHolder pvhX6 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0f, 450f);
        PropertyValuesHolder pvhY6 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f, 180f);
        PropertyValuesHolder pvhA6 = PropertyValuesHolder.ofFloat(View.ALPHA,
                0f, 1f);
        ObjectAnimator moveTag7 = ObjectAnimator
                .ofPropertyValuesHolder(tagCircle6, pvhX6, pvhY6, pvhA6);
        PropertyValuesHolder pvhX7 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0f, 250f);
        PropertyValuesHolder pvhY7 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f, 300f);
        PropertyValuesHolder pvhA7 = PropertyValuesHolder.ofFloat(View.ALPHA,
                0f, 1f);
        ObjectAnimator moveTag8 = ObjectAnimator
                .ofPropertyValuesHolder(tagCircle7, pvhX7, pvhY7, pvhA7);
        PropertyValuesHolder pvhX8 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0f, 120f);
        PropertyValuesHolder pvhY8 = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f, 500f);
        PropertyValuesHolder pvhA8 = PropertyValuesHolder.ofFloat(View.ALPHA,
                0f, 1f);
        ObjectAnimator moveTag9 = ObjectAnimator
                .ofPropertyValuesHolder(tagCircle8, pvhX8, pvhY8, pvhA8);
        // Every with() ties its animator to the start of moveTag2, so all nine run in parallel and
        // the order of the chain has no effect.
        setCircle.play(moveTag2).with(moveTag1).with(moveTag3).with(moveTag4)
                .with(moveTag5).with(moveTag6).with(moveTag7).with(moveTag8)
                .with(moveTag9);

        // The animations begin on the next frames, before the window is shown, so the circles
        // start invisible at their layout positions.
        setCircle.start();

    }


}
