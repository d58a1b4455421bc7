package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

/**
 * 入院资料：添加或修改入院资料
 */
public class InHospitalInfoActivity extends BaseActivity {

    private ImageView imageView_return;//返回
    private TextView txt_add;//添加入院资料
    private TextView txt_update;//修改入院资料

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_hospital_info);
        initView();
    }

    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        txt_add = (TextView) findViewById(R.id.add_in_hospital_info);
        txt_update = (TextView) findViewById(R.id.update_in_hospital_info);

        imageView_return.setOnClickListener(onClickListener);
        txt_add.setOnClickListener(onClickListener);
        txt_update.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_add == v) {
                startActivity(new Intent(InHospitalInfoActivity.this, AddInHospitalInfoActivity.class));
            } else if (txt_update == v) {
                startActivity(new Intent(InHospitalInfoActivity.this, UpdateInHospitalInfoActivity.class));
            }
        }
    };
}
