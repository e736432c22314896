/*
 * Hosts a subscription page: a horizontal gallery of keyword categories on top, a list of catalog
 * entries for the selected category below, and a search bar between them. A host calls init once
 * after inflation. init stores the two channel lists, builds the adapters and listeners, then asks
 * CatalogLoader for the categories while a loading panel is shown. The success callback fills the
 * category list, hands the category-to-catalog map to the CatalogBuilder singleton and makes the
 * first category current. Every category change then refills the catalog list from that singleton.
 * Failures show a retry panel, and catalog or search taps launch other activities for a result.
 */
package com.oa.eastfirst.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.CatalogLoader;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.activity.NewsSearchActivity;
import com.oa.eastfirst.activity.SubScribtActivity;
import com.oa.eastfirst.adapter.SubscribeCategoryAdapter;
import com.oa.eastfirst.adapter.SubscribtCatalogAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.SubCatagoryAndCatalogtInfo;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.ecogallery.EcoGallery;
import com.oa.eastfirst.ui.widget.ecogallery.EcoGalleryAdapterView;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.CatalogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor inflates the layout, but no view field is looked up until init runs, so init
 * must be called before any other public method.
 */
public class SubScribtView extends LinearLayout {
    // 栏目列表的adapter
    private SubscribtCatalogAdapter catalogAdapter;

    // 加载的内容的父容器
    View content_list;

    /**
     * Outer container whose background is swapped between day and night colors by updateNightView.
     */
    View rootView;

    // 主正在加载内容的父容器
    View content_onsearch;
    // 正在加载内容的图片
    ImageView img_onsearch;

    // 正在加载内容的描述
    TextView text_onsearch;

    /**
     * Title bar text, recolored along with its background in updateNightView.
     */
    TextView text_titlebar_title;

    // 关键字标签父容器
    View content_catagory;

    // 栏目列表
    ListView list_content;
    // 关键字标签的adapter

    SubscribeCategoryAdapter catagoryAdapter;
    /**
     * line_tran and img_tran are touched only by updateNightView, which swaps their color and
     * image.
     */
    View line_tran;
    ImageView img_tran;

    TextView txt_search;
    Drawable icon_search_night;
    Drawable icon_search_day;

    /**
     * Container of the search bar; a tap on it opens NewsSearchActivity for the current category.
     */
    View sub_search;

    // 关键字标签的控件
    EcoGallery fancyCoverFlow;

    // 当前选中的关键字标签
    TitleInfo curCatagory = null;

    // 用户频道列表
    ArrayList<TitleInfo> mUserChannelList = new ArrayList<TitleInfo>();
    // 其它频道列表
    ArrayList<TitleInfo> mOtherChannelList = new ArrayList<TitleInfo>();

    // 关键字标签列表
    List<TitleInfo> catagoryData;
    // 栏目列表
    List<SubscribtCatalogInfo> catalogData;

