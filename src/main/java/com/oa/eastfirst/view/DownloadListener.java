/*
 * Callbacks for download ready, start, pause, resume and completion.
 */
package com.oa.eastfirst.view;

public interface DownloadListener {
    void onDonwloadResume();
    void onDonwloadPause();
    void onDonwloadComplete();
    void onDownloadReady();
    void onDonwloadStart();
}
