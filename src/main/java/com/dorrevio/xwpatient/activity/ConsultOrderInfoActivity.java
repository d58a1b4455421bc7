/*
 * Shows a fixed appointment-detail screen from the activity_succeed_appointment layout. onCreate
 * sets the layout and then initView finds the views, fills them from string resources and a
 * constant countdown text, and hides three sections. The back image closes the activity when
 * tapped, and the cancel text is registered with the same listener.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

/**
 * @description 提交预约
 */

public class ConsultOrderInfoActivity extends BaseActivity {
    /**
     * View fields stay null until initView runs, and the click listener matches a tapped view
     * against them by reference.
     */
    private ImageView txt_return;//返回
    private TextView txt_confirm;//确认预约
    private TextView txt_cancel;//取消预约

    private LinearLayout linearLayout_linear2;//问诊面议
    private LinearLayout linearLayout_cancel_info04;//取消预约信息
    private RelativeLayout relativeLayout_relative01;//医生图标，姓名，职称

    private TextView txt_title_;//题目
    private TextView txt_text1;//咨询
    private TextView txt_text3;//取消预约描述
    private TextView txt_text4;//计时时间
    private TextView txt_text5;//取消预约描述
    private TextView txt_text6;//取消预约描述

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks inside
        // this inflated content.
        setContentView(R.layout.activity_succeed_appointment);
        initView();
    }

    private void initView(){
        txt_return = (ImageView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_cancel = (TextView) findViewById(R.id.cancel);

        txt_title_ = (TextView) findViewById(R.id.title_);
        txt_text1 = (TextView) findViewById(R.id.text1);
        txt_text3 = (TextView) findViewById(R.id.text3);
        txt_text4 = (TextView) findViewById(R.id.text4);
        txt_text5 = (TextView) findViewById(R.id.text5);
        txt_text6 = (TextView) findViewById(R.id.text6);

        relativeLayout_relative01 = (RelativeLayout) findViewById(R.id.relative01);
        linearLayout_linear2 = (LinearLayout) findViewById(R.id.linear2);
        linearLayout_cancel_info04 = (LinearLayout) findViewById(R.id.cancel_info04);

        // The title and text1 both use initiate_advisory_char1, so the heading and the consult
        // line show the same wording.
        txt_title_.setText(getResources().getString(R.string.initiate_advisory_char1));
        txt_confirm.setText(getResources().getString(R.string.consult_info_char3));
        txt_text1.setText(getResources().getString(R.string.initiate_advisory_char1));
        txt_text3.setText(getResources().getString(R.string.consult_info_char2));
        txt_text3.setTextColor(getResources().getColor(R.color.color_gray02));
        // text4 gets a fixed literal rather than a computed value, and nothing in this class
        // updates it later.
        txt_text4.setText("24:00:00");
        txt_cancel.setText(getResources().getString(R.string.cancel_appointment_char13));
        txt_text5.setText(getResources().getString(R.string.initiate_advisory_char8));
        txt_text6.setText(getResources().getString(R.string.initiate_advisory_char9));

        // GONE, unlike INVISIBLE, removes the doctor row, the in-person block and the cancel-info
        // block from layout, so they take no space.
        relativeLayout_relative01.setVisibility(View.GONE);
        linearLayout_linear2.setVisibility(View.GONE);
        linearLayout_cancel_info04.setVisibility(View.GONE);

        // Only the back image and the cancel text get the listener, so a tap on txt_confirm
        // reaches no handler in this class.
        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
    }

    /**
     * As a field initializer, the listener exists before onCreate calls initView, so the
     * setOnClickListener calls never receive null.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (txt_return == view){
                finish();
            }else if (txt_cancel == view){

            }

        }
    };
}
