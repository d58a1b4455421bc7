/*
 * Collects a cardholder name, bank name and card number typed twice, checks them, and submits them
 * through MyWalletRequest.addBankRequest with this activity's handler as the reply target. The
 * reply comes back on the main thread as message 1 carrying an AddBankCardJson. On status 1 the
 * server message is shown, and confirming it returns result code 9001 with the result object under
 * "newBankCardInfo". The card number is accepted only if its last digit equals the Luhn check
 * digit computed from the other digits.
 */
package com.dorrevio.xwpatient.activity;

import android.content.DialogInterface;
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
import com.dorrevio.xwpatient.json.AddBankCardJson;
import com.dorrevio.xwpatient.json.AddBankCardResultJson;
import com.dorrevio.xwpatient.request.MyWalletRequest;
import com.dorrevio.xwpatient.util.Util;

public class AddBankCardActivity extends BaseActivity{
    private MyWalletRequest walletRequest;

    private ImageView imageView_return;//返回键
    private TextView txt_confirm;//保存
    private EditText editText_name;//持卡人姓名
    private EditText editText_bank_name;//开户行名称
    private EditText editText_bank_number;//银行帐号
    private EditText editText_confirm_bank_number;//确认银行帐号
    /**
     * Read from the launching Intent's "walletCode" extra in onCreate (null if the extra is
     * absent) and passed unchanged to addBankRequest.
     */
    private String walletCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        walletCode=getIntent().getStringExtra("walletCode");
        initView();
    }

    /**
     * Must run after setContentView, because findViewById looks views up in the inflated layout;
     * both clickable views share one listener that tells them apart by reference.
     */
    private void initView(){
        walletRequest = new MyWalletRequest(this);

        imageView_return= (ImageView) findViewById(R.id.return_);
        txt_confirm= (TextView) findViewById(R.id.confirm);

        editText_name= (EditText) findViewById(R.id.name);
        editText_bank_name= (EditText) findViewById(R.id.bank_name);
        editText_bank_number= (EditText) findViewById(R.id.bank_number);
        editText_confirm_bank_number= (EditText) findViewById(R.id.confirm_bank_number);

        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }
    private View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==imageView_return){
                finish();
            }else if(txt_confirm==v){
                // The checks run in order: any field blank after trimming gives a toast; a first
                // number failing the Luhn check gives a dialog; matching numbers send the request;
                // anything else reports the mismatch. Only the first number is Luhn-checked, and
                // the confirmation copy is only compared with it.
                if(editText_name.getText().toString().trim().isEmpty()
                        ||editText_bank_name.getText().toString().trim().isEmpty()
                        ||editText_bank_number.getText().toString().trim().isEmpty()
                        ||editText_confirm_bank_number.getText().toString().trim().isEmpty()){
                    Toast.makeText(AddBankCardActivity.this,"信息不能为空",Toast.LENGTH_SHORT).show();
                }
                else if(!checkBankCard(editText_bank_number.getText().toString().trim())){
                    Util.hintDialog(AddBankCardActivity.this,"银行卡号不合法！",null);
                }else if(checkBankCard(editText_bank_number.getText().toString().trim())&&editText_bank_number.getText().toString().trim().equals(editText_confirm_bank_number.getText().toString().trim())){
                    walletRequest.addBankRequest(walletCode,editText_name.getText().toString().trim(),editText_bank_name.getText().toString().trim(),
                            editText_bank_number.getText().toString().trim(),handler);
                }else{
                    Util.hintDialog(AddBankCardActivity.this,"两次银行卡账户不一致，请确认输入！",null);
                }
            }
        }
    };
    /**
     * Created on the main thread, so the request's reply is handled there; only what 1 is acted
     * on, and other codes are ignored.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                final AddBankCardJson addBankCardJson= (AddBankCardJson) msg.obj;
                if (addBankCardJson.getStatus() == 1) {
                    AddBankCardResultJson addBankCardResultJson=addBankCardJson.getResult();
                    Util.hintDialog(AddBankCardActivity.this, addBankCardJson.getMsg(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent();
                            intent.putExtra("newBankCardInfo",addBankCardResultJson);
                            // The result is set only when the user confirms the success dialog, so
                            // the caller receives 9001 plus the new card object, and finish
                            // follows.
                            setResult(9001,intent);
                            finish();
                        }
                    });
                } else {
                    Util.hintDialog(AddBankCardActivity.this, addBankCardJson.getMsg(), null);
                }
            }
        }
    };
    /**
     * 验证银行卡号有效性
     */
    public static boolean checkBankCard(String cardId) {
        // The last character is treated as the check digit and recomputed from the rest. 'N' means
        // the prefix was empty or not all digits. For example, "79927398713" yields '3' from its
        // prefix, so it passes.
        char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return cardId.charAt(cardId.length() - 1) == bit;
    }
    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // j counts positions from the right end of the prefix; even j (starting with the rightmost
        // digit) is doubled, because once the check digit is appended these become every second
        // digit from the right. A doubled value above 9 is reduced to its digit sum, e.g. 8 gives
        // 16, then 1+6=7.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Picks the digit that brings the total to a multiple of 10: the prefix "7992739871" sums
        // to 67, 67%10=7, so the result is '3'; a sum of 70 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

}
