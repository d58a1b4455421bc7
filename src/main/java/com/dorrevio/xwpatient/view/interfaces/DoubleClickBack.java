/*
 * Callback that reports two indexes, a first and a second, in a single call.
 */
package com.dorrevio.xwpatient.view.interfaces;

/**
 * 列表点击回调。
 */
public interface DoubleClickBack {
    void getSecondSelectItem(int first, int second);
}
