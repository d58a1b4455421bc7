/*
 * Sends schedule requests to the server: adding an activity, adding a medication reminder, and
 * fetching one activity's details. Each method builds form params and posts them through
 * RestClientUtil.post, which prefixes BASE_URL. On success it parses the body with the shared Gson
 * and sends the result to the caller's Handler as a Message. Both add calls use what 0 with a
 * JsonBase, and the details call uses what 1 with an ActivityDescJson. On failure only a toast is
 * shown and no message is sent, so the handler never hears of it.
 */
package com.dorrevio.xwpatient.request;

import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.ActivityDescJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 日程请求：添加活动、添加用药提醒（0），活动详情（1）。
 */
public class ScheduleMultipurposeRequest {

    private Context context;
    /**
     * One Gson instance, reused by every response callback of this object.
     */
    private Gson gson;

    public ScheduleMultipurposeRequest(Context context) {
        this.context = context;
        gson = new Gson();
    }

    //添加活动，时间格式 yyyy-MM-dd HH:mm:ss
    public void planispereAddPlanispereRequest(String startTime, String endTime, String title, String content,
                                               String addr, long remindTime, final Handler handler) {

        RequestParams params = new RequestParams();
        // The user code is read from Config.userInfo at call time, so the request carries
        // whichever user is current then; the details request sends only the activity code.
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("title", title);
        params.put("content", content);
        params.put("addr", addr);
        // remindTime is sent as a long, unlike the text-formatted times above, and RequestParams
        // turns it into its decimal string.
        params.put("remindTime", remindTime);

        RestClientUtil.post("/planispere/addPlanispere", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // Uses what 0, the same code as findCodeAddDrugsRequest, so a handler shared by
                // both calls can't tell them apart by what alone.
                handler.obtainMessage(0, gson.fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure is reported only by this toast through the application context; the
                // caller's handler gets no message.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //添加用药提醒，remind 为提醒时间 yyyy-MM-dd HH:mm:ss
    public void findCodeAddDrugsRequest(String content, long remindTime, String remind, int remindType, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("content", content);
        params.put("remindTime", remindTime);
        params.put("remind", remind);
        params.put("remindType", remindType);

        RestClientUtil.post("/planispere/addDrugs", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(0, gson.fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //活动详情
    public void planispereFindPlanisphereRequest(String code, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("code", code);

        RestClientUtil.post("/planispere/findPlanisphere", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // what 1 marks the details reply, which is parsed as ActivityDescJson rather than
                // JsonBase.
                handler.obtainMessage(1, gson.fromJson(result, ActivityDescJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
