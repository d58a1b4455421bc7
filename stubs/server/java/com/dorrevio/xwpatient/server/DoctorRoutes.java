package com.dorrevio.xwpatient.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dorrevio.xwpatient.server.Db.row;
import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;

/**
 * Paths of the doctor area: adverts, recommended doctors, hospitals and departments, doctors of a
 * department, doctor details, search by name, and the doctors (and users) a patient follows.
 * Seed: doctors.json. Follows are the rows {userCode, followedCode} of the table "follows", written by
 * the follow paths of the discover area (blogs, knowledge base, add by phone).
 */
class DoctorRoutes {
    /** Page size of the recommended and followed lists. */
    static final int PAGE = 5;

    static void register(StubServer s) {
        s.db.seed("doctors.json");
        Db db = s.db;
        pictures(s);
        s.on("/advertisement/findAdvertising", r -> ok(db.table("adverts")));
        s.on("/findDoctor/findHotDoctor", r -> {
            List<Map<String, Object>> doctors = new ArrayList<>(db.table("doctors"));
            doctors.sort(Comparator.comparingDouble(d -> ((Number) d.get("hot")).doubleValue()));
            return paged(db, doctors, r.get("userCode", "-1"), r.getInt("number", 1));
        });
        s.on("/findDoctor/getDepartment", r -> {
            List<Map<String, Object>> hospitals = new ArrayList<>();
            for (Map<String, Object> hospital : db.where("hospitals", "cityCode", r.get("cityCode", "510100"))) {
                List<Map<String, Object>> departments = new ArrayList<>();
                for (Map<String, Object> department : db.where("departments", "hospitalCode", hospital.get("code"))) {
                    departments.add(row("code", department.get("code"), "name", department.get("name")));
                }
                hospitals.add(row("code", hospital.get("code"), "name", hospital.get("name"), "departmentInfos", departments));
            }
            return ok(hospitals);
        });
        // 科室编号的参数名是 App 里的拼写 departmenCode
        s.on("/findDoctor/getDoctor", r -> {
            List<Map<String, Object>> doctors = new ArrayList<>();
            for (Map<String, Object> doctor : db.where("doctors", "departmentCode", r.get("departmenCode"))) {
                if (Db.same(doctor.get("hospitalCode"), r.get("hospitalCode"))) {
                    doctors.add(doctor(db, doctor, "-1"));
                }
            }
            return ok(doctors);
        });
        s.on("/findDoctor/searchDoctor", r -> {
            List<Map<String, Object>> doctors = new ArrayList<>();
            for (Map<String, Object> doctor : db.table("doctors")) {
                if (String.valueOf(doctor.get("name")).contains(r.get("name", ""))) {
                    doctors.add(doctor(db, doctor, "-1"));
                }
            }
            return ok(doctors);
        });
        s.on("/doctorAPI/getDoctorInfo", r -> {
            Map<String, Object> doctor = db.one("doctors", "code", r.get("code"));
            return doctor == null ? fail("医生不存在") : ok(doctor(db, doctor, "-1"));
        });
        s.on("/fansAndAttention/findAttention", r -> {
            String userCode = r.get("userCode", "-1");
            List<Map<String, Object>> followed = new ArrayList<>();
            for (Map<String, Object> follow : db.where("follows", "userCode", userCode)) {
                Map<String, Object> doctor = db.one("doctors", "userCode", follow.get("followedCode"));
                Map<String, Object> patient = db.one("patients", "userCode", follow.get("followedCode"));
                if (doctor != null) {
                    followed.add(doctor);
                } else if (patient != null) {
                    // 关注的普通用户按医生条目的字段给出
                    followed.add(row("code", patient.get("userCode"), "userCode", patient.get("userCode"), "name", patient.get("userName"),
                            "headUrl", patient.get("headUrl"), "honour", "", "content", patient.get("describe")));
                }
            }
            return paged(db, followed, userCode, r.getInt("number", 1));
        });
    }

    /** A page of doctors as RecommendDoctorJson / AttentionJson: {status, msg, totalPages, result: {totalPages, content}}. */
    private static Map<String, Object> paged(Db db, List<Map<String, Object>> doctors, String userCode, int number) {
        Map<String, Object> page = StubServer.page(doctors, number, PAGE);
        List<Map<String, Object>> content = new ArrayList<>();
        for (Object doctor : (List<?>) page.get("content")) {
            content.add(doctor(db, (Map<String, Object>) doctor, userCode));
        }
        page.put("content", content);
        Map<String, Object> reply = ok(page);
        reply.put("totalPages", page.get("totalPages"));
        return reply;
    }

    /**
     * A doctor as DoctorListResultJson (and DoctorInfoJson.ResultBean): the seed fields, what the
     * user follows (isAttention 1 / attention), and content: hospital and department.
     */
    static Map<String, Object> doctor(Db db, Map<String, Object> doctor, String userCode) {
        Map<String, Object> json = new LinkedHashMap<>(doctor);
        boolean followed = false;
        for (Map<String, Object> follow : db.where("follows", "userCode", userCode)) {
            followed |= Db.same(follow.get("followedCode"), doctor.get("userCode"));
        }
        json.put("isAttention", followed ? 1 : 0);
        json.put("attention", followed);
        if (!json.containsKey("content")) {
            Map<String, Object> hospital = db.one("hospitals", "code", doctor.get("hospitalCode"));
            Map<String, Object> department = db.one("departments", "code", doctor.get("departmentCode"));
            json.put("content", (hospital == null ? "" : hospital.get("name") + " ") + (department == null ? "" : department.get("name")));
        }
        return json;
    }

    /** The adverts' pictures: one solid colour each, kept as uploads so the stand-in serves them. */
    private static void pictures(StubServer s) {
        Color[] colours = {new Color(0x26A69A), new Color(0xFB8C00), new Color(0x7E57C2)};
        int i = 0;
        for (Map<String, Object> advert : s.db.table("adverts")) {
            if (!String.valueOf(advert.get("pictureUrl")).isEmpty()) {
                continue;
            }
            BufferedImage image = new BufferedImage(720, 360, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(colours[i % colours.length]);
            g.fillRect(0, 0, 720, 360);
            g.setColor(Color.WHITE);
            g.fillOval(260, 80, 200, 200);
            g.dispose();
            String name = "advert" + (++i) + ".png";
            try {
                ImageIO.write(image, "png", new File(s.uploads, name));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            advert.put("pictureUrl", s.baseUrl + "/files/" + name);
        }
    }
}
