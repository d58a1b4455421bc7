/*
 * Callback with the same view-plus-position shape as ClickBackView, under the method name
 * SelectItem.
 */
package com.dorrevio.xwpatient.view.interfaces;

import android.view.View;

/**
 * 列表点击回调。
 */
public interface ClickItem {
    void SelectItem(View view, int position);
}
