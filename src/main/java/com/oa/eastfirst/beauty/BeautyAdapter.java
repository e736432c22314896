/*
 * Feeds a ListView with picture items (BeautyInfo) and adds one extra trailing row, which the
 * fragment fills with its load-more view. getView binds each item row through a ViewHolder: the
 * topic and its read colour, the view, praise and trample counts and icons, click listeners, the
 * first image scaled to screen width, and the favourite icon. Each bind picks day or night
 * resources from BaseApplication.nightModeEnabled. Binding the row five places before the end of
 * the list while idle asks the fragment to load more in the background. The praise, trample,
 * favourite and share listeners keep a reference to this adapter and call back into its
 * package-visible members. Sharing builds shareUrl first, then either shows a login tip or opens
 * the share dialog.
 */
package com.oa.eastfirst.beauty;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;
import cn.sharesdk.customshare.CustomShareByDialogForNews;

import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.dialog.LoginTipDialog;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.pager.NewsTabPager;
import com.oa.eastfirst.settings.ShareConfigPreferences;
import com.oa.eastfirst.ui.widget.RefreshListview;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastDayPrefs;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.FavoritesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BeautyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * STATE_IDLE is set to 0 and STATE_LOADING to 2 in the constructor, and state starts at 0.
     * getView only starts background loading while state equals STATE_IDLE.
     */
    private int STATE_LOADING;
    private int STATE_IDLE;
    private int state;
    /**
     * Reset to 0 in getView when the row being bound is more than 8 positions away from it.
     */
    private int scrollPosition;
    private BeautyFragment fragment;
    private MainActivity activity;
    private List<BeautyInfo> beauties;
    private RefreshListview listView;
    private NewsTabPager listener;
    /**
     * Shared with the praise and trample listeners, which read and write the praised and trampled
     * URL lists through it. bindCounters reads the same lists to pick the icons.
     */
    UrlCacheHelper urlCache;
    /**
     * Built by shareItem and read later by share, so shareItem must run before share.
     * LoginCallback.OnCancel also relies on the value from the preceding shareItem call.
     */
    private String shareUrl;
    private String accountId;
    /**
     * Handed to the favourite callbacks, whose ToastErrorCallback base receives it together with
     * the activity.
     */
    LightProgressDialog progressDialog;
    /**
     * Caches a row's subviews so findViewById runs only once per inflated view. The holder is
     * stored as the view's tag and read back when the view is recycled.
     */
    class ViewHolder {
        public LinearLayout itemRoot;
        public LinearLayout caiLayout;
        public LinearLayout zanLayout;
        public LinearLayout bottomLayout;
        public TextView topicView;
        public ImageView beautyImage;
        public ImageView seeIcon;
        public TextView seeCount;
        public ImageView praiseIcon;
        public TextView praiseCount;
        public ImageView trampleIcon;
        public TextView trampleCount;
        public ImageView shareIcon;
        public ImageView favoriteIcon;
        public RelativeLayout itemLayout;
        public TextView picCount;
        public View divider;
        public View topLine;
        public View bottomLine;
    }
    /**
     * Overwritten on every getView call. The listeners and bind helpers receive the row's views as
     * arguments, so they keep their own row's views rather than this field.
     */
    private ViewHolder holder;

    private int pendingIndex = -1;
    public BeautyAdapter(List<BeautyInfo> beauties, BeautyFragment f, MainActivity context,  RefreshListview listView,NewsTabPager listener) {
        this.STATE_IDLE = 0;
        this.state = 0;
        this.STATE_LOADING = 2;
        this.beauties = beauties;
        this.fragment = f;
        this.activity = context;
        this.listView = listView;
        this.listener = listener;
        urlCache = new UrlCacheHelper();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if ((getCount() - 1) == position || beauties == null || beauties.get(position) == null) {
            type = 1;
        }
        return type;
    }

    /**
     * Returns the number of types of Views that will be created by
     * {@link #getView}.
     *
     * @return The number of types of Views that will be created by this adapter
     */
    @Override
    public int getViewTypeCount() {
        // Two types keep the ListView from handing a recycled footer view to an item row, or an
        // item view to the footer.
        return 2;
    }

    @Override
    public int getCount() {
        // The footer is counted only for a non-empty list. For example, 10 items give 11 rows, and
        // 0 items give 0 rows, so an empty list shows no footer.
        return beauties.size() > 0 ? beauties.size() + 1 : beauties.size();
    }

    @Override
    public Object getItem(int i) {
        // The footer position equals beauties.size(), so it maps to null here.
        if (i < 0 || i >= beauties.size()) {
            return null;
        }
        return beauties.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View v, ViewGroup parent) {
        // With 20 items, binding position 15 triggers the background load. Because this is an
        // equality test, it fires each time that exact row is bound while state is idle.
        if (beauties.size() - position == 5 && state == STATE_IDLE) {
            fragment.reloadInBackground();
        }

        // For example, binding position 12 while scrollPosition is 3 sets scrollPosition back to
        // 0.
        if (Math.abs(position - scrollPosition) > 8) {
            scrollPosition = 0;
        }

        // Null for the footer position, whose branch below never reads it.
        final BeautyInfo item = (BeautyInfo) getItem(position);

        int type = getItemViewType(position);
        if (type == 0) {
            // A view is inflated only when none is being recycled. Because rows are split by view
            // type, a recycled view here is always an item row that already carries its ViewHolder
            // tag.
            if (v == null) {
                inflater = LayoutInflater.from(activity);
                v = inflater.inflate(R.layout.layout_beauty_item, null);
                holder = new ViewHolder();
                holder.itemRoot = (LinearLayout) v.findViewById(R.id.ll_item);
                holder.caiLayout = (LinearLayout) v.findViewById(R.id.ll_cai);
                holder.zanLayout = (LinearLayout) v.findViewById(R.id.ll_zan);
              holder.bottomLayout  = (LinearLayout) v.findViewById(R.id.rl_bottom);
                holder.topicView = (TextView) v.findViewById(R.id.tv_topic);
                holder.beautyImage = (ImageView) v.findViewById(R.id.iv_beauty);
                holder.seeIcon = (ImageView) v.findViewById(R.id.iv_kan);
                holder.picCount = (TextView) v.findViewById(R.id.tv_picnums);
                holder.seeCount = (TextView) v.findViewById(R.id.tv_kan_times);
                holder.praiseCount = (TextView) v.findViewById(R.id.tv_zan_times);
                holder.trampleCount = (TextView) v.findViewById(R.id.tv_cai_times);
                holder.itemLayout = (RelativeLayout) v.findViewById(R.id.rl_beauty);
                holder.praiseIcon = (ImageView) v.findViewById(R.id.iv_zan);
                holder.trampleIcon = (ImageView) v.findViewById(R.id.iv_cai);
                holder.shareIcon = (ImageView) v.findViewById(R.id.iv_share);
                holder.favoriteIcon = (ImageView) v.findViewById(R.id.iv_favorite);
                holder.topLine = v.findViewById(R.id.top_line);
                holder.bottomLine = v.findViewById(R.id.bottom_line);
                holder.divider = v.findViewById(R.id.divider);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            if (item == null) {
                return null;
            }
            // Hides the share button for every app type id other than the one compared here.
            if (!"DFTT".equals(AppConfig.appTypeId)){
            	holder.shareIcon.setVisibility(View.GONE);
            }
            bindTopic(item, holder);
            bindCounters(item, holder);
            // Listeners are rebuilt on every bind, so the buttons of a recycled row act on the
            // item now shown rather than on the one the view last displayed.
            bindClickListeners(item, holder.praiseIcon, holder.trampleIcon,
                    holder.praiseCount, holder.trampleCount,
                    holder.shareIcon, holder.favoriteIcon,holder.zanLayout,holder.caiLayout);

            bindItemImage(item, holder);
            // The favourite state is looked up in FavoritesManager through a TopNewsInfo rebuilt
            // from the item.
            setFavoriteIcon(
                    holder.favoriteIcon,
                    FavoritesManager.getInstance().isFavorite(
                            toTopNewsInfo(item)));

        } else if (type == 1) {
            // The footer view is requested from the fragment on each bind, and any recycled view
            // passed in is ignored.
            v = this.fragment.createLoadMoreView(position);
        }

        return v;
    }

    /**
     * Labels the picture count, sizes the image view to the screen width minus a 12 dp margin on
     * each side, and loads the first image's URL. In night mode the image is dimmed to 70%
     * opacity, and in day mode it is set back to full opacity.
     */
    private void bindItemImage(BeautyInfo item, final ViewHolder holder) {
        holder.picCount.setText(String.valueOf(item.getPicnums())+"图");
        ViewGroup.LayoutParams params = holder.beautyImage.getLayoutParams();
        float px = 12 * activity.getResources().getDisplayMetrics().density;// 乘以像素密度
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();// 获取当前设备屏幕宽度
        params.width = width-(int)(2*px);
        // The height keeps the first image's aspect ratio at the new width. For example, a 1080 px
        // screen at density 3 gives width 1080 - 72 = 1008; a 600x400 image then gives height 672.
        // The height is only set when there is a first image with a non-zero width.
        if (item.getLbimg().size() != 0 && item.getLbimg().get(0).getImgwidth() != 0) {
            params.height = params.width * item.getLbimg().get(0).getImgheight() / item.getLbimg().get(0).getImgwidth();
        }
        holder.beautyImage.setLayoutParams(params);

        // When the item has no images, url stays null and the image load below is skipped.
        String url = null;
        if (item.getLbimg().size() != 0) {
            url = item.getLbimg().get(0).getSrc();
        }

        if (BaseApplication.nightModeEnabled){
            holder.picCount.setTextColor(AppUtil.getColor(R.color.beauty_item_picnums_text_night));
            holder.itemLayout.setBackgroundResource(R.color.beauty_item_bg_night);
            holder.itemRoot.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            holder.topLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_night);
            if (!TextUtils.isEmpty(url)) {
                // Alpha is set on every bind, so a row recycled across a day/night switch gets the
                // right opacity.
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.beautyImage, 0.7f);
                ImageLoader.displayFragmentImage(fragment, url, holder.beautyImage);
            }
        }else {
            holder.picCount.setTextColor(AppUtil.getColor(R.color.beauty_item_picnums_text));
            holder.itemLayout.setBackgroundResource(R.color.beauty_item_bg_day);
            holder.itemRoot.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            holder.topLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_day);
            if (!TextUtils.isEmpty(url)) {
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.beautyImage, 1.0f);
                ImageLoader.displayFragmentImage(fragment, url, holder.beautyImage);
            }
        }
    }

    /**
     * Text size comes from the "text_size" preference, falling back to AppUtil.normalTextSize. The
     * topic takes the "read" colour when the stored "news_ids_cache" string contains the item's
     * URL. That test is a plain substring match on the whole stored string.
     */
    private void bindTopic(BeautyInfo item, final ViewHolder holder) {

        holder.topicView.setTextSize(
                EastNewsPrefs.getInt(AppUtil.getAppContext(),
                        "text_size",
                        AppUtil.normalTextSize));
        holder.topicView.setText(item.getTopic());
        String ids = EastDayPrefs.getString(AppUtil.getAppContext(),
                "news_ids_cache", "");
        if (ids.contains(item.getUrl())) {
            if (BaseApplication.nightModeEnabled) {
                holder.topicView.setTextColor(this.fragment.getResources().getColor(R.color.item_selected_night));
            } else {
                holder.topicView.setTextColor(this.fragment.getResources().getColor(R.color.item_selected));
            }
        } else {
            if (BaseApplication.nightModeEnabled) {
                holder.topicView.setTextColor(this.fragment.getResources().getColor(R.color.night_tv_topic));
            } else {
                holder.topicView.setTextColor(this.fragment.getResources().getColor(R.color.news_source_day));
            }

        }
    }

    /**
     * Formats the three counters and reads the praised and trampled lists from urlCache to choose
     * filled or outline icons. The same lists make the click listeners refuse a second vote.
     */
    private void bindCounters(BeautyInfo item, final ViewHolder holder) {
        final String see = formatCount(item.getUrlpv());
        final String zan = formatCount(item.getPraisecnt());
        final String cai = formatCount(item.getTramplecnt());

        holder.seeCount.setText(see);
        holder.praiseCount.setText(zan);
        holder.trampleCount.setText(cai);

        boolean zaned = urlCache.containsUrl(item.getUrl(), UrlCacheHelper.ZAN);
        boolean caied = urlCache.containsUrl(item.getUrl(), UrlCacheHelper.CAI);

        if (BaseApplication.nightModeEnabled){
            holder.seeCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text_night));
            holder.praiseCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text_night));
            holder.trampleCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text_night));
            holder.seeIcon.setImageResource(R.drawable.beauty_item_see_night);
            holder.shareIcon.setImageResource(R.drawable.beauty_item_share_night);

            if (zaned) {
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parised_night);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parise_night);
            }

            if (caied) {
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trampled_night);
            } else {
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trample_night);
            }
        }else {
            holder.seeCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text));
            holder.praiseCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text));
            holder.trampleCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text));
            holder.seeIcon.setImageResource(R.drawable.beauty_item_see);
            holder.shareIcon.setImageResource(R.drawable.beauty_item_share);

            if (zaned) {
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parised);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parise);
            }

            if (caied) {
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trampled);
            } else {
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trample);
            }
        }

    }

    /**
     * Values of 10000 and above are shown in units of ten thousand, truncated by integer division.
     * For example, 25300 gives "2" plus the ten-thousand suffix, and 9999 stays "9999".
     */
    private String formatCount(int count) {
        return count >= 10000 ? String.valueOf(count / 10000)
                + AppUtil.getString(R.string.beauty_item_ten_thousand) : String.valueOf(count);
    }

    /**
     * Praise and trample are bound to their whole layouts, not just the icons. The count text and
     * icon views are passed in so each listener can update them directly after a vote.
     */
    private void bindClickListeners(BeautyInfo item, ImageView praiseIcon,
                                    ImageView trampleIcon, TextView praiseCount, TextView trampleCount,
                                    ImageView shareIcon, ImageView favoriteIcon, LinearLayout
                                            zanLayout,LinearLayout caiLayout) {
        zanLayout.setOnClickListener(
                new PraiseClickListener(this, item, praiseCount,
                        praiseIcon));
   caiLayout.setOnClickListener(
                new TrampleClickListener(this, item, trampleCount,
                        trampleIcon));

        favoriteIcon.setOnClickListener(new FavoriteClickListener(this, item,
                favoriteIcon));
        shareIcon.setOnClickListener(new ShareClickListener(this, item));
    }

    /**
     * Strips any query from the item URL and appends ttaccid, apptypeid and fr parameters. For
     * example, a.html?p=1 becomes a.html?ttaccid=<accountId>&apptypeid=<appTypeId>&fr=… with that
     * parameter order.
     */
    protected void shareItem(BeautyInfo v) {
        shareUrl = v.getUrl();
        AccountManager accountManager = AccountManager.getInstance(activity);
        LoginInfo loginInfo =  accountManager.getCurrentLoginInfo(activity);
        // accountId is only updated while online. Offline, it keeps whatever value an earlier call
        // left.
        if (accountManager.isOnLine()){
            accountId = loginInfo.getAccid();
        }

        if (!TextUtils.isEmpty(shareUrl) && shareUrl.contains("?")) {
            shareUrl = shareUrl.substring(0, shareUrl.indexOf("?"));
        }
        shareUrl = shareUrl + "?" + "ttaccid=" + accountId + "&" + "apptypeid=" + AppConfig.appTypeId + "&" + "fr=" + null;

        shareOrLogin(v);
    }

    /**
     * Shares at once unless needsLoginPrompt actually showed the login tip. In that case the
     * dialog's callback decides what happens next.
     */
    private void shareOrLogin(final BeautyInfo v) {
        if (!needsLoginPrompt(v))
            this.share(v);
    }

    /**
     * True only when the user is offline and the tip dialog was shown. Once the preference flag
     * has been cleared, offline users go straight to sharing.
     */
    private boolean needsLoginPrompt(final BeautyInfo v) {
        return !AccountManager.getInstance(activity).isOnLine()
                && showLoginDialog(v);
    }


    /**
     * Uses the first image as the share image, so the item needs at least one image. The rewritten
     * shareUrl is the link, and the original item URL is passed for logging.
     */
    final void share(BeautyInfo v) {
        CustomShareByDialogForNews shareUtil = new CustomShareByDialogForNews(
                activity, "5");
        shareUtil.setTitle(activity.getString(R.string.app_name));
        shareUtil.setText(v.getTopic());
        shareUtil.setSubTitle(v.getTopic());
        shareUtil.setImageUrl(v.getLbimg().get(0).getSrc());
        shareUtil.setDefaultShareType();
        shareUtil.setUrl(shareUrl);
        shareUtil.setFrom(0);
        shareUtil.setLogShareUrl(v.getUrl());
        shareUtil.setNewsType("meinv");
        shareUtil.showShareDialog();

    }

    /**
     * The tip shows only while the share preference flag is set. The flag is cleared before the
     * dialog opens, so later calls return false and skip it.
     */
    private boolean showLoginDialog(final BeautyInfo v) {
        boolean show = false;
        ShareConfigPreferences shareConfig = ShareConfigPreferences
                .getInstance(activity.getApplicationContext());
        if (shareConfig.isShareEnabled()) {
            shareConfig.setShareEnabled(false);
            LoginTipDialog tipDialog = new LoginTipDialog(activity);
            tipDialog.setListener(new LoginCallback(this, v));
            tipDialog.show();
            show = true;
        }
        return show;
    }

    /**
     * Starts LoginActivity for a result with request code 1 and a slide-in-from-right transition.
     * The result is delivered to the activity.
     */
    final void openLogin() {
        activity.startActivityForResult(new Intent(activity,
                LoginActivity.class), 1);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }
    /**
     * Without network it shows a toast and changes nothing. Otherwise it adds or removes the
     * favourite through FavoritesManager, and the icon is only updated by the callback after
     * success.
     */
    void toggleFavorite(BeautyInfo v, ImageView icon) {

        if (!DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
            AppUtil.showShortToast(AppUtil.getString(R.string.net_not_connect));
            return;
        }
        TopNewsInfo i = toTopNewsInfo(v);
        if (!FavoritesManager.getInstance().isFavorite(i)) {
            ButtonClickLogger.logButtonClick("3", null);
            FavoritesManager.getInstance().addFavorite(i,
                    new AddFavoriteCallback(activity, progressDialog, icon, v));
        } else {
            ButtonClickLogger.logButtonClick("4", null);
            FavoritesManager.getInstance().toggleFavorite(i,
                    new CancelFavoriteCallback(activity, progressDialog, icon, v));
        }
    }

    private void setFavoriteIcon(ImageView icon,boolean isFavorite){
        if (isFavorite) {
            if (BaseApplication.nightModeEnabled){
                icon.setImageResource(R.drawable.beauty_item_favorited_night);
            }else {
                icon.setImageResource(R.drawable.beauty_item_favorited);
            }
        } else {
            if (BaseApplication.nightModeEnabled){
                icon.setImageResource(R.drawable.beauty_item_favorite_night);
            }else {
                icon.setImageResource(R.drawable.beauty_item_favorite);
            }
        }
    }

    /**
     * Copies the identifying fields into a new TopNewsInfo and stamps it with the current time to
     * minute precision. Each call therefore builds a fresh object with a fresh date.
     */
    private TopNewsInfo toTopNewsInfo(BeautyInfo v) {
        TopNewsInfo i = new TopNewsInfo();
        i.setType(v.getType());
        i.setUrl(v.getUrl());
        i.setRowkey(v.getRowkey());
        i.setLbimg(v.getLbimg());
        long time = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String date = simpleDateFormat.format(new Date(time));
        i.setDate(date);
        i.setTopic(v.getTopic());
        return i;
    }
    /**
     * position is treated as one-based. For example, position 3 increments the view count of the
     * item at index 2.
     */
    public void incrementPv(List<BeautyInfo> adapterItems, int position) {
        if (adapterItems != null && adapterItems.size() > position - 1) {
            BeautyInfo info = adapterItems.get(position - 1);
            info.setUrlpv(info.getUrlpv() + 1);
        }
    }

    /**
     * On success it marks the row's icon as favourited and shows a toast. Errors are handled by
     * ToastErrorCallback.
     */
    class AddFavoriteCallback extends ToastErrorCallback {
        private ImageView favoriteIcon;
        private BeautyInfo item;

        public AddFavoriteCallback(Context context, Dialog dialog, ImageView icon, BeautyInfo v) {
            super(context, dialog);
            favoriteIcon = icon;
            item = v;
        }

        @Override
        public boolean OnSucess(Object obj) {

            setFavoriteIcon(favoriteIcon,true);
            AppUtil.showShortToast(AppUtil.getString(R.string.favorites_success));
            return super.OnSucess(obj);
        }

        @Override
        public boolean onError(int statusCode) {
            return super.onError(statusCode);
        }
    }

    /**
     * On success it restores the unfavourited icon and shows the removal toast. Errors fall
     * through to ToastErrorCallback.
     */
    class CancelFavoriteCallback extends ToastErrorCallback {

        private ImageView favoriteIcon;
        private BeautyInfo item;

        public CancelFavoriteCallback(Context context, Dialog dialog, ImageView icon, BeautyInfo v) {
            super(context, dialog);
            favoriteIcon = icon;
            item = v;
        }

        @Override
        public boolean OnSucess(Object obj) {

            setFavoriteIcon(favoriteIcon,false);
            AppUtil.showShortToast(AppUtil.getString(R.string.favorites_cancel_success));
            return super.OnSucess();
        }

        @Override
        public boolean onError(int statusCode) {
            return super.onError(statusCode);
        }
    }
}
