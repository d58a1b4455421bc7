/*
 * Shows the last forgot-password screen on the reused register-success layout with the
 * forgot-password title. Its one button calls ActivityManager.removeAllActivity and then opens
 * LoginActivity.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.ActivityManager;

public class ForgetPwdSucceedActivity extends BaseActivity {

    private TextView txt_title;
    private TextView txt_succeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_succeed);
        initView();
    }

    private void initView(){
        txt_succeed = (TextView) findViewById(R.id.succeed);
        txt_title = (TextView) findViewById(R.id.title_);

        txt_title.setText(getResources().getString(R.string.login_char3));

        txt_succeed.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_succeed == v) {//回到登录页
                // Runs before LoginActivity is started, so the new login screen does not exist yet
                // when the removal happens.
                ActivityManager.removeAllActivity();
                Intent intent = new Intent(ForgetPwdSucceedActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        }
    };
}
