/*
 * Handles replies inside a consult, ending a consult and rating it. A reply goes as a multipart
 * OkHttp upload built by RestClientUtil.getFilesRequest, behind a loading dialog. The parsed
 * AddCommentJson then reaches the Handler as what 108 on the UI thread. Ending a consult posts the
 * caller's params and sends a bare 107 only when the response status is 1; otherwise it toasts the
 * server message. Rating sends 106 with a StarOverEntity. No failure sends a message.
 */
package com.dorrevio.xwpatient.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.AddCommentJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.json.StarOverEntity;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.apache.http.Header;

/**
 * 咨询回复（108）、结束咨询（107）、评价（106）。
 */
public class ReplyCommentMultipurposeRequest {

    /**
     * Shared by every callback, including those run on the UI thread after an OkHttp upload.
     */
    private Gson gson;

    public ReplyCommentMultipurposeRequest() {
        gson = new Gson();
    }

    /**
     * 回复咨询：文字、语音或图片，files 可为 null（纯文字）。
     * userRole 1 为病友；code 为咨询编号；commentId 为咨询首条留言的 id。
     */
    public void addCommentRequest(final Activity context, List<File> files, final Handler handler, int userRole,
                                  String code, String commentId, String content) {

        // Built per call with 10 s connect and 20 s read timeouts, the same as CaseRequest's
        // uploads.
        OkHttpClient mOkHttpClent = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Map<String, String> params = new HashMap<>();
        // Read from Config.userInfo when the call starts.
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("userRole", String.valueOf(userRole));
        params.put("code", code);
        params.put("commentId", commentId);
        params.put("content", content);

        // Shown before enqueueing and closed inside the runOnUiThread blocks below.
        final Dialog dialog = Util.createLoadingDialog(context, "正在发送...");

        // files is passed through unchanged, so a text-only reply hands null to getFilesRequest.
        Call call = mOkHttpClent.newCall(RestClientUtil.getFilesRequest(RestClientUtil.BASE_URL + "/comment/addComment", files, params));

        // okhttp 在子线程回调，切回主线程再处理
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // context is typed Activity here, so runOnUiThread needs no cast, unlike in
                // CaseRequest.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A null body returns here before any UI work.
                final String data = RestClientUtil.readBody(this, call, response);
                if (data == null) {
                    return;
                }

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The HTTP status is not checked: any body read is parsed and sent as 108.
                        handler.obtainMessage(108, gson.fromJson(data, AddCommentJson.class)).sendToTarget();
                    }
                });
            }
        });
    }

    //结束咨询，成功后发 107（无内容），页面据此打开评价
    public void overConsult(final Context context, RequestParams params, final Handler handler) {

        // params are built by the caller; this method adds no fields.
        RestClientUtil.post("/counsel/overConsult", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                JsonBase jsonBase = gson.fromJson(result, JsonBase.class);
                // Status 1 marks success; any other value shows the server's msg and sends
                // nothing.
                if (jsonBase.getStatus() == 1) {
                    // Carries no object, so the handler must not read msg.obj for 107.
                    handler.obtainMessage(107).sendToTarget();
                } else {
                    T.showShort(context, jsonBase.getMsg());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //评价订单
    public void addEvaluate(final Context context, RequestParams params, final Handler handler) {

        // params come wholly from the caller.
        RestClientUtil.post("/evaluate/addEvaluate", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                // StarOverEntity adds no fields to JsonBase, so only the base status and message
                // are available.
                handler.obtainMessage(106, gson.fromJson(result, StarOverEntity.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure sends no 106, only this toast.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
