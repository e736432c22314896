/*
 * Main-thread step of GeneralShowTask: rebuilds the fragment's visible list and tells the adapter
 * to redraw it.
 */
package com.oa.eastfirst.fragemnt;

import android.util.Log;

class ShowThreadTask implements Runnable {
     final GeneralShowTask task;

     ShowThreadTask(GeneralShowTask task) {
         this.task = task;
     }

     @Override
     public void run() {
         Log.e("generalfragment", "showThreadTask");
         task.fragment.rebuildList();
         task.fragment.adapter.notifyDataSetChanged();
     }
 }
