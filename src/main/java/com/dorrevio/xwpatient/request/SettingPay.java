/*
 * Handles payment-password requests: fetching a verification code and setting the password. Both
 * static methods post caller-built RequestParams through RestClientUtil.post and parse the reply
 * with a new Gson. The result goes to the handler with what 120 (CodeJson) or 121 (JsonBase).
 * Failures only show a toast and send no message.
 */
package com.dorrevio.xwpatient.request;

import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.CodeJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 支付密码：获取验证码（120），设置支付密码（121）。参数由调用者组装。
 */
public class SettingPay {

    //获取验证码
    public static void getCode(final Context context, RequestParams params, final Handler handler) {

        // The caller's params are sent unchanged; this class adds no user code or other fields.
        RestClientUtil.post("/payPassword/getCode", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(120, new Gson().fromJson(result, CodeJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // No message reaches the handler on failure, so a screen waiting for 120 or 121
                // gets no reply.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //设置支付密码
    public static void setingPwd(final Context context, RequestParams params, final Handler handler) {

        RestClientUtil.post("/payPassword/setPayPassword", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(121, new Gson().fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
