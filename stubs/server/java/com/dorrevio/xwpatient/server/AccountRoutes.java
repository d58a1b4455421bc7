package com.dorrevio.xwpatient.server;

import java.util.Map;
import java.util.Random;

import static com.dorrevio.xwpatient.server.Db.row;
import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;

/**
 * Accounts: SMS codes, sign-up, login and passwords. Passwords are kept as the MD5 the app sends.
 * The SMS sender is the stand-in's own: it prints the code and keeps it; /stub/sms shows the last one.
 * Each code request answers a ticket ({code}); verifying the SMS code validates that ticket, and
 * sign-up or a password reset needs a validated ticket for the phone.
 */
class AccountRoutes {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        Db db = s.db;
        s.on("/smsAPI/getCode", r -> {
            String phone = r.get("phoneNumber", "");
            String type = r.get("type", "1");
            boolean known = db.one("patients", "phoneNumber", phone) != null;
            if ("1".equals(type) && known) {
                return fail("该手机号已注册，请直接登录");
            }
            if (!"1".equals(type) && !known) {
                return fail("该手机号未注册");
            }
            String sms = String.format("%06d", RANDOM.nextInt(1000000));
            String ticket = db.newCode("T");
            db.delete("sms", "key", phone + "/" + type);
            db.insert("sms", row("key", phone + "/" + type, "phoneNumber", phone, "sms", sms, "ticket", ticket, "verified", false));
            System.out.println("[SMS] to " + phone + ": 您的验证码是 " + sms);
            return ok(row("code", ticket));
        });
        s.on("/smsAPI/verifyCode", r -> {
            Map<String, Object> sms = db.one("sms", "key", r.get("phoneNumber", "") + "/" + r.get("type", "1"));
            if (sms == null || !Db.same(sms.get("sms"), r.get("code"))) {
                return fail("验证码错误");
            }
            sms.put("verified", true);
            return ok();
        });
        s.on("/stub/sms", r -> {
            Map<String, Object> sms = db.one("sms", "phoneNumber", r.get("phoneNumber"));
            return sms == null ? fail("没有发送过验证码") : ok(sms.get("sms"));
        });
        s.on("/patientAPI/addPatient", r -> {
            String phone = r.get("phoneNumber", "");
            Map<String, Object> sms = db.one("sms", "key", phone + "/1");
            if (db.one("patients", "phoneNumber", phone) != null) {
                return fail("该手机号已注册，请直接登录");
            }
            if (sms == null || !Boolean.TRUE.equals(sms.get("verified"))) {
                return fail("请先验证手机号");
            }
            if (r.get("pwd", "").isEmpty() || !r.get("pwd").equals(r.get("confirmPwd"))) {
                return fail("两次输入的密码不一致");
            }
            db.insert("patients", row("userCode", db.newCode("P"), "phoneNumber", phone, "pwd", r.get("pwd"),
                    "userName", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "headUrl", "", "birth", "", "gender", 0,
                    "address", "", "describe", ""));
            db.delete("sms", "key", phone + "/1");
            return ok();
        });
        s.on("/patientAPI/loginPatient", r -> {
            Map<String, Object> patient = db.one("patients", "phoneNumber", r.get("phoneNumber", ""));
            if (patient == null || !Db.same(patient.get("pwd"), r.get("pwd"))) {
                return fail("手机号或密码错误");
            }
            return ok(user(patient));
        });
        s.on("/patientAPI/findPatientPwd", r -> {
            String phone = r.get("phoneNumber", "");
            Map<String, Object> sms = db.one("sms", "key", phone + "/3");
            Map<String, Object> patient = db.one("patients", "phoneNumber", phone);
            if (patient == null || sms == null || !Boolean.TRUE.equals(sms.get("verified")) || !Db.same(sms.get("ticket"), r.get("securityCode"))) {
                return fail("验证码已失效，请重新获取");
            }
            patient.put("pwd", r.get("pwd"));
            db.delete("sms", "key", phone + "/3");
            return ok();
        });
        s.on("/patientAPI/modifyPassword", r -> {
            Map<String, Object> patient = db.one("patients", "userCode", r.get("userCode"));
            if (patient == null || !Db.same(patient.get("pwd"), r.get("pwd"))) {
                return fail("原密码错误");
            }
            if (!r.get("newPwd", "").equals(r.get("confirmPwd"))) {
                return fail("两次输入的密码不一致");
            }
            patient.put("pwd", r.get("newPwd"));
            return ok();
        });
    }

    /** The LoginResultJson of a patient. */
    static Map<String, Object> user(Map<String, Object> patient) {
        return row("userCode", patient.get("userCode"), "phoneNumber", patient.get("phoneNumber"), "userName", patient.get("userName"),
                "headUrl", patient.get("headUrl"), "birth", patient.get("birth"), "gender", patient.get("gender"));
    }
}
