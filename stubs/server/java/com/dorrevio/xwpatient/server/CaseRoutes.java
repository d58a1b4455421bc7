package com.dorrevio.xwpatient.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.dorrevio.xwpatient.server.Db.row;
import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;

/**
 * Paths of the case area. Case types are seed data (cases.json); cases, their pictures
 * ({code, url} rows kept in the case's imgUrl) are the user's. An update replaces the pictures
 * with the files it sends: the screen re-sends the pictures it keeps.
 */
class CaseRoutes {
    static void register(StubServer s) {
        Db db = s.db;
        db.seed("cases.json");
        s.on("/case/findCaseTypeAll", r -> ok(db.table("caseTypes")));
        s.on("/case/findAllByUserAndType", r -> {
            String type = r.get("typeCode", "0");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : db.where("cases", "userCode", r.get("userCode"))) {
                if ("0".equals(type) || Db.same(c.get("caseTypeCode"), type)) {
                    rows.add(c);
                }
            }
            Collections.reverse(rows);
            return ok(rows);
        });
        s.on("/case/getOneByCode", r -> {
            Map<String, Object> c = db.one("cases", "code", r.get("code"));
            return c == null ? fail("病历不存在") : ok(c);
        });
        s.on("/case/addCase", r -> {
            Map<String, Object> c = row("id", db.table("cases").size() + 1, "deleted", false, "createTime", Db.now(),
                    "code", db.newCode("C"), "userCode", r.get("userCode"));
            String error = fill(s, c, r);
            if (error != null) {
                return fail(error);
            }
            db.insert("cases", c);
            return done("添加成功");
        });
        s.on("/case/updateCase", r -> {
            Map<String, Object> c = db.one("cases", "code", r.get("code"));
            if (c == null || !Db.same(c.get("userCode"), r.get("userCode"))) {
                return fail("病历不存在");
            }
            Map<String, Object> changed = row();
            changed.putAll(c);
            String error = fill(s, changed, r);
            if (error != null) {
                return fail(error);
            }
            c.putAll(changed);
            return done("修改成功");
        });
        s.on("/case/delCase", r -> db.delete("cases", "code", r.get("code")) ? done("删除成功") : fail("病历不存在"));
    }

    /** Checks the form and writes it and its pictures into the case; returns the error to show, or null. */
    private static String fill(StubServer s, Map<String, Object> c, Req r) throws Exception {
        Map<String, Object> type = s.db.one("caseTypes", "code", r.get("caseTypeCode"));
        if (s.db.one("patients", "userCode", r.get("userCode")) == null) {
            return "请先登录";
        } else if (r.get("caseName", "").trim().isEmpty()) {
            return "请填写病历名称";
        } else if (type == null) {
            return "请选择病历类型";
        } else if (!r.get("clinicalTime", "").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return "请选择就诊时间";
        }
        List<Map<String, Object>> images = new ArrayList<>();
        for (Req.Part part : r.files) {
            images.add(row("code", s.db.newCode("I"), "url", s.keep(part)));
        }
        c.put("caseName", r.get("caseName").trim());
        c.put("caseTypeCode", type.get("code"));
        c.put("caseTypeName", type.get("typeName"));
        c.put("elucidate", r.get("elucidate", ""));
        c.put("clinicalTime", r.get("clinicalTime"));
        c.put("phaseState", r.getInt("phaseState", 1));
        c.put("reportStatus", r.getInt("reportStatus", 1));
        c.put("imgUrl", images);
        return null;
    }

    private static Map<String, Object> done(String msg) {
        Map<String, Object> reply = ok();
        reply.put("msg", msg);
        return reply;
    }
}
