/*
 * Lets the signed-in user recover a payment password with an SMS code. The screen shows their
 * phone number partly masked, one button requests a code and starts a countdown, and the next
 * button sends the typed code to the server for checking. Replies come back through MyHandler:
 * message 120 stores the issued code, and message 1 carries the check result, opening
 * SettingNewPwdActivity with this screen's own extras on success. The next button sends nothing
 * until message 120 has stored a code.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.CodeJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.SettingPay;
import com.dorrevio.xwpatient.util.CodeCountDownTimer;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.loopj.android.http.RequestParams;

public class ForgetPayPwdActivity extends BaseAppActivity {
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.code_ed)
    EditText codeEd;
    @BindView(R.id.get_code)
    TextView getCode;
    private MyHandler handler;
    /**
     * Set from the code reply (message 120). While it is null, pressing next only checks that the
     * field is filled and sends no verification.
     */
    private String code;

    /**
     * Holds only the most recently started countdown, so onDestroy can cancel it.
     */
    private CodeCountDownTimer codeCountDownTimer;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_forget_pay_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onNetChange(int netMobile) {

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops updating the button once the screen is gone; it is
        // null when no code was ever requested.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        handler = new MyHandler();
        ///隐藏手机号 (保留3和后四位)
        String phoneNum = "";
        // Indexes 3 to 6 become stars, so "01234567890" is shown as "012****7890". A number of
        // three characters or fewer is shown unchanged.
        for (int i = 0; i < Config.userInfo.getPhoneNumber().length(); i++) {
            if (i >= 3 && i <= 6) {
                phoneNum = phoneNum + "*";
            } else {
                phoneNum = phoneNum + String.valueOf(Config.userInfo.getPhoneNumber().charAt(i));
            }
        }
        phone.setText(phoneNum);
    }

    @OnClick({R.id.back, R.id.get_code, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_code:
                // Runs a 60000 ms countdown with 1000 ms ticks on the code button. Each tap
                // creates a new timer, replacing the stored one.
                codeCountDownTimer = new CodeCountDownTimer(Config.userInfo.getPhoneNumber(), 60000, 1000, getCode, this);
                codeCountDownTimer.start();
                RequestParams params = new RequestParams();
                params.put("userCode", Config.userInfo.getUserCode());
                params.put("phoneNo", Config.userInfo.getPhoneNumber());
                // The code request uses type "6", and the check on next passes 6 as well.
                params.put("type", "6");
                SettingPay.getCode(this, params, handler);
                break;
            case R.id.next:
                String codeStr = codeEd.getText().toString();
                // An empty field stops with a toast before any request is sent.
                if (codeStr.isEmpty()) {
                    T.showShort(ForgetPayPwdActivity.this, "请填写验证码");
                    return;
                }
                // 验证码交给服务端核对，回复见 handler 的 1
                if (code != null) {
                    Util.verifyCodeRequest(ForgetPayPwdActivity.this, codeStr, Config.userInfo.getPhoneNumber(), 6, handler);
                }
                break;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JsonBase jsonBase;
            switch (msg.what) {
                // Message 1 is the server's answer to the code check sent on next.
                case 1://验证码核对
                    jsonBase = (JsonBase) msg.obj;
                    if (jsonBase.getStatus() == 1) {
                        // 把钱包编号 walletCode 交给设置新密码页
                        goTo(ForgetPayPwdActivity.this, SettingNewPwdActivity.class, getIntent().getExtras());
                    } else {
                        T.showShort(ForgetPayPwdActivity.this, jsonBase.getMsg());
                    }
                    break;
                case 120://获取验证码
                    CodeJson getCode = (CodeJson) msg.obj;
                    // Status -1 shows the server's message and status 1 stores the issued code;
                    // any other status changes nothing.
                    if (getCode.getStatus() == -1) {
                        T.showShort(ForgetPayPwdActivity.this, getCode.getMsg());
                        return;
                    } else if (getCode.getStatus() == 1) {
                        code = getCode.getResult().getCode();
                    }
                    break;
                // Message 121 reports a password-setting result: status -1 shows the server's
                // message, and any other status shows a success toast and closes the screen.
                case 121:
                    jsonBase = (JsonBase) msg.obj;
                    if (jsonBase.getStatus() == -1) {
                        T.showShort(ForgetPayPwdActivity.this, jsonBase.getMsg());
                        return;
                    } else {
                        T.showShort(ForgetPayPwdActivity.this, "设置成功");
                        finish();
                    }
                    break;

            }
        }
    }
}
