package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory and the IWXAPI it
 * makes). WeChat pay can't be had, so no money moves. sendReq(PayReq), once registerApp was called
 * with the api's app id, acts as the WeChat app answering: it asks the static hook
 * {@link #cashier} for the errCode and starts the calling app's own
 * {@code <context.getPackageName()>.wxapi.WXPayEntryActivity} with the answer in the intent
 * extras; handleIntent(intent, handler) turns those extras into a PayResp and calls
 * handler.onResp. Other requests are refused (sendReq returns false).
 * Hook: {@code WXAPIFactory.cashier} defaults to {@link Cashier#UNPAID}, which answers -2 (the
 * user cancelled). A test may put its own Cashier there (e.g. one answering 0, paid); no such
 * implementation lives outside the tests.
 */
public final class WXAPIFactory {

    /**
     * 收银台：给出支付请求的 errCode（0 成功，-1 失败，-2 用户取消）
     */
    public interface Cashier {
        int pay(PayReq req);

        Cashier UNPAID = new Cashier() {
            @Override
            public int pay(PayReq req) {
                return -2;
            }
        };
    }

    public static Cashier cashier = Cashier.UNPAID;

    private static final String EXTRA_TYPE = "wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";
    private static final String EXTRA_ERR_STR = "wxapi_err_str";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;
        private final String appId;
        private String registeredAppId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || registeredAppId == null || !registeredAppId.equals(appId)) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            int errCode = cashier.pay(payReq);
            String errStr = errCode == 0 ? "" : errCode == -2 ? "用户取消" : "支付失败";
            // 微信支付完回到本应用的 wxapi.WXPayEntryActivity
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            intent.putExtra(EXTRA_ERR_STR, errStr);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
