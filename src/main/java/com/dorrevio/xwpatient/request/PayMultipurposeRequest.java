/*
 * Starts payments. Two methods post an order code to the server to obtain payment data for Alipay
 * or WeChat, and aliPay runs the Alipay SDK's payV2 on a background thread. Each result reaches
 * the caller's Handler as a Message: 111 carries the raw Alipay response text, 110 a parsed
 * WeiChatJson, and 3 or 4 the outcome of payV2.
 */
package com.dorrevio.xwpatient.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.WeiChatJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.Map;

public class PayMultipurposeRequest {

    public PayMultipurposeRequest() {
    }

    //支付宝支付结果
    public void alipayRequest(final Context context, String code, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("code", code);


        RestClientUtil.getClient().post(Config.ALIPAY_PAY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // The body is passed on unparsed, as a String under code 111, unlike the WeChat
                // call, which parses it first.
                handler.obtainMessage(111, result).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //微信支付结果
    public void WeiChatpayRequest(final Context context, String ip, String code, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("orderCode", code);
        params.put("clientIp", ip);

        RestClientUtil.getClient().post(Config.WEICHATPAY_PAY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // A fresh Gson is made for each reply, and the parsed WeiChatJson is sent as
                // msg.obj under code 110.
                Gson gson = new Gson();

                WeiChatJson weiChatJson = gson.fromJson(result, WeiChatJson.class);

                handler.obtainMessage(110, weiChatJson).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    public void aliPay(final Activity context, final String orderInfo, final Handler handler) {

        // payV2 blocks until the Alipay flow returns, so it runs on a new thread, and only the
        // result crosses back through the Handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                String resultStatus = result.get("resultStatus");

                // Only a resultStatus exactly equal to "9000" sends message 3; every other value
                // falls through to message 4 with no object attached.
                if (resultStatus.equals("9000")) {
                    handler.obtainMessage(3).sendToTarget();
                    return;
                }

                handler.obtainMessage(4).sendToTarget();
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
