/*
 * Wraps the platform ScrollView so that each offset change is passed on to at most one listener,
 * which also learns whether the vertical offset grew or shrank.
 */
package com.dorretix.emojibyabbc45255.override;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change, and its direction, to one listener.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int left, int top, int old_left, int old_top);

        void onScrollDown();

        void onScrollUp();
    }

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) return;
        onScrollListener.onScroll(l, t, oldl, oldt);
        // A larger top means the content moved up, which is a downward scroll: oldt 100 and t 140
        // give onScrollDown, and equal tops give neither direction call.
        if (t > oldt) {
            onScrollListener.onScrollDown();
        } else if (t < oldt) {
            onScrollListener.onScrollUp();
        }
    }
}
