/*
 * Callback that passes the clicked view together with its position.
 */
package com.dorrevio.xwpatient.view.interfaces;

import android.view.View;

/**
 * 列表点击回调。
 */
public interface ClickBackView {
    void getSelectView(View view, int position);
}
