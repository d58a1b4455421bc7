package com.dorrevio.xwpatient.util.network;

/**
 * 网络状态变化回调，netState 取 NetUtil 的值。
 */
public interface NetEvevt {
    void onNetChange(int netState);
}
