package com.dorrevio.xwpatient.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dorrevio.xwpatient.server.Db.row;

/**
 * The orders of reservations (appointments) and counsels (consultations), shared by the appointment,
 * consultation, order-list and schedule areas.
 *
 * Tables:
 * - "orders": one row per reservation or counsel, in the OrderJson shape plus doctorCode: code,
 *   relationCode (the reservation's or counsel's code), userCode, doctorCode, orderType, status, fee,
 *   content, createTime, payCode, payType (ALIPAY / WEIPAY), payTime, doctorAgreedTime, overTime,
 *   cancelTime, changeCause (the cancel or refund reason).
 * - "reservations" / "counsels": the InitiateResultJson side: code, userCode, doctorCode, fee,
 *   createdTime, startTime, endTime, location, doctorTime, cancelReason, overType.
 * - "comments": CommentJson rows plus relationCode: id, relationCode, userCode, userRole (1 patient,
 *   2 doctor), content, images, createTime. The first one of a relation is the patient's description.
 * - "evaluations": orderCode, doctorCode, patientCode, score, message, createTime.
 *
 * States (orderType, status) as the screens switch on them; cancel and refund change the order's
 * orderType, so a reservation or counsel keeps one order:
 * - RESERVATION / COUNSEL: 1 unpaid (a reservation waits for the doctor while doctorAgreedTime is
 *   null, then for payment), 2 paid, 3 finished, 6 evaluated.
 * - RESERVATION_CANCEL / COUNSEL_CANCEL: an unpaid order the patient cancelled (status stays 1).
 * - RESERVATION_REFUND / COUNSEL_REFUND: 1 refund asked (under audit), 2 refund passed (the fee is
 *   credited to the wallet), 5 refund rejected. The screens read 4 as 1 and 3 as 2; these are not used.
 * Times are "yyyy-MM-dd HH:mm:ss" (Db.now()).
 */
class Orders {

    static final String RESERVATION = "RESERVATION";
    static final String COUNSEL = "COUNSEL";

    /** The table of the reservations or counsels behind an order type (RESERVATION..., COUNSEL...). */
    static String relations(String orderType) {
        return orderType.startsWith(RESERVATION) ? "reservations" : "counsels";
    }

    /**
     * Creates a reservation or counsel (type RESERVATION or COUNSEL) with its unpaid order and the
     * patient's description as its first comment; returns the reservation or counsel row.
     */
    static Map<String, Object> create(Db db, String type, String userCode, String doctorCode, double fee, String content, List<String> images) {
        String now = Db.now();
        Map<String, Object> relation = db.insert(relations(type), row("code", db.newCode(RESERVATION.equals(type) ? "R" : "C"),
                "userCode", userCode, "doctorCode", doctorCode, "fee", fee, "createdTime", now, "startTime", null, "endTime", null,
                "location", null, "doctorTime", null, "cancelReason", null, "overType", null));
        db.insert("orders", row("code", db.newCode("O"), "relationCode", relation.get("code"), "userCode", userCode,
                "doctorCode", doctorCode, "orderType", type, "status", 1, "fee", fee, "content", content, "createTime", now,
                "payCode", null, "payType", null, "payTime", null, "doctorAgreedTime", null, "overTime", null,
                "cancelTime", null, "changeCause", null));
        comment(db, (String) relation.get("code"), userCode, 1, content, images);
        return relation;
    }

    /** Adds a comment (userRole 1 patient, 2 doctor) to a reservation or counsel. */
    static Map<String, Object> comment(Db db, String relationCode, String userCode, int userRole, String content, List<String> images) {
        return db.insert("comments", row("id", db.newCode("M"), "relationCode", relationCode, "userCode", userCode,
                "userRole", userRole, "content", content, "images", images, "createTime", Db.now()));
    }

    /** The order of a reservation or counsel, or null. */
    static Map<String, Object> ofRelation(Db db, String relationCode) {
        return db.one("orders", "relationCode", relationCode);
    }

    /** A reservation or counsel from its own code or from its order's code, or null. */
    static Map<String, Object> relation(Db db, String table, String code) {
        Map<String, Object> relation = db.one(table, "code", code);
        Map<String, Object> order = db.one("orders", "code", code);
        return relation != null || order == null ? relation : db.one(table, "code", order.get("relationCode"));
    }

    /** The DoctroInfoJson of a doctor: the "doctors" row as it is. */
    static Map<String, Object> doctorInfo(Db db, Object doctorCode) {
        Map<String, Object> doctor = db.one("doctors", "code", doctorCode);
        return doctor == null ? null : new LinkedHashMap<>(doctor);
    }

    /** The OrderJson of an order, with its doctorInfo. */
    static Map<String, Object> orderJson(Db db, Map<String, Object> order) {
        Map<String, Object> json = new LinkedHashMap<>(order);
        json.put("doctorInfo", doctorInfo(db, order.get("doctorCode")));
        return json;
    }

    /** The CommentJson of a comment, with the writer's name and head picture. */
    static Map<String, Object> commentJson(Db db, Map<String, Object> comment) {
        Map<String, Object> json = new LinkedHashMap<>(comment);
        Map<String, Object> writer = Db.same(comment.get("userRole"), 2)
                ? db.one("doctors", "userCode", comment.get("userCode")) : db.one("patients", "userCode", comment.get("userCode"));
        json.put("userName", writer == null ? null : writer.get(writer.containsKey("userName") ? "userName" : "name"));
        json.put("userHeadUrl", writer == null ? null : writer.get("headUrl"));
        return json;
    }

