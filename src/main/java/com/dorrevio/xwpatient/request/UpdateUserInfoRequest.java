/*
 * Updates the current user's profile on the server: head portrait, name, gender, birthday, address
 * and description. The portrait goes as a file upload through OkHttp, whose callbacks run off the
 * main thread and so hop back through runOnUiThread. The other fields post through RestClientUtil
 * with loopj's AsyncHttpResponseHandler. Each method shows a loading dialog first, dismisses it in
 * its callbacks, and signals success to the caller's Handler with its own code: 116 portrait, 7
 * name, 117 gender, 119 birthday, 5 address, 6 description. Failures show a toast and send no
 * message.
 */
package com.dorrevio.xwpatient.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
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

public class UpdateUserInfoRequest {

    //上传病友头像
    public void updatePatientHeadPortraitRequest(final Context context, List<File> files, final Handler handler){

        // A new OkHttpClient is built for each upload, with a 10-second connect timeout and a
        // 20-second read timeout; these limits apply only to this call.
        OkHttpClient mOkHttpClent = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Map<String, String> params = new HashMap<>();
        params.put("userCode", Config.userInfo.getUserCode());

        final Dialog dialog = Util.createLoadingDialog(context, "正在发送...");

        // RestClientUtil.getFilesRequest assembles the request from the endpoint, the files and
        // the userCode field; enqueue sends it on OkHttp's own threads and returns at once.
        Call call = mOkHttpClent.newCall(RestClientUtil.getFilesRequest(Config.PARTICULARS_API_UPDATE_PATIENT_HEAD_PARTRAIT, files, params));

        call.enqueue(new Callback() {
            // OkHttp calls both callback methods on a background thread, so the dialog and toast
            // are touched only through runOnUiThread; the cast means context must be an Activity.
            @Override
            public void onFailure(Call call, IOException e) {

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reading the body to the end also closes it. The content is discarded, and only
                // a successful HTTP status is treated as success with message 116.
                if (RestClientUtil.readBody(this, call, response) == null) {
                    return;
                }
                // The status is read here, before switching threads, so the UI runnable needs only
                // this flag; any 2xx code counts as success.
                final boolean ok = response.isSuccessful();

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Code 116 carries no object, and a non-2xx status gets the same toast as
                        // a network failure.
                        if (ok) {
                            handler.obtainMessage(116).sendToTarget();
                        } else {
                            T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                        }
                    }
                });
            }
        });
    }


    public void updatePatientNameRequest(Context context, final String name, final Handler handler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userCode", Config.userInfo.getUserCode());
        requestParams.put("name", name);

        // The dialog text comes from the R.string.hint2 resource, and the dialog is dismissed in
        // both callbacks.
        final Dialog dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));
        RestClientUtil.post("/particularsAPI/updatePatientName", requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] b) {

                dialog.dismiss();

                // The name sent as msg.obj is the one passed in, not one read from the reply; any
                // 2xx status counts as success.
                handler.obtainMessage(7,name).sendToTarget();

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] b,
                                  Throwable throwable) {

                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");

            }
        });
    }


    public void updatePatientGenderRequest(Context context, final int sex, final Handler handler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userCode", Config.userInfo.getUserCode());
        // The gender is sent as the int the caller passes, with no range check.
        requestParams.put("gender", sex);
        final Dialog dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));
        RestClientUtil.post("/particularsAPI/updatePatientGender",
                requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] b) {

                        String resultStr = new String(b);

                        dialog.dismiss();

                        // Code 117 carries no object, and the outcome depends only on the HTTP
                        // status, not on the reply body.
                        handler.obtainMessage(117).sendToTarget();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] b,
                                          Throwable throwable) {
                        dialog.dismiss();
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");

                    }
                });

    }

    public void updatePatientBirthdayRequest(Context context, String birthday, final Handler handler) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("userCode", Config.userInfo.getUserCode());
        // The birthday string goes to the server unchanged; no format is checked here.
        requestParams.put("birthday", birthday);

        final Dialog dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));

        RestClientUtil.post("/particularsAPI/updatePatientBirthday",
                requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] b) {

                        String resultStr = new String(b);

                        dialog.dismiss();

                        // Code 119 carries no object, so a caller that wants to show the new
                        // birthday must already hold the value it sent.
                        handler.obtainMessage(119).sendToTarget();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] b,
                                          Throwable throwable) {
                        dialog.dismiss();
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                    }
                });
    }

    public void updatePatientAddressRequest(Context context, final String address, final Handler handler) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("userCode", Config.userInfo.getUserCode());
        requestParams.put("address", address);

        final Dialog dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));


        RestClientUtil.post("/particularsAPI/updatePatientAddress",
                requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {

                        String resultStr = new String(bytes);

                        dialog.dismiss();

                        // As with the name update, the address in code 5 is the value sent, not
                        // one read back from the server.
                        handler.obtainMessage(5,address).sendToTarget();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] b,
                                          Throwable throwable) {
                        dialog.dismiss();
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                    }
                });
    }

    public void updatePatientDescribeRequest(Context context, final String describe,final Handler handler) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("userCode", Config.userInfo.getUserCode());
        requestParams.put("describe", describe);

        final Dialog dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));
        RestClientUtil.post("/particularsAPI/updatePatientDescribe",
                requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {

                        String resultStr = new String(bytes);

                        dialog.dismiss();

                        // Code 6 carries the description exactly as it was passed in.
                        handler.obtainMessage(6,describe).sendToTarget();


                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] b,
                                          Throwable throwable) {
                        // On failure the Handler gets nothing, so code 6 arrives only after a
                        // successful post.
                        dialog.dismiss();
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                    }
                });
    }
}
