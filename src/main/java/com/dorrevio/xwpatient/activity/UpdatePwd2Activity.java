/*
 * Changes the logged-in user's password from three fields: old, new, and confirm. When all three
 * are non-empty, each is passed through MD5Util.encrypt and posted with the user code to
 * Config.MODIFY_PASSWORD while a loading dialog shows. On status 1 the encrypted new password is
 * stored under "PWD" in the "XW_PRE" preferences and a success toast appears; otherwise the
 * server's message is shown. The screen stays open either way.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.DefaulResult;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.MD5Util;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.SharePreUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class UpdatePwd2Activity extends BaseActivity {

    private ImageView imageView_return;
    private EditText primPwd;
    private EditText currentPwd_First;
    private EditText currentPwd_Second;
    private TextView updatePwd;
    /**
     * Replaced on each confirm tap. It is dismissed in both the success and the failure callback.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initView();
    }

    private void initView() {
        primPwd = (EditText) findViewById(R.id.primPwd_);
        currentPwd_First = (EditText) findViewById(R.id.currentPwd_First_);
        currentPwd_Second = (EditText) findViewById(R.id.currentPwd_Second_);
        updatePwd = (TextView) findViewById(R.id.updatePwd_);
        imageView_return = (ImageView) findViewById(R.id.return_);
        updatePwd.setOnClickListener(onClickListener);
        imageView_return.setOnClickListener(onClickListener);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == imageView_return) {
                finish();
            } else if (v == updatePwd) {
                // Config.userInfo must already be set when the user taps confirm, or this
                // dereference fails.
                String userCode = Config.userInfo.getUserCode();
                // The old password is used exactly as typed, while the two new entries are
                // trimmed.
                String primPwdStr = primPwd.getText().toString();
                String currentPwd_FirstStr = currentPwd_First.getText().toString().trim();
                String currentPwd_SecondStr = currentPwd_Second.getText().toString().trim();
                // Only emptiness is tested here. newPwd and confirmPwd are both sent to the server
                // as entered, without being compared in this method.
                if (!primPwdStr.isEmpty() && !currentPwd_FirstStr.isEmpty() && !currentPwd_SecondStr.isEmpty()) {
                    dialog = Util.createLoadingDialog(UpdatePwd2Activity.this, "加载中...");
                    RequestParams params = new RequestParams();
                    params.put("pwd", MD5Util.encrypt(primPwdStr));
                    params.put("newPwd", MD5Util.encrypt(currentPwd_FirstStr));
                    params.put("confirmPwd", MD5Util.encrypt(currentPwd_SecondStr));
                    params.put("userCode", userCode);
                    RestClientUtil.getClient().post(Config.MODIFY_PASSWORD, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
                            // runOnUiThread runs the block at once when already on the UI thread
                            // and otherwise posts it there. This keeps the dismiss and the toasts
                            // on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismissed before parsing, so the dialog closes even if
                                    // decoding throws.
                                    dialog.dismiss();
                                    try {
                                        // UnsupportedEncodingException can only come from an
                                        // unknown charset name. It is caught below with just a
                                        // stack trace.
                                        String body = new String(responseBody, "UTF-8");
                                        DefaulResult result = new Gson().fromJson(body, DefaulResult.class);
                                        if (result.getStatus() == 1) {
                                            // The stored value is re-read from the confirm field
                                            // when the response arrives, not taken from what was
                                            // sent.
                                            SharePreUtil.putString("XW_PRE", XWPatientApplication.context, "PWD", MD5Util.encrypt(currentPwd_Second.getText().toString().trim()));
                                            Toast.makeText(UpdatePwd2Activity.this, "修改成功!!!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(UpdatePwd2Activity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                            // The generic retry toast covers every failure status and network
                            // error alike.
                            T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Shown when any of the three fields is empty, with no request made.
                    T.showShort(XWPatientApplication.context, "内容不能为空");
                }
            }
        }
    };
}
