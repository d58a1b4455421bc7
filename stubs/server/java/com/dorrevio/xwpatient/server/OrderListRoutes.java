package com.dorrevio.xwpatient.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.dorrevio.xwpatient.server.StubServer.ok;
import static com.dorrevio.xwpatient.server.StubServer.page;

/**
 * The patient's order list (my orders, mine's badges): /order/getUserAll {state, userCode, page,
 * size} answers a page of OrderJson, newest first. state picks the tab (see Orders for the states):
 * 0 all, 1 unpaid, 2 paid, 3 finished, 4 refunds, 5 cancelled, 6 evaluated.
 */
class OrderListRoutes {
    static void register(StubServer s) {
        Db db = s.db;
        s.on("/order/getUserAll", r -> {
            int state = r.getInt("state", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : db.where("orders", "userCode", r.get("userCode"))) {
                if (inState(order, state)) {
                    rows.add(Orders.orderJson(db, order));
                }
            }
            Collections.reverse(rows);
            return ok(page(rows, r.getInt("page", 1), r.getInt("size", 100)));
        });
    }

    private static boolean inState(Map<String, Object> order, int state) {
        String type = (String) order.get("orderType");
        boolean plain = !type.contains("_");
        switch (state) {
            case 0:
                return true;
            case 1:
            case 2:
            case 3:
            case 6:
                return plain && Db.same(order.get("status"), state);
            case 4:
                return type.endsWith("_REFUND");
            case 5:
                return type.endsWith("_CANCEL");
            default:
                return false;
        }
    }
}
