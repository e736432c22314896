/*
 * Shows a popup for picking one of four font sizes that are stored through SettingsManager. The
 * constructor first reads the stored size (initData) and then marks it (initView); initView relies
 * on the views that onCreateContentView binds already being set. Tapping a row only moves the
 * selection mark and mCurrentSelected. OK saves that choice and dismisses the popup, while Cancel
 * dismisses it without saving.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.base.BasePopupWindow;
import com.oa.eastfirst.settings.SettingsManager;

public class FontSizePopupWindow extends BasePopupWindow {

    /**
     * Sets the length of both arrays and the valid range of stored sizes, 0 to 3.
     */
    private final int font_size_num = 4;

    private LinearLayout[] mll_font_size;
    private ImageView[] mIv_font_size;

    private Drawable mFontSizeSelectedNot; //未选中的按钮图片
    private Drawable mFontSizeSelectedYes; //已选中的按钮图片

    int mCurrentSelected; //当前选择的字体大小
    private int mCurrentFontSize; //当前字体大小

    private TextView mTvOk;
    private TextView mTvCanel;

    public FontSizePopupWindow(Context context, View parentView, int width, int height) {
        super(context, parentView, width, height);
        initData();
        initView();
    }

    @Override
    protected View onCreateContentView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  //获取LayoutInflater对象，传入字体选择器布局文件
        View view = inflater.inflate(R.layout.popup_window_font_size, null);  //将布局数据解析成view对象
        // Each row and its radio image share the index that is stored as the font size.
        mll_font_size = new LinearLayout[font_size_num];    //创建LinearLayout对象数组
        mIv_font_size = new ImageView[font_size_num]; //创建ImageView对象数组

        //以下代码对字体大小选择界面里面的四种字体大小进行了布局和初始化
        mll_font_size[0] = (LinearLayout) view.findViewById(R.id.ll_font_size_1);
        mIv_font_size[0] = (ImageView) view.findViewById(R.id.iv_font_size_1);
        mll_font_size[1] = (LinearLayout) view.findViewById(R.id.ll_font_size_2);
        mIv_font_size[1] = (ImageView) view.findViewById(R.id.iv_font_size_2);
        mll_font_size[2] = (LinearLayout) view.findViewById(R.id.ll_font_size_3);
        mIv_font_size[2] = (ImageView) view.findViewById(R.id.iv_font_size_3);
        mll_font_size[3] = (LinearLayout) view.findViewById(R.id.ll_font_size_4);
        mIv_font_size[3] = (ImageView) view.findViewById(R.id.iv_font_size_4);
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        mTvCanel = (TextView) view.findViewById(R.id.tv_cancel);
        mll_font_size[0] = (LinearLayout) view.findViewById(R.id.ll_font_size_1);
        mIv_font_size[0] = (ImageView) view.findViewById(R.id.iv_font_size_1);
        mll_font_size[1] = (LinearLayout) view.findViewById(R.id.ll_font_size_2);
        mIv_font_size[1] = (ImageView) view.findViewById(R.id.iv_font_size_2);
        mll_font_size[2] = (LinearLayout) view.findViewById(R.id.ll_font_size_3);
        mIv_font_size[2] = (ImageView) view.findViewById(R.id.iv_font_size_3);
        mll_font_size[3] = (LinearLayout) view.findViewById(R.id.ll_font_size_4);
        mIv_font_size[3] = (ImageView) view.findViewById(R.id.iv_font_size_4);
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        mTvCanel = (TextView) view.findViewById(R.id.tv_cancel);
        return view;
    }

    /**
     * 显示PopupWindow
     */
    public void showCenter() {//显示到Activity正中
        // A delay of zero shows the popup centered right away.
        delayedShowCenter(0L);  //延迟显示在中心位置
    }

    /**
     * 初始化数据
     */
    private void initData() {//初始化字体数据
        mCurrentFontSize = SettingsManager.getInstance(mContext).getFontSize();
        // A stored value outside 0 to 3, e.g. -1 or 7, is reset to 1 and written back, so the
        // setting is valid from then on.
        if (mCurrentFontSize < 0 || mCurrentFontSize >= font_size_num) {
            mCurrentFontSize = 1;
            SettingsManager.getInstance(mContext).setFontSize(mCurrentFontSize);
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {//初始化布局中的字体UI
        Resources resources = mContext.getResources();  //获取资源文件
        mFontSizeSelectedNot = resources.getDrawable(R.drawable.font_selected_not);//获取未选中的按钮图片
        mFontSizeSelectedYes = resources.getDrawable(R.drawable.font_selected_yes);//获取选中状态下的按钮图片

        setOutsideBackgroundColor(resources.getColor(R.color.popupwindow_font_sze_outside_bg_color));  //对字体弹窗设置颜色
        setFontSizeItemListener();  //设置弹窗监听器
        // This also sets mCurrentSelected, so pressing OK without tapping a row saves the
        // unchanged size.
        setFontSizeSelected(mCurrentFontSize); //设置字体大小
    }

    /**
     * 设置字体大小监听
     */
    private void setFontSizeItemListener() {//设置字体大小选择器的监听器
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored only here; tapping rows alone changes nothing that is
                // saved.
                SettingsManager.getInstance(mContext).setFontSize(mCurrentSelected);
                dismiss();
            }
        });
        mTvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置点击监听器
        for (int i = 0; i < font_size_num; i++) {//遍历所有的字体单选按钮
            mll_font_size[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The second row has no case of its own and keeps the default of 1.
                    int selected = 1;
                    switch (view.getId()) {
                        case R.id.ll_font_size_1:
                            selected = 0;
                            break;
                        case R.id.ll_font_size_3:
                            selected = 2;
                            break;
                        case R.id.ll_font_size_4:
                            selected = 3;
                            break;
                        default:
                            break;
                    }
                    setFontSizeSelected(selected);  //更新字体大小的选择
                }
            });
        }
    }

    /**
     * Exactly one image gets the selected drawable when selected is between 0 and 3. A value
     * outside that range leaves all four unselected.
     */
    final void setFontSizeSelected(int selected) {//判断字体大小当前的选择
        mCurrentSelected = selected;//选择完了之后赋值给mCurrentSelect
        for (int i = 0; i < font_size_num; i++) {
            if (i == selected) {  //判断哪个字体大小已经被选中了，更新UI
                mIv_font_size[i].setImageDrawable(mFontSizeSelectedYes);  //修改被选中了的单选按钮的图片
            } else {
                mIv_font_size[i].setImageDrawable(mFontSizeSelectedNot); //修改没被选中了的单选按钮的图片
            }
        }
    }
}
