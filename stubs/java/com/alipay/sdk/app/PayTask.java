package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). The Alipay service can't be had, so
 * no money moves: payV2 asks the static hook {@link #cashier} for the result status of the order
 * and answers the map the SDK gives ("resultStatus", "memo", "result").
 * Hook: {@code PayTask.cashier} defaults to {@link Cashier#UNPAID}, which answers "6001" (the user
 * cancelled). A test may put its own Cashier there (e.g. one answering "9000", paid); no such
 * implementation lives outside the tests.
 */
public class PayTask {

    /**
     * 收银台：给出订单的支付结果码（"9000" 成功，"6001" 用户取消，"4000" 失败）
     */
    public interface Cashier {
        String pay(String orderInfo);

        Cashier UNPAID = new Cashier() {
            @Override
            public String pay(String orderInfo) {
                return "6001";
            }
        };
    }

    public static Cashier cashier = Cashier.UNPAID;

    public PayTask(Activity activity) {
    }

    /**
     * 在子线程中调用
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = cashier.pay(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if ("9000".equals(status)) {
            result.put("memo", "支付成功");
            result.put("result", orderInfo);
        } else if ("6001".equals(status)) {
            result.put("memo", "用户中途取消");
            result.put("result", "");
        } else {
            result.put("memo", "支付失败");
            result.put("result", "");
        }
        return result;
    }
}