    public SubScribtView(Context context) {

        super(context);

        LayoutInflater inflater = (LayoutInflater) getContext()

        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_subscribt, this, true);

    }

    public SubScribtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext()

        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_subscribt, this, true);
    }

    public SubScribtView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext()

        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_subscribt, this, true);

    }

    /** 1 初始化控件 */
    public void init(ArrayList<TitleInfo> mUserChannelList,
            ArrayList<TitleInfo> mOtherChannelList) {
        // The same list instances are later passed to the catalog adapter in initView, used for
        // catalog refreshes and put into the search intent.
        this.mUserChannelList = mUserChannelList;
        this.mOtherChannelList = mOtherChannelList;
        // Order matters: initData must create the backing lists and icons before initView hands
        // them to the adapters, and initView must find the views before setAction attaches
        // listeners and initCatagoryData shows the loading panel.
        initData();
        initView();
        setAction();
        initCatagoryData();
    }

    /**
     * 设置当前选定的关键字
     */
    public void setCurCatagory(TitleInfo curCatagory) {
        // The argument must be non-null, since its name is read right away.
        this.curCatagory = curCatagory;
        String catagory = this.curCatagory.getName();
        // For a category named 体育 the hint reads 搜索体育相关资讯; the catalog list is then rebuilt with
        // isUpdate true, so it also scrolls back to the top.
        txt_search.setText("搜索" + catagory + "相关资讯");
        getCatalogByType(true);

    }

    /** 2 初始化数据 */
    private void initData() {
        catagoryData = new ArrayList<TitleInfo>();
        catalogData = new ArrayList<SubscribtCatalogInfo>();
        // Both search icons are loaded once here, so updateNightView can swap them without
        // reloading.
        icon_search_night = getResources().getDrawable(R.drawable.icon_search_black);
        icon_search_day = getResources().getDrawable(R.drawable.icon_search_light);
    }

    /** 3 初始化视图 */
    @SuppressLint("NewApi")
    private void initView() {
        text_titlebar_title = (TextView) findViewById(R.id.text_titlebar_title);
        content_list = findViewById(R.id.content_list);

        content_onsearch = findViewById(R.id.content_onsearch);
        img_onsearch = (ImageView) findViewById(R.id.img_onsearch);
        text_onsearch = (TextView) findViewById(R.id.text_onsearch);
        rootView=findViewById(R.id.root_view);
        list_content = (ListView) findViewById(R.id.list_catalog);
        // The adapters wrap catagoryData and catalogData directly, so later code refreshes them by
        // clearing and refilling those lists and calling notifyDataSetChanged, never by replacing
        // the lists.
        catagoryAdapter = new SubscribeCategoryAdapter(getContext(), catagoryData);
        catalogAdapter = new SubscribtCatalogAdapter(getContext(), catalogData,mUserChannelList,mOtherChannelList);
        catalogAdapter.setListener(new OnCatalogItemClickListener());
        list_content.setAdapter(catalogAdapter);
        content_catagory = findViewById(R.id.content_catagory);
        sub_search = findViewById(R.id.sub_search);
        txt_search = (TextView) findViewById(R.id.txt_search);
        line_tran = findViewById(R.id.line_tran);
        img_tran = (ImageView) findViewById(R.id.img_tran);
        fancyCoverFlow = (EcoGallery) findViewById(R.id.fancyCoverFlow);
        fancyCoverFlow.setSpacing(AppUtil.dpToPx(20));
        fancyCoverFlow.setAdapter(catagoryAdapter);
        fancyCoverFlow.setCallbackDuringFling(false);
    }

    /** 4 实现动作 */
    private void setAction() {

        fancyCoverFlow.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent,
                    View view, int position, long id) {
                Log.e("tag", "positoin==>" + position);
                // A selection switches category only when the finger has been lifted and the event
                // did not come from a tap, since tap handling sets isClick and does its own
                // delayed switch. Comparing with curSelected skips a reload when the gallery
                // settles back on the current item.
                if (fancyCoverFlow.isActionUp && !isClick) {
                    // 如果手离开屏幕，并且不是因为点击导致的
                    if (position != curSelected) {
                        TitleInfo catagory = catagoryData.get(position);
                        setCurCatagory(catagory);
                    }
                }
                // curSelected and isClick are updated on every selection, so the flag set by a tap
                // is consumed by the first selection event after it.
                curSelected = position;
                isClick = false;

            }
            
            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            }

        });

        fancyCoverFlow.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(EcoGalleryAdapterView<?> parent,
                    View view, final int position, long id) {
                // Setting curSelected here makes a later selection at the same position count as
                // no change. The category switch then runs 250 ms later on a Handler bound to the
                // calling thread's looper.
                isClick = true;
                curSelected = position;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            TitleInfo catagory = catagoryData.get(position);
                            setCurCatagory(catagory);                    
                        }
                    }, 250) ;
            }
        });

        // refreshOnSearch enables this panel in the failure state and disables it when hiding it;
        // a tap restarts the whole category load.
        content_onsearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 重新加载关键字标签数据
                initCatagoryData();
                Log.e("tag", "onLoading=====>");

            }
        });

        // 搜索动作
        sub_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonClickLogger.logButtonClick("62", null);
                Intent intent = new Intent(getContext(), NewsSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userChannelList", mUserChannelList);
                bundle.putSerializable("otherChannelList", mOtherChannelList);
                // curCatagory is null until the first category load succeeds, so a tap before that
                // opens nothing.
                if (curCatagory == null) {
                    return;
                }
                // Extras carry the category name as key, from 4, type 0, both channel lists and
                // the category object. Request code 21 returns to the hosting Activity, so this
                // view's context must be an Activity.
                bundle.putString("key", curCatagory.getName());
                bundle.putInt("from", 4);
                bundle.putInt("type", 0);
                bundle.putSerializable("catagory", curCatagory);
                intent.putExtras(bundle);
                ((Activity) getContext()).startActivityForResult(intent,
                        21);
            }
        });
    }

    /** 5 供本地刷新频道列表 */
    public void update() {
        // Refills the catalog for the current category with isUpdate false, so the scroll position
        // is kept. A successful load must have set curCatagory first.
        getCatalogByType(false);
    }

    /**
     * 第一次进入获取关键字标签数据
     */
    final void initCatagoryData() {
        // Shows the spinner and hides the content area before the request. CatalogLoader then
        // reports to GetCataGoryHttpResponseDispose, whose handlers move the view to state 3 or 5.
        refreshView(4, false);
        CatalogLoader loader = new CatalogLoader();
        loader.load(getContext(),1,new GetCataGoryHttpResponseDispose(getContext(),
                null));
    }

    /**
     * Maps a state code to panel visibility. 4 is loading, 5 is load failure and 3 shows the
     * categories. 7 only re-renders the catalog list. 6 shows the not-found panel and then, by
     * falling through, also re-renders the catalog list. isUpdate matters only for 6 and 7, where
     * true scrolls the list to the top.
     */
    private void refreshView(int what, boolean isUpdate) {
        switch (what) {
        case 4: // 加载中
            refreshOnSearch(true, 4);
            refreshKeyWorlds(false, false);
            break;
        case 5: // 加载失败
            refreshOnSearch(true, 5);
            refreshKeyWorlds(false, false);
            break;
        case 3://获取关键字分类成功
            refreshOnSearch(false, 4);//隐藏0级内容框架
            refreshKeyWorlds(true, false);//显示标签列表
            break;    
        case 6:
            refreshOnSearch(true, 6);
            refreshKeyWorlds(false, false);
            // 没有break，继续刷新栏目列表
        case 7: // 刷新栏目列表
            refreshCatalog(isUpdate);
            break;
        default:
            break;
        }

    }

    /**
     * 刷新加载数据
     */
    private void refreshOnSearch(boolean isShow, int type) {
        // Hiding also disables the panel, so it takes no clicks until state 5 enables it again.
        if (!isShow) {
            content_onsearch.setEnabled(false);
            content_onsearch.setVisibility(View.GONE);
        } else {
            content_onsearch.setVisibility(View.VISIBLE);
            switch (type) {
            case 4:
                // The background must be an animation list for the cast to AnimationDrawable to
                // succeed; start is called each time the loading state is entered.
                img_onsearch.setBackgroundResource(R.anim.frame_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) img_onsearch
                        .getBackground();
                animationDrawable.start();
                text_onsearch.setText("正在加载");
                break;
            case 5:
                // Only this state enables the panel, turning it into the retry button handled in
                // setAction.
                content_onsearch.setEnabled(true);
                img_onsearch.setBackgroundResource(R.drawable.fail_loading);
                text_onsearch.setText("网络开小差，刷新试试");
                break;
            case 6:
                img_onsearch.setBackgroundResource(R.drawable.history_not_found);
                text_onsearch.setText("加载失败，点击重试");
                break;
            }
        }
    }

    /**
     * 数据处理回调
     */
    class GetCataGoryHttpResponseDispose extends ToastErrorCallback {
        public GetCataGoryHttpResponseDispose(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean OnSucess(Object t) {
            // Categories are replaced in place so the gallery adapter sees them. The catalog map
            // must reach CatalogBuilder before setCurCatagory reads catalogs through it. The first
            // category becomes current before state 3 reveals the content area.
            SubCatagoryAndCatalogtInfo catagoryAndCatalog = (SubCatagoryAndCatalogtInfo) t;
            catagoryData.clear();
            catagoryData.addAll(catagoryAndCatalog.getCatagoryList());
            CatalogBuilder.getInstance().setCatalogMap(catagoryAndCatalog.getCatagoryAndcatalogMap());
            setCurCatagory(catagoryData.get(0));
            refreshView(3, false); 
            return super.OnSucess();
        }

        @Override
        public boolean onError(int statecode) {
            // Both error paths show the failure panel and return true.
            refreshView(5, false);
            return true;
        }

        @Override
        public boolean onNotWorkError() {
            refreshView(5, false);
            return true;
        }
    }


    /**
     * 获取当前关键字标签下要显示的栏目列表
     */
    private void getCatalogByType(boolean isUpdate) {
    	// The entries come from CatalogBuilder for curCatagory, with subscription state worked out
    	// against the two channel lists. The list is cleared and refilled in place because
    	// catalogAdapter holds it.
    	catalogData.clear();
    	catalogData.addAll(CatalogBuilder.getInstance().refreshSubscribeState(getContext(), curCatagory, mUserChannelList, mOtherChannelList));
        refreshView(7, isUpdate);
    }

    /**
     * 刷新栏目列表
     */
    private void refreshCatalog(boolean isUpdate) {
        // The list jumps to the top only when isUpdate is true, as after a category change, so
        // update() keeps the user's scroll position.
        catalogAdapter.notifyDataSetChanged();
        if (isUpdate) {
            list_content.setSelection(0);
        }
    }

    private void refreshKeyWorlds(boolean isShow, boolean isUpdate) {
        if (!isShow) {
            content_list.setVisibility(View.GONE);
        } else {
            // Covers both the category gallery and the catalog list; the category adapter is
            // re-notified whenever the area is shown.
            content_list.setVisibility(View.VISIBLE);
            catagoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 提供刷新页面背景颜色的方法
     */
    public void updateNightView() {
        // Each widget gets its day or night color or drawable explicitly, and all view fields must
        // already be set by init. Both adapters are notified afterward so their rows are rebuilt.
        if (BaseApplication.nightModeEnabled) {
            rootView.setBackgroundResource(R.color.bg_news_night);
            text_titlebar_title.setBackgroundResource(R.color.night_bg);
            list_content.setDivider(new ColorDrawable(getContext()
                    .getResources().getColor(R.color.mine_line_night)));
            list_content.setDividerHeight(1);
            text_titlebar_title.setTextColor(getContext().getResources()
                    .getColor(R.color.item_title_disabled));
            sub_search.setBackgroundResource(R.drawable.sub_search_sharp_night);
            content_catagory
                    .setBackgroundColor(getResources().getColor(R.color.night_sub_search_itemcolor));
            line_tran.setBackgroundColor(getResources().getColor(R.color.night_sub_search_itemcolor));
            img_tran.setImageResource(R.drawable.tran_night);
            txt_search.setCompoundDrawablesWithIntrinsicBounds(null, null, icon_search_night, null);
            
        } else {
            rootView.setBackgroundResource(R.color.bg_news_day);
            text_titlebar_title.setBackgroundResource(R.color.bg_titlebar);
            list_content.setDivider(new ColorDrawable(getContext()
                    .getResources().getColor(R.color.mine_line_day)));
            list_content.setDividerHeight(1);
            text_titlebar_title.setTextColor(getContext().getResources()
                    .getColor(R.color.white));
            sub_search.setBackgroundResource(R.drawable.sub_search_sharp_day);
            content_catagory
                    .setBackgroundColor(getResources().getColor(R.color.bg_radiogroup));
            line_tran.setBackgroundColor(getResources().getColor(R.color.bg_news_focus));
            img_tran.setImageResource(R.drawable.tran_day);
            txt_search.setCompoundDrawablesWithIntrinsicBounds(null, null, icon_search_day, null);
        }
        catalogAdapter.notifyDataSetChanged();
        catagoryAdapter.notifyDataSetChanged();
    }

    /**
     * 获取栏目列表的adapter
     */
    public SubscribtCatalogAdapter getCatalogAdapter() {
        return catalogAdapter;
    }

    /**
     * 设置栏目列表的Adapter
     */
    public void setCatalogAdapter(SubscribtCatalogAdapter catalogAdapter) {
        // Only the field is replaced; list_content keeps the adapter given in initView, while
        // refreshCatalog and updateNightView notify the one stored here.
        this.catalogAdapter = catalogAdapter;
    }

    public ArrayList<TitleInfo> getUserChannelList() {
        return mUserChannelList;
    }

    /**
     * Later catalog refreshes and the search intent read this field; the catalog adapter keeps
     * whatever list it was given in initView.
     */
    public void setUserChannelList(ArrayList<TitleInfo> mUserChannelList) {
        this.mUserChannelList = mUserChannelList;
    }

    public ArrayList<TitleInfo> getOtherChannelList() {
        return mOtherChannelList;
    }

    public void setOtherChannelList(ArrayList<TitleInfo> mOtherChannelList) {
        this.mOtherChannelList = mOtherChannelList;
    }

    /**
     * isClick marks that the last gallery event was a tap. curSelected is the last position seen
     * by either gallery listener; it starts at 0, matching the first category made current after
     * loading.
     */
    boolean isClick = false;
    int curSelected = 0;
    // 进入栏目详细类型
    public static final int CATALOG = 7;
    
    class OnCatalogItemClickListener implements com.oa.eastfirst.view.OnClickListener {

        @Override
        public void onClick(View v, Object o) {
            // The clicked item arrives as the second argument. The channel lists sent on come from
            // the adapter, so they reflect subscription changes made in the list. Request code 100
            // returns to the host, which must be a FragmentActivity.
            SubscribtCatalogInfo catalog = (SubscribtCatalogInfo) o;
            Intent intent = new Intent();
            intent.putExtra("from", 2);
            intent.setClass(getContext(), SubScribtActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("subcatalog", catalog);
            bundle.putSerializable("userChannelList",
                    catalogAdapter.getSubscribedTitles());
            bundle.putSerializable("otherChannelList",
                    catalogAdapter.getUnsubscribedTitles());
            intent.putExtras(bundle);
            ((FragmentActivity)getContext()).startActivityForResult(intent,
                    100);
        }

    }
}
