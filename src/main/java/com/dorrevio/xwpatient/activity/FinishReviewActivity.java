/*
 * Loads the signed-in user's identity-verification record and shows the holder's name and an ID
 * number masked down to its first and last characters. The request starts from initView, and its
 * parsed reply reaches the views only through message 112 on MyHandler.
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
import com.dorrevio.xwpatient.json.AutonymAttestationJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class FinishReviewActivity extends BaseActivity {

    private ImageView imageView_return;
    private TextView name,id_card;
    /**
     * Created in initView before the request is sent, because the success callback posts to it.
     */
    private MyHandler handler;


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v){
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_review);
        initView();
    }

    private void initView(){
        handler = new MyHandler();
        imageView_return = (ImageView) findViewById(R.id.return_);
        name = (TextView) findViewById(R.id.user_name);
        id_card = (TextView)findViewById(R.id.id_card);

        imageView_return.setOnClickListener(onClickListener);
        idDCradInfoAPIFindAuditProcessRequest();
    }

    /**
     * Message 112 carries the parsed verification reply. With any status other than 1, the name
     * and ID fields are left as they were.
     */
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 112:

                    AutonymAttestationJson autonymAttestationJson = (AutonymAttestationJson) msg.obj;
                    if (autonymAttestationJson.getStatus() == 1){
                        name.setText(autonymAttestationJson.getResult().getIdCardInfoEntity().getUserName());
                        String star_number = setStarString(autonymAttestationJson.getResult().getIdCardInfoEntity().getNumber());
                        id_card.setText(star_number);
                    }
                    break;
            }
        }
    }

    private void idDCradInfoAPIFindAuditProcessRequest(){
        RequestParams params = new RequestParams();
        // The record is looked up by the current user's code, so Config.userInfo must already be
        // set when this screen opens.
        params.put("userCode", Config.userInfo.getUserCode());
        RestClientUtil.post("/idDCradInfoAPI/findAuditProcess", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                Gson gson = new Gson();
                // Each success builds its own Gson and hands the parsed reply to the handler as
                // message 112.
                handler.obtainMessage(112,gson.fromJson(json, AutonymAttestationJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * Keeps the first and last characters and replaces each character between them with "*". For
     * example, "123456" becomes "1****6". Input of one or two characters comes back unchanged, and
     * an empty string gives "".
     */
    private String setStarString(String number){
        String newNum = "";
        for (int i = 0;i<number.length();i++){
            if (i != 0 && i != number.length()-1){
                newNum = newNum + "*";
            }else{
                newNum = newNum + number.charAt(i);
            }
        }
        return newNum;
    }

}
