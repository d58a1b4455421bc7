/*
 * Shows the successful-appointment layout set up for an order that has already been evaluated.
 * initView hides text4 and cancel_info03, shows cancel_info04, and relabels the cancel button, the
 * confirm button and text3 with string resources. No order data is loaded, and only the back image
 * does anything, closing the screen.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

/**已评价：
 * 预约订单已成功显示评价
 */
public class AppointmentHaveEvaluationActivity extends BaseActivity {

    private ImageView txt_return;
    private TextView txt_confirm, txt_cancel, txt_text3, txt_text4;
    private LinearLayout linearLayout_cancel_info03, linearLayout_cancel_info04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succeed_appointment);
        initView();
    }

    private void initView() {
        txt_return = (ImageView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_cancel = (TextView) findViewById(R.id.cancel);
        txt_text3 = (TextView) findViewById(R.id.text3);
        txt_text4 = (TextView) findViewById(R.id.text4);
        linearLayout_cancel_info03 = (LinearLayout) findViewById(R.id.cancel_info03);
        linearLayout_cancel_info04 = (LinearLayout) findViewById(R.id.cancel_info04);

        // Visibility is set in code because the same layout also serves other appointment states.
        txt_text4.setVisibility(View.GONE);
        txt_cancel.setText(R.string.cancel_appointment_char4);
        txt_confirm.setText(R.string.cancel_appointment_char3);
        txt_text3.setText(R.string.cancel_appointment_char11);

        linearLayout_cancel_info03.setVisibility(View.GONE);
        linearLayout_cancel_info04.setVisibility(View.VISIBLE);

        txt_return.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cancel button shares this listener, but only the back image matches a branch
            // here.
            if (txt_return == v) {
                finish();
            }
        }
    };

}
