/*
 * Collects feedback. The user picks one of five preset reasons, types a description and submits it
 * to the server. Tapping a reason row moves a single-choice highlight and stores that reason's
 * text in text_reason. The submit button checks the description and calls feedbackt, which posts
 * the form without blocking. The HTTP callback parses the reply and passes it to MyHandler as
 * message 100, which shows the server message and closes the screen on status 1.
 */
package com.dorrevio.xwpatient.activity;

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
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class OptionBackActivity extends BaseActivity {

    /**
     * image_reason01 to image_reason05 are check marks; each reason tap shows one of them and
     * hides the other four.
     */
    private ImageView imageView_return,image_reason01,image_reason02,image_reason03,image_reason04,image_reason05;
    private TextView sure_text,phone_num;
    private TextView txt_reason01,txt_reason02,txt_reason03,txt_reason04,txt_reason05;
    private EditText text_desc;
    private RelativeLayout relativeLayout_reason01,relativeLayout_reason02,relativeLayout_reason03,relativeLayout_reason04,relativeLayout_reason05;
    /**
     * Receives the parsed submit reply as message 100.
     */
    private MyHandler handler;
    /**
     * Text of the chosen preset reason; it starts as option_back_char2, the same string the first
     * reason row stores, so it is set before any tap.
     */
    private String text_reason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_back);
        initView();
    }


    private void initView() {
        // Built during onCreate on the main thread, so its messages run where views and finish may
        // be used.
        handler = new MyHandler();
        text_reason=getResources().getString(R.string.option_back_char2);
        imageView_return = (ImageView) findViewById(R.id.return_);

        relativeLayout_reason01 = (RelativeLayout) findViewById(R.id.reason01);
        txt_reason01 = (TextView) findViewById(R.id.txt_reason01);
        image_reason01 = (ImageView) findViewById(R.id.image_reason01);
        sure_text= (TextView) findViewById(R.id.sure_text);
        phone_num= (TextView) findViewById(R.id.phone_num);
        text_desc=(EditText) findViewById(R.id.text_desc);


        relativeLayout_reason02 = (RelativeLayout) findViewById(R.id.reason02);
        txt_reason02 = (TextView) findViewById(R.id.txt_reason02);
        image_reason02 = (ImageView) findViewById(R.id.image_reason02);

        relativeLayout_reason03 = (RelativeLayout) findViewById(R.id.reason03);
        txt_reason03 = (TextView) findViewById(R.id.txt_reason03);
        image_reason03 = (ImageView) findViewById(R.id.image_reason03);

        relativeLayout_reason04 = (RelativeLayout) findViewById(R.id.reason04);
        txt_reason04 = (TextView) findViewById(R.id.txt_reason04);
        image_reason04 = (ImageView) findViewById(R.id.image_reason04);

        relativeLayout_reason05 = (RelativeLayout) findViewById(R.id.reason05);
        txt_reason05 = (TextView) findViewById(R.id.txt_reason05);
        image_reason05 = (ImageView) findViewById(R.id.image_reason05);

        relativeLayout_reason01.setOnClickListener(onClickListener);
        relativeLayout_reason02.setOnClickListener(onClickListener);
        relativeLayout_reason03.setOnClickListener(onClickListener);
        relativeLayout_reason04.setOnClickListener(onClickListener);
        relativeLayout_reason05.setOnClickListener(onClickListener);
        imageView_return.setOnClickListener(onClickListener);
        sure_text.setOnClickListener(onClickListener);
        // Config.userInfo must be filled before this screen opens, because it is read here and
        // again in feedbackt.
        phone_num.setText(Config.userInfo.getPhoneNumber());
    }

    /**
     * 单击监视器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (relativeLayout_reason01 == v) {
                txt_reason01.setTextColor(getResources().getColor(R.color.color_blue01));
                txt_reason02.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason03.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason04.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason05.setTextColor(getResources().getColor(R.color.color_gray03));
                image_reason01.setVisibility(View.VISIBLE);
                image_reason02.setVisibility(View.GONE);
                image_reason03.setVisibility(View.GONE);
                image_reason04.setVisibility(View.GONE);
                image_reason05.setVisibility(View.GONE);
                text_reason=getResources().getString(R.string.option_back_char2);
            } else if (relativeLayout_reason02 == v) {
                txt_reason01.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason02.setTextColor(getResources().getColor(R.color.color_blue01));
                txt_reason03.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason04.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason05.setTextColor(getResources().getColor(R.color.color_gray03));
                image_reason01.setVisibility(View.GONE);
                image_reason02.setVisibility(View.VISIBLE);
                image_reason03.setVisibility(View.GONE);
                image_reason04.setVisibility(View.GONE);
                image_reason05.setVisibility(View.GONE);
                text_reason=getResources().getString(R.string.option_back_char3);
            } else if (relativeLayout_reason03 == v) {
                txt_reason01.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason02.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason03.setTextColor(getResources().getColor(R.color.color_blue01));
                txt_reason04.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason05.setTextColor(getResources().getColor(R.color.color_gray03));
                image_reason01.setVisibility(View.GONE);
                image_reason02.setVisibility(View.GONE);
                image_reason03.setVisibility(View.VISIBLE);
                image_reason04.setVisibility(View.GONE);
                image_reason05.setVisibility(View.GONE);
                text_reason=getResources().getString(R.string.option_back_char4);
            }else if (relativeLayout_reason04 == v) {
                txt_reason01.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason02.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason03.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason04.setTextColor(getResources().getColor(R.color.color_blue01));
                txt_reason05.setTextColor(getResources().getColor(R.color.color_gray03));
                image_reason01.setVisibility(View.GONE);
                image_reason02.setVisibility(View.GONE);
                image_reason03.setVisibility(View.GONE);
                image_reason04.setVisibility(View.VISIBLE);
                image_reason05.setVisibility(View.GONE);
                text_reason=getResources().getString(R.string.option_back_char5);
            }else if (relativeLayout_reason05 == v) {
                txt_reason01.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason02.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason03.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason04.setTextColor(getResources().getColor(R.color.color_gray03));
                txt_reason05.setTextColor(getResources().getColor(R.color.color_blue01));
                image_reason01.setVisibility(View.GONE);
                image_reason02.setVisibility(View.GONE);
                image_reason03.setVisibility(View.GONE);
                image_reason04.setVisibility(View.GONE);
                image_reason05.setVisibility(View.VISIBLE);
                text_reason=getResources().getString(R.string.option_back_char6);
            } else if (sure_text == v) {
                // Whitespace-only input counts as empty, so for example three spaces get the
                // toast; accepted text is sent untrimmed.
                if (text_desc.getText().toString().trim().isEmpty())
                    T.showShort(OptionBackActivity.this, "信息不能为空");
                else{
                    feedbackt(text_reason,text_desc.getText().toString(),handler);
                }
            }
        }


    };


    /**
     * Posts describe and the current user's code to /knowledgBaseApi/feedbackt through
     * RestClientUtil and returns at once; the reply arrives later through the given handler.
     */
    public void feedbackt(final String depict, final String describe, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("describe", describe);
        params.put("userCode", Config.userInfo.getUserCode());
        RestClientUtil.post("/knowledgBaseApi/feedbackt", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before Gson maps it onto
                // JsonBase.
                String responseString = new String(responseBody);
                Gson gson = new Gson();
                JsonBase jsonBase = gson.fromJson(responseString, JsonBase.class);
                // MyHandler listens for message 100; sendToTarget queues it on the handler's
                // thread, so the toast and finish run there.
                handler.obtainMessage(100, jsonBase).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network and HTTP errors only show a toast through the application context and
                // send no message, so the form stays open and can be submitted again.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }


    /**
     * An inner class, so it can call the activity's finish and use the activity as the toast
     * context.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 100 is handled, and any other message is ignored.
            switch (msg.what) {

                //意见反馈结果
                case 100:
                    JsonBase jsonBase = (JsonBase) msg.obj;
                    T.showShort(OptionBackActivity.this, jsonBase.getMsg());
                    // Status 1 closes the screen after showing the message; any other status
                    // leaves the form filled in for another try.
                    if (jsonBase.getStatus()==1){
                        finish();
                    }
                    break;
            }
        }

    }
}
