/*
 * Singleton state machine that downloads the item list of each selected channel in turn, then
 * opens every item through NewsOpener. successCount points at the channel being fetched, newsList,
 * newsIndex and newsCount track that channel's items, and status marks idle, running or finished.
 * downloadNext drives the loop: NewsDownloadCallback fills newsList for the current channel, and
 * ChannelDownloadCallback advances newsIndex after each item, marks the channel done at the end of
 * its list and calls downloadNext again. setCallbacks and setListener must be called before
 * downloading or editing channels, because their callbacks are invoked without null checks.
 */
package com.oa.eastfirst.util.helper;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.login.NewsListLoader;
import com.oa.eastfirst.account.login.NewsSearchLoader;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.domain.NewsInfo;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.NewsOpener;

import java.util.ArrayList;
import java.util.List;

public class ChannelManager {
    // status: 256 idle, 257 downloading, 260 all selected channels downloaded
    public int successCount, channelCount, newsCount, newsIndex, status;
    /**
     * Passed unchanged to every NewsOpener; nothing in this class changes it from true.
     */
    public boolean needLoad;
    AccountCallback downloadCallback, successCallback;
    List<Object> pendingItems;
    /**
     * Items of the channel being downloaded, replaced by each NewsDownloadCallback; newsIndex is
     * the next item to open and newsCount is the list's size.
     */
    public List newsList;
    /**
     * Name and type of the channel last started by downloadCurrent; removing that channel zeroes
     * the item counters.
     */
    public String selectedName, selectedType;
    private static ChannelManager instance;
    public List<TitleInfo> selectedChannels;
    public NewsSearchInfo searchInfo;
    ChannelChangeListener listener;
    public int columnType;
    /**
     * Last full list handed to mergeChannels. It is empty only before the first merge, and that
     * empty state is what triggers the default picks.
     */
    public ArrayList<TitleInfo> allChannels;

