/*
 * Requests one page of hot doctors through RestClientUtil.post, posting the given user code and
 * page number. On success it sends what 2 with a RecommendedDoctor to the Handler; on failure it
 * sends what 3 and shows a toast.
 */
package com.dorrevio.xwpatient.request;

import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.RecommendedDoctor;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 推荐（热门）医生分页，结果为消息 2，失败为消息 3。
 */
public class RecommendDoctorRequest {

    private Gson gson;

    public RecommendDoctorRequest() {
        gson = new Gson();
    }

    //userCode 为 "-1" 表示未登录；number 为页码，从 1 开始
    public void findHotDoctorRequest(String userCode, final Context context, int number, final Handler handler) {

        RequestParams params = new RequestParams();
        // Taken from the caller rather than from Config.userInfo, unlike most requests in this
        // package.
        params.put("userCode", userCode);
        params.put("number", number);

        RestClientUtil.post("/findDoctor/findHotDoctor", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);

                handler.obtainMessage(2, gson.fromJson(result, RecommendedDoctor.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // An empty message with no object, so the handler must not read msg.obj for what
                // 3.
                handler.obtainMessage(3).sendToTarget();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
