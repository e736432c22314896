/*
 * Callback reporting an ObservableScrollView's new and previous scroll offsets.
 */
package com.oa.eastfirst.ui.widget;

public interface ScrollViewListener {
    
    void onScrollChanged(ObservableScrollView scrollView, int x, int y,
            int oldx, int oldy);
        
}
