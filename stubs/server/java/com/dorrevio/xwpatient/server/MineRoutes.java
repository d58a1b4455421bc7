package com.dorrevio.xwpatient.server;

import java.util.Locale;
import java.util.Map;

import static com.dorrevio.xwpatient.server.Db.row;
import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;

/**
 * Paths of the mine area: the profile (fields of the patient's row in "patients"), the summary of
 * the mine page (counts from the discover area's tables follows, blogCollects, articleCollects
 * and blogs; the wallet's balance), and real-name verification. The verification state is kept
 * in the patient's row as processCode: 0 none, 1 under review, 2 passed, 3 rejected. The reviewer
 * (an admin, outside the app) decides through /stub/auditIdCard.
 */
class MineRoutes {
    static void register(StubServer s) {
        Db db = s.db;
        s.on("/particularsAPI/findPatient", r -> {
            Map<String, Object> p = db.one("patients", "userCode", r.get("userCode"));
            if (p == null) {
                return fail("用户不存在");
            }
            return ok(row("headUrl", p.get("headUrl"), "name", p.get("userName"), "gender", p.get("gender"),
                    "birthday", p.get("birth"), "address", p.get("address"), "describe", p.get("describe")));
        });
        s.on("/particularsAPI/updatePatientHeadPartrait", r -> {
            Map<String, Object> p = db.one("patients", "userCode", r.get("userCode"));
            if (p == null || r.files.isEmpty()) {
                return fail(p == null ? "用户不存在" : "请选择头像");
            }
            p.put("headUrl", s.keep(r.files.get(0)));
            return ok(p.get("headUrl"));
        });
        update(s, "/particularsAPI/updatePatientName", "name", "userName");
        update(s, "/particularsAPI/updatePatientGender", "gender", "gender");
        update(s, "/particularsAPI/updatePatientBirthday", "birthday", "birth");
        update(s, "/particularsAPI/updatePatientAddress", "address", "address");
        update(s, "/particularsAPI/updatePatientDescribe", "describe", "describe");

        s.on("/myOwn/findMyOwn", r -> {
            String userCode = r.get("userCode");
            Map<String, Object> p = db.one("patients", "userCode", userCode);
            if (p == null) {
                return fail("用户不存在");
            }
            int published = 0;
            for (Map<String, Object> blog : db.where("blogs", "userCode", userCode)) {
                published += Boolean.TRUE.equals(blog.get("draft")) ? 0 : 1;
            }
            return ok(row("myAttention", db.where("follows", "userCode", userCode).size(),
                    "meFans", db.where("follows", "followedCode", userCode).size(),
                    "myCollection", db.where("blogCollects", "userCode", userCode).size() + db.where("articleCollects", "userCode", userCode).size(),
                    "myPublish", published,
                    "balance", String.format(Locale.ROOT, "%.2f", WalletRoutes.balance(db, userCode)),
                    "isAauthentication", state(p)));
        });

        s.on("/idDCradInfoAPI/addIdCardInfo", r -> {
            Map<String, Object> p = db.one("patients", "userCode", r.get("userCode"));
            String name = r.get("userName", "").trim();
            String number = r.get("number", "").trim().toUpperCase(Locale.ROOT);
            if (p == null) {
                return fail("用户不存在");
            }
            if (state(p) == 1 || state(p) == 2) {
                return fail(state(p) == 1 ? "实名认证正在审核中" : "您已通过实名认证");
            }
            if (name.isEmpty() || !number.matches("\\d{17}[\\dX]|\\d{15}")) {
                return fail("请输入正确的姓名和身份证号");
            }
            p.put("idCardName", name);
            p.put("idCardNumber", number);
            p.put("processCode", 1);
            return ok();
        });
        s.on("/idDCradInfoAPI/findAuditProcess", r -> {
            Map<String, Object> p = db.one("patients", "userCode", r.get("userCode"));
            if (p == null || state(p) == 0) {
                return fail("您还未提交实名认证");
            }
            return ok(row("processCode", state(p),
                    "idCardInfoEntity", row("userName", p.get("idCardName"), "number", p.get("idCardNumber"))));
        });
        // 审核人的决定（在应用之外）：pass 为 1 通过，否则不通过；通过后用户名改为实名
        s.on("/stub/auditIdCard", r -> {
            Map<String, Object> p = db.one("patients", "userCode", r.get("userCode"));
            if (p == null || state(p) != 1) {
                return fail("没有待审核的实名认证");
            }
            boolean pass = "1".equals(r.get("pass"));
            p.put("processCode", pass ? 2 : 3);
            if (pass) {
                p.put("userName", p.get("idCardName"));
            }
            return ok();
        });
    }

    /** A path that sets one field of the patient's row from one parameter. */
    private static void update(StubServer s, String path, String param, String field) {
        s.on(path, r -> {
            Map<String, Object> p = s.db.one("patients", "userCode", r.get("userCode"));
            if (p == null) {
                return fail("用户不存在");
            }
            p.put(field, "gender".equals(field) ? (Object) r.getInt(param, 0) : r.get(param, ""));
            return ok();
        });
    }

    private static int state(Map<String, Object> patient) {
        Object code = patient.get("processCode");
        return code == null ? 0 : ((Number) code).intValue();
    }
}
