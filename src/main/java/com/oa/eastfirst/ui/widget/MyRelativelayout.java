/*
 * Wraps an inflated layout_text_withdot view, a label with a small dot image, as the single child
 * of a RelativeLayout. Text, size, colour, typeface and line settings are forwarded to the label,
 * while setDotVisible and setDotColor control the dot. All three constructors run initView, so the
 * child views exist before any setter is called.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.util.AppUtil;

public class MyRelativelayout extends RelativeLayout {

    private TextView text;
    private ImageView dot;
    private View view;

    public static final int RED = 0;
    public static final int YELLOW = 1;
    public static final int BLUE = 2;

    /**
     * Public and not assigned in this class, so getIndex returns 0 until a caller sets it
     * directly.
     */
    public int mIndex;

    public MyRelativelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    public MyRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyRelativelayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        view = AppUtil.inflateView(R.layout.layout_text_withdot);
        text = (TextView) view.findViewById(R.id.tv);
        dot = (ImageView) view.findViewById(R.id.iv_dot);
        addView(view, params);
    }

    /**
     * Labels longer than six characters keep their first six plus an ellipsis, so "Technology"
     * shows as "Techno...". Strings of six or fewer characters, empty strings and null pass
     * through unchanged.
     */
    public void setText(String s) {
        if (!TextUtils.isEmpty(s) && s.length() > 6) {
            s = s.substring(0, 6) + "...";
        }
        text.setText(s);
    }

    public void setTextSize(int type, int size) {
        text.setTextSize(type, size);
    }

    public void setTextColor(ColorStateList colors) {
        text.setTextColor(colors);
    }

    public void setDotVisible(boolean visible) {
        if (visible)
            dot.setVisibility(VISIBLE);
        else
            dot.setVisibility(GONE);
    }

    /**
     * Maps RED, YELLOW and BLUE to their oval drawables; any other value leaves the dot's current
     * background as it is.
     */
    public void setDotColor(int which) {
        switch (which) {
            case YELLOW:
                dot.setBackgroundResource(R.drawable.sharp_oval);
                break;
            case RED:
                dot.setBackgroundResource(R.drawable.sharp_red_oval);
                break;
            case BLUE:
                dot.setBackgroundResource(R.drawable.sharp_red_oval_night);
                break;
        }
    }

    public void setTypeface(Typeface tf) {
        text.setTypeface(tf);
    }

    public void setSingleLine() {
        text.setSingleLine();
    }

    public int getIndex() {
        return mIndex;
    }
}
