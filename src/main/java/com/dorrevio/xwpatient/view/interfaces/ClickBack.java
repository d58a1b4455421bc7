/*
 * Callback that passes only the position of the chosen list item to its listener.
 */
package com.dorrevio.xwpatient.view.interfaces;

/**
 * 列表点击回调。
 */
public interface ClickBack {
    void getSelectItem(int position);
}
