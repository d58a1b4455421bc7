package com.dorrevio.xwpatient.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;

/**
 * Paths of the consult area: paid consultations (counsels) with pictures, the conversation (text,
 * voice or a picture in each comment), ending it, cancelling it with a reason and asking a refund.
 * The doctor's acts happen in the doctor's own app: /doctorSide/counsel/reply (multipart like
 * /comment/addComment: code, content, file*) and /doctorSide/counsel/finish {code}; the refund audit
 * is AppointmentRoutes' /doctorSide/refund/audit. Evaluation is AppointmentRoutes' /evaluate/addEvaluate.
 * A counsel is under way while its order is COUNSEL status 2 (paid); ending it makes status 3.
 */
class ConsultRoutes {
    static void register(StubServer s) {
        Db db = s.db;
        s.on("/counsel/add", r -> {
            Map<String, Object> doctor = db.one("doctors", "code", r.get("doctorCode"));
            if (db.one("patients", "userCode", r.get("userCode")) == null) {
                return fail("请先登录");
            }
            if (doctor == null) {
                return fail("医生不存在");
            }
            if (r.get("content", "").trim().isEmpty()) {
                return fail("填写想要咨询的内容!");
            }
            Map<String, Object> counsel = Orders.create(db, Orders.COUNSEL, r.get("userCode"), r.get("doctorCode"),
                    Double.parseDouble(String.valueOf(doctor.get("consultationPrice"))), r.get("content").trim(), kept(s, r));
            counsel.put("startTime", counsel.get("createdTime"));
            return ok(Orders.initiate(db, counsel));
        });
        s.on("/counsel/getOne", r -> {
            Map<String, Object> counsel = Orders.relation(db, "counsels", r.get("code"));
            return counsel == null ? fail("咨询不存在") : ok(Orders.initiate(db, counsel));
        });
        // 未付款的直接取消；已付款且医生还未回复的取消后费用退回钱包
        s.on("/counsel/cancel", r -> {
            Map<String, Object> order = db.one("orders", "code", r.get("orderCode"));
            if (order == null || !Orders.COUNSEL.equals(order.get("orderType"))) {
                return fail("该订单不能取消");
            }
            if (Db.same(order.get("status"), 1)) {
                String why = Orders.cancel(db, order, r.get("reason", ""));
                order.put("overTime", order.get("cancelTime"));// 取消页的结束时间
                return why == null ? ok() : fail(why);
            }
            if (!Db.same(order.get("status"), 2)) {
                return fail("该订单不能取消");
            }
            if (replied(db, order.get("relationCode"))) {
                return fail("医生已回复，请申请退款");
            }
            order.put("orderType", Orders.COUNSEL + "_CANCEL");
            order.put("cancelTime", Db.now());
            order.put("overTime", order.get("cancelTime"));// 取消页的结束时间
            order.put("changeCause", r.get("reason", ""));
            db.one("counsels", "code", order.get("relationCode")).put("cancelReason", r.get("reason", ""));
            WalletRoutes.record(db, (String) order.get("userCode"), 1, ((Number) order.get("fee")).doubleValue(), "退款", "咨询取消退款");
            return ok();
        });
        s.on("/comment/addComment", r -> {
            Map<String, Object> counsel = db.one("counsels", "code", r.get("code"));
            if (counsel == null || !Db.same(counsel.get("userCode"), r.get("userCode"))) {
                return fail("咨询不存在");
            }
            String why = open(db, counsel);
            if (why != null) {
                return fail(why);
            }
            if (r.get("content", "").trim().isEmpty() && r.files.isEmpty()) {
                return fail("回复内容不能为空！");
            }
            return ok(Orders.commentJson(db, Orders.comment(db, r.get("code"), r.get("userCode"), 1, r.get("content", "").trim(), kept(s, r))));
        });
        s.on("/counsel/overConsult", r -> finish(db, r.get("code"), r.get("type", "2")));
        // 退款原因也记在咨询的 cancelReason 上，退款页显示的是它
        s.on("/cancellationAndRefund/refundTheOrder", r -> {
            Map<String, Object> order = db.one("orders", "code", r.get("orderCode"));
            String why = Orders.askRefund(db, order, r.get("code"), r.get("reason"));
            if (why == null) {
                db.one(Orders.relations((String) order.get("orderType")), "code", order.get("relationCode")).put("cancelReason", r.get("reason"));
            }
            Map<String, Object> reply = why == null ? ok() : fail(why);
            reply.put("msg", why == null ? "退款申请已提交，请等待审核" : why);
            return reply;
        });

        // 医生端：回复（文字、语音或图片）
        s.on("/doctorSide/counsel/reply", r -> {
            Map<String, Object> counsel = db.one("counsels", "code", r.get("code"));
            String why = counsel == null ? "咨询不存在" : open(db, counsel);
            if (why != null) {
                return fail(why);
            }
            Map<String, Object> doctor = db.one("doctors", "code", counsel.get("doctorCode"));
            return ok(Orders.commentJson(db, Orders.comment(db, r.get("code"), (String) doctor.get("userCode"), 2, r.get("content", "").trim(), kept(s, r))));
        });
        // 医生端：结束咨询
        s.on("/doctorSide/counsel/finish", r -> finish(db, r.get("code"), "1"));
    }

    /** The uploaded files of a request, kept; their URLs. */
    private static List<String> kept(StubServer s, Req r) throws java.io.IOException {
        List<String> urls = new ArrayList<>();
        for (Req.Part part : r.files) {
            urls.add(s.keep(part));
        }
        return urls;
    }

    /** Null while a counsel is under way (paid, not ended), else why it can't take comments. */
    private static String open(Db db, Map<String, Object> counsel) {
        Map<String, Object> order = Orders.ofRelation(db, (String) counsel.get("code"));
        if (order == null || !Orders.COUNSEL.equals(order.get("orderType"))) {
            return "咨询已取消";
        }
        if (Db.same(order.get("status"), 1)) {
            return "咨询还未付款";
        }
        return Db.same(order.get("status"), 2) ? null : "咨询已结束";
    }

    /** Whether the doctor has written in a counsel. */
    private static boolean replied(Db db, Object counselCode) {
        for (Map<String, Object> comment : db.where("comments", "relationCode", counselCode)) {
            if (Db.same(comment.get("userRole"), 2)) {
                return true;
            }
        }
        return false;
    }

    /** Ends a counsel under way (overType 1 by the doctor, 2 by the patient): its order becomes finished (3). */
    private static Map<String, Object> finish(Db db, String code, String overType) {
        Map<String, Object> counsel = db.one("counsels", "code", code);
        String why = counsel == null ? "咨询不存在" : open(db, counsel);
        if (why != null) {
            return fail(why);
        }
        Map<String, Object> order = Orders.ofRelation(db, code);
        order.put("status", 3);
        order.put("overTime", Db.now());
        counsel.put("endTime", order.get("overTime"));
        counsel.put("overType", overType);
        return ok();
    }
}
