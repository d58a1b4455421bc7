/*
 * Shows a full-width popup at the bottom of the screen with a message and a confirm button that
 * closes it. openPopupWindow builds the popup only when none is showing, and initPopView fills the
 * message and wires the button. While the popup is up, the host activity's background is dimmed to
 * alpha 0.5. The dismiss listener sets it back to 1. The context is cast to BaseActivity for both
 * alpha calls, so it must be one.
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
 * 重要提示窗口
 */
public class PopInformView {

    private Context context;
    private PopupWindow popupWindow;

    private TextView txt_content,txt_confirm;

    public PopInformView(Context context) {
        this.context = context;
    }

    /**
     * 打开弹出框
     */
    public void openPopupWindow(View view, String inform){
        // A second call while the popup is visible does nothing. After a dismissal, a new popup
        // and a new inflated view replace the old ones.
        if(popupWindow == null || !popupWindow.isShowing()){
            View popView = LayoutInflater.from(context).inflate(R.layout.popup_inform, null);
            this.initPopView(popView, inform);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that the outside-touch setting below can dismiss the
            // window.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            /** 设置此参数获得焦点，否则无法点击 */
            popupWindow.setFocusable(true);
            /** 设置点击窗口外边窗口消失 */
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            //底部显示
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            // Every dismissal goes through this listener, whether from confirm, an outside touch
            // or back, so the dimming set on the next line is always undone.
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
    private void initPopView(View view, String inform){
        txt_content = (TextView)view.findViewById(R.id.content);
        txt_confirm = (TextView)view.findViewById(R.id.confirm);

        txt_content.setText(inform);

        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the field assigned on the line after initPopView returns, which is
                // before any click can arrive.
                popupWindow.dismiss();
            }
        });
    }
}
