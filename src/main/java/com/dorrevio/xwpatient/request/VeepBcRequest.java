/*
 * Sends the image-analysis and diagnosis requests to the server and hands each parsed reply to the
 * caller's Handler as a Message. uploadImage posts a list of files as one multipart request
 * through its own OkHttp client. The other five methods post caller-built RequestParams through
 * the shared client from RestClientUtil.getClient(). Each method shows a loading dialog while its
 * request is in flight. A JSON status of 1 sends a message whose what code names the operation
 * (101 upload, 104 add, 100 delete, 102 second upload, 103 list, 105 result); any other status
 * shows a toast instead.
 */
package com.dorrevio.xwpatient.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.AddImageJson;
import com.dorrevio.xwpatient.json.AnalysisJson;
import com.dorrevio.xwpatient.json.DeleteImgJson;
import com.dorrevio.xwpatient.json.DiagnosisListJson;
import com.dorrevio.xwpatient.json.TwoAnalysisJson;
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
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.apache.http.Header;

/**
 * 处理有关检测的服务器请求
 */
public class VeepBcRequest {

    /**
     * 上传图片
     */
    public static void uploadImage(final Context context,
                                   final List<File> files,
                                   final Handler handler) {
        // A new client is built on every call with a 10 s connect and 20 s read timeout, so these
        // limits apply only to this upload and not to the shared client the other methods use.
        OkHttpClient mOkHttpClent = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // These form fields travel with the files; Config.userInfo must already be non-null here,
        // or getUserCode() throws before any request is made.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("type", "1");
        final Dialog dialog = Util.createLoadingDialog(context, "正在发送...");
        // Making the dialog non-cancelable keeps the back key from closing it, so it stays up
        // until a callback dismisses it.
        dialog.setCancelable(false);
        // RestClientUtil.getFilesRequest builds the request from the endpoint, the files and the
        // fields. enqueue runs it on OkHttp's worker threads, so both callbacks below run off the
        // main thread.
        Call call = mOkHttpClent.newCall(RestClientUtil.getFilesRequest(Config.ANALYSIS_VEEPBC, files, params));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A reply that is not 2xx is closed and sent down the same path as a network
                // error. For example, a 500 becomes IOException("HTTP 500"), and the user sees the
                // same retry toast.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // readBody receives this callback, the call and the response. When it returns
                // null, handling stops here and nothing is posted to the Handler.
                final String data = RestClientUtil.readBody(this, call, response);
                if (data == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // Parsing runs inside the UI Runnable, and on status 1 the whole
                        // AnalysisJson is sent as msg.obj under what 101.
                        AnalysisJson result = gson.fromJson(data, AnalysisJson.class);
                        if (result.getStatus() == 1) {
                            //多张图片上传成功
                            handler.obtainMessage(101, result).sendToTarget();
                        } else {
                            T.showShort(context, result.getMsg());
                        }
                    }
                });
                dialog.dismiss();
            }
        });
    }

    /**
     * 添加图片
     */
    public static void addImage(final Context context, RequestParams params, final Handler handler) {
        final Dialog dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));
        // The caller builds params and posts them to the add-image endpoint; on success only what
        // 104 is sent, with no object attached.
        RestClientUtil.getClient().post(Config.ADDIMG_VEEPBC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                // new String(bytes) decodes the body with the platform default charset before Gson
                // maps it onto AddImageJson.
                String result = new String(bytes);
                Gson gson = new Gson();
                AddImageJson resultJson = gson.fromJson(result, AddImageJson.class);
                // Status 1 is the only success value; any other status shows the server's own msg
                // text to the user.
                if (resultJson.getStatus() == 1) {
                    //添加图片成功
                    handler.obtainMessage(104).sendToTarget();
                } else {
                    T.showShort(context, resultJson.getMsg());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * 删除图片
     */
    public static void deleteImage(final Context context, RequestParams params, final Handler handler) {
        final Dialog dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));
        // Same flow as addImage but against the delete endpoint, reporting success as what 100
        // with no object.
        RestClientUtil.getClient().post(Config.DELETE_IMG_VEEPBC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                String result = new String(bytes);
                Gson gson = new Gson();
                DeleteImgJson resultJson = gson.fromJson(result, DeleteImgJson.class);
                if (resultJson.getStatus() == 1) {
                    //删除图片成功
                    handler.obtainMessage(100).sendToTarget();
                } else {
                    T.showShort(context, resultJson.getMsg());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * 二次上传图片
     */
    public static void secondUploadImage(final Context context, RequestParams params, final Handler handler) {
        final Dialog dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));
        // Posts to the second-analysis endpoint; on success the parsed TwoAnalysisJson goes to the
        // Handler as what 102.
        RestClientUtil.getClient().post(Config.TWOANALYSIS_VEEPBC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                String result = new String(bytes);
                Gson gson = new Gson();
                TwoAnalysisJson resultJson = gson.fromJson(result, TwoAnalysisJson.class);
                if (resultJson.getStatus() == 1) {
                    //上传成功
                    handler.obtainMessage(102, resultJson).sendToTarget();
                } else {
                    // Unlike the other methods, a non-1 status here shows a fixed prompt to pick a
                    // correct colour ultrasound image instead of the server's msg.
                    T.showShort(context, "请选择一张正确的彩超图片进行操作");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * 获取诊断结果列表
     */
    public static void getListResult(final Context context, RequestParams params, final Handler handler) {
        final Dialog dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));
        // Fetches the diagnosis list; the whole DiagnosisListJson is passed as msg.obj under what
        // 103.
        RestClientUtil.getClient().post(Config.RESULTLIST_VEEPBC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                String result = new String(bytes);
                Gson gson = new Gson();
                DiagnosisListJson resultJson = gson.fromJson(result, DiagnosisListJson.class);
                if (resultJson.getStatus() == 1) {
                    //获取结果成功
                    handler.obtainMessage(103, resultJson).sendToTarget();
                } else {
                    T.showShort(context, resultJson.getMsg());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }


    /**
     * 获取诊断结果
     */
    public static void getDiagnosisResult(final Context context, RequestParams params, final Handler handler) {
        final Dialog dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));
        RestClientUtil.getClient().post(Config.FINDBYUPLOADIDANDUSERCODE_VEEPBC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                String result = new String(bytes);
                Gson gson = new Gson();
                // This reply is parsed into the same TwoAnalysisJson type as secondUploadImage, so
                // the Handler tells the two apart only by what 105 versus 102.
                TwoAnalysisJson resultJson = gson.fromJson(result, TwoAnalysisJson.class);
                if (resultJson.getStatus() == 1) {
                    //获取结果成功
                    handler.obtainMessage(105, resultJson).sendToTarget();
                } else {
                    T.showShort(context, resultJson.getMsg());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
