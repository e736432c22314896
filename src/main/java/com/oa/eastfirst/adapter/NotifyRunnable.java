/*
 * Runnable that, when run, reaches the BeautyAdapter through the BeautyItemClickListener's
 * beautyAdapter field and calls notifyDataSetChanged so the list redraws.
 */
package com.oa.eastfirst.adapter;

 class NotifyRunnable implements Runnable {
        final BeautyAdapter.BeautyItemClickListener adapter;

        NotifyRunnable(BeautyAdapter.BeautyItemClickListener itemListener)
        {
    	         this.adapter = itemListener;
    	         return;
        }

        public void run()
        {
      	  		this.adapter.beautyAdapter.notifyDataSetChanged();
        }
    }
