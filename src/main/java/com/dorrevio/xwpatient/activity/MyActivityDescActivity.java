/*
 * Shows one schedule entry, identified by the "code" intent extra, and lets the user delete it.
 * initView finds the views and then asks ScheduleMultipurposeRequest to load the entry; its reply
 * reaches the handler as message 1, which fills the text views or shows a dialog that closes the
 * screen. deleteActivity posts the loaded entry's codes to the server, and the reply comes back as
 * message 101. activityDescResultJson links the two steps: it is set only by a successful load,
 * and deletion does nothing until then.
 */
package com.dorrevio.xwpatient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.ActivityDescJson;
import com.dorrevio.xwpatient.json.ActivityDescResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.ScheduleMultipurposeRequest;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * A lint annotation that marks the class for API level 24 (N) and up; it does not check the level
 * at runtime.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class MyActivityDescActivity extends BaseActivity{
    private TextView txt_title;
    private TextView txt_start_time;
    private TextView txt_end_time;
    private TextView txt_content;
    private TextView txt_address;
    private ImageView txt_confirm;
    private ImageView delete;
    private RelativeLayout relativeLayout_start_time;
    private RelativeLayout relativeLayout_end_time;
    private RelativeLayout relativeLayout_remind;
    private ScheduleMultipurposeRequest scheduleMultipurposeRequest;
    /**
     * Taken unchanged from the "code" extra and passed to the load request; it is null if the
     * extra is missing.
     */
    private String code;
    /**
     * Stays null until a load reply with status 1 arrives.
     */
    private ActivityDescResultJson activityDescResultJson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity_desc);
        code=getIntent().getStringExtra("code");
        initView();
    }

    private void initView(){
        scheduleMultipurposeRequest=new ScheduleMultipurposeRequest(this);
        relativeLayout_start_time= (RelativeLayout) findViewById(R.id.start_time);
        relativeLayout_end_time= (RelativeLayout) findViewById(R.id.end_time);
        txt_start_time= (TextView) findViewById(R.id.txt_start_time);
        txt_end_time= (TextView) findViewById(R.id.txt_end_time);
        relativeLayout_remind= (RelativeLayout) findViewById(R.id.remind);
        txt_confirm= (ImageView) findViewById(R.id.confirm);
        delete = (ImageView) findViewById(R.id.delete);
        txt_title= (TextView) findViewById(R.id.title);
        txt_content= (TextView) findViewById(R.id.content);
        txt_address= (TextView) findViewById(R.id.address);
        txt_confirm.setOnClickListener(onClickListener);
        delete.setOnClickListener(onClickListener);
        relativeLayout_remind.setOnClickListener(onClickListener);
        // The load starts last, after all views are found, because the reply writes into those
        // text views.
        scheduleMultipurposeRequest.planispereFindPlanisphereRequest(code,handler);
    }


    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(relativeLayout_start_time==v){

            }else if(relativeLayout_end_time==v){

            }else if(relativeLayout_remind==v){
                Intent intent=new Intent(MyActivityDescActivity.this,RemindActivity.class);
                startActivity(intent);
            }else if(txt_confirm==v){
                finish();
            }else if (delete==v){
                deleteActivity();
            }
        }
    };

    /**
     * A Handler made with no arguments uses the looper of the thread that creates it, here the
     * main thread, so handleMessage may touch the views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the load reply and message 101 carries the delete reply.
            if(msg.what==1){
                ActivityDescJson json= (ActivityDescJson) msg.obj;
                if(json.getStatus()==1){
                    activityDescResultJson=json.getResult();
                    txt_title.setText(activityDescResultJson.getTitle());
                    // Uses the device's default locale and time zone.
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                    // The server sends times in seconds; appending "000" turns them into
                    // milliseconds for Date. For example, "60" becomes 60000 ms, one minute after
                    // the epoch. A value that is not a decimal number makes Long.valueOf throw
                    // NumberFormatException.
                    txt_start_time.setText(sdf.format(new Date(Long.valueOf(activityDescResultJson.getStartTime()+"000"))));
                    txt_end_time.setText(sdf.format(new Date(Long.valueOf(activityDescResultJson.getEndTime()+"000"))));
                    txt_content.setText(activityDescResultJson.getContent());
                    txt_address.setText(activityDescResultJson.getAddr());
                }else{
                    // On any status other than 1, the server message is shown in a dialog, and
                    // pressing its button closes the screen.
                    Util.hintDialog(MyActivityDescActivity.this, json.getMsg(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            } else if (msg.what == 101) {
                JsonBase jsonBase = (JsonBase) msg.obj;
                // The server message is shown for every delete reply, but the screen closes only
                // on status 1.
                T.showShort(MyActivityDescActivity.this, jsonBase.getMsg());
                if (jsonBase.getStatus() == 1) {
                    finish();
                }
            }
        }
    };
    public void deleteActivity() {
        // This guard makes deletion do nothing until a load has succeeded.
        if (activityDescResultJson == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        final Gson gson = new Gson();
        // Both codes come from the loaded entry, not from the intent extra.
        requestParams.put("code", activityDescResultJson.getCode());
        requestParams.put("reminderCode", activityDescResultJson.getReminderCode());

        RestClientUtil.post("planispere/deletePlanispere", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                final String result = new String(bytes);
                // The parsed reply is passed to the handler as message 101, so the toast and
                // finish happen in handleMessage.
                MyActivityDescActivity.this.handler.obtainMessage(101, gson.fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure only a toast is shown, using the application context; the screen
                // stays open and the entry is kept.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
