/*
 * Shows the in-hospital info form from the add layout with its delete icon made visible. Both the
 * return arrow and the confirm text just close the screen; nothing typed is read or sent.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

public class UpdateInHospitalInfoActivity extends BaseActivity {

    private ImageView imageView_return;
    private TextView txt_confirm;
    private ImageView imageView_del;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_in_hospital_info);
        initView();
    }

    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        imageView_del = (ImageView) findViewById(R.id.del);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        // The delete icon is only made visible here and gets no click listener, so tapping it does
        // nothing.
        imageView_del.setVisibility(View.VISIBLE);
        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_confirm == v) {
                // Confirm behaves exactly like return and saves nothing.
                finish();
            }
        }
    };

}
