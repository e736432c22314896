/*
 * Builds and shows custom-view toasts whose text sits in a TextView inside an inflated layout,
 * keeping two shared instances: one centred vertically using layout_toastwithbg, and one using
 * layout_toast that is either centred or placed near the bottom. After the first call, each
 * makeText reuses its instance and updates the text, the duration and a day or night background
 * chosen from BaseApplication.nightModeEnabled. The showToast helpers call makeText and then show
 * that same shared instance, so a new message replaces the one on screen instead of queueing
 * another toast.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;

public class MToast extends Toast {

    TextView textView;
    /**
     * Created on the first three-argument makeText call and reused afterwards, so it keeps the
     * view inflated on that first call.
     */
    private static MToast mToast = null;
    private static MToast bToast = null;

    public MToast(Context context) {
        super(context);
    }


    public static MToast makeText(Context context, CharSequence text,
                                  int duration) {
        if (mToast == null) {

            mToast = new MToast(context);
            View view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_toastwithbg, null);
            mToast.textView = (TextView) view.findViewById(R.id.msg);
            mToast.textView.setText(text);

            mToast.setView(view);

            mToast.setDuration(duration);
            mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            // Goes through the overridden setText, which writes into the inflated TextView rather
            // than the base Toast text.
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        // The background is reapplied on every call, not only at creation, so a reused toast
        // follows the current night-mode setting.
        if (BaseApplication.nightModeEnabled)
            mToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        else
            mToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        return mToast;
    }
    public static MToast makeText(Context context, CharSequence text,
                                  int duration,boolean isnromal) {
        if (bToast == null) {

            bToast = new MToast(context);
            View view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_toast, null);
            bToast.textView = (TextView) view.findViewById(R.id.msg);
            bToast.textView.setText(text);
            bToast.setView(view);
            if(isnromal) {
                bToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            }else {
                bToast.setGravity(Gravity.BOTTOM, 0, AppUtil.dpToPx(70));
            }
            bToast.setDuration(duration);
        } else {
            // Gravity is set again on reuse because one shared instance serves both placements:
            // true centres it vertically, false puts it at the bottom, raised by 70 dp converted
            // to pixels.
            if(isnromal) {
                bToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            }else {
                bToast.setGravity(Gravity.BOTTOM, 0, AppUtil.dpToPx(70));
            }
            bToast.setDuration(duration);
            bToast.setText(text);
            bToast.setDuration(duration);
        }
        if (BaseApplication.nightModeEnabled)
            bToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        else
            bToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        return bToast;
    }
    /**
     * Requires textView, which only the makeText methods assign, so an MToast made through the
     * constructor alone has none.
     */
    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }

    public static void showToast(Context context, String text, int duration) {
        MToast.makeText(context, text, duration);
        // Shows the static instance that makeText has just set up, which is the same object
        // makeText returns.
        mToast.show();
    }
    public static void showToast(Context context, String text, int duration,boolean isnormal) {
        MToast.makeText(context, text, duration,isnormal);
        bToast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getResources().getString(resId), duration);
    }
    public static void showToast(Context context, int resId, int duration, boolean isnormal) {
        showToast(context, context.getResources().getString(resId), duration,isnormal);
    }

}
