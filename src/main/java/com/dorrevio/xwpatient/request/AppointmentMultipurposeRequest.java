/*
 * Sends appointment requests through RestClientUtil.post and reports results to the caller's
 * Handler as messages. Fetching details posts the appointment code and sends what 101 with an
 * InitiateJson. Cancelling posts the order code and reason and sends what 100 with a JsonBase. On
 * failure neither call sends a message; only a short toast is shown, so the handler hears nothing.
 */
package com.dorrevio.xwpatient.request;

import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 预约单的请求：获取预约详情（101）、取消预约（100）
 */
public class AppointmentMultipurposeRequest {

    /**
     * One Gson instance reused by both callbacks of this object.
     */
    private Gson gson;

    public AppointmentMultipurposeRequest() {
        gson = new Gson();
    }

    //获取预约详情
    public void reservationGetOneRequest(final Context context, String code, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("code", code);

        RestClientUtil.post("/reservation/getOne", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // The whole body is parsed in one step; a body that is not valid JSON makes Gson
                // throw inside this callback.
                handler.obtainMessage(101, gson.fromJson(result, InitiateJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //取消预约，code 为订单编号
    public void cancelReservationRequest(final Context context, String code, String reason, final Handler handler) {

        RequestParams params = new RequestParams();
        // The server key here is orderCode, while the details call uses code.
        params.put("orderCode", code);
        params.put("reason", reason);

        RestClientUtil.post("/reservation/cancel", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(100, gson.fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
