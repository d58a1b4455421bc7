package com.dorrevio.xwpatient.server;

import java.util.Map;

import static com.dorrevio.xwpatient.server.Db.row;
import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;

/**
 * Paths of the order area: paying an order (Alipay order info, WeChat prepay), deleting an order.
 * The payment providers can't be had: the app's Alipay and WeChat stand-ins answer unpaid, and a
 * payment is made only when the provider notifies the stand-in, on /stub/pay/notify
 * {payType ALIPAY with out_trade_no = the order code, or WEIPAY with prepay_id}; only tests call it.
 */
class OrderRoutes {
    static void register(StubServer s) {
        Db db = s.db;
        s.on("/alipay/pay", r -> {
            Map<String, Object> order = db.one("orders", "code", r.get("code"));
            String why = Orders.payable(order);
            if (why != null) {
                return fail(why);
            }
            return ok(row("result", "app_id=xw-stub&method=alipay.trade.app.pay&out_trade_no=" + order.get("code")
                    + "&total_amount=" + order.get("fee") + "&subject=" + (Orders.RESERVATION.equals(order.get("orderType")) ? "预约挂号" : "在线咨询")));
        });
        s.on("/weichatpay/pay", r -> {
            Map<String, Object> order = db.one("orders", "code", r.get("orderCode"));
            String why = Orders.payable(order);
            if (why != null) {
                return fail(why);
            }
            String prepay = db.newCode("wx");
            db.insert("prepays", row("prepayId", prepay, "orderCode", order.get("code"), "clientIp", r.get("clientIp")));
            return ok(row("appid", "wx-stub", "mch_id", "1900000000", "prepay_id", prepay, "nonce_str", db.newCode("N")));
        });
        s.on("/stub/pay/notify", r -> {
            String payType = r.get("payType", "ALIPAY");
            Map<String, Object> prepay = db.one("prepays", "prepayId", r.get("prepay_id"));
            Map<String, Object> order = db.one("orders", "code", prepay != null ? prepay.get("orderCode") : r.get("out_trade_no"));
            String why = Orders.payable(order);
            if (why != null) {
                return fail(why);
            }
            Orders.pay(db, order, payType, db.newCode("WEIPAY".equals(payType) ? "WX" : "ALI"));
            return ok();
        });
        s.on("/order/del", r -> {
            String why = Orders.delete(db, db.one("orders", "code", r.get("code")));
            Map<String, Object> reply = why == null ? ok() : fail(why);
            reply.put("msg", why == null ? "删除成功" : why);
            return reply;
        });
    }
}
