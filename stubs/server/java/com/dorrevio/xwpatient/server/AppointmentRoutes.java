package com.dorrevio.xwpatient.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dorrevio.xwpatient.server.Db.row;
import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;

/**
 * Appointments (reservations): booking with pictures, details, cancel, refund, evaluation (of any
 * order), and the doctor's acts, which happen in the doctor's own app: /doctorSide/reservation/accept
 * (time and place), /doctorSide/reservation/finish, and /doctorSide/refund/audit (any order's refund).
 * The orders behind them are kept by Orders.
 */
class AppointmentRoutes {
    static void register(StubServer s) {
        Db db = s.db;
        s.on("/reservation/add", r -> {
            Map<String, Object> doctor = db.one("doctors", "code", r.get("doctorCode"));
            if (db.one("patients", "userCode", r.get("userCode")) == null) {
                return fail("请先登录");
            }
            if (doctor == null || !Db.same(doctor.get("isAppointment"), 1)) {
                return fail("该医生暂不接受预约");
            }
            if (r.get("content", "").trim().isEmpty()) {
                return fail("请描述您的病情");
            }
            List<String> images = new ArrayList<>();
            for (Req.Part part : r.files) {
                images.add(s.keep(part));
            }
            Map<String, Object> reservation = Orders.create(db, Orders.RESERVATION, r.get("userCode"), r.get("doctorCode"),
                    Double.parseDouble(String.valueOf(doctor.get("appointmentPrice"))), r.get("content").trim(), images);
            reservation.put("startTime", time(r.get("startTime")));
            return ok(row("code", reservation.get("code")));
        });
        s.on("/reservation/getOne", r -> {
            Map<String, Object> reservation = Orders.relation(db, "reservations", r.get("code"));
            return reservation == null ? fail("预约不存在") : ok(Orders.initiate(db, reservation));
        });
        s.on("/reservation/cancel", r -> {
            String why = Orders.cancel(db, db.one("orders", "code", r.get("orderCode")), r.get("reason", ""));
            return why == null ? ok() : fail(why);
        });
        s.on("/cancellationAndRefund/rrefundTheOrder", r -> {
            String why = Orders.askRefund(db, db.one("orders", "code", r.get("orderCode")), r.get("code"), r.get("reason"));
            Map<String, Object> reply = why == null ? ok() : fail(why);
            reply.put("msg", why == null ? "退款申请已提交，请等待审核" : why);
            return reply;
        });
        s.on("/evaluate/addEvaluate", r -> {
            String why = Orders.evaluate(db, db.one("orders", "code", r.get("orderCode")), r.get("patientCode"),
                    r.getDouble("score", 0), r.get("message", ""));
            return why == null ? ok() : fail(why);
        });

        // 医生端：确认预约（时间、地点），默认为患者选的时间，时长一小时
        s.on("/doctorSide/reservation/accept", r -> {
            Map<String, Object> reservation = db.one("reservations", "code", r.get("code"));
            Map<String, Object> order = reservation == null ? null : Orders.ofRelation(db, r.get("code"));
            if (order == null || !Orders.RESERVATION.equals(order.get("orderType")) || order.get("doctorAgreedTime") != null) {
                return fail("没有待确认的预约");
            }
            String start = r.get("startTime", (String) reservation.get("startTime"));
            reservation.put("startTime", start);
            reservation.put("endTime", r.get("endTime", start == null ? null : format(parse(start, "yyyy-MM-dd HH:mm:ss") + 3600 * 1000)));
            reservation.put("location", r.get("location", ""));
            reservation.put("doctorTime", Db.now());
            order.put("doctorAgreedTime", reservation.get("doctorTime"));
            return ok();
        });
        // 医生端：就诊结束
        s.on("/doctorSide/reservation/finish", r -> {
            Map<String, Object> order = Orders.ofRelation(db, r.get("code"));
            if (order == null || !Orders.RESERVATION.equals(order.get("orderType")) || !Db.same(order.get("status"), 2)) {
                return fail("没有进行中的预约");
            }
            order.put("status", 3);
            order.put("overTime", Db.now());
            return ok();
        });
        // 医生端：审核退款，pass=1 同意（fee 可给退款金额，默认全额）、0 拒绝；code 为预约/咨询或订单编号
        s.on("/doctorSide/refund/audit", r -> {
            Map<String, Object> order = db.one("orders", "code", r.get("code"));
            String why = Orders.auditRefund(db, order != null ? order : Orders.ofRelation(db, r.get("code")), "1".equals(r.get("pass")),
                    r.get("fee", "").isEmpty() ? null : r.getDouble("fee", 0));
            return why == null ? ok() : fail(why);
        });
    }

    /** The wished start time as the app sends it ("yyyy年MM月dd日 HH时mm分" or "yyyy-MM-dd") in the stand-in's form, or null. */
    private static String time(String text) {
        for (String pattern : new String[]{"yyyy年MM月dd日 HH时mm分", "yyyy-MM-dd"}) {
            try {
                return format(parse(text, pattern));
            } catch (Exception notThis) {
                // 试下一种格式
            }
        }
        return null;
    }

    private static long parse(String text, String pattern) throws java.text.ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date(time));
    }
}
