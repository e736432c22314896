/*
 * Backs a list of BeautyInfo entries with three row kinds: a topic header, an image card with
 * view, praise, trample, favorite and share controls, and a trailing footer row that drives
 * paging. getCount reports one more row than the list holds, and getView on that last position
 * either asks the OnLoadMoreListener for another page or shows a failure or end message, depending
 * on the hasMore and loadFailed flags that appendBeauties sets. Card binding reads shared
 * preferences for visited URLs and text size, UrlCacheHelper for praise and trample state and
 * FavoritesManager for favorite state, picking day or night resources from
 * BaseApplication.nightModeEnabled. Tapping a card records its URL as visited, raises its local
 * view count and opens BeautyWebActivity, while prepareShare builds a share link and either shows
 * the share dialog or a login prompt.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.activity.BeautyWebActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.beauty.UrlCacheHelper;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.dialog.LoginTipDialog;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.settings.ShareConfigPreferences;
import com.oa.eastfirst.ui.widget.CircularImage;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastDayPrefs;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.FavoritesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BeautyAdapter extends BaseAdapter {
    private List<BeautyInfo> beauties;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Looked up by bindCounts under two separate cache keys to decide whether an entry's praise
     * and trample icons are drawn in their selected form.
     */
    UrlCacheHelper urlStateCache;
    /**
     * Handed to both favorite callbacks as their dialog; it is not assigned anywhere in this
     * class.
     */
    LightProgressDialog progressDialog;
    /**
     * True while the last page received held at least 20 entries, so binding the footer requests
     * another page instead of showing the end message.
     */
    private boolean hasMore = false;
    /**
     * Set when appendBeauties receives a null or empty page; the footer then shows the failure
     * text and becomes clickable so the user can retry.
     */
    private boolean loadFailed = false;
    private OnLoadMoreListener loadMoreListener;
    private OnKeywordSearchListener keywordSearchListener;
    /**
     * The value 2 marks the subscribe list; any other value sends "search" as the type when a card
     * is opened.
     */
    private int listType;
    /**
     * Built by prepareShare and read by showShareDialog, so prepareShare has to run for an entry
     * before its share dialog is shown.
     */
    private String shareUrl;
    /**
     * Written by prepareShare only when an account is online, and kept on the adapter between
     * share calls.
     */
    private String accid;
    /**
     * The list is kept by reference, so appendBeauties grows the caller's list. An initial list of
     * 20 or more entries is taken to mean more pages exist; with 19 or fewer hasMore stays false
     * and the footer shows the end message at once.
     */
    public BeautyAdapter(Context context, List<BeautyInfo> beauties, int listType) {
        this.listType = listType;
        this.beauties = beauties;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        urlStateCache = new UrlCacheHelper();
        if(beauties.size()>=20){
            hasMore = true;
        }
    }

    /**
     * A null or empty page counts as a failed load and leaves hasMore as it was. Otherwise the
     * page size decides paging: 20 entries set hasMore so the footer asks again, while 19 stop it.
     * Both branches refresh the list view so the footer is redrawn with the new state.
     */
    public void appendBeauties(List<BeautyInfo> list) {
        if (list == null || list.size() == 0) {
            loadFailed = true;
            notifyDataSetChanged();
        } else {
            loadFailed = false;
            if(list.size()>=20){
                hasMore = true;
            }else{
                hasMore = false;
            }
            beauties.addAll(list);
            notifyDataSetChanged();
        }

    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnKeywordSearchListener(OnKeywordSearchListener keywordSearchListener) {
        this.keywordSearchListener = keywordSearchListener;
    }

    /**
     * The last position is always the footer (type 1) and is checked first, because it lies one
     * past the end of the list and must not be indexed. Entries whose type is "head" become header
     * rows (2) and other non-null entries become cards (0). The three values must stay within
     * getViewTypeCount so the list only recycles a view into a row of the same kind.
     */
    public int getItemViewType(int position) {
        if (getCount() - 1 == position) {
            return 1;
        } else if ((beauties != null) && ("head".equals(beauties.get(position).getType()))) {
            return 2;
        } else if (beauties != null && beauties.get(position) != null) {
            return 0;
        }
        return 1;
    }

    /**
     * Must equal the number of distinct values getItemViewType can return.
     */
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // A null or empty list yields no rows at all, so no footer appears and no page request is
        // made; otherwise one extra row is added for the footer, e.g. 20 entries give 21 rows with
        // position 20 as the footer.
        if (beauties == null) {
            return 0;
        } else if (beauties.size() > 0) {
            return beauties.size() + 1;
        }
        return beauties.size();
    }

    @Override
    public Object getItem(int position) {
        // The footer position and any out-of-range index give null, so callers must handle a null
        // item.
        if (position >= 0 && position < beauties.size()) {
            return beauties.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Header rows are built fresh on every call, while footer and card rows reuse a holder
        // stored in the view's tag.
        int type = getItemViewType(position);
        if (type == 1) {
            LoadMoreViewHolder loadMoreHolder = null;
            // A new footer view gets a holder cached in its tag; a recycled one already carries
            // it, and the line after this block reads it back in both cases.
            if (convertView == null) {
                convertView = AppUtil.inflateView(R.layout.load_more);
                loadMoreHolder = new LoadMoreViewHolder();
                View loadMoreContainer = convertView.findViewById(R.id.ll_load_more);
                loadMoreHolder.container = loadMoreContainer;
                TextView loadMoreTV = (TextView) convertView.findViewById(R.id.load_more_error_tv);
                loadMoreHolder.errorText = loadMoreTV;
                convertView.setTag(loadMoreHolder);
            }
            loadMoreHolder = (LoadMoreViewHolder) convertView.getTag();
            if (BaseApplication.nightModeEnabled) {
                convertView.setBackgroundResource(R.color.bg_news_night);
                loadMoreHolder.errorText.setTextColor(AppUtil
                        .getColor(R.color.font_list_item_title_night));
            } else {
                convertView.setBackgroundResource(R.color.bg_news_day);
                loadMoreHolder.errorText.setTextColor(AppUtil
                        .getColor(R.color.font_list_item_title_night));
            }
            // After a failed load the footer shows the failure text and takes clicks;
            // LoadMoreClickListener then shows the progress container and requests the page again.
            if (loadFailed) {
                loadMoreHolder.container.setVisibility(View.GONE);
                loadMoreHolder.errorText.setVisibility(View.VISIBLE);
                loadMoreHolder.errorText.setText("数据加载失败");
                convertView.setClickable(true);
                convertView.setEnabled(true);
                convertView.setOnClickListener(new LoadMoreClickListener(loadMoreHolder));

            } else {
                // Binding the footer while more pages exist is what triggers the next request, so
                // loadMoreListener must be set before the list reaches its end, and each rebind of
                // this row calls loadMore again.
                if (hasMore) {
                	loadMoreHolder.container.setVisibility(View.VISIBLE);
                	loadMoreHolder.errorText.setVisibility(View.GONE);
                    loadMoreListener.loadMore();
                } else {
                	loadMoreHolder.container.setVisibility(View.GONE);
                	loadMoreHolder.errorText.setVisibility(View.VISIBLE);
                    loadMoreHolder.errorText.setText("没有更多数据");
                }
                // Taps on the progress or end message are ignored because the row is disabled
                // here.
                convertView.setClickable(false);
                convertView.setEnabled(false);
            }
        } else {
            // Non-footer positions lie inside the list, so getItem returns the entry itself.
            final BeautyInfo beauty = (BeautyInfo) getItem(position);
            if (type == 2) {
                // Header rows ignore convertView and are inflated anew each time, so nothing is
                // recycled for them.
                convertView = AppUtil.inflateView(R.layout.item_subscribe_bottom_head);
                CircularImage imgHead = convertView.findViewById(R.id.img_head);
                TextView txtTitle = convertView.findViewById(R.id.txt_title);
                txtTitle.setText(beauty.getTopic());
                if (BaseApplication.nightModeEnabled) {
                    // The header image is drawn at 70% opacity in night mode and at full opacity
                    // otherwise.
                    ViewHelper.setAlpha(imgHead, 0.7f);
                } else {
                    ViewHelper.setAlpha(imgHead, 1f);
                }
                // The first mini image becomes the header avatar, so a header entry needs at least
                // one.
                String uri = beauty.getMiniimg().get(0).getSrc();
                ImageLoader.loadImageWithPlaceholder(context, uri, imgHead, R.drawable.detail_backgroud_night);
            } else if (type == 0) {
                BeautyViewHolder beautyViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_beauty_item, null);
                    beautyViewHolder = new BeautyViewHolder();
                    beautyViewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
                    beautyViewHolder.trampleLayout = (LinearLayout) convertView.findViewById(R.id.ll_cai);
                    beautyViewHolder.praiseLayout = convertView.findViewById(R.id.ll_zan);
                    beautyViewHolder.bottomBar = (LinearLayout) convertView.findViewById(R.id.rl_bottom);
                    beautyViewHolder.topicText = (TextView) convertView.findViewById(R.id.tv_topic);
                    beautyViewHolder.coverImage = convertView.findViewById(R.id.iv_beauty);
                    beautyViewHolder.seeIcon = convertView.findViewById(R.id.iv_kan);
                    beautyViewHolder.picCount = convertView.findViewById(R.id.tv_picnums);
                    beautyViewHolder.seeCount = convertView.findViewById(R.id.tv_kan_times);
                    beautyViewHolder.praiseCount = convertView.findViewById(R.id.tv_zan_times);
                    beautyViewHolder.trampleCount = convertView.findViewById(R.id.tv_cai_times);
                    beautyViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_beauty);
                    beautyViewHolder.praiseIcon = convertView.findViewById(R.id.iv_zan);
                    beautyViewHolder.trampleIcon = convertView.findViewById(R.id.iv_cai);
                    beautyViewHolder.shareIcon = convertView.findViewById(R.id.iv_share);
                    beautyViewHolder.favoriteIcon = convertView.findViewById(R.id.iv_favorite);
                    beautyViewHolder.topLine = convertView.findViewById(R.id.top_line);
                    beautyViewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
                    beautyViewHolder.divider =  convertView.findViewById(R.id.divider);
                    convertView.setTag(beautyViewHolder);
                } else {
                    beautyViewHolder = (BeautyViewHolder) convertView.getTag();
                }

                if(beauty==null){
                    convertView = null;
                }else{
                    // The share icon is hidden unless AppConfig.appTypeId equals "DFTT".
                    boolean isDft = "DFTT".equals(AppConfig.appTypeId);
                    if(!isDft){
                        beautyViewHolder.shareIcon.setVisibility(View.GONE);
                    }
                    bindTopic(beauty, beautyViewHolder);
                    bindCounts(beauty, beautyViewHolder);
                    bindClickListeners(beauty, beautyViewHolder.praiseIcon, beautyViewHolder.trampleIcon,
                            beautyViewHolder.praiseCount, beautyViewHolder.trampleCount, beautyViewHolder.shareIcon, beautyViewHolder.favoriteIcon,
                            beautyViewHolder.praiseLayout, beautyViewHolder.trampleLayout);
                    bindImage(beauty, beautyViewHolder);
                    // Favorite state is looked up on the TopNewsInfo form of the entry, the same
                    // conversion toggleFavorite uses.
                    setFavoriteIcon(beautyViewHolder.favoriteIcon, FavoritesManager.getInstance().isFavorite(toTopNewsInfo(beauty)));
                    // A new listener is set on every bind so a recycled view opens the entry now
                    // shown at this position.
                    convertView.setOnClickListener(new BeautyItemClickListener(position, beauty));
                }

            }
        }
        return convertView;
    }

    private void bindTopic(BeautyInfo beauty, BeautyViewHolder holder) {

        // Text size comes from the text_size preference, defaulting to AppUtil.normalTextSize.
        holder.topicText.setTextSize(EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size",
                AppUtil.normalTextSize));
        holder.topicText.setText(beauty.getTopic());
        // An entry counts as read when its URL occurs in the comma-joined news_ids_cache string
        // that BeautyItemClickListener appends to; read entries use the selected color in both day
        // and night mode.
        if (EastDayPrefs.getString(AppUtil.getAppContext(), "news_ids_cache", "").contains(beauty.getUrl())) {
            if (BaseApplication.nightModeEnabled) {
                holder.topicText.setTextColor(context.getResources().getColor(
                        R.color.item_selected_night));
            } else {
                holder.topicText.setTextColor(context.getResources().getColor(
                        R.color.item_selected));
            }
        } else {
            if (BaseApplication.nightModeEnabled) {
                holder.topicText.setTextColor(context.getResources().getColor(
                        R.color.night_tv_topic));
            } else {
                holder.topicText.setTextColor(context.getResources().getColor(
                        R.color.news_source_day));
            }

        }

    }

    /**
     * Formats the view, praise and trample counts, then picks praise and trample icons from
     * whether the URL is in each url cache, so an entry already praised keeps its filled icon when
     * rebound.
     */
    private void bindCounts(BeautyInfo beauty, BeautyViewHolder holder) {
        String seeTimes = formatCount(beauty.getUrlpv());
        String praiseTimes = formatCount(beauty.getPraisecnt());
        String trampleTimes = formatCount(beauty.getTramplecnt());
        holder.seeCount.setText(seeTimes);
        holder.praiseCount.setText(praiseTimes);
        holder.trampleCount.setText(trampleTimes);
        boolean isPrised = urlStateCache.containsUrl(beauty.getUrl(), "zan_url_cache");
        boolean isTrampled = urlStateCache.containsUrl(beauty.getUrl(), "cai_url_cache");
        if (BaseApplication.nightModeEnabled) {
            holder.seeCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text_night));
            holder.praiseCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text_night));
            holder.trampleCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text_night));
            holder.seeIcon.setImageResource(R.drawable.beauty_item_see_night);
            holder.shareIcon.setImageResource(R.drawable.beauty_item_share_night);
            if(isPrised){
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parised_night);
            }else{
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parise_night);
            }

            if(isTrampled){
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trampled_night);
            }else{
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trample_night);
            }

        } else {
            holder.seeCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text));
            holder.praiseCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text));
            holder.trampleCount.setTextColor(AppUtil.getColor(R.color.beauty_item_bottom_text));
            holder.seeIcon.setImageResource(R.drawable.beauty_item_see);
            holder.shareIcon.setImageResource(R.drawable.beauty_item_share);
            if(isPrised){
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parised);
            }else{
                holder.praiseIcon.setImageResource(R.drawable.beauty_item_parise);
            }

            if(isTrampled){
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trampled);
            }else{
                holder.trampleIcon.setImageResource(R.drawable.beauty_item_trample);
            }
        }
    }

    private void bindImage(BeautyInfo beauty, BeautyViewHolder holder) {
        holder.picCount.setText(String.valueOf(beauty.getPicnums()) + "图");
        // The cover is sized to the screen width minus 24dp, with height scaled by the first large
        // image's aspect ratio. Example: a 1080px screen at density 3 gives width 1080 - 72 =
        // 1008, and an image 600 wide by 900 tall gives height 1008 * 900 / 600 = 1512.
        // Multiplying before dividing keeps the integer ratio from truncating.
        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        float density = context.getResources().getDisplayMetrics().density;
        // The cast requires the adapter's context to be an Activity.
        params.width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth()-(int)(24*density);
        params.height = params.width * beauty.getLbimg().get(0).getImgheight() / beauty.getLbimg().get(0).getImgwidth();
        holder.coverImage.setLayoutParams(params);
        String uri = null;
        if (beauty.getLbimg().size() != 0) {
            uri = beauty.getLbimg().get(0).getSrc();
        }

        // Night mode dims the cover to 70% opacity and day mode resets it to full, which matters
        // because a recycled view keeps whatever alpha it had before.
        if (BaseApplication.nightModeEnabled) {
            holder.picCount.setTextColor(AppUtil.getColor(R.color.beauty_item_picnums_text_night));
            holder.itemLayout.setBackgroundResource(R.color.beauty_item_bg_night);
            holder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            holder.topLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_night);
            if (!TextUtils.isEmpty(uri)) {
                ViewHelper.setAlpha(holder.coverImage, 0.7f);
                ImageLoader.displayImage(context, uri, holder.coverImage);
            }
        } else {
            holder.picCount.setTextColor(AppUtil.getColor(R.color.beauty_item_picnums_text));
            holder.itemLayout.setBackgroundResource(R.color.beauty_item_bg_day);
            holder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            holder.topLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_day);
            if (!TextUtils.isEmpty(uri)) {
                ViewHelper.setAlpha(holder.coverImage, 1.0f);
                ImageLoader.displayImage(context, uri, holder.coverImage);
            }
        }
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand with a localized suffix, dropping
     * the remainder: 25300 becomes "2" plus the suffix, while 9999 stays "9999".
     */
    private String formatCount(int count) {
        String text = "";
        if (count >= 10000) {
            text = String.valueOf(count / 10000) + AppUtil.getString(R.string.beauty_item_ten_thousand);
        } else {
            text = String.valueOf(count);
        }
        return text;
    }

    /**
     * 赞，踩，收藏，分享
     */
    private void bindClickListeners(BeautyInfo beauty, ImageView praiseIcon, ImageView trampleIcon,
                                    TextView willLikeText, TextView willDislikeText, ImageView shareIcon,
                                    ImageView favoriteIcon, LinearLayout praiseLayout, LinearLayout trampleLayout) {
        // Fresh listeners are attached on each bind so a recycled row acts on its current entry;
        // each receives the adapter so it can call back into it.
        praiseLayout.setOnClickListener(new PraiseClickListener(this, beauty, willLikeText, praiseIcon));
        trampleLayout.setOnClickListener(new TrampleClickListener(this, beauty, willDislikeText, trampleIcon));
        favoriteIcon.setOnClickListener(new ImageClickListener(this, beauty, favoriteIcon));
        shareIcon.setOnClickListener(new BeautyClickListener(this, beauty));
    }

    /**
     * Copies type, URL, row key, large images and topic into a TopNewsInfo for FavoritesManager,
     * and stamps the current time, formatted to the minute, as its date instead of the entry's own
     * date.
     */
    private TopNewsInfo toTopNewsInfo(BeautyInfo beautyInfo) {

        TopNewsInfo topNewsInfo = new TopNewsInfo();
        topNewsInfo.setType(beautyInfo.getType());
        topNewsInfo.setUrl(beautyInfo.getUrl());
        topNewsInfo.setRowkey(beautyInfo.getRowkey());
        topNewsInfo.setLbimg(beautyInfo.getLbimg());
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String currentTime = format.format(new Date(timestamp));
        topNewsInfo.setDate(currentTime);
        topNewsInfo.setTopic(beautyInfo.getTopic());

        return topNewsInfo;
    }

    /**
     * Everything from the first "?" of the entry URL onward is dropped before the ttaccid,
     * apptypeid and fr parameters are appended, so existing query parameters are replaced rather
     * than merged.
     */
    protected void prepareShare(BeautyInfo beauty) {
        shareUrl = beauty.getUrl();

        AccountManager manager = AccountManager.getInstance(context);
        LoginInfo loginInfo = manager.getCurrentLoginInfo(context);
        if (manager.isOnLine()) {
            accid = loginInfo.getAccid();
        }
        // The empty check guards the substring call; an empty URL skips stripping and just gets
        // the parameters appended.
        if(!TextUtils.isEmpty(shareUrl) && shareUrl.contains("?")){
            shareUrl = shareUrl.substring(0,shareUrl.indexOf("?"));
        }
        shareUrl = shareUrl + ""
                + "?ttaccid=" + accid + "&apptypeid="
                + AppConfig.appTypeId + "&fr="+ null;

        shareOrPromptLogin(beauty);
    }

    private void shareOrPromptLogin(BeautyInfo beauty) {
        // The share dialog opens unless a login prompt was shown instead, so an offline user whose
        // prompt is not shown still reaches sharing.
        if (!needsLoginPrompt(beauty)) {
            showShareDialog(beauty);
        }
    }

    /**
     * 获取此时是否需要弹出登陆的提示，如果为false，则不提示
     */
    private boolean needsLoginPrompt(BeautyInfo beauty) {
        // Returns true only when the account is offline and showLoginDialog actually displayed its
        // prompt; online users never get it.
        boolean showDialog = false;
        AccountManager accountManager = AccountManager.getInstance(context);
        if (!accountManager.isOnLine()) {
            showDialog = showLoginDialog(beauty);
        }
        return showDialog;
    }

    /**
     * 进入分享流程
     */
    final void showShareDialog(BeautyInfo beauty) {

        // Reads shareUrl, which prepareShare must already have set for this entry, and uses the
        // first large image as the share picture.
        CustomShareByDialogForNews mCustomShareByDialog = new CustomShareByDialogForNews(
                context, "5");
        mCustomShareByDialog.setTitle(context.getString(R.string.app_name));
        mCustomShareByDialog.setText(beauty.getTopic());
        mCustomShareByDialog.setSubTitle(beauty.getTopic());
        mCustomShareByDialog.setImageUrl(beauty.getLbimg().get(0).getSrc());
        mCustomShareByDialog.setDefaultShareType();
        mCustomShareByDialog.setUrl(shareUrl);
        mCustomShareByDialog.setFrom(0);
        mCustomShareByDialog.setNewsType("meinv");
        mCustomShareByDialog.setLogShareUrl(beauty.getUrl());
        mCustomShareByDialog.showShareDialog();
    }

    /**
     * 显示登录提示
     */
    private boolean showLoginDialog(BeautyInfo beauty) {
        // The prompt appears only while the share-enabled preference is true, and that flag is
        // cleared before showing it, so the next offline share goes straight to the share dialog
        // unless the flag is set again. LoginOutcomeListener receives the adapter and the entry.
        boolean flag = false;
        ShareConfigPreferences sharePrefs = ShareConfigPreferences
                .getInstance(context.getApplicationContext());

        if (sharePrefs.isShareEnabled()) {
            sharePrefs.setShareEnabled(false);
            LoginTipDialog loginTipDialog = new LoginTipDialog(context);
            loginTipDialog.setListener(new LoginOutcomeListener(this, beauty));
            loginTipDialog.show();
            flag = true;
        }
        return flag;
    }

    /**
     * Starts LoginActivity for a result with request code 1, so the hosting Activity's
     * onActivityResult receives the outcome; the context must be an Activity.
     */
    final void openLogin() {
        Intent intent = new Intent(context,
                LoginActivity.class);

        ((Activity) context).startActivityForResult(intent, 1);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    void toggleFavorite(BeautyInfo beauty, final ImageView favoriteIcon) {
        // Without a network only a toast is shown. Otherwise the current favorite state decides
        // whether the entry is added or passed to FavoritesManager.toggleFavorite for removal,
        // each path logging its own button code and handing a callback that updates the icon.
        Context appContext = AppUtil.getAppContext();
        if (DeviceUtil.isNetworkAvailable(appContext)) {
            TopNewsInfo topNewsInfo = toTopNewsInfo(beauty);
            boolean isFavorite = FavoritesManager.getInstance().isFavorite(topNewsInfo);
            if (!isFavorite) {
                ButtonClickLogger.logButtonClick("3", null);
                FavoritesManager.getInstance().addFavorite(topNewsInfo, new AddFavoriteCallback(context, progressDialog,favoriteIcon, beauty));
            } else {
                ButtonClickLogger.logButtonClick("4", null);
                FavoritesManager.getInstance().toggleFavorite(topNewsInfo, new CancelFavoriteCallback(context, progressDialog, favoriteIcon, beauty));
            }
        } else {
            AppUtil.showShortToast(AppUtil.getString(R.string.net_not_connect));
        }
    }

    /**
     * Resets the icon to the unfavorited drawable before looking at the result, so the icon
     * changes on any success callback.
     */
    class CancelFavoriteCallback extends ToastErrorCallback {

        private ImageView iconView;

        private BeautyInfo beauty;

        public CancelFavoriteCallback(Context context, Dialog dialog, ImageView likeImageView, BeautyInfo beauty) {
            super(context, dialog);
            this.iconView = likeImageView;
            this.beauty = beauty;
        }

        @Override
        public boolean OnSucess(Object data) {
            boolean isSuccess = false;
            setFavoriteIcon(iconView, false);
            // data is cast to Boolean, so the request must deliver a Boolean; a false result takes
            // its return value from the superclass's no-argument OnSucess.
            if ((Boolean) data) {
                isSuccess = true;
                AppUtil.showShortToast(AppUtil.getString(R.string.favorites_cancel_success));
            } else {
                AppUtil.showShortToast(AppUtil.getString(R.string.favorites_cancel_success));
                isSuccess = super.OnSucess();
            }
            return isSuccess;
        }

        @Override
        public boolean onError(int code) {
            return super.onError(code);
        }

    }

    /**
     * Marks the icon as favorited before checking the result, then returns true for a true result
     * or the superclass's answer for false.
     */
    class AddFavoriteCallback extends ToastErrorCallback {
        private ImageView iconView;
        private BeautyInfo beauty;

        public AddFavoriteCallback(Context context, Dialog dialog, ImageView imageView, BeautyInfo beauty) {
            super(context, dialog);
            this.iconView = imageView;
            this.beauty = beauty;
        }

        @Override
        public boolean OnSucess(Object data) {
            boolean success = false;
            setFavoriteIcon(iconView, true);
            if ((Boolean) data) {
                success = true;
                AppUtil.showShortToast(AppUtil.getString(R.string.favorites_success));

            } else {
                AppUtil.showShortToast(AppUtil.getString(R.string.favorites_success));
                success = super.OnSucess(data);

            }
            return success;
        }

        @Override
        public boolean onError(int code) {
            return super.onError(code);
        }
    }

    /**
     * Chooses among four drawables by favorite state and night mode; used at bind time and by both
     * favorite callbacks.
     */
    private void setFavoriteIcon(ImageView iconView, boolean favorite) {
        if (favorite) {
            if (BaseApplication.nightModeEnabled) {
                iconView.setImageResource(R.drawable.beauty_item_favorited_night);
            } else {
                iconView.setImageResource(R.drawable.beauty_item_favorited);
            }

        } else {
            if (BaseApplication.nightModeEnabled) {
                iconView.setImageResource(R.drawable.beauty_item_favorite_night);
            } else {
                iconView.setImageResource(R.drawable.beauty_item_favorite);
            }
        }
    }

    /**
     * Called when the footer is bound while more pages exist, and when the failure footer is
     * tapped.
     */
    public static interface OnLoadMoreListener {

        public void loadMore();

    }

    public interface OnKeywordSearchListener {
        void keywordSearch(String splitword);
    }

    /**
     * Swaps the failure text for the progress container before requesting, so the tap gets
     * immediate visible feedback.
     */
    class LoadMoreClickListener implements View.OnClickListener {

        LoadMoreViewHolder holder;

        public LoadMoreClickListener(LoadMoreViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            holder.container.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            loadMoreListener.loadMore();

        }

    }

    /**
     * Raises the local view count of the entry at position by one and ignores positions past the
     * end, such as the footer; the new count only shows after the list is redrawn.
     */
    private void incrementPv(int position) {
        if (beauties != null) {
            if (beauties.size() > position) {
                BeautyInfo beauty = beauties.get(position);
                beauty.setUrlpv(beauty.getUrlpv() + 1);
            }
        }
    }

    /**
     * Cached in the footer view's tag; container is shown while a page is requested and errorText
     * carries the failure or end message.
     */
    public class LoadMoreViewHolder {
        public View container;
        public TextView errorText;
    }

    /**
     * Cached in each card view's tag so rebinding skips repeated findViewById lookups.
     */
    class BeautyViewHolder {
        public LinearLayout rootLayout;
        public LinearLayout bottomBar;
        public TextView topicText;
        public ImageView coverImage;
        public ImageView seeIcon;
        public ImageView praiseIcon;
        public ImageView trampleIcon;
        public ImageView shareIcon;
        public ImageView favoriteIcon;
        public TextView picCount;
        public TextView seeCount;
        public TextView praiseCount;
        public TextView trampleCount;
        public RelativeLayout itemLayout;
        public LinearLayout trampleLayout;
        public LinearLayout praiseLayout;
        public View topLine;
        public View bottomLine;
        public View divider;
    }
    /**
     * On tap, records the URL in the news_ids_cache preference, raises the entry's local view
     * count, posts a NotifyRunnable to the main handler 300 ms later and opens BeautyWebActivity
     * with the entry's fields in a Bundle under topnewsinfo.
     */
    class BeautyItemClickListener implements View.OnClickListener {
        final BeautyAdapter beautyAdapter = BeautyAdapter.this;

        BeautyInfo beauty;
        int position;

        public BeautyItemClickListener(int position, BeautyInfo beauty) {
            this.beauty = beauty;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Context appContext = AppUtil.getAppContext();
            String ids = EastDayPrefs.getString(appContext, "news_ids_cache", "");
            String url = beauty.getUrl();
            // The first URL is stored alone and later ones are joined with a comma; a URL already
            // contained in the string is not added again.
            if (TextUtils.isEmpty(ids)) {
                EastDayPrefs.saveString(appContext, "news_ids_cache", url);
            } else if (!ids.contains(url)) {
                String sb = ids + "," + url;
                EastDayPrefs.saveString(appContext,
                        "news_ids_cache", sb);
            }
            incrementPv(position);
            AppUtil.getMainHandler().postDelayed(new NotifyRunnable(this), 300);
            Intent intent = new Intent(AppUtil.getAppContext(), BeautyWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ver", DeviceUtil.getVersionName(context));
            bundle.putString("idx", String.valueOf(position));
            bundle.putString("imei", BaseApplication.appVersion);
            bundle.putString("url", beauty.getUrl());
            bundle.putString("topic", beauty.getTopic());
            bundle.putString("date", beauty.getDate());
            // listType 2 labels the visit as subscribe; every other list type is labelled search.
            if (listType == 2) {
                bundle.putString("type", "subscribe");
            } else {
                bundle.putString("type", "search");
            }
            bundle.putString("recommendtype", "-1");
            bundle.putString("imageurl", beauty.getLbimg().get(0).getSrc());
            intent.putExtra("topnewsinfo", bundle);
            // The activity stack helper is cleared before the detail screen starts, and the
            // transition call after it needs the context to be an Activity.
            ActivityStack.clear();
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
