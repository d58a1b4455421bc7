/*
 * Displays a read-only refund status screen on activity_apply_refund_audit. It sets the title and
 * labels from string resources, hides the cancel button and the relative01 block, and closes on
 * the return icon. Unlike the audit and pass screens, it leaves the hint and description as the
 * layout defines them. No intent data is read and no request is sent.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

/**
 * Description 申请会诊退款
 */

public class ConsultApplyRefundRejectActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_refund_audit);
        initView();
    }

    private ImageView                 txt_return;
    private TextView                 txt_cancel;
    private TextView txt_title;

    private TextView txt_hint;
    private TextView txt_desc;
    private TextView txt_confirm;
    private TextView txt_text1;
    private TextView txt_text5;
    private TextView txt_text2;

    private TextView create_time;

    private RelativeLayout relativeLayout_relative01;

    /**
     * Views are looked up after setContentView in onCreate; create_time and confirm are bound, but
     * initView leaves them as the layout defines them.
     */
    private void initView(){

        txt_return       = (ImageView) findViewById(R.id.return_);
        txt_hint       = (TextView) findViewById(R.id.txt_hint);
        txt_desc       = (TextView) findViewById(R.id.txt_desc);

        txt_cancel       = (TextView) findViewById(R.id.cancel);
        txt_confirm      = (TextView) findViewById(R.id.confirm);
        txt_title        = (TextView) findViewById(R.id.title_);
        txt_text1                  = (TextView) findViewById(R.id.text1);
        txt_text5                  = (TextView) findViewById(R.id.text5);
        txt_text2                 = (TextView) findViewById(R.id.text2);
        create_time                 = (TextView) findViewById(R.id.create_time);

        relativeLayout_relative01=(RelativeLayout)findViewById (R.id.relative01);

        txt_title.setText (getString (R.string.initiate_advisory_char1));

        txt_cancel.setVisibility (View.GONE);
        txt_text1.setText (getString (R.string.consult_info_char1));
        txt_text5.setText (getString (R.string.initiate_advisory_char8));
        txt_text2.setText (getString (R.string.initiate_advisory_char9));

        relativeLayout_relative01.setVisibility (View.GONE);

        // Return is the only view with a listener, and that listener just finishes the activity.
        txt_return.setOnClickListener(this.onClickListener);

    }

    /**
     * 点击操作监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (txt_return == view) {

                ConsultApplyRefundRejectActivity.this.finish ();

            }
        }
    };
}
