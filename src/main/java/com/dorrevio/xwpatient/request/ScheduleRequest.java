/*
 * Fetches the current user's calendar entries between two times from the server and delivers the
 * parsed ScheduleJson to a Handler under message code 10000; on failure it only shows a toast.
 */
package com.dorrevio.xwpatient.request;

import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.ScheduleJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ScheduleRequest {

    private Context context;
    private Gson gson;

    public ScheduleRequest(Context context){
        this.context = context;
        gson = new Gson();
    }

    public void findcalendar(String startTime,String endTime,final Handler handler){

        RequestParams requestParams = new RequestParams();
        // The user code is read from Config.userInfo at call time, and startTime and endTime are
        // sent as given, with no check of format or order.
        requestParams.put("userCode", Config.userInfo.getUserCode());
        requestParams.put("startTime",startTime);
        requestParams.put("endTime",endTime);

        RestClientUtil.post("/tesyt/findcalendar", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                Gson gson = new Gson();
                // The message object is the parsed ScheduleJson, built by a Gson created for this
                // reply.
                handler.obtainMessage(10000, gson.fromJson(result,ScheduleJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });

    }

}
