/*
 * Sends consult requests through RestClientUtil.post and reports to the Handler. Fetching a
 * consult posts its code and sends what 0 with an InitiateJson; on failure it sends 12 and shows a
 * toast. Cancelling posts orderCode and reason and sends what 100 with a JsonBase; its failure
 * sends no message, only a toast.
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
 * 咨询单的请求：获取咨询详情（0，失败 12）、取消咨询（100）
 */
public class ConsultMultipurposeRequest {

    /**
     * Shared by both callbacks of this instance.
     */
    private Gson gson;

    public ConsultMultipurposeRequest() {
        gson = new Gson();
    }

    //获取咨询详情（含回复列表）
    public void counselGetOneRequest(final Context context, String code, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("code", code);

        RestClientUtil.post("/counsel/getOne", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // Parsed as InitiateJson, the same type AppointmentMultipurposeRequest uses for
                // appointment details.
                handler.obtainMessage(0, gson.fromJson(result, InitiateJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 12：请求失败，页面据此关闭加载框
                handler.obtainMessage(12).sendToTarget();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //取消咨询，code 为订单编号
    public void cancelConsultRequest(final Context context, String code, String reason, final Handler handler) {

        RequestParams params = new RequestParams();
        // The key is orderCode here, not code as in counselGetOneRequest.
        params.put("orderCode", code);
        params.put("reason", reason);

        RestClientUtil.post("/counsel/cancel", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // Same what value, 100, as the appointment cancel call.
                handler.obtainMessage(100, gson.fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
