/*
 * Wraps the medical case API. Reading the case types, a user's cases by type or one case, and
 * deleting a case all use RestClientUtil.post. They send the parsed JSON to the Handler as what 0,
 * 1, 2 or 6. Add and update share caseFilesRequest, which builds a multipart request through
 * RestClientUtil.getFilesRequest and runs it on OkHttp behind a loading dialog. On the UI thread
 * it then dismisses the dialog and sends what 4 or 5 with a JsonBase. Only the type lookup and add
 * send what 10 on failure; the other calls just show a toast.
 */
package com.dorrevio.xwpatient.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.entity.CaseEntity;
import com.dorrevio.xwpatient.json.CaseDeseJson;
import com.dorrevio.xwpatient.json.CaseJson;
import com.dorrevio.xwpatient.json.CaseTypeJson;
import com.dorrevio.xwpatient.json.JsonBase;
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
 * 病历请求：0 病历类型，1 病历列表，2 病历详情，4 添加，5 修改，6 删除；
 * 类型与添加请求失败时发 10。
 */
public class CaseRequest {

    /**
     * Used to build the loading dialog and, in the upload path, cast to Activity to reach the UI
     * thread; a non-Activity context throws ClassCastException there.
     */
    private Context context;
    private Gson gson;

    public CaseRequest(Context context) {
        this.context = context;
        gson = new Gson();
    }

    //获取全部病历类型
    public void finCaseTypeALLRequest(final Handler handler) {

        // An empty RequestParams is sent, so the request carries no fields.
        RestClientUtil.post("/case/findCaseTypeAll", new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(0, gson.fromJson(result, CaseTypeJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // This is the only post-based call here that sends 10 on failure; list, detail and
                // delete failures only toast.
                handler.obtainMessage(10).sendToTarget();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //按类型获取当前用户的病历，typeCode 为 "0" 时取全部
    public void findAllByUserAndTypeRequest(String typeCode, final Handler handler) {

        RequestParams params = new RequestParams();
        // Read from Config.userInfo at call time, so it follows whoever is logged in now.
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("typeCode", typeCode);

        RestClientUtil.post("/case/findAllByUserAndType", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(1, gson.fromJson(result, CaseJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //获取一条病历
    public void getOneByCodeRequest(String code, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("code", code);

        RestClientUtil.post("/case/getOneByCode", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(2, gson.fromJson(result, CaseDeseJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //添加病历（带图片）
    public void addCaseRequest(CaseEntity caseEntity, List<File> files, final Handler handler) {

        // true: a failed add also sends what 10 to the handler.
        caseFilesRequest("/case/addCase", caseEntity, files, 4, true, handler);
    }

    //修改病历（带图片，图片整体替换）
    public void updateCaseRequest(CaseEntity caseEntity, List<File> files, final Handler handler) {

        // false: a failed update only dismisses the dialog and toasts, with no message.
        caseFilesRequest("/case/updateCase", caseEntity, files, 5, false, handler);
    }

    //删除病历
    public void delCaseRequest(String code, final Handler handler) {

        RequestParams params = new RequestParams();
        params.put("code", code);

        RestClientUtil.post("/case/delCase", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(6, gson.fromJson(result, JsonBase.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * 病历表单与图片一起上传（okhttp），结果以 what 发回；failMessage 为 true 时失败另发 10。
     * okhttp 在子线程回调，所以 context 须为 Activity。
     */
    private void caseFilesRequest(String path, CaseEntity caseEntity, List<File> files, final int what,
                                  final boolean failMessage, final Handler handler) {

        // A new client is built on each call, with 10 s connect and 20 s read timeouts; no client
        // state is shared between uploads.
        OkHttpClient mOkHttpClent = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Map<String, String> params = new HashMap<>();
        // code is added only when non-null, so a case without one is posted without the key.
        if (caseEntity.getCode() != null) {
            params.put("code", caseEntity.getCode());
        }
        // The remaining fields go in as they are; HashMap accepts null values, and how they are
        // sent is up to getFilesRequest.
        params.put("caseName", caseEntity.getCaseName());
        params.put("userCode", caseEntity.getUserCode());
        params.put("caseTypeCode", caseEntity.getCaseTypeCode());
        params.put("elucidate", caseEntity.getElucidate());
        params.put("clinicalTime", caseEntity.getClinicalTime());
        // Numeric states are sent as decimal strings, e.g. 2 becomes "2".
        params.put("phaseState", String.valueOf(caseEntity.getPhaseState()));
        params.put("reportStatus", String.valueOf(caseEntity.getReportStatus()));

        // Created before the call and dismissed inside the runOnUiThread blocks below.
        final Dialog dialog = Util.createLoadingDialog(context, "正在发送...");

        // The full URL is BASE_URL plus the path from addCaseRequest or updateCaseRequest.
        Call call = mOkHttpClent.newCall(RestClientUtil.getFilesRequest(RestClientUtil.BASE_URL + path, files, params));

        // enqueue runs the call on OkHttp's own threads, so both callbacks arrive off the main
        // thread and must hop back before touching the dialog or handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (failMessage) {
                            // Only the add path, with failMessage true, reports a network failure
                            // to the handler.
                            handler.obtainMessage(10).sendToTarget();
                        }
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final boolean successful = response.isSuccessful();
                // readBody receives this callback and the call along with the response; a null
                // result ends the callback here with no UI work.
                final String data = RestClientUtil.readBody(this, call, response);
                if (data == null) {
                    return;
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // A status outside 200–299 counts as failure even when a body was read:
                        // the dialog closes, the optional 10 is sent, a toast shows, and nothing
                        // is parsed.
                        if (!successful) {
                            if (failMessage) {
                                handler.obtainMessage(10).sendToTarget();
                            }
                            T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                            return;
                        }
                        // Add and update both parse into JsonBase; what is 4 or 5, as passed by
                        // the caller.
                        handler.obtainMessage(what, gson.fromJson(data, JsonBase.class)).sendToTarget();
                    }
                });
            }
        });
    }
}
