/*
 * Final step of a password reset. The new password is typed twice and paired with the phone number
 * and verification code from the launching intent. When the trimmed entries are non-empty and
 * equal, the encrypted password is posted with userCode "-1" to
 * Config.PATIENT_API_FIND_PATIENT_PWD. The parsed JsonBase reply goes to the handler as message 0.
 * Status 1 opens ForgetPwdSucceedActivity; any other status shows the server's message.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.MD5Util;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class UpdatePwdActivity extends BaseActivity {

    private ImageView imageView_return;
    private EditText edtTxt_pwd;
    private EditText edtTxt_userPwd;
    private TextView txt_confirm;
    private TextView txt_title;

    /**
     * Copied from the "phoneNo" and "code" extras in onCreate. Either is null if the caller
     * omitted it, and is sent as is.
     */
    private String phoneNo;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        phoneNo = getIntent().getStringExtra("phoneNo");
        code = getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        edtTxt_pwd = (EditText) findViewById(R.id.pwd);
        edtTxt_userPwd = (EditText) findViewById(R.id.userPwd);
        txt_title = (TextView) findViewById(R.id.title_);
        txt_title.setText(getResources().getString(R.string.login_char3));
        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_confirm == v) {
                // Only the first field is checked for blankness. The second only has to equal it
                // after trimming.
                if (edtTxt_pwd.getText().toString().trim().isEmpty()) {
                    Util.hintDialog(UpdatePwdActivity.this, "密码不能为空", null);
                } else {
                    // Equality is tested on trimmed text. For example, "abc " and "abc" match,
                    // while "abc" and "abd" show the hint5 message.
                    if (edtTxt_pwd.getText().toString().trim().equals(edtTxt_userPwd.getText().toString().trim())) {
                        updatePwdRequest();
                    } else {
                        Util.hintDialog(UpdatePwdActivity.this, getResources().getString(R.string.hint5), null);
                    }
                }
            }
        }
    };

    /*修改密码*/
    private void updatePwdRequest() {
        RequestParams params = new RequestParams();
        // The trimmed first entry is what gets encrypted and sent.
        params.put("pwd", MD5Util.encrypt(edtTxt_pwd.getText().toString().trim()));
        params.put("userCode", "-1");
        params.put("securityCode", code);
        params.put("phoneNumber", phoneNo);
        RestClientUtil.getClient().post(Config.PATIENT_API_FIND_PATIENT_PWD, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Decoded with the platform default charset, unlike the explicit UTF-8 used in
                // UpdatePwd2Activity.
                String response = new String(responseBody);
                Gson gson = new Gson();
                JsonBase jsonBase = gson.fromJson(response, JsonBase.class);

                // The parsed reply goes to the handler as message 0 so the dialog or navigation
                // runs on the handler's thread.
                handler.obtainMessage(0, jsonBase).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Failure only shows a toast, and the user can tap confirm again.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });

    }

    /**
     * Tied to the looper of the thread that creates the activity. Only what 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    // The success screen is started without finishing this one, so this activity
                    // stays on the back stack.
                    Intent intent = new Intent(UpdatePwdActivity.this, ForgetPwdSucceedActivity.class);
                    startActivity(intent);
                } else {
                    Util.hintDialog(UpdatePwdActivity.this, jsonBase.getMsg(), null);

                }
            }

        }
    };

}
