/*
 * Shows the promotion screen: a ListView whose header row holds the back button, three period tabs
 * (one month, three months, all) and a QR-code button. Each tab turns itself blue and the other
 * two gray, then sets a new GeneralizeAdapter. The QR button opens a centered popup and dims the
 * window to half alpha. The popup's dismiss listener restores full alpha.
 */
package com.dorrevio.xwpatient.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.GeneralizeAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.Util;

/**
 * 描述：推广页面
 */

public class GeneralizeActivity extends BaseActivity {

    private ListView listView_item;
    private View listHeader;
    private ImageView imageView_return;
    private TextView txt_one_month;
    private TextView txt_three_month;
    private TextView txt_all;
    private TextView txt_qr_code;

    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalize);
        initView();
    }

    private void initView(){
        // The header is inflated with no parent and is not in the window yet, so its controls are
        // looked up on listHeader; the activity's findViewById cannot see them at this point.
        listHeader = LayoutInflater.from(this).inflate(R.layout.adapter_generalize_head,null);
        imageView_return = (ImageView) listHeader.findViewById(R.id.return_);
        txt_one_month = (TextView) listHeader.findViewById(R.id.one_month);
        txt_three_month = (TextView) listHeader.findViewById(R.id.three_month);
        txt_all = (TextView) listHeader.findViewById(R.id.all);
        txt_qr_code = (TextView) listHeader.findViewById(R.id.qr_code);


        listView_item = (ListView) findViewById(R.id.list_item);

        txt_one_month.setOnClickListener(onClickListener);
        txt_three_month.setOnClickListener(onClickListener);
        txt_all.setOnClickListener(onClickListener);
        txt_qr_code.setOnClickListener(onClickListener);
        imageView_return.setOnClickListener(onClickListener);

        // The header is added before setAdapter, since ListView on older platform versions rejects
        // addHeaderView once an adapter is set.
        listView_item.addHeaderView(listHeader);
        listView_item.setAdapter(new GeneralizeAdapter(this));
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_one_month == v) {  //一个月
                txt_one_month.setTextColor(getResources().getColor(R.color.color_blue01));
                txt_three_month.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_all.setTextColor(getResources().getColor(R.color.color_gray03));
                // Each tab sets a brand-new adapter; the header stays in place because it belongs
                // to the ListView, not to the adapter.
                listView_item.setAdapter(new GeneralizeAdapter(GeneralizeActivity.this));
            }else if (txt_three_month == v) {  //三个月
                txt_one_month.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_three_month.setTextColor(getResources().getColor(R.color.color_blue01));
                txt_all.setTextColor(getResources().getColor(R.color.color_gray03));
                listView_item.setAdapter(new GeneralizeAdapter(GeneralizeActivity.this));
            }else if (txt_all == v) {  //所有
                txt_one_month.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_three_month.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_all.setTextColor(getResources().getColor(R.color.color_blue01));
                listView_item.setAdapter(new GeneralizeAdapter(GeneralizeActivity.this));
            }else if (txt_qr_code == v) {   //二维码
                popQrCodeView();
            }else if (imageView_return == v) {          //返回
                finish();
            }
        }
    };

    private void popQrCodeView(){
        // Does nothing while a popup is showing, so repeated taps neither stack windows nor dim
        // twice; after a dismiss the popup is built again from scratch.
        if (popupWindow == null || !popupWindow.isShowing()) {
            // 加载布局
            View layout = LayoutInflater.from(this).inflate(R.layout.popup_generalize_qr_code, null);

            // A tap anywhere on the popup content closes it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // 创建PopupWindow
            popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A non-null background is set so that outside touches and the back key can close the
            // popup on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);

            // 显示PopupWindow
            popupWindow.showAtLocation(txt_qr_code, Gravity.CENTER, 0, 0);

            // Restores full alpha whatever closed the popup: a content tap, an outside touch or
            // the back key.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha(GeneralizeActivity.this, 1.0f);
                }
            });

            // Dims the activity behind the popup to 0.5 alpha; the dismiss listener above sets it
            // back to 1.0.
            Util.setBackgroundAlpha(this, 0.5f);
        }
    }
}
