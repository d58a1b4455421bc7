/*
 * Second step of setting a payment password. Six one-character boxes are filled in order, and when
 * the last box becomes non-empty the digits are joined and compared with the previous screen's
 * value. On a match, the value returned by MD5Util.encrypt is posted with the user code and wallet
 * code. The response is parsed in the network callback and handed to the Handler as message 121,
 * which closes the screen on status 1 or shows the server's message.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.MD5Util;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 再次输入新的六位支付密码。与上一页的 "pwd" 一致时，保存到 "walletCode" 对应的钱包。
 */
public class ComfirmPwdActivity extends BaseAppActivity {

    @BindView(R.id.pwd_one)
    EditText pwdOne;
    @BindView(R.id.pwd_two)
    EditText pwdTwo;
    @BindView(R.id.pwd_three)
    EditText pwdThree;
    @BindView(R.id.pwd_four)
    EditText pwdFour;
    @BindView(R.id.pwd_five)
    EditText pwdFive;
    @BindView(R.id.pwd_six)
    EditText pwdSix;
    /**
     * The six boxes in entry order; checkPwd concatenates their text in this same order.
     */
    private EditText[] pwds;
    private MyHandler handler;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_comfirm_pwd;
    }

    @Override
    public void onNetChange(int netMobile) {

    }

    @Override
    protected void initData() {
        super.initData();
        handler = new MyHandler();
        pwds = new EditText[]{pwdOne, pwdTwo, pwdThree, pwdFour, pwdFive, pwdSix};
        // 与设置新密码页相同：只有第一格可输入，输入后跳到下一格，删除键清空本格并回到上一格
        for (int i = 0; i < pwds.length; i++) {
            final EditText box = pwds[i];
            // For the first box, prev is the box itself, so delete in box 0 clears it and keeps
            // focus there.
            final EditText prev = pwds[Math.max(i - 1, 0)];
            // The last box has no next box; its text watcher runs the check instead of moving
            // focus.
            final EditText next = i < pwds.length - 1 ? pwds[i + 1] : null;
            if (i > 0) {
                box.setEnabled(false);
            }
            box.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Only ACTION_DOWN is handled, so one press acts once rather than on both down
                    // and up. Returning true consumes the key so the default deletion does not
                    // also run.
                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        box.setText("");
                        prev.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Boxes after the first start disabled and become editable only when the box
                    // before them changes, which keeps entry left to right.
                    if (next != null) {
                        next.setEnabled(true);
                        next.requestFocus();
                    } else if (!box.getText().toString().isEmpty()) {
                        checkPwd();
                    }
                }
            });
        }
    }

    /**
     * 两次输入一致才提交
     */
    private void checkPwd() {
        // Example: boxes holding 1, 2, 3, 4, 5 and 6 give "123456", which must equal the "pwd"
        // extra exactly.
        String pwd = "";
        for (EditText box : pwds) {
            pwd = pwd + box.getText().toString();
        }
        // A mismatch only shows a toast; the boxes keep their contents and nothing is sent.
        if (!pwd.equals(getIntent().getExtras().getString("pwd"))) {
            T.showShort(this, "两次密码不一致!");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("userWalletCode", getIntent().getExtras().getString("walletCode"));
        // The value produced by MD5Util.encrypt is sent, not the joined digits themselves.
        params.put("payPassword", MD5Util.encrypt(pwd));
        RestClientUtil.post("/payPassword/updatePayPassword", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                handler.obtainMessage(121, new Gson().fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    @OnClick(R.id.return_)
    public void onViewClicked() {
        finish();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 121) {
                JsonBase jsonBase = (JsonBase) msg.obj;
                // Status 1 is success. Any other status shows the server's message and keeps the
                // screen open.
                if (jsonBase.getStatus() == 1) {
                    T.showShort(ComfirmPwdActivity.this, "设置成功");
                    finish();
                } else {
                    T.showShort(ComfirmPwdActivity.this, jsonBase.getMsg());
                }
            }
        }
    }
}
