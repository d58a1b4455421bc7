/*
 * Wraps a PopupWindow sized to its content view, to show that view at a chosen spot.
 */
package com.dorrevio.xwpatient.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 显示指定 View 的弹窗（录音提示）
 */
public class PopupWindowFactory {

    private PopupWindow mPop;

    public PopupWindowFactory(Context context, View view) {
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Does nothing when the popup is already showing, so repeated calls have no effect.
        if (!mPop.isShowing()) {
            mPop.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismiss() {
        mPop.dismiss();
    }
}
