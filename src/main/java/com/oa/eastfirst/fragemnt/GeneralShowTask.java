/*
 * Saves the top 20 IDs under the fragment's lock off the main thread, then posts ShowThreadTask;
 * the lock is released before that task runs.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppUtil;

class GeneralShowTask implements Runnable {
     final GeneralNewsFragment fragment;

     GeneralShowTask(GeneralNewsFragment fragment) {
         this.fragment = fragment;
     }

     public void run() {
         synchronized (fragment.lock) {
             fragment.saveTop20Ids();
             AppUtil.runOnMainThread(new ShowThreadTask(this));
         }

     }
 }
