/*
 * Shows the consult-success screen from the activity_succeed_consult layout. initView relabels the
 * confirm and delete texts, hides the top-right "more" entry, and lets the back image close the
 * activity. openPopupWindow is public and has no caller in this class. Given an anchor view, it
 * inflates popup_order_del and shows it directly above that view. The window is kept in
 * popupWindow and is not reopened while it is still showing.
 */
package com.dorrevio.xwpatient.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

/**
 * @description 咨询预约成功
 */

public class ConsultSucceedActivity extends BaseActivity {
    private ImageView txt_return;//返回
    private TextView txt_confirm;//继续预约
    private TextView txt_cancel;//删除订单
    private TextView txt_del;//删除订单
    private TextView txt_more;//删除订单右上角内容
    private PopupWindow popupWindow;//删除订单弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succeed_consult);
        initView();
    }

    private void initView(){
        txt_return = (ImageView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_cancel = (TextView) findViewById(R.id.cancel);
        txt_del = (TextView) findViewById(R.id.del);
        txt_more = (TextView) findViewById(R.id.more);

        // Both labels come from cancel_appointment string resources, so changing those strings
        // also changes this screen.
        txt_confirm.setText(getResources().getString(R.string.cancel_appointment_char3));
        txt_del.setText(getResources().getString(R.string.cancel_appointment_char4));

        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);

        // Hiding txt_more removes the only visible entry point for the delete popup on this
        // screen.
        txt_more.setVisibility(View.GONE);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (txt_return == view){
                finish();
            }
        }
    };

    /**
     * 展示删除信息
     * @param view
     */
    public void openPopupWindow(View view) {
        // A new window is built only when none exists or the last one is hidden, so repeated taps
        // do not stack popups.
        if (popupWindow == null || !popupWindow.isShowing()){
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.popup_order_del, null);

            // The content is inflated without a parent, so the popup's own width and height
            // parameters decide its size.
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置背景图片， 点击区域以外的区域消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //设置可以获取焦点
            popupWindow.setFocusable(true);
            //设置点击外部关闭弹窗
            popupWindow.setOutsideTouchable(true);
            //设置弹窗动画
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            // location receives the anchor's x and y in screen pixels from getLocationOnScreen.
            int[] location = new int[2];
            // 获取view在屏幕上的绝对坐标
            view.getLocationOnScreen(location);
            // Measuring with UNSPECIFIED specs lets getMeasuredHeight return the content's natural
            // height before the popup is shown, and the y offset below needs that height.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // With NO_GRAVITY the coordinates are absolute, and y is the anchor top minus the
            // popup height. For example, an anchor at y=1200 and a 300px popup give y=900, so the
            // popup's bottom edge meets the anchor's top.
            popupWindow.showAtLocation(view,
                    Gravity.NO_GRAVITY,
                    location[0],
                    location[1] - contentView.getMeasuredHeight());
        }

    }
}
