/*
 * Shows a fixed screen built on the cancel-appointment layout, retitled with advisory strings and
 * with some panels toggled. Nothing is requested or read from the intent, and the return button is
 * the only one that responds.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

/**
 * 咨询详情
 */
public class CancelConsultOrderActivity extends BaseActivity {
    private LinearLayout linearLayout_wait_pay, linearLayout_wait_pay02, linearLayout_wait_pay03, linearLayout_wait_doctor;
    private ImageView txt_return;
    private TextView txt_title_, txt_confirm, txt_cancel, txt_text1, txt_text5,
            txt_text6;
    private RelativeLayout relativeLayout_relative01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_appointment);
        initView();
    }

    private void initView() {
        txt_return = (ImageView) findViewById(R.id.return_);
        txt_title_ = (TextView) findViewById(R.id.title_);
        linearLayout_wait_pay = (LinearLayout) findViewById(R.id.wait_pay);
        linearLayout_wait_pay02 = (LinearLayout) findViewById(R.id.wait_pay02);
        linearLayout_wait_pay03 = (LinearLayout) findViewById(R.id.wait_pay03);
        linearLayout_wait_doctor = (LinearLayout) findViewById(R.id.wait_doctor);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_cancel = (TextView) findViewById(R.id.cancel);
        txt_text1 = (TextView) findViewById(R.id.text1);
        txt_text5 = (TextView) findViewById(R.id.text5);
        txt_text6 = (TextView) findViewById(R.id.text6);
        relativeLayout_relative01 = (RelativeLayout) findViewById(R.id.relative01);

        // The title and text1 get the same string resource. text5 and text6 get their own labels.
        txt_title_.setText(getResources().getString(R.string.initiate_advisory_char1));
        txt_text1.setText(getResources().getString(R.string.initiate_advisory_char1));
        txt_text5.setText(getResources().getString(R.string.initiate_advisory_char8));
        txt_text6.setText(getResources().getString(R.string.initiate_advisory_char9));
        // relative01 and wait_pay02 are hidden, and wait_pay and wait_pay03 are shown. wait_doctor
        // is bound but keeps its layout visibility.
        relativeLayout_relative01.setVisibility(View.GONE);
        linearLayout_wait_pay.setVisibility(View.VISIBLE);
        linearLayout_wait_pay03.setVisibility(View.VISIBLE);
        linearLayout_wait_pay02.setVisibility(View.GONE);

        // Only return gets the listener. confirm and cancel are bound but have no click handling
        // here.
        txt_return.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than return falls through and does nothing.
            if (txt_return == v) {
                finish();
            }
        }
    };
}