    private ChannelManager() {
        pendingItems = null;
        newsList = null;
        successCount = channelCount = newsCount = newsIndex = 0;
        status = 256;
        needLoad = true;
        selectedName = selectedType = "";
        columnType = 0;
        selectedChannels = new ArrayList();
        allChannels = new ArrayList<TitleInfo>();
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public void setCallbacks(AccountCallback successCallback,
                             AccountCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        this.successCallback = successCallback;
    }

    public void setListener(ChannelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Reconciles the selection with an incoming channel list, matching by TitleInfo.equals. It
     * drops the "meinv" channel from the incoming list, replaces each still-offered selected
     * channel with the incoming object, and removes selected channels that are no longer offered.
     * Returns allChannels refilled from the incoming list, or null when that list is null or
     * empty.
     */
    public List<TitleInfo> mergeChannels(List<TitleInfo> channels) {
        if (channels != null && channels.size() > 0) {
            TitleInfo tempTitle = new TitleInfo("meinv", "美女", "");
            if (channels.contains(tempTitle)) {
                channels.remove(tempTitle);
            }
            // Walks from the end so that removing an entry leaves the indices still to visit
            // unchanged.
            for (int i = selectedChannels.size() - 1; i >= 0; i--) {
                TitleInfo selected = selectedChannels.get(i);
                Log.e("tag","selcted===>"+selected.getName());
                if (channels.contains(selected)) {
                    TitleInfo temp = channels.get(channels.indexOf(selected));
                    temp.setNeedDownLoad(true);
                    temp.setDownloadsucess(selected.isDownloadsucess());
                    // The incoming instance takes the old one's place, with needDownLoad set and
                    // the old done flag carried over.
                    selectedChannels.set(i, temp);
                } else {
                    if (selected.getName().equals(selectedName)) {
                        newsCount = newsIndex = 0;
                    }
                    if (selected.isDownloadsucess()) {
                        // A finished channel that disappears no longer counts, keeping
                        // successCount equal to the number of finished channels.
                        successCount--;
                    }
                    selectedChannels.remove(selected);
                }
            }
            // On the first merge the first two incoming channels become the default selection at
            // the front. For example, incoming [A, B, C] with an empty selection gives [A, B].
            // This expects at least two incoming channels.
            if (allChannels.size() == 0) {
                TitleInfo temp = channels.get(0);
                temp.setNeedDownLoad(true);
                selectedChannels.add(0, temp);
                temp = channels.get(1);
                temp.setNeedDownLoad(true);
                selectedChannels.add(1, temp);
            }
            allChannels.clear();
            allChannels.addAll(channels);
            return allChannels;
        }
        return null;
    }

    /**
     * Appends to the selection. While idle (256) the listener is notified. A finished run (260) is
     * set back to idle without notifying, so the next getSelectedChannels call no longer returns
     * early.
     */
    public void addChannel(TitleInfo channel) {
        selectedChannels.add(channel);
        Log.e("tag","selectselectList==>"+channel.getName());
        if (status == 256) {
            listener.onChannelChanged();
        }
        if (status == 260) {
            status = 256;
        }
    }

    /**
     * Removes a channel, undoing its share of successCount and clearing its done flag. The item
     * counters are zeroed if it is the channel being fetched. The listener is notified when idle
     * or when the selection becomes empty; in the empty case reset() clears all counters first.
     */
    public void removeChannel(TitleInfo channel) {
        Log.e("tag", "removeselectList==>" + channel.getName());
        if (channel.isDownloadsucess()) {
            successCount--;
            channel.setDownloadsucess(false);
        }
        if (channel.getName().equals(selectedName)) {
            newsCount = newsIndex = 0;
        }
        selectedChannels.remove(channel);
        if (status == 256 || (selectedChannels.size() == 0)) {
            if (selectedChannels.size() == 0) {
                reset();
            }
            listener.onChannelChanged();
        }
        if (status == 260) {
            status = 256;
        }
    }

    /**
     * Also refreshes channelCount, the limit downloadNext compares successCount against. Outside a
     * finished run, status drops to idle when nothing is selected or no items are loaded. For
     * example, status 257 with newsCount 0 becomes 256, which makes a later downloadNext(context,
     * true) return at once.
     */
    public List<TitleInfo> getSelectedChannels() {
        channelCount = selectedChannels.size();
        if (status == 260) return selectedChannels;
        if (channelCount == 0 || newsCount == 0) {
            status = 256;
        }
        return selectedChannels;
    }

    /**
     * Reads the channel at index successCount, so it throws IndexOutOfBoundsException once every
     * channel is finished.
     */
    public String getCurrentName() {
        return selectedChannels.get(successCount).getName();
    }

    /**
     * Starts fetching the item list of the channel at successCount and records its name, type and
     * column type. Column type 1 runs a keyword search on the channel name; any other value loads
     * the list by type and url. Either way NewsDownloadCallback receives the result.
     */
    public void downloadCurrent(final Context context) {
        status = 257;
        final TitleInfo currentChannel = selectedChannels.get(successCount);
        Log.e("tag", "down==>"+currentChannel.getName());
        final String name = currentChannel.getName();
        final String url = currentChannel.getUrl();
        final String type = currentChannel.getType();
        selectedName = name;
        selectedType = type;
        columnType = currentChannel.getColumntype();
        String Key = currentChannel.getName();
        if (columnType == 1) {
            new NewsSearchLoader().search(context, Key, "", "", "", "",
                    new NewsDownloadCallback(context, null));
        } else {
            new NewsListLoader(context, type, url, new NewsDownloadCallback(
                    context, null)).load();
        }
    }

    /**
     * Opens one item through NewsOpener; ChannelDownloadCallback then advances to the next item.
     */
    public void downloadNews(Context context, Object item) {
        new NewsOpener(context, needLoad, item, new ChannelDownloadCallback(
                context, null)).open();
    }

    /**
     * A direct call (fromCallback false) sets status to downloading. Calls from callbacks keep the
     * current status, so a run that dropped to 256 or 258 stops here. With items left it opens the
     * next one; otherwise it ends the run when successCount has reached channelCount, or fetches
     * the next channel. For example, with channelCount 2, successCount 2 and newsIndex equal to
     * newsCount, it sets 260, reports success and resets.
     */
    public void downloadNext(Context context, boolean fromCallback) {
        if (!fromCallback) {
            status = 257;
        }
        if (status == 258 || status == 256) {
            return;
        }
        Log.e("tag", newsIndex + " " + newsCount);
        if (newsIndex < newsCount) {
            downloadNews(context, newsList.get(newsIndex));
        } else {
            if (successCount >= channelCount) {
                status = 260;
                successCallback.OnSucess();
                reset();
                return;
            }
            downloadCurrent(context);
        }
        // Reached only after another item or channel request was started; the finished case
        // reported and returned above.
        successCallback.OnSucess();
    }

    /**
     * Clears progress without touching the selection: successCount and the item counters go to
     * zero, every selected channel loses its done flag, and newsList is emptied.
     */
    public void reset() {
        successCount = 0;
        for (int i = 0; i < selectedChannels.size(); i++) {
            TitleInfo temp = selectedChannels.get(i);
            temp.setDownloadsucess(false);
        }
        if (newsList != null) newsList.clear();
        newsCount = newsIndex = 0;
    }

    /**
     * Marks the channel being downloaded as done, unless every channel already is, and tells the
     * download callback.
     */
    void markCurrentChannelDone() {
        // The bound keeps successCount from passing channelCount, so a repeated call after the
        // last channel does nothing.
        if (successCount < channelCount) {
            TitleInfo tempName = selectedChannels.get(successCount);
            tempName.setDownloadsucess(true);
            successCount++;
            downloadCallback.OnSucess();
        }
    }

    /**
     * Runs after each item opened by downloadNews: it counts the item, marks the channel done
     * after its last item and continues the loop through downloadNext(context, true).
     */
    class ChannelDownloadCallback extends ToastErrorCallback {

        public ChannelDownloadCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean OnSucess() {
            // For example, with newsCount 3, the third success makes newsIndex 3, so the channel
            // is marked done and downloadNext fetches the next channel.
            newsIndex++;
            if (newsIndex >= newsCount) {
                markCurrentChannelDone();
            }
            downloadNext(context, true);
            return super.OnSucess();
        }

        @Override
        public boolean onNotWorkError() {
            Log.e("tag", "wang luocuowu======>");
            // A network error while opening items goes to successCallback, whereas list errors go
            // to downloadCallback.
            successCallback.onNotWorkError();
            return super.onNotWorkError();
        }
    }

    /**
     * Receives one channel's item list. A NewsInfo comes from the list loader; anything else is
     * cast to NewsSearchInfo from the search.
     */
    class NewsDownloadCallback extends ToastErrorCallback {

        public NewsDownloadCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean OnSucess(Object item) {
            Log.e("tag", "=======>下载成功一个频道信息流");
            newsIndex = 0;
            if (item instanceof NewsInfo) {
                NewsInfo newsInfo = (NewsInfo) item;
                newsList = newsInfo.getData();
            } else {
                searchInfo = (NewsSearchInfo) item;
                newsList = searchInfo.getNewsList();
            }
            // An empty list marks the channel done and moves on to the next one.
            newsCount = newsList.size();
            // downloadCallback learns the item count before any item is opened.
            downloadCallback.OnSucess(newsCount);
            if (newsCount == 0) {
                markCurrentChannelDone();
                downloadNext(context, true);
                return super.OnSucess();
            }
            // Starts with the first item, since newsIndex was reset above.
            item = newsList.get(newsIndex);
            downloadNews(context, item);
            return super.OnSucess();
        }

        @Override
        public boolean onNotWorkError() {
            downloadCallback.onNotWorkError();
            return super.onNotWorkError();
        }
    }

}
