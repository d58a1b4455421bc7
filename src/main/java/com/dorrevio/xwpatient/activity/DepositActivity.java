/*
 * Lets the user withdraw an amount to a chosen bank card. onCreate reads the extras "in",
 * "integral" and "walletCode", then initView binds the views and picks the hint text by source.
 * The user picks a card through BankCardActivity, and the returned card is stored in
 * addBankCardResultJson by onActivityResult. Confirm is refused until that field is set.
 * depositRequest posts the withdrawal, the parsed reply goes to the handler, and status 1 opens
 * DepositProgressActivity with the new record's code.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.AddBankCardResultJson;
import com.dorrevio.xwpatient.json.DepositJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class DepositActivity extends BaseActivity {

    private ImageView imageView_return;
    private TextView txt_desc;
    private RelativeLayout relativeLayout_select_bank_card;
    private TextView txt_confirm;
    private EditText editText_integral;

    /**
     * Source marker from the intent: "wallet" selects the balance hint, and any other value
     * selects the fixed rule text.
     */
    private String in;
    /**
     * Available amount as received, shown in the wallet hint and copied into the input by the all
     * button.
     */
    private String integral;
    private String walletCode;

    private TextView txt_bank_card;
    private TextView txt_all;
    /**
     * Card picked in BankCardActivity. It stays null until a matching result returns, and confirm
     * checks it before submitting.
     */
    private AddBankCardResultJson addBankCardResultJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        in = getIntent().getStringExtra("in");
        integral = getIntent().getStringExtra("integral");
        walletCode = getIntent().getStringExtra("walletCode");
        initView();
    }

    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        txt_desc = (TextView) findViewById(R.id.desc);
        relativeLayout_select_bank_card = (RelativeLayout) findViewById(R.id.select_bank_card);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        editText_integral = (EditText) findViewById(R.id.integral);
        txt_bank_card = (TextView) findViewById(R.id.bank_card);
        txt_all = (TextView) findViewById(R.id.all);
        // in must not be null here, since equals is called on it.
        if (in.equals("wallet")) {
            txt_desc.setText("当前可用余额" + integral);
        } else {
            txt_desc.setText("每月只能提现1次，且提现金额少于800");
        }
        imageView_return.setOnClickListener(onClickListener);
        relativeLayout_select_bank_card.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        txt_all.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (relativeLayout_select_bank_card == v) {
                Intent intent = new Intent(DepositActivity.this, BankCardActivity.class);
                intent.putExtra("walletCode", walletCode);
                // Request code 9000 must match the check in onActivityResult, or the picked card
                // is ignored.
                startActivityForResult(intent, 9000);
            } else if (txt_confirm == v) {
                if (addBankCardResultJson != null) {
                    depositRequest();
                } else {
                    Util.hintDialog(DepositActivity.this, "请选择银行卡！", null);
                }
            } else if (txt_all == v) {
                // Copies the full available amount into the input, which the user can still edit
                // before confirming.
                editText_integral.setText(integral);
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0, posted by depositRequest, is handled. On status 1 the server's record
            // code is passed on so the progress screen can query it.
            if (msg.what == 0) {
                DepositJson jsonBase = (DepositJson) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    Intent intent = new Intent(DepositActivity.this, DepositProgressActivity.class);
                    intent.putExtra("code", jsonBase.getResult().getCode());
                    startActivity(intent);
                } else {
                    Util.hintDialog(DepositActivity.this, jsonBase.getMsg(), null);
                }
            }
        }
    };

    private void depositRequest() {
        RequestParams params = new RequestParams();
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("bankCardCode", addBankCardResultJson.getCode());
        // The amount is sent as the trimmed text of the input; it is not parsed on the client.
        params.put("integral", editText_integral.getText().toString().trim());
        params.put("integralType", "1");
        RestClientUtil.post("/integralPresentation/addIntegralPresentation", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset and parsed by Gson into
                // DepositJson, then posted to the handler as what 0.
                String str = new String(bytes);
                Gson gson = new Gson();
                handler.obtainMessage(0, gson.fromJson(str, DepositJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request only shows a toast and posts nothing, so the screen stays as it
                // was.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match: request 9000 from the card picker and result 9002 from it. Any
        // other pair, such as a cancelled picker, leaves the current card unchanged.
        if (requestCode == 9000 && resultCode == 9002) {
            addBankCardResultJson = (AddBankCardResultJson) data.getSerializableExtra("bankCard");
            // Keeps the last four characters of the card number, e.g. "1234567890123456" gives
            // "3456", displayed as the bank name followed by "(3456)". The number needs at least
            // four characters, or substring throws.
            String bankCardNumber = addBankCardResultJson.getNumber().substring(addBankCardResultJson.getNumber().length() - 4, addBankCardResultJson.getNumber().length());
            txt_bank_card.setText(addBankCardResultJson.getBankName() + "(" + bankCardNumber + ")");
        }
    }
}
