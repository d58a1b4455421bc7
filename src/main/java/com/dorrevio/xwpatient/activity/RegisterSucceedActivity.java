/*
 * Final screen of sign-up with a single done control; tapping it calls
 * ActivityManager.removeAllActivity and then starts LoginActivity.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.ActivityManager;

public class RegisterSucceedActivity extends BaseActivity {
    private TextView txt_succeed;//完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_succeed);

        initView();
    }

    private void initView(){
        txt_succeed = (TextView)findViewById(R.id.succeed);

        txt_succeed.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the done view is wired to this listener; the clear runs first and the launch of
            // LoginActivity follows it.
            if(txt_succeed == v){
                ActivityManager.removeAllActivity();
                Intent intent = new Intent(RegisterSucceedActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        }
    };

}