    /**
     * The InitiateResultJson of a reservation or counsel: its fields, comment (the patient's
     * description with its pictures), comments (all, oldest first), doctorInfo, order and userInfo.
     */
    static Map<String, Object> initiate(Db db, Map<String, Object> relation) {
        Map<String, Object> json = new LinkedHashMap<>(relation);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> comment : db.where("comments", "relationCode", relation.get("code"))) {
            comments.add(commentJson(db, comment));
        }
        json.put("comment", comments.isEmpty() ? null : comments.get(0));
        json.put("comments", comments);
        json.put("doctorInfo", doctorInfo(db, relation.get("doctorCode")));
        Map<String, Object> order = ofRelation(db, (String) relation.get("code"));
        json.put("order", order == null ? null : orderJson(db, order));
        Map<String, Object> patient = db.one("patients", "userCode", relation.get("userCode"));
        json.put("userInfo", patient == null ? null : row("name", patient.get("userName"), "phoneNumber", patient.get("phoneNumber")));
        return json;
    }

    /** Whether an unpaid order can be paid now (a reservation once the doctor has agreed); null if so, else why not. */
    static String payable(Map<String, Object> order) {
        if (order == null) {
            return "订单不存在";
        }
        if (!(RESERVATION.equals(order.get("orderType")) || COUNSEL.equals(order.get("orderType"))) || !Db.same(order.get("status"), 1)) {
            return "该订单不能支付";
        }
        if (RESERVATION.equals(order.get("orderType")) && order.get("doctorAgreedTime") == null) {
            return "医生还未确认，不能支付订单";
        }
        return null;
    }

    /** Marks an order paid (status 2) as the payment provider reports it. */
    static void pay(Db db, Map<String, Object> order, String payType, String payCode) {
        order.put("status", 2);
        order.put("payType", payType);
        order.put("payCode", payCode);
        order.put("payTime", Db.now());
    }

    /** Cancels an unpaid order with the patient's reason; null if done, else why not. */
    static String cancel(Db db, Map<String, Object> order, String reason) {
        if (order == null || !Db.same(order.get("status"), 1) || ((String) order.get("orderType")).contains("_")) {
            return "该订单不能取消";
        }
        order.put("orderType", order.get("orderType") + "_CANCEL");
        order.put("cancelTime", Db.now());
        order.put("changeCause", reason);
        Map<String, Object> relation = db.one(relations((String) order.get("orderType")), "code", order.get("relationCode"));
        relation.put("cancelReason", reason);
        return null;
    }

    /** Asks a refund of a paid or finished order; null if done, else why not. */
    static String askRefund(Db db, Map<String, Object> order, String userCode, String reason) {
        if (order == null || !Db.same(order.get("userCode"), userCode)) {
            return "订单不存在";
        }
        if (((String) order.get("orderType")).contains("_") || !(Db.same(order.get("status"), 2) || Db.same(order.get("status"), 3))) {
            return "该订单不能退款";
        }
        if (reason == null || reason.trim().isEmpty()) {
            return "退款原因不能为空";
        }
        order.put("orderType", order.get("orderType") + "_REFUND");
        order.put("status", 1);
        order.put("changeCause", reason);
        return null;
    }

    /**
     * Decides a refund under audit: passed (status 2, the fee, or the given part of it, credited to
     * the patient's wallet) or rejected (status 5); null if done, else why not.
     */
    static String auditRefund(Db db, Map<String, Object> order, boolean pass, Double fee) {
        if (order == null || !((String) order.get("orderType")).endsWith("_REFUND") || !Db.same(order.get("status"), 1)) {
            return "没有待审核的退款";
        }
        order.put("status", pass ? 2 : 5);
        order.put("overTime", Db.now());
        if (pass) {
            WalletRoutes.record(db, (String) order.get("userCode"), 1, fee != null ? fee : ((Number) order.get("fee")).doubleValue(), "退款",
                    ((String) order.get("orderType")).startsWith(RESERVATION) ? "预约退款" : "咨询退款");
        }
        return null;
    }

    /** Evaluates a finished order (status 3 to 6); null if done, else why not. */
    static String evaluate(Db db, Map<String, Object> order, String patientCode, double score, String message) {
        if (order == null || ((String) order.get("orderType")).contains("_") || !Db.same(order.get("status"), 3)) {
            return "该订单不能评价";
        }
        order.put("status", 6);
        db.insert("evaluations", row("orderCode", order.get("code"), "doctorCode", order.get("doctorCode"), "patientCode", patientCode,
                "score", score, "message", message, "createTime", Db.now()));
        return null;
    }

    /** Deletes an order that is not under way, with its reservation or counsel and comments; null if done, else why not. */
    static String delete(Db db, Map<String, Object> order) {
        if (order == null) {
            return "订单不存在";
        }
        String type = (String) order.get("orderType");
        boolean open = type.endsWith("_REFUND") ? Db.same(order.get("status"), 1) : !type.contains("_") && (Db.same(order.get("status"), 1) || Db.same(order.get("status"), 2));
        if (open) {
            return "订单进行中，不能删除";
        }
        db.delete("orders", "code", order.get("code"));
        db.delete(relations(type), "code", order.get("relationCode"));
        db.delete("comments", "relationCode", order.get("relationCode"));
        return null;
    }
}
