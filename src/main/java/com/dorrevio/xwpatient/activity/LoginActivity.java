/*
 * Runs the login screen. After checking that both fields are non-empty, it posts the phone number
 * and the MD5Util-encrypted password, parses the reply into LoginJson, and hands it through a
 * Handler to handleMessage. Status 1 saves the session in Config and shared preferences, binds the
 * push account to the user code and opens MainAppActivity; status -1 and other statuses show
 * dialogs. Other links open registration, password recovery and the two agreement pages.
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.LoginJson;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.ActivityManager;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.MD5Util;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.SharePreUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity {
    private TextView txt_register, txt_succeed, txt_forget_pwd,show_service_text,show_private_text;
    private EditText edtTxt_userName, edtTxt_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        txt_register = (TextView) findViewById(R.id.register);
        edtTxt_userName = (EditText) findViewById(R.id.userName);
        edtTxt_pwd = (EditText) findViewById(R.id.pwd);
        txt_succeed = (TextView) findViewById(R.id.succeed);
        txt_forget_pwd = (TextView) findViewById(R.id.forget_pwd);
        show_service_text = (TextView) findViewById(R.id.show_service_text);
        show_private_text = (TextView) findViewById(R.id.show_private_text);
        txt_register.setOnClickListener(onClickListener);
        txt_succeed.setOnClickListener(onClickListener);
        txt_forget_pwd.setOnClickListener(onClickListener);
        show_service_text.setOnClickListener(onClickListener);
        show_private_text.setOnClickListener(onClickListener);

    }

    /**
     * One listener serves all five text views and picks the action by comparing view identity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_register == v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);

            } else if (txt_succeed == v) {
                // Both values are trimmed, so a field of only spaces counts as empty and no
                // request is sent.
                String phone = edtTxt_userName.getText().toString().trim();
                String pwd = edtTxt_pwd.getText().toString().trim();
                if(phone.isEmpty() || pwd.isEmpty()){
                    Toast.makeText(LoginActivity.this,"信息不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // loginRequest reads the fields again instead of using the trimmed locals.
                    loginRequest();
                }

            } else if (txt_forget_pwd == v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }else if(v == show_private_text){
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                Bundle bundle = new Bundle();
                // The agreement page gets an address under key url and a label under key text.
                bundle.putString("url","http://www.patient-app.example/privacy-agreement/");
                bundle.putString("text","隐私协议书");
                intent.putExtras(bundle);
                startActivity(intent);
            }else if(v == show_service_text){
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url","http://www.patient-app.example/service-agreement/");
                bundle.putString("text","服务协议书");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * 登录请求
     */
    private void loginRequest() {
        final RequestParams param = new RequestParams();
        param.put("phoneNumber", edtTxt_userName.getText().toString().trim());
        // The trimmed password is sent only in MD5Util.encrypt form; the same form is later stored
        // in preferences.
        param.put("pwd", MD5Util.encrypt(edtTxt_pwd.getText().toString().trim()));
        RestClientUtil.getClient().post(Config.PATIENT_API_LOGIN_PATIENT, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                Gson gson = new Gson();
                LoginJson loginJson = gson.fromJson(str, LoginJson.class);
                // The parsed reply goes to the Handler as message 0, so the UI work in
                // handleMessage runs on the Handler's thread.
                handler.obtainMessage(0, loginJson).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context,"服务器开了会小差，请稍后重试");
            }
        });
    }


    /**
     * A Handler built without a Looper binds to the thread that creates the activity, which is the
     * main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                final LoginJson loginJson = (LoginJson) msg.obj;
                // Status -1 shows the login error dialog, 1 logs the user in, and any other value
                // shows the server message through Util.hintDialog.
                if (loginJson.getStatus() == -1) {
                    showErrorDialog(loginJson.getMsg());
                } else if (loginJson.getStatus() == 1) {
                    // Config.userInfo is the session other screens read from, for example for the
                    // user code in the payment-password check.
                    Config.userInfo = loginJson.getResult();
                    Config.isLogin = true;
                    SharePreUtil.putObject("XW_PRE", XWPatientApplication.context, "LOGIN_USER", LoginResultJson.class, loginJson.getResult());
                    SharePreUtil.putBoolean("XW_PRE", XWPatientApplication.context, "ISLOGIN", true);
                    // The password is read from the field again, trimmed and encrypted, so it
                    // matches what was sent.
                    SharePreUtil.putString("XW_PRE", XWPatientApplication.context, "PWD", MD5Util.encrypt(edtTxt_pwd.getText().toString().trim()));
                    /**
                     * 绑定云推送的账号
                     */
                    Config.isPush = SharePreUtil.getBoolean("XW_PRE", XWPatientApplication.context,"IS_PUSH") ;
                    // Both callbacks open MainAppActivity and finish this screen, so a failed push
                    // binding never blocks login.
                    XWPatientApplication.pushService.bindAccount(Config.userInfo.getUserCode(), new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            Intent intent = new Intent(LoginActivity.this, MainAppActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish();
                            ActivityManager.removeAllActivity();
                        }

                        @Override
                        public void onFailed(String s, String s1) {
                            Intent intent = new Intent(LoginActivity.this, MainAppActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish();
                            ActivityManager.removeAllActivity();
                        }
                    });
                    // The push channel follows the stored IS_PUSH flag. This call starts right
                    // after bindAccount is called, without waiting for it, and both callbacks
                    // ignore the result.
                    if(Config.isPush){
                        XWPatientApplication.pushService.turnOnPushChannel(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onFailed(String s, String s1) {

                            }
                        });
                    }else{
                        XWPatientApplication.pushService.turnOffPushChannel(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onFailed(String s, String s1) {

                            }
                        });
                    }
                } else {
                    // Util.hintDialog gets the server message with null as its third argument.
                    Util.hintDialog(LoginActivity.this, loginJson.getMsg(), null);
                }
            }
        }
    };

    /**
     * Shows the login error message in a dialog whose only button just dismisses it.
     */
    private void showErrorDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("登录提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }
}
