/*
 * Shows the user's saved favorites in two tabs, image items (type "meinv") and text items for
 * every other type, with an edit mode for selecting and deleting them. Items come from
 * FavoritesManager through FavoritesRefreshCallback, which caches the full list, splits it with
 * splitByType and returns the current tab to browse mode. The radio group switches tabs by
 * building a new adapter over the matching list, and setEditMode routes each mode to that tab's
 * list and adapter. Deleting sends the selected items to FavoritesManager.saveFavorites and
 * reloads the list on success. editMode and currentTab are shared by all of these paths and by
 * pull-to-refresh, which works only online and while browsing.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.adapter.FavoritesAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.pulltorefresh.XListView;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.FavoritesManager;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseXINActivity
        implements RadioGroup.OnCheckedChangeListener {
    ImageView leftButton;
    TextView titleView;
    TextView editButton;
    View optionLayout;
    View selectAllButton;
    TextView deleteButton;
    View contentOnSearch;
    TextView searchTextView;
    ArrayList<FavoritesItem> textItems = new ArrayList<FavoritesItem>();
    ArrayList<FavoritesItem> imageItems = new ArrayList<FavoritesItem>();
    boolean textHasSelection = false;
    boolean imageHasSelection = false;
    boolean textAllSelected = false;
    boolean imageAllSelected = false;
    /**
     * Holds the last mode passed to applyEditMode; pull-to-refresh is enabled only while it is 0.
     */
    int editMode = 0;
    /**
     * 1 is the text tab and 2 the image tab; the initial 2 is replaced by switchTab(1) during
     * initViews.
     */
    int currentTab = 2;
    private RadioGroup radioGroup;
    private RadioButton textRadio;
    private RadioButton imageRadio;
    private XListView listView;
    private FavoritesAdapter textAdapter;
    private com.oa.eastfirst.beauty.FavoritesAdapter imageAdapter;
    /**
     * Holds the last full result from FavoritesManager; the two tab lists are always rebuilt from
     * it.
     */
    private List<FavoritesItem> favoritesCache = new ArrayList<FavoritesItem>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.nightModeEnabled) {
            setTheme(R.style.night_favorites);
        } else {
            setTheme(R.style.day_favorites);
        }
        setContentView(R.layout.activity_favorites);
        AppUtil.setStatusBarRed(this);
        this.initTitleBar();
        // initViews must run before bindListeners, which binds selectAllButton and deleteButton
        // that initViews assigns.
        this.initViews();
        this.fetchFavorites(false);
        this.bindListeners();
    }

    private void initTitleBar() {
        this.titleView = ((TextView) findViewById(R.id.text_titlebar_title));
        this.leftButton = ((ImageView) findViewById(R.id.imgbtn_titlebar_left));
        this.titleView.setText(this.getResources().getString(R.string.left_drawer_item_favorite));
        this.editButton = ((TextView) findViewById(R.id.text_titlebar_right));
        this.editButton.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        this.leftButton.setOnClickListener(new FavoritesBackClickListener(this));
        this.editButton.setOnClickListener(new FavoritesEditToggleListener(this));
        this.selectAllButton.setOnClickListener(new FavoritesSelectAllListener(this));
        this.deleteButton.setOnClickListener(new FavoritesDeleteListener(this));
    }

    /**
     * Acts only when something is selected: it logs a tab-specific key and then enters mode 3,
     * which deletes the selection.
     */
    protected void handleDeleteAll(boolean hasSelection, boolean isTextTab) {
        if (hasSelection) {
            if (isTextTab) {
                ButtonClickLogger.logButtonClick("20", "deleteAll");
            } else {
                ButtonClickLogger.logButtonClick("20", "notDeleteAll");
            }
            this.setEditMode(3);
        }
    }

    public void onItemSelectionChanged(FavoritesItem item) {
        // Flags are recomputed from scratch: "all selected" starts true and clears on the first
        // unselected item, e.g. 3 items with 2 selected give hasSelection true and allSelected
        // false; an empty list leaves allSelected true and hasSelection false.
        textHasSelection = false;
        imageHasSelection = false;
        textAllSelected = true;
        imageAllSelected = true;
        if (currentTab == 1) {
            for (FavoritesItem i : textItems) {
                if (i.isSelected()) {
                    textHasSelection = true;
                } else {
                    textAllSelected = false;
                }
            }
            this.updateDeleteButton(textHasSelection);
        } else {
            for (FavoritesItem i : imageItems) {
                if (i.isSelected()) {
                    imageHasSelection = true;
                } else {
                    imageAllSelected = false;
                }
            }
            this.updateDeleteButton(imageHasSelection);
        }
        Log.e("favtag", "onCheckChange Text=" + textAllSelected + "    onCheckChange Image="
                + imageAllSelected);
    }

    private void updateDeleteButton(boolean hasSelection) {
        // A selection colours the delete button by theme; with none it turns grey.
        if (hasSelection) {
            if (BaseApplication.nightModeEnabled) {
                deleteButton.setTextColor(getResources().getColor(R.color.blue_night));
            } else {
                deleteButton.setTextColor(getResources().getColor(R.color.btn_msg_red));
            }
        } else {
            deleteButton.setTextColor(getResources().getColor(R.color.btn_msg_gray));
        }
    }

    public void onResume() {
        BaseApplication.currentActivity = this;
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        cn.jpush.android.api.JPushInterface.onResume(this.getApplicationContext());
    }

    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        cn.jpush.android.api.JPushInterface.onPause(this.getApplicationContext());
    }

    public boolean isPullRefreshEnabled() {
        // Re-read on every mode change through applyEditMode, so refresh turns off while editing
        // and back on when browsing.
        return (AccountManager.getInstance(this).isOnLine()) && (this.editMode == 0);
    }

    public void initViews() {
        this.optionLayout = findViewById(R.id.layout_option);
        this.selectAllButton = findViewById(R.id.btn_selectall);
        this.deleteButton = (TextView) findViewById(R.id.btn_del);
        this.contentOnSearch = findViewById(R.id.content_onsearch);
        this.searchTextView = (TextView) findViewById(R.id.text_onsearch);
        this.radioGroup = (RadioGroup) this.findViewById(R.id.rg_select);
        this.textRadio = (RadioButton) this.findViewById(R.id.rb_text);
        this.imageRadio = (RadioButton) this.findViewById(R.id.rb_image);
        this.listView = (XListView) this.findViewById(R.id.listview);
        this.listView.setPullRefreshEnable(isPullRefreshEnabled());
        this.listView.setPullLoadEnable(false);
        this.listView.setDivider(null);
        this.listView.setDividerHeight(0);

        // Pulling down calls fetchFavorites(true), which forces a reload and shows a result toast.
        this.listView.setXListViewListener(new FavoritesRefreshListener());
        this.radioGroup.setOnCheckedChangeListener(this);
        // The listener is attached first, so if this changes the checked state, onCheckedChanged
        // also runs switchTab(1) and logs before the explicit call below.
        this.textRadio.setChecked(true);
        this.switchTab(1);
    }

    private void splitByType(List<FavoritesItem> data) {
        this.imageItems.clear();
        this.textItems.clear();
        // Both lists are cleared and rebuilt from data; each item's getTopNewsInfo must be
        // non-null, and a null type lands in the text list.
        for (int i=0;i<data.size();i++) {
            if ("meinv".equals(data.get(i).getTopNewsInfo().getType())) {
                this.imageItems.add(data.get(i));
            } else {
                this.textItems.add(data.get(i));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_text:
                ButtonClickLogger.logButtonClick("68", null);
                this.switchTab(1);
                break;
            case R.id.rb_image:
                ButtonClickLogger.logButtonClick("69", null);
                this.switchTab(2);
                break;
        }
    }

    private void switchTab(int tab) {
        // Each switch builds a new adapter over that tab's list and returns to mode 0, which
        // clears every selection in it.
        this.currentTab = tab;
        switch (tab) {
            case 1:
                this.textAllSelected = false;
                this.imageAllSelected = false;
                this.textAdapter = new FavoritesAdapter(this, this.textItems);
                this.listView.setAdapter(textAdapter);
                this.setEditMode(0);
                this.updateDeleteButton(textHasSelection);
                this.editButton.setText(getString(R.string.favorite_btn_edit));
                break;
            case 2:
                textAllSelected = false;
                imageAllSelected = false;
                imageAdapter = new com.oa.eastfirst.beauty.FavoritesAdapter(this, imageItems);
                listView.setAdapter(imageAdapter);
                setEditMode(0);
                updateDeleteButton(textHasSelection);
                editButton.setText(getString(R.string.favorite_btn_edit));
                break;
            default:
                break;
        }
    }

    void setEditMode(int mode) {
        // Routes the mode to the current tab's list and adapter, so currentTab must be set before
        // this call.
        if (this.currentTab == 1) {
            applyEditMode(mode, textItems, textAdapter);
        } else {
            applyEditMode(mode, imageItems, imageAdapter);
        }
    }

    // Modes: 0 browse, 1 edit with nothing selected, 2 select all, 3 delete selected.
    private void applyEditMode(int mode, List<FavoritesItem> items, FavoritesAdapter adapter) {
        this.editMode = mode;
        // Refreshed here because isPullRefreshEnabled reads the editMode just set.
        this.listView.setPullRefreshEnable(isPullRefreshEnabled());
        if (mode == 0) {
            this.optionLayout.setVisibility(View.GONE);
            // An empty tab hides and disables the edit button and shows the empty-content view
            // instead.
            if (items != null && items.size() != 0) {
                this.editButton.setVisibility(View.VISIBLE);
                this.editButton.setEnabled(true);
                this.contentOnSearch.setVisibility(View.GONE);
            } else {
                this.editButton.setVisibility(View.INVISIBLE);
                this.editButton.setEnabled(false);
                this.contentOnSearch.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(false);
            }
            adapter.updateItems(mode, items);
        } else if (mode == 3) {
            // Mode 3 leaves the adapter untouched; the view changes only when the delete callback
            // reloads the list.
            this.deleteSelected(items);
        } else {
            // Mode 2 marks every item and mode 1 clears every mark; only mode 1 shows the option
            // bar, so select-all relies on the bar already being open.
            if (mode == 2) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(true);
                }
            }
            if (mode == 1) {
                this.optionLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(false);
                }
            }
            adapter.updateItems(mode, items);
        }
    }

    private void deleteSelected(List<FavoritesItem> items) {
        List<FavoritesItem> selected = new ArrayList<FavoritesItem>();
        for (int i = 0; i < items.size(); i++) {
            FavoritesItem item = items.get(i);
            if (item.isSelected()) {
                selected.add(item);
            }
        }

        // The selected list goes to saveFavorites even when empty; the result arrives in
        // FavoritesDeleteCallback.
        FavoritesManager.getInstance().saveFavorites(selected,
                new FavoritesDeleteCallback(this, null));
    }

    @Override
    @SuppressLint("NewApi")
    protected void update(NotifyMsgEntity msgEntity) {
        super.update(msgEntity);
        // A code-17 event rebuilds the activity, but only on API 11 and above, where recreate
        // exists.
        if (msgEntity.getCode() == 17 && Build.VERSION.SDK_INT >= 11) {
            this.recreate();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity triggers a reload, whatever the request or result code.
        this.loadFavorites();
    }

    private void loadFavorites() {
        // The cache is emptied before the non-forced load, which shows no toast and does not stop
        // the refresh animation.
        this.favoritesCache.clear();
        FavoritesManager.getInstance().loadFavorites(false,
                new FavoritesRefreshCallback(this, false, false, null));
    }

    private void fetchFavorites(boolean forceRefresh) {
        // One flag drives both the forced load and the toast, so only pull-to-refresh shows
        // "updated" or error toasts and stops the animation.
        FavoritesManager.getInstance().loadFavorites(forceRefresh,
                new FavoritesRefreshCallback(this, forceRefresh, forceRefresh, null));
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    class FavoritesRefreshCallback extends ToastErrorCallback {
        boolean isRefresh;
        boolean showToast;

        public FavoritesRefreshCallback(Context context, boolean isRefresh, boolean showToast, Dialog dialog) {
            super(context, dialog);
            this.isRefresh = isRefresh;
            this.showToast = showToast;
        }

        public boolean OnSucess(Object result) {
            List<FavoritesItem> favorites = (List<FavoritesItem>) result;
            // A null result leaves the cache and both lists unchanged, but the superclass handler
            // still runs.
            if (favorites != null) {
                FavoritesActivity.this.favoritesCache.clear();
                FavoritesActivity.this.favoritesCache.addAll(favorites);
                if (showToast) {
                    FavoritesActivity.this.listView.stopRefresh();
                    MToast.showToast(FavoritesActivity.this, "更新成功", Toast.LENGTH_SHORT);
                }

                FavoritesActivity.this.splitByType(FavoritesActivity.this.favoritesCache);
                FavoritesActivity.this.setEditMode(0);
            }
            return super.OnSucess(result);
        }

        @Override
        public boolean onError(int errorCode) {
            if (showToast) {
                FavoritesActivity.this.listView.stopRefresh();
                MToast.showToast(FavoritesActivity.this, "更新失败", Toast.LENGTH_SHORT);
            }
            return super.onError(errorCode);
        }

        @Override
        public boolean onNotWorkError() {
            if (showToast) {
                FavoritesActivity.this.listView.stopRefresh();
                MToast.showToast(FavoritesActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
            }
            return super.onNotWorkError();
        }
    }

    class FavoritesRefreshListener implements XListView.IXListViewListener {
        public void onRefresh() {
            FavoritesActivity.this.fetchFavorites(true);
        }

        public void onLoadMore() {
        }
    }

    class FavoritesDeleteCallback extends ToastErrorCallback {
        public FavoritesDeleteCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        public boolean OnSucess(Object result) {
            // The result must be a Boolean; a null here fails on unboxing.
            boolean b = (Boolean) result;
            if (b) {
                FavoritesActivity.this.editButton.setText(FavoritesActivity.this.getString(R.string.favorite_btn_edit));
                FavoritesActivity.this.optionLayout.setVisibility(View.GONE);
                // This runs before loadFavorites clears and refills the cache, so it reflects the
                // list across both tabs from before this delete.
                if (FavoritesActivity.this.favoritesCache == null || FavoritesActivity.this.favoritesCache.size() == 0) {
                    FavoritesActivity.this.editButton.setVisibility(View.INVISIBLE);
                    FavoritesActivity.this.editButton.setEnabled(false);
                    FavoritesActivity.this.contentOnSearch.setVisibility(View.VISIBLE);
                } else {
                    FavoritesActivity.this.editButton.setVisibility(View.VISIBLE);
                    FavoritesActivity.this.editButton.setEnabled(true);
                    FavoritesActivity.this.contentOnSearch.setVisibility(View.GONE);
                }
                if (FavoritesActivity.this.currentTab == 1) {
                    FavoritesActivity.this.textHasSelection = false;
                } else {
                    FavoritesActivity.this.imageHasSelection = false;
                }

                // The reload is asynchronous, so setEditMode(0) first resets the current lists;
                // the refresh callback later splits the new data and resets to browse mode again.
                FavoritesActivity.this.loadFavorites();
                FavoritesActivity.this.setEditMode(0);
                MToast.showToast(this.context, "删除成功", Toast.LENGTH_SHORT);
            } else {
                MToast.showToast(this.context, "删除失败", Toast.LENGTH_SHORT);
            }
            return true;
        }

        @Override
        public boolean onError(int errorCode) {
            return super.onError(errorCode);
        }
    }

}
