package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Aliyun push SDK's callback (com.alibaba.sdk.android.push): told how a push
 * service call ended.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
