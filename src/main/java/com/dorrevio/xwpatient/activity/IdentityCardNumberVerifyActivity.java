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
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 描述：输入姓名和身份证号进行实名认证
 */
public class IdentityCardNumberVerifyActivity extends BaseActivity {

    private ImageView imageView_return;
    private EditText edt_name, edt_id_card;
    private TextView txt_confirm;
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_card_number_verify);
        initView();
    }

    private void initView() {
        handler = new MyHandler();
        imageView_return = (ImageView) findViewById(R.id.return_);
        edt_name = (EditText) findViewById(R.id.user_name);
        edt_id_card = (EditText) findViewById(R.id.id_card);
        txt_confirm = (TextView) findViewById(R.id.confirm);

        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_confirm == v) {
                String name = edt_name.getText().toString().trim();
                String number = edt_id_card.getText().toString().trim();
                if (name.isEmpty() || number.isEmpty()) {
                    T.showShort(IdentityCardNumberVerifyActivity.this, "信息不能为空");
                } else {
                    addIdCardInfoRequest(name, number);
                }
            }
        }
    };

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 113) {
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    // 提交成功，进入审核中页面
                    startActivity(new Intent(IdentityCardNumberVerifyActivity.this, UnderReviewActivity.class));
                    finish();
                } else {
                    T.showShort(IdentityCardNumberVerifyActivity.this, jsonBase.getMsg());
                }
            }
        }
    }

    private void addIdCardInfoRequest(String name, String number) {
        RequestParams params = new RequestParams();
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("userName", name);
        params.put("number", number);
        RestClientUtil.post("/idDCradInfoAPI/addIdCardInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                handler.obtainMessage(113, new Gson().fromJson(json, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
