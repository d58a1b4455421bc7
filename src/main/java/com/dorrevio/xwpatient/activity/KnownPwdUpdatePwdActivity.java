/*
 * Runs a six-box entry for the current payment password and checks it with the server before the
 * user may set a new one. Only the first box starts enabled, and each box's text watcher enables
 * and focuses the next box once it has text. Each box's delete-key listener clears that box and
 * steps focus back one box. When the sixth box gets text, the six values are joined in box order,
 * passed through MD5Util.encrypt and posted with the user code and wallet code. On status 1 the
 * activity moves to SettingNewPwdActivity and forwards the wallet code.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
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

public class KnownPwdUpdatePwdActivity  extends BaseAppActivity {


    /**
     * The six boxes in the order their values are joined into the password; ButterKnife fills them
     * and they stay null until bind runs.
     */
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


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_known_pwd_update_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the six EditText fields and the back-button click through
        // KnownPwdUpdatePwdActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void onNetChange(int netModel) {

    }

    @Override
    protected void initData() {
        super.initData();
        // Box one is the only box left enabled, so entry goes left to right; each later box is
        // enabled only by the text watcher of the box before it.
        pwdTwo.setEnabled(false);
        pwdThree.setEnabled(false);
        pwdFour.setEnabled(false);
        pwdFive.setEnabled(false);
        pwdSix.setEnabled(false);
        // Delete in box one clears it and keeps focus there, since there is no earlier box to move
        // back to.
        pwdOne.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one key press act once, not again on the key's
                // ACTION_UP event.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdOne.setText("");
                    pwdOne.requestFocus();
                    // Returning true consumes the delete key, so the EditText does not also apply
                    // its own deletion.
                    return true;
                }
                return false;
            }
        });
        // Delete in boxes two to six clears that box and moves focus to the one before it. For
        // example, if box three holds 7, delete empties it, its watcher disables box four, and
        // focus goes to box two.
        pwdTwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdTwo.setText("");
                    pwdOne.requestFocus();
                    return true;
                }
                return false;
            }
        });
        pwdThree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdThree.setText("");
                    pwdTwo.requestFocus();
                    return true;
                }
                return false;
            }
        });
        pwdFour.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdFour.setText("");
                    pwdThree.requestFocus();
                    return true;
                }
                return false;
            }
        });
        pwdFive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdFive.setText("");
                    pwdFour.requestFocus();
                    return true;
                }
                return false;
            }
        });
        pwdSix.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdSix.setText("");
                    pwdFive.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // onTextChanged disables the next box when this one empties, and afterTextChanged enables
        // and focuses it when this one has text, so the next box is usable only while this one is
        // filled.
        pwdOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for the empty text produced by the delete-key listener's setText(""),
                // which keeps boxes after an empty one locked.
                if (s.toString().isEmpty()) {
                    pwdTwo.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing 4 into box one gives length 1, so box two is enabled and
                // takes focus.
                if (s.length() > 0) {
                    pwdTwo.setEnabled(true);
                    pwdTwo.requestFocus();
                }
            }
        });
        pwdTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    pwdThree.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    pwdThree.setEnabled(true);
                    pwdThree.requestFocus();
                }
            }
        });
        pwdThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    pwdFour.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    pwdFour.setEnabled(true);
                    pwdFour.requestFocus();
                }
            }
        });
        pwdFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    pwdFive.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    pwdFive.setEnabled(true);
                    pwdFive.requestFocus();
                }
            }
        });
        pwdFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    pwdSix.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    pwdSix.setEnabled(true);
                    pwdSix.requestFocus();
                }
            }
        });
        // Box six has no next box, so its watcher starts the password check instead.
        pwdSix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A check starts only while box six holds text, so clearing it with delete sends
                // no request.
                if (!pwdSix.getText().toString().isEmpty()) {
                    final Bundle bundle = new Bundle();
                    // Boxes holding 1, 2, 3, 4, 5 and 6 give the string 123456, which is only ever
                    // sent after MD5Util.encrypt.
                    String pwd = pwdOne.getText().toString() + pwdTwo.getText().toString() + pwdThree.getText().toString() + pwdFour.getText().toString() + pwdFive.getText().toString() + pwdSix.getText().toString();
                    // The wallet code comes from the launching intent's extras and goes both into
                    // the request and into the bundle for the next screen.
                    String walletCode = getIntent().getExtras().getString("walletCode");
                    bundle.putString("walletCode",walletCode);
                    // 当前支付密码核对正确后，再去设置新密码
                    RequestParams params = new RequestParams();
                    params.put("userCode", Config.userInfo.getUserCode());
                    params.put("userWalletCode", walletCode);
                    params.put("payPassword", MD5Util.encrypt(pwd));
                    // The call is asynchronous; the body is parsed as JsonBase when the server
                    // answers.
                    RestClientUtil.post("/payPassword/checkPayPassword", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            JsonBase jsonBase = new Gson().fromJson(new String(bytes), JsonBase.class);
                            // Status 1 means the entered password matched. Any other status shows
                            // the server's message and leaves the user on this screen.
                            if (jsonBase.getStatus() == 1) {
                                goTo(KnownPwdUpdatePwdActivity.this, SettingNewPwdActivity.class, bundle);
                            } else {
                                T.showShort(KnownPwdUpdatePwdActivity.this, jsonBase.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            // An HTTP or connection failure shows a generic retry message, using
                            // the application context rather than the activity.
                            T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                        }
                    });
                }
            }
        });


    }

    /**
     * The back view only closes this screen.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
