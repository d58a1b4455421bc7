/*
 * Shows the status of one withdrawal, identified by the code passed in the intent extra "code".
 * initView binds the views, makes both the return image and the confirm button close the screen,
 * then calls depositRequest. That request posts the code to the progress query endpoint. On
 * success the parsed DepositProJson reaches the handler as what 0, which fills the start,
 * processing and end times, the amount and the bank card.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.DepositProJson;
import com.dorrevio.xwpatient.json.DepositProResultJson;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class DepositProgressActivity extends BaseActivity {

    private ImageView imageView_return;
    private TextView txt_confirm;

    /**
     * Record code from the withdrawal screen, sent as "orderCode" in the progress query.
     */
    private String code;

    private TextView txt_startTime;
    private TextView txt_processingTime;
    private TextView txt_end_time;
    private TextView txt_money;
    private TextView txt_bank_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_progress);
        code = getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        txt_startTime = (TextView) findViewById(R.id.startTime);
        txt_processingTime = (TextView) findViewById(R.id.processingTime);
        txt_end_time = (TextView) findViewById(R.id.end_time);
        txt_money = (TextView) findViewById(R.id.money);
        txt_bank_name = (TextView) findViewById(R.id.bank_name);
        txt_confirm = (TextView) findViewById(R.id.confirm);

        imageView_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        // Called last so that every view the handler writes into is already bound.
        depositRequest();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_confirm == v) {
                finish();
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled, and only status 1 fills the views; otherwise they keep their
            // layout text.
            if (msg.what == 0) {
                DepositProJson depositProJson = (DepositProJson) msg.obj;
                if (depositProJson.getStatus() == 1) {
                    DepositProResultJson depositProResultJson = depositProJson.getResult();
                    // Any of the three times can be null in the reply; null is replaced by empty
                    // text, so the field is blanked.
                    txt_startTime.setText(depositProResultJson.getStartTime() == null ? "" : depositProResultJson.getStartTime());
                    txt_processingTime.setText(depositProResultJson.getProcessingTime() == null ? "" : depositProResultJson.getProcessingTime());
                    txt_end_time.setText(depositProResultJson.getEndTime() == null ? "" : depositProResultJson.getEndTime());
                    // Amount and bank card are set exactly as received, without the null fallback
                    // used for the times.
                    txt_money.setText(depositProResultJson.getIntegral());
                    txt_bank_name.setText(depositProResultJson.getBankCard());
                }
            }
        }
    };

    private void depositRequest() {
        RequestParams params = new RequestParams();
        params.put("orderCode", code);
        RestClientUtil.post("/integralPresentation/processQuery", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                Gson gson = new Gson();
                // On success the body is parsed by Gson into DepositProJson and handed to the
                // handler as what 0.
                handler.obtainMessage(0, gson.fromJson(str, DepositProJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure only a toast appears and no message is posted, so the fields stay
                // unfilled.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
