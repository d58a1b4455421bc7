/*
 * Sets the account password for a phone number handed over in the intent. The confirm tap checks
 * that the first field is not blank and that both fields match after trimming, then posts the MD5
 * hashes of both fields with the phone number to the add-patient endpoint. A reply that parses is
 * sent to handler, which opens RegisterSucceedActivity on status 1 and otherwise shows the
 * server's message in a hint dialog.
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
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 设置密码界面
 */
public class SetPwdActivity extends BaseActivity{
    private Dialog dialog_hint;
    private ImageView imageView_return;
    private TextView txt_confirm;
    private EditText edtTxt_pwd;
    private EditText edtTxt_userPwd;
    private String phoneNumber;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(imageView_return == v){
                finish();
            }else if(txt_confirm == v){
                //先判断密码是否为空，再判断两次输入是否一致。
                if(edtTxt_pwd.getText().toString().trim().isEmpty()){
                    Util.hintDialog(SetPwdActivity.this, "密码不能为空", null);
                }else{
                    // Both sides are trimmed, so "abc " and "abc" count as equal; an empty second
                    // field cannot match here because the first is already known to be non-blank.
                    if(edtTxt_pwd.getText().toString().trim().equals(edtTxt_userPwd.getText().toString().trim())){
                        registerRequest();
                    }else{
                        Util.hintDialog(SetPwdActivity.this, getResources().getString(R.string.hint5), null);
                    }
                }
            }
        }
    };

    /**
     * Runs on the thread that created the activity; what 0 always carries a non-null JsonBase,
     * since onSuccess returns early otherwise.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                JsonBase base = (JsonBase)msg.obj;
                if(base.getStatus() == 1){
                    Intent intent = new Intent(SetPwdActivity.this, RegisterSucceedActivity.class);
                    startActivity(intent);
                }else{
                    Util.hintDialog(SetPwdActivity.this, base.getMsg(), null);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        initView();
    }

    private void initView(){
        imageView_return = (ImageView)findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        edtTxt_pwd = (EditText)findViewById(R.id.pwd);
        edtTxt_userPwd = (EditText)findViewById(R.id.userPwd);
        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);

    }

    private void registerRequest(){
        RequestParams params = new RequestParams();
        // The trimmed text is hashed, the same text the equality check compared, so the two hashes
        // sent are equal.
        params.put("pwd", MD5Util.encrypt(edtTxt_pwd.getText().toString().trim()));
        params.put("confirmPwd", MD5Util.encrypt(edtTxt_userPwd.getText().toString().trim()));
        params.put("phoneNumber", phoneNumber);
        RestClientUtil.getClient().post(Config.PATIENT_API_ADD_PATIENT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A null body becomes an empty string; a parse that throws JsonParseException or
                // yields null ends in the toast below.
                String result = bytes == null ? "" : new String(bytes);
                Gson gson = new Gson();
                JsonBase jsonBase = null;
                try {
                    jsonBase = gson.fromJson(result, JsonBase.class);
                } catch (JsonParseException e) {
                }
                if (jsonBase == null) {
                    T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                    return;
                }
                handler.obtainMessage(0, jsonBase).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
