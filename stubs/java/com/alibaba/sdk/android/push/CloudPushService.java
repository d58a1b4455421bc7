package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Aliyun push SDK's service (com.alibaba.sdk.android.push). The push service
 * can't be had, so nothing is pushed: the service keeps the bound account and whether the push
 * channel is on, and answers every call at once with onSuccess.
 */
public class CloudPushService {

    private String account;
    private boolean channelOn = true;

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        String old = account;
        account = null;
        callback.onSuccess(old);
    }

    public void turnOnPushChannel(CommonCallback callback) {
        channelOn = true;
        callback.onSuccess("on");
    }

    public void turnOffPushChannel(CommonCallback callback) {
        channelOn = false;
        callback.onSuccess("off");
    }
}
