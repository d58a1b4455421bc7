/*
 * Shows the screen for adding hospital stay details. Both the return and confirm buttons only
 * close it, and nothing on the screen is read or sent.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

/**
 * 功 能：添加住院詳情界面
 */
public class AddInHospitalInfoActivity  extends BaseActivity {

    private ImageView imageView_return;//返回按钮

    private TextView txt_confirm;//确认按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_in_hospital_info);
        //初始化控件
        initView();
    }

    /**
     * 功 能：初始化控件
     */
    private void initView(){
        imageView_return = (ImageView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);

        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }

    /**
     * 功 能：点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v){
                finish();
            }else if (txt_confirm == v){
                finish();
            }
        }
    };
}
