/*
 * Shows a full-width popup centred on the screen that tells the user something, with cancel and
 * confirm buttons. Both buttons only close the popup. openPopupWindow inflates and shows a fresh
 * popup only when none is currently visible. It dims the host activity to alpha 0.5, and the
 * dismiss listener restores full alpha. The context is cast to BaseActivity for both alpha
 * changes, so it must be an instance of it.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.Util;

/**
 * 未关注提示窗口
 */
public class PopNoAttentionView {

    private Context context;
    private PopupWindow popupWindow;

    public PopNoAttentionView(Context context) {
        this.context = context;
    }

    /**
     * 打开弹出框
     */
    public void openPopupWindow(View view){
        // A visible popup blocks a second one. Once dismissed, the next call builds a new window
        // from a newly inflated layout.
        if(popupWindow == null || !popupWindow.isShowing()){
            View popView = LayoutInflater.from(context).inflate(R.layout.popup_no_attention, null);
            this.initPopView(popView);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Giving the window a background drawable lets the outside-touch flag below actually
            // close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            /** 设置此参数获得焦点，否则无法点击 */
            popupWindow.setFocusable(true);
            /** 设置点击窗口外边窗口消失 */
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            //居中显示
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            // The listener is attached before dimming, so any way the popup closes resets the
            // alpha.
            popupWindow.setOnDismissListener(new poponDismissListener());
            Util.setBackgroundAlpha((BaseActivity)context, 0.5f);
        }
    }

    /**
     * 消失监听
     */
    private class poponDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            Util.setBackgroundAlpha((BaseActivity)context, 1f);
        }
    }

    /**
     * 加载popView数据和监听
     */
    private void initPopView(View view){
        TextView txt_cancel = (TextView)view.findViewById(R.id.cancel);
        TextView txt_confirm = (TextView)view.findViewById(R.id.confirm);

        // Cancel and confirm behave the same. Each dismisses through the field set after
        // initPopView returns, which is before a click is possible.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
