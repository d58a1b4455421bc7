/*
 * Sends blog collect and follow-author requests for the logged-in user, posting the blog or author
 * code, the user code and a type flag. The parsed JsonBase goes to the Handler as what 10 or 11.
 * Either failure sends what 12 with no object and shows a toast. The user code is read once in the
 * constructor, so an instance built before a login or logout keeps the old value. When that value
 * is "-1", no request is made and Util.hintGotoLogin is called instead.
 */
package com.dorrevio.xwpatient.request;

import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 博客收藏（10）与关注作者（11），失败均为 12。type：0 收藏/关注，1 取消。
 */
public class BlogMultipurposeRequest {

    private Gson gson;
    private String userCode;
    private Context context;

    public BlogMultipurposeRequest(Context context) {
        gson = new Gson();
        this.context = context;
        // Config.userInfo must be non-null here, or the constructor throws NullPointerException.
        userCode = Config.userInfo.getUserCode();
    }

    //博客收藏
    public void blogCollectRequest(String blogCode, int type, final Handler handler) {

        // "-1" 为未登录，提示去登录
        if (!userCode.equals("-1")) {

            RequestParams params = new RequestParams();
            params.put("blogCode", blogCode);
            params.put("userCode", userCode);
            params.put("type", type);

            RestClientUtil.post("/blogAPI/addCollect", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    String result = new String(bytes);

                    handler.obtainMessage(10, gson.fromJson(result, JsonBase.class)).sendToTarget();
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    // Both requests use what 12 for failure, so the message alone does not tell
                    // which one failed.
                    handler.obtainMessage(12).sendToTarget();
                    T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                }
            });
        } else {

            Util.hintGotoLogin(context);
        }
    }

    //关注博主
    public void blogAttentionRequest(String blogAuthorCode, int type, final Handler handler) {

        // Same logged-in check as blogCollectRequest, against the code read at construction.
        if (!userCode.equals("-1")) {

            RequestParams params = new RequestParams();
            params.put("blogAuthorCode", blogAuthorCode);
            params.put("userCode", userCode);
            params.put("type", type);

            RestClientUtil.post("/blogAPI/addAttention", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    String result = new String(bytes);

                    handler.obtainMessage(11, gson.fromJson(result, JsonBase.class)).sendToTarget();
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    handler.obtainMessage(12).sendToTarget();
                    T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                }
            });
        } else {

            // On this path no message is sent, so the handler gets neither a result nor 12.
            Util.hintGotoLogin(context);
        }
    }
}
