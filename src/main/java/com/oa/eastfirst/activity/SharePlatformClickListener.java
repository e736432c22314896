/*
 * Sends a tap in the share grid to the matching share method on the invite activity, chosen by the
 * resource id of the platform at that position. It then logs the click with a platform label.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import cn.com.melnefen.toutiao.R;
import cn.sharesdk.customshare.Platform;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

/**
 * 分享平台点击监听器
 */
class SharePlatformClickListener implements AdapterView.OnItemClickListener {
    final InviteFriendActivity activity;

    SharePlatformClickListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String type = null;
        // Both WeChat targets log 微信 and both QQ targets log QQ; shareToWeixin takes 0 for friends
        // and 1 for moments.
        switch (activity.platforms.get(position).getId()) {
            case R.id.iv_share_weixin:// 微信好友
            	type = "微信";
                activity.shareToWeixin(0);
                break;

            case R.id.iv_share_weixinpengyou:// 朋友圈
            	type = "微信";
                activity.shareToWeixin(1);
                break;

            case R.id.iv_share_qq:// qq好友
            	type = "QQ";
                activity.shareToQQ();
                break;

            case R.id.iv_share_qzone:// qq空间
            	type = "QQ";
                activity.shareToQZone();
                break;

            case R.id.iv_share_sina:// 新浪微博
            	type = "新浪";
                activity.shareToSina();
                break;

            // The clipboard case sets no label, so the log receives null, as it does for an id
            // that matches no case.
            case R.id.iv_share_clipboard:// 剪贴板
                activity.copyToClipboard(activity, activity.shareParams.getUrl());
        }
        ButtonClickLogger.logButtonClick("76", type);
    }
}
