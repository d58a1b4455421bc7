/*
 * Provides the app's HTTP helpers. One shared AsyncHttpClient sends form posts and gets addressed
 * by a path under BASE_URL. Okhttp helpers build multipart upload requests from full URLs and read
 * their reply bodies.
 */
package com.dorrevio.xwpatient.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求。服务器地址取系统属性 xw.server，默认为本机。
 */
public class RestClientUtil {
    /**
     * Read once when the class loads; changing the property later affects neither this value nor
     * the Config URLs built from it.
     */
    public static final String BASE_URL = System.getProperty("xw.server", "http://127.0.0.1:8080");

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(getAbsoluteUrl(path), params, handler);
    }

    public static void get(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(getAbsoluteUrl(path), params, handler);
    }

    private static String getAbsoluteUrl(String path) {
        // Adds a slash only when it is missing, e.g. "order/del" and "/order/del" both become
        // BASE_URL + "/order/del".
        return BASE_URL + (path.startsWith("/") ? "" : "/") + path;
    }

    //带图片的表单请求（okhttp）
    public static Request getFilesRequest(String url, List<File> files, Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (files != null) {
            for (File file : files) {
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty string rather than passed on.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    //读取 okhttp 的回复内容；读不出时交给 callback 的 onFailure，并返回 null
    public static String readBody(Callback callback, Call call, Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            // Passing the IOException to onFailure lets callers treat it like a network error;
            // they must stop on a null return.
            callback.onFailure(call, e);
            return null;
        }
    }
}
