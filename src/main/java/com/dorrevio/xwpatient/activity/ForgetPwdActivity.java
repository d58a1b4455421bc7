/*
 * Runs the first step of password recovery on the reused activity_register layout: the user enters
 * a phone number, asks for a verification code, then submits the typed code. Tapping the code
 * button starts a 60-second countdown on that button and sends the code request. The reply comes
 * back on the handler as message 0 and is stored in resultCode. The next button works only once
 * resultCode is set; it sends the verify request, whose reply arrives as message 1 and, on status
 * 1, opens UpdatePwdActivity with the phone number and the stored code.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.CodeJson;
import com.dorrevio.xwpatient.json.CodeResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.CodeCountDownTimer;
import com.dorrevio.xwpatient.util.Util;

/**
 * 描述：忘记密码
 */

public class ForgetPwdActivity extends BaseActivity {

    private ImageView imageView_return;
    private TextView txt_next;
    private TextView txt_code;
    private TextView txt_title;
    private EditText edtTxt_code;
    private EditText edtTxt_phone_num;

    /**
     * Result of the last code request; null until a message-0 reply arrives, and being non-null is
     * what lets the next button send a verify request.
     */
    private CodeResultJson resultCode = null;

    private Dialog dialog_hint;

    /**
     * Countdown shown on the code button; a new one is created on each accepted tap, and the field
     * holds the latest.
     */
    private CodeCountDownTimer codeCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The field stays null until the code button has been tapped with an accepted number, so
        // the check covers screens closed before that.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        txt_next = (TextView) findViewById(R.id.next);
        txt_code = (TextView) findViewById(R.id.code);
        edtTxt_phone_num = (EditText) findViewById(R.id.phone_num);
        edtTxt_code = (EditText) findViewById(R.id.edt_code);
        txt_title = (TextView) findViewById(R.id.title_);

        // Replaces the shared layout's title with the forgot-password string.
        txt_title.setText(getResources().getString(R.string.login_char3));

        imageView_return.setOnClickListener(onClickListener);
        txt_next.setOnClickListener(onClickListener);
        txt_code.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_next == v) {
                // Until a code reply has arrived, only a hint dialog is shown; otherwise the
                // trimmed code and phone number are sent for checking.
                if (resultCode != null) {
                    Util.verifyCodeRequest(ForgetPwdActivity.this,edtTxt_code.getText().toString().trim(),edtTxt_phone_num.getText().toString().trim(),3,handler);
                } else {
                    Util.hintDialog(ForgetPwdActivity.this,getResources().getString(R.string.hint4),null);
                }
            } else if (txt_code == v) {
                // Only the trimmed length is checked, so any 11 characters pass; e.g. "
                // 12345678901 " trims to 11 and is accepted, while a 10-character entry shows the
                // hint1 toast.
                if (edtTxt_phone_num.getText().toString().trim().length() == 11) {
                    // 60000 ms in total with a 1000 ms interval gives about 60 ticks on txt_code.
                    codeCountDownTimer = new CodeCountDownTimer(edtTxt_phone_num.getText().toString().trim(), 60000, 1000, txt_code,ForgetPwdActivity.this);
                    codeCountDownTimer.start();
                    Util.getCodeRequest(ForgetPwdActivity.this,edtTxt_phone_num.getText().toString().trim(),3,handler);//获取验证码
                }else{
                    Toast.makeText(ForgetPwdActivity.this,getResources().getString(R.string.hint1),Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the field holds a hint dialog, it is dismissed before any reply is acted on.
            if(dialog_hint != null){
                dialog_hint.dismiss();
            }
            if (msg.what == 0) {  //获取验证码的返回
                CodeJson codeJson = (CodeJson) msg.obj;
                // From here on the next button sends verify requests, and this result's code is
                // what gets passed on.
                resultCode = codeJson.getResult();
            } else if (msg.what == 1) {   //验证验证码
                JsonBase jsonBase = (JsonBase) msg.obj;
                // On status 1 the flow moves on to UpdatePwdActivity; any other status shows the
                // reply's message in a hint dialog.
                if (jsonBase.getStatus() == 1) {
                    Intent intent = new Intent(ForgetPwdActivity.this, UpdatePwdActivity.class);
                    intent.putExtra("phoneNo",edtTxt_phone_num.getText().toString().trim());
                    // Passes the code from the message-0 reply, not the text the user typed.
                    intent.putExtra("code",resultCode.getCode());
                    startActivity(intent);
                }else{
                    Util.hintDialog(ForgetPwdActivity.this,jsonBase.getMsg(),null);
                }
            }
        }
    };
}
