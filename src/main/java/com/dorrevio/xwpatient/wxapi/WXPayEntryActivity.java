/*
 * Receives the WeChat SDK's callback intents and passes each one to an IWXAPI created with
 * Config.APP_ID. This happens in onCreate, and again in onNewIntent when the instance is reused.
 * The SDK then calls onResp. onResp turns a payment response into a MessageEvent on the default
 * EventBus and closes the screen, so the result reaches other pages only through that bus.
 */
package com.dorrevio.xwpatient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrevio.xwpatient.entity.MessageEvent;
import com.dorrevio.xwpatient.util.Config;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页：把结果通过 EventBus 发给等待支付的页面（200 成功，201 失败或取消）后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Config.APP_ID);
        // 不是微信的回调就直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivered intent when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing but still close the screen below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only errCode 0 counts as success and only -2 as cancelled. Every other code posts
            // the failure message.
            if (resp.errCode == 0) {
                EventBus.getDefault().post(new MessageEvent(200, "支付成功"));
            } else if (resp.errCode == -2) {
                EventBus.getDefault().post(new MessageEvent(201, "支付已取消"));
            } else {
                EventBus.getDefault().post(new MessageEvent(201, "支付失败"));
            }
        }
        finish();
    }
}
