/*
 * Sends order deletion, paged order-list and refund calls to the server and hands each reply to
 * the caller's Handler as a Message. The what code names the call: 103 for deletion, 104 for the
 * list, and 105 for all three refund variants. Each method builds RequestParams, posts
 * asynchronously and returns at once. The reply arrives later in an anonymous response handler,
 * which turns the body into a String and parses it with the shared Gson instance. On failure the
 * methods only show a toast and send nothing to the Handler, so a caller waiting for a message
 * gets none.
 */
package com.dorrevio.xwpatient.request;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.json.OrderListJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class OrderMultipurposeRequest {

    /**
     * One Gson instance is reused by every callback this object creates; Gson keeps no per-call
     * state, so concurrent replies can share it.
     */
    private Gson gson;

    public OrderMultipurposeRequest() {
        gson = new Gson();
    }

    //删除订单
    public void orderDelRequest(final Context context, String code, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("code", code);

        RestClientUtil.getClient().post(Config.ORDER_DEL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                // The Handler receives the parsed JsonBase as msg.obj under code 103; the caller
                // must read its fields to learn whether the server deleted the order.
                handler.obtainMessage(103, gson.fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //获取全部订单
    public void getMyOrderAllRequest(final Context context, final int state, int page, final Handler handler) {

        RequestParams params = new RequestParams();

        params.put("state", state);
        // The user code is read from the global Config.userInfo at call time, so it must be set
        // before this method runs.
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("page", page);
        // Page size is fixed at 100, so page=2 asks the server for the second block of 100 orders;
        // only page varies between calls.
        params.put("size", 100);

        RestClientUtil.getClient().post(Config.ORDER_GET_USER_ALL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                // Only the state 0 query logs its raw body, at error level under the tag "this
                // order"; other states are not logged.
                if (state == 0) {
                    Log.e("this order", "====" + result);
                }

                handler.obtainMessage(104, gson.fromJson(result, OrderListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    public void refundRequest1(final Context context, final String tradeNo, String reason, final int orderType, final Handler handler) {
        RequestParams params = new RequestParams();
        params.put("orderCode", tradeNo);
        params.put("reason", reason);
        params.put("orderType", orderType);

        // The loading dialog is shown before the post and dismissed in both callbacks, so every
        // finished request, successful or not, clears it.
        final Dialog dialog = Util.createLoadingDialog(context, "加载中...");

        RestClientUtil.post("/reimburse/initiate", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                dialog.dismiss();

                // Shares code 105 with refundRequest and rrefundRequest, so a Handler cannot tell
                // from what alone which refund endpoint replied.
                handler.obtainMessage(105, gson.fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * Unlike refundRequest1, this sends the current user's code instead of the order type and
     * shows no loading dialog; the reply still arrives as code 105.
     */
    public void refundRequest(final Context context, String tradeNo, String reason, final int orderType, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("orderCode", tradeNo);
        params.put("reason", reason);
        params.put("code", Config.userInfo.getUserCode());

        RestClientUtil.post("cancellationAndRefund/refundTheOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(105, gson.fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * Uses the same parameters and message code as refundRequest; only the endpoint path differs.
     */
    public void rrefundRequest(final Context context, String tradeNo, String reason, final int orderType, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("orderCode", tradeNo);
        params.put("reason", reason);
        params.put("code", Config.userInfo.getUserCode());

        RestClientUtil.post("cancellationAndRefund/rrefundTheOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(105, gson.fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
