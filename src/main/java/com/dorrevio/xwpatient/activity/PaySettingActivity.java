/*
 * Sets a wallet's first payment password. The user types it twice, requests an SMS code, and then
 * submits the code, phone number, wallet code and password. CheckContent must pass before either
 * request is sent. Replies arrive in MyHandler as 120 for the code and 121 for the setting, and
 * success closes the screen. A 60-second countdown starts on each code request and is cancelled in
 * onDestroy.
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
import com.loopj.android.http.RequestParams;

/**
 * 钱包支付设置界面
 */

public class PaySettingActivity extends BaseAppActivity {
    /**
     * Taken from the "walletCode" extra and sent as "userWalletCode" when the password is
     * submitted.
     */
    private String Walletcode;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.sure_pwd)
    EditText surePwd;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.getPhoneCode)
    TextView getPhoneCode;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay_setting;
    }

    private MyHandler handler;

    /**
     * Holds only the most recent timer. A new code request replaces the reference, and onDestroy
     * cancels only the timer held here.
     */
    private CodeCountDownTimer codeCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onNetChange(int netModel) {

    }

    @Override
    protected void onDestroy() {
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        handler = new MyHandler();
        Walletcode = getIntent().getStringExtra("walletCode");
        // 手机号中间四位显示为*
        String str = "";
        // Replaces indices 3 to 6 and keeps one output character per input character, so the
        // length is unchanged: "12345678901" becomes "123****8901". A number of three digits or
        // fewer shows no mask. CheckContent later checks the length of this displayed text.
        for (int i = 0; i < Config.userInfo.getPhoneNumber().length(); i++) {
            if (i >= 3 && i <= 6) {
                str += "*";
            } else {
                str += String.valueOf(Config.userInfo.getPhoneNumber().charAt(i));
            }
        }
        phoneNumber.setText(str);
    }

    @OnClick({R.id.return_, R.id.getPhoneCode, R.id.sure_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.getPhoneCode:
                if (CheckContent()){
                    // The countdown runs for 60 s in 1 s ticks on the getPhoneCode label. It
                    // starts before the request is sent and whatever the reply turns out to be.
                    codeCountDownTimer= new CodeCountDownTimer(phoneNumber.getText().toString().trim(), 60000, 1000, getPhoneCode, this);
                    codeCountDownTimer.start();
                    RequestParams params = new RequestParams();
                    params.put("userCode", Config.userInfo.getUserCode());
                    // Sends the unmasked number from Config.userInfo, not the masked text shown on
                    // screen. The type is "6".
                    params.put("phoneNo", Config.userInfo.getPhoneNumber());
                    params.put("type", "6");
                    SettingPay.getCode(this, params, handler);
                }
                break;
            case R.id.sure_btn:
                // The break sits inside the if, so after a submission the empty-code hint below is
                // skipped.
                if (CheckContent() && !code.getText().toString().isEmpty()){
                    RequestParams params = new RequestParams();
                    params.put("verifyCode", code.getText().toString());
                    params.put("phoneNum", Config.userInfo.getPhoneNumber());
                    params.put("userWalletCode", Walletcode);
                    params.put("firstPayCode", pwd.getText().toString());
                    SettingPay.setingPwd(this, params, handler);
                    break;
                }
                // When CheckContent fails it has already shown its own toast. If the code is also
                // empty, a second toast follows.
                if (code.getText().toString().isEmpty()){
                    T.showShort(this,"验证码不能为空");
                }
                break;
        }
    }

    /**
     * Checks in this order: all three fields are non-empty, the two passwords match, and the
     * displayed phone text is 11 characters long. Each failure shows exactly one toast and returns
     * false.
     */
    private boolean CheckContent() {
        String str_pwd = pwd.getText().toString();
        String confirm_pwd = surePwd.getText().toString();
        String phone = phoneNumber.getText().toString();
        boolean valid;
        if (!str_pwd.isEmpty() && !confirm_pwd.isEmpty() && !phone.isEmpty()) {
            if (!confirm_pwd.equals(str_pwd)) {
                T.showShort(this, "两次密码不一致!");
                valid = false;
            } else {
                if (phone.length() != 11) {
                    T.showShort(this, "请输入正确的手机号!");
                    valid = false;
                } else {
                    valid = true;
                }
            }
        } else {
            T.showShort(this, "信息不能为空");
            valid = false;
        }
        return valid;
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 120:
                    CodeJson getCode = (CodeJson) msg.obj;
                    // Only status -1 shows the server message. Any other status gives no feedback,
                    // while the countdown keeps running.
                    if (getCode.getStatus() == -1) {
                        T.showShort(PaySettingActivity.this, getCode.getMsg());
                    }
                    break;
                case 121:
                    JsonBase jsonBase = (JsonBase) msg.obj;
                    // Any status other than -1 counts as success and closes the screen.
                    if (jsonBase.getStatus() == -1) {
                        T.showShort(PaySettingActivity.this, jsonBase.getMsg());
                    } else {
                        T.showShort(PaySettingActivity.this, "设置成功");
                        finish();
                    }
                    break;
            }
        }
    }
}
