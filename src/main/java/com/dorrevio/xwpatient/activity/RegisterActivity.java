/*
 * Handles the first step of sign-up: request a verification code for a phone number, then verify
 * it. Tapping the code button with an 11-character number starts a 60-second countdown on that
 * button and sends a code request. Replies come back through the Handler, which stores the code
 * result and shows the server message when the status is not 1. Tapping next sends a verification
 * request only once a code reply has been stored. A successful verification opens SetPwdActivity
 * with the phone number.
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

public class RegisterActivity extends BaseActivity {
    private ImageView imageView_return;
    private TextView txt_next;
    private TextView txt_code;
    private EditText edtTxt_phone_num;
    private EditText edtTxt_code;
    private Dialog dialog_hint;

    /**
     * Result of the last code request; stays null until a what == 0 reply arrives, and the next
     * button uses it as the gate for verification.
     */
    private CodeResultJson resultCode = null;

    private CodeCountDownTimer codeCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer drives txt_code once the activity is being
        // destroyed.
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
                if (resultCode != null) {
                    // The trimmed code and phone are sent with type 1, and the reply comes back on
                    // handler as what == 1.
                    Util.verifyCodeRequest(RegisterActivity.this, edtTxt_code.getText().toString().trim(), edtTxt_phone_num.getText().toString().trim(), 1, handler);
                } else {
                    Util.hintDialog(RegisterActivity.this, getResources().getString(R.string.hint4), null);
                }

            } else if (txt_code == v) {
                // Only the length is checked: any trimmed text of exactly 11 characters passes,
                // while shorter or longer text shows hint1.
                if (edtTxt_phone_num.getText().toString().trim().length() == 11) {
                    // Counts down 60,000 ms in 1,000 ms steps, i.e. 60 ticks; a new timer is made
                    // on every accepted tap.
                    codeCountDownTimer = new CodeCountDownTimer(edtTxt_phone_num.getText().toString().trim(), 60 * 1000L, 1000L, txt_code, RegisterActivity.this);
                    codeCountDownTimer.start();
                    Util.getCodeRequest(RegisterActivity.this, edtTxt_phone_num.getText().toString().trim(), 1, handler);
                } else {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.hint1), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog_hint != null) {
                dialog_hint.dismiss();
            }
            if (msg.what == 0) {
                //获取验证码回调
                CodeJson codeJson = (CodeJson) msg.obj;
                // Stored even when the status is not 1, so next becomes usable whenever getResult
                // returns non-null.
                resultCode = codeJson.getResult();
                if (codeJson.getStatus() != 1) {
                    Util.hintDialog(RegisterActivity.this, codeJson.getMsg(), null);
                }
            } else if (msg.what == 1) {
                //验证验证码回调
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    Intent intent = new Intent(RegisterActivity.this, SetPwdActivity.class);
                    // The number is taken from the field at this moment, not from the text used
                    // for the code request.
                    intent.putExtra("phoneNumber", edtTxt_phone_num.getText().toString().trim());

                    startActivity(intent);
                } else {
                    Util.hintDialog(RegisterActivity.this, jsonBase.getMsg(), null);
                }
            }
        }
    };


}
