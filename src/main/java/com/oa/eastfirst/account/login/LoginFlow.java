/*
 * Runs a login as two download steps that must both finish. startLogin fetches a page, and
 * HtmlLoadCallback rewrites it with HtmlImageProcessor, caches it under the short hash of the
 * account id, and starts an image batch (step 0) and a resource batch (step 1). Each
 * LoginStepCallback sets its flag on the shared LoginFlow fields. Once both flags are set, it
 * calls onFinished on the HtmlLoadCallback; a network error calls onFailed instead.
 */
package com.oa.eastfirst.account.login;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.util.DeviceUtil;
import com.shared.base.util.FileCache;
import com.oa.eastfirst.account.request.MessageCallback;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.account.request.UrlRequest;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.account.request.listener.FinishListener;
import com.oa.eastfirst.util.HtmlImageProcessor;

import java.util.ArrayList;

public class LoginFlow {

    //图片下载是否完成
    private boolean firstStepDone = false;
    //资源下载是否完成
    private boolean secondStepDone = false;

    public void startLogin(Context context, String accid, boolean debugMode, AccountCallback callback) {

        // The accid argument is used directly as the address requested, and debugMode decides
        // whether images are downloaded.
        UrlRequest urlRequest = new UrlRequest(context,accid);
        urlRequest.send(new HtmlLoadCallback(context,accid,debugMode,callback));
    }

    class HtmlLoadCallback extends MessageCallback {

        private String accountId;
        private boolean downloadImages;

        public HtmlLoadCallback(Context context, String accountId, boolean downloadPictures, AccountCallback callback) {
            super(context,callback);
            this.accountId = accountId;
            downloadImages = downloadPictures;
        }

        @Override
        public void onResponse(String resultDataStr) {
            Log.e("tag", "html==>" + resultDataStr);
            try {
                // An empty reply ends the flow here without calling any listener. Any exception
                // inside is printed and swallowed.
                if (!TextUtils.isEmpty(resultDataStr)) {
                    ArrayList<String> urls = new ArrayList<String>();
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    String html_acc_key = DeviceUtil.md5Short(accountId);

                    // processContent fills the two empty lists it is handed; they then feed the
                    // two download batches.
                    String html = HtmlImageProcessor.processContent(context, resultDataStr, urls, imageUrls);
                    FileCache.save(context, html_acc_key, html);

                    // When images are not wanted, step 0 counts as done at once, so only the
                    // resource batch has to finish.
                    if (!downloadImages) {
                        firstStepDone = true;
                    } else {
                        new ImageBatchDownloader().downloadAll(context, imageUrls, false, new LoginStepCallback(context, 0, null, this));
                    }
                    new BatchDownloader().downloadAll(context, urls, new LoginStepCallback(context, 1, null, this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class LoginStepCallback extends ToastErrorCallback {

        private int stepType;
        private FinishListener listener;

        public LoginStepCallback(Context context, int stepType, Dialog dialog, FinishListener listener) {
            super(context, dialog);
            this.stepType = stepType;
            this.listener = listener;
        }

        @Override
        public boolean OnSucess() {
            if (stepType == 0){
                firstStepDone = true;
            } else if(stepType == 1){
                secondStepDone = true;
            } else {
                return super.OnSucess();
            }
            if (firstStepDone && secondStepDone){
                listener.onFinished();
            }
            return true;
        }

        @Override
        public boolean onNotWorkError() {
            listener.onFailed();
            return super.onNotWorkError();
        }
    }
}
