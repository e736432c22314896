/*
 * Returns the main screen to its first news page and checks the news tab in the bottom bar.
 */
package com.oa.eastfirst.activity;

import cn.com.melnefen.toutiao.R;

class ResetMainTabRunnable implements Runnable {
    final MainActivity activity;

    ResetMainTabRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each step is skipped when its view is null, so this can run before the views exist.
        if (activity.newsPager != null
                && activity.newsPager.getViewPager() != null)
            activity.newsPager.getViewPager().setCurrentItem(0);
        if (activity.bottomRadioGroup != null) {
            activity.bottomRadioGroup.check(R.id.rb_bottom_news);
        }
    }
}
