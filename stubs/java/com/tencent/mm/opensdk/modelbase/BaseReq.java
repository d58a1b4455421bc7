package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's request base (com.tencent.mm.opensdk.modelbase): a request
 * sent to WeChat, told apart by its type (ConstantsAPI).
 */
public abstract class BaseReq {
    public abstract int getType();
}
