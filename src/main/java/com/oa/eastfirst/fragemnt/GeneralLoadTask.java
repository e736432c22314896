package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppUtil;

import java.util.List;

/**
 * Background load of the next page. It skips the fetch when newsList is empty and passes the
 * result, which may be null, to AppendTask on the main thread.
 */
class GeneralLoadTask implements Runnable {

     final GeneralNewsFragment fragment;

     GeneralLoadTask(GeneralNewsFragment fragment) {
         this.fragment = fragment;
     }

     @Override
     public void run() {
         // This throws if newsList is null.
         int listSize = fragment.newsList.size() - 1;
         if (listSize >= 0) {
             List dataMore = fragment.loadMoreList();
             AppUtil.runOnMainThread(fragment.new AppendTask(dataMore));
         }

     }
 }
