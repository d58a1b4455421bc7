package com.dorrevio.xwpatient.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dorrevio.xwpatient.server.Db.row;
import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;

/**
 * Paths of the schedule area. The user's activities are kept in "planispheres", each with its
 * reminder in "reminders"; a medication reminder is a row of "reminders" without an activity
 * (/stub/reminders lists them for tests). /tesyt/findcalendar lists, grouped by day and within the
 * asked time range, the activities (status 1) with the user's consultations under way (status 2)
 * and appointments in any state (status 4), read from the tables Orders keeps.
 */
class ScheduleRoutes {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(StubServer s) {
        Db db = s.db;
        s.on("/planispere/addPlanispere", r -> {
            if (db.one("patients", "userCode", r.get("userCode")) == null) {
                return fail("请先登录");
            }
            long start = millis(r.get("startTime")), end = millis(r.get("endTime"));
            if (start < 0 || end < 0) {
                return fail("时间格式不正确");
            }
            if (end - start < 600 * 1000) {
                return fail("结束时间必须大于开始时间10分钟");
            }
            if (r.get("title", "").trim().isEmpty()) {
                return fail("信息不能为空!");
            }
            String code = db.newCode("A");
            String reminderCode = db.newCode("R");
            db.insert("reminders", row("code", reminderCode, "userCode", r.get("userCode"), "planispereCode", code,
                    "content", r.get("title"), "remindTime", number(r.get("remindTime")), "remind", r.get("startTime")));
            db.insert("planispheres", row("code", code, "reminderCode", reminderCode, "userCode", r.get("userCode"),
                    "title", r.get("title"), "content", r.get("content", ""), "addr", r.get("addr", ""),
                    "startTime", r.get("startTime"), "endTime", r.get("endTime")));
            return ok();
        });
        s.on("/planispere/addDrugs", r -> {
            if (db.one("patients", "userCode", r.get("userCode")) == null) {
                return fail("请先登录");
            }
            if (r.get("content", "").trim().isEmpty()) {
                return fail("信息不能为空!");
            }
            if (millis(r.get("remind")) < 0) {
                return fail("请选择提醒时间");
            }
            db.insert("reminders", row("code", db.newCode("R"), "userCode", r.get("userCode"), "planispereCode", null,
                    "content", r.get("content"), "remindTime", number(r.get("remindTime")), "remind", r.get("remind"),
                    "remindType", r.getInt("remindType", 5)));
            return ok();
        });
        // 测试用：某用户的全部提醒
        s.on("/stub/reminders", r -> ok(db.where("reminders", "userCode", r.get("userCode"))));
        s.on("/planispere/findPlanisphere", r -> {
            Map<String, Object> activity = db.one("planispheres", "code", r.get("code"));
            if (activity == null) {
                return fail("该活动不存在");
            }
            return ok(row("code", activity.get("code"), "reminderCode", activity.get("reminderCode"),
                    "title", activity.get("title"), "content", activity.get("content"), "addr", activity.get("addr"),
                    "startTime", String.valueOf(millis((String) activity.get("startTime")) / 1000),
                    "endTime", String.valueOf(millis((String) activity.get("endTime")) / 1000)));
        });
        s.on("/planispere/deletePlanispere", r -> {
            if (!db.delete("planispheres", "code", r.get("code"))) {
                return fail("该活动不存在");
            }
            db.delete("reminders", "code", r.get("reminderCode"));
            return ok();
        });
        s.on("/tesyt/findcalendar", r -> {
            Map<String, Object> patient = db.one("patients", "userCode", r.get("userCode"));
            if (patient == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> activity : db.where("planispheres", "userCode", patient.get("userCode"))) {
                items.add(row("code", activity.get("code"), "status", 1, "title", activity.get("title"),
                        "startTime", activity.get("startTime"), "endTime", activity.get("endTime"),
                        "doctorName", null, "doctorHead", null, "userHead", patient.get("headUrl"), "doctorTime", null));
            }
            // 预约：各种状态都列出（日程页按订单状态打开相应页面），排在预约时间，医生未确认前按提交时间
            for (Map<String, Object> reservation : db.where("reservations", "userCode", patient.get("userCode"))) {
                items.add(withDoctor(db, row("code", reservation.get("code"), "status", 4, "title", null,
                        "startTime", reservation.get("startTime") != null ? reservation.get("startTime") : reservation.get("createdTime"),
                        "endTime", reservation.get("endTime"), "userHead", patient.get("headUrl"), "doctorTime", reservation.get("doctorTime")),
                        reservation.get("doctorCode")));
            }
            // 咨询：只列进行中的（已支付），日程页以进行中打开咨询页面
            for (Map<String, Object> counsel : db.where("counsels", "userCode", patient.get("userCode"))) {
                Map<String, Object> order = Orders.ofRelation(db, (String) counsel.get("code"));
                if (order == null || !Orders.COUNSEL.equals(order.get("orderType")) || !Db.same(order.get("status"), 2)) {
                    continue;
                }
                items.add(withDoctor(db, row("code", counsel.get("code"), "status", 2, "title", null,
                        "startTime", order.get("payTime") != null ? order.get("payTime") : counsel.get("createdTime"),
                        "endTime", counsel.get("endTime"), "userHead", patient.get("headUrl"), "doctorTime", counsel.get("doctorTime")),
                        counsel.get("doctorCode")));
            }
            String from = r.get("startTime", ""), to = r.get("endTime", "");
            items.removeIf(item -> String.valueOf(item.get("startTime")).compareTo(from) < 0
                    || !to.isEmpty() && String.valueOf(item.get("startTime")).compareTo(to) > 0);
            items.sort((a, b) -> String.valueOf(a.get("startTime")).compareTo(String.valueOf(b.get("startTime"))));
            // 按天分组
            Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
            for (Map<String, Object> item : items) {
                days.computeIfAbsent(String.valueOf(item.get("startTime")).substring(0, 10), k -> new ArrayList<>()).add(item);
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> day : days.entrySet()) {
                result.add(row("time", day.getKey(), "calendars", day.getValue()));
            }
            return ok(result);
        });
    }

    /** Adds the doctor's name and head picture to a calendar entry. */
    private static Map<String, Object> withDoctor(Db db, Map<String, Object> item, Object doctorCode) {
        Map<String, Object> doctor = db.one("doctors", "code", doctorCode);
        item.put("doctorName", doctor == null ? null : doctor.get("name"));
        item.put("doctorHead", doctor == null ? null : doctor.get("headUrl"));
        return item;
    }

    /** Epoch ms of a "yyyy-MM-dd HH:mm:ss" time, or -1. */
    private static long millis(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
