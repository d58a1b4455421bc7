/*
 * A LinearLayoutManager whose scrolling on both axes can be turned off by a flag fixed at
 * construction.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可禁止滚动的 LinearLayoutManager（嵌在外层滚动控件里时用 false）
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled;

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout, boolean isScrollEnabled) {
        super(context, orientation, reverseLayout);
        this.isScrollEnabled = isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When enabled it defers to the parent, which still allows only the axis matching the
        // orientation; when disabled neither axis scrolls, leaving drags to an enclosing scroll
        // container.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
