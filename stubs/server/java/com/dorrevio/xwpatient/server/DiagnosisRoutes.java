/*
 * Each handler registered here reads request fields through Req and answers with StubServer's ok
 * or fail maps. State lives in three Db tables joined by uploadId: veepbc_uploads (one row per
 * picture), veepbc_results (one row per readable picture) and veepbc_records (written by
 * /veepBc/addImg, which replaces any earlier row for that uploadId). The server also keeps the
 * picture files. The app's calls must come in order: analysis creates the uploadId, twoAnalysis
 * replaces that upload's results, and addImg refuses until they exist. For example, a picture with
 * mean grey 64 and deviation 30 gets "cancer" with prob 0.55 + 32/220, shown as "0.6955".
 */
package com.dorrevio.xwpatient.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

import static com.dorrevio.xwpatient.server.Db.row;
import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;

/**
 * Ultrasound diagnosis (veepBc). /veepBc/analysis keeps the uploaded pictures under one uploadId;
 * /veepBc/twoAnalysis reads each picture's pixels and gives its verdict: a nearly uniform picture
 * (grey-level deviation under 12) is "other_place", a dark one (mean grey level under 96) "cancer",
 * a bright one "no_cancer", each with a probability growing with the distance from the threshold;
 * a picture that can't be read gets no verdict. The verdicts are kept with a report picture drawn
 * from them. /veepBc/addImg saves an analysed upload into the history, /veepBc/deleteImg drops an
 * upload with its verdicts and record.
 */
class DiagnosisRoutes {
    static final String APP_CODE = "xwpatient";

    static void register(StubServer s) {
        Db db = s.db;
        s.on("/veepBc/analysis", r -> {
            if (r.files.isEmpty()) {
                return fail("请选择彩超图片");
            }
            String uploadId = db.newCode("U");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Req.Part file : r.files) {
                rows.add(db.insert("veepbc_uploads", row("code", db.newCode("V"), "uploadId", uploadId, "userId", r.get("userCode"),
                        "uploadType", r.get("type", "1"), "uploadTime", Db.now(), "url", s.keep(file), "uploadName", file.fileName, "appCode", APP_CODE)));
            }
            return ok(rows);
        });
        s.on("/veepBc/twoAnalysis", r -> {
            List<Map<String, Object>> pictures = pictures(db, r.get("uuid"), r.get("userCode"));
            if (pictures.isEmpty()) {
                return fail("没有找到上传的图片");
            }
            List<Map<String, Object>> results = new ArrayList<>();
            List<BufferedImage> images = new ArrayList<>();
            for (Map<String, Object> picture : pictures) {
                byte[] bytes = s.kept((String) picture.get("url"));
                BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
                if (image != null) {
                    results.add(verdict(image, picture));
                    images.add(image);
                }
            }
            if (!results.isEmpty()) {
                String report = s.keep(report(images, results));
                for (Map<String, Object> result : results) {
                    result.put("report_path", report);
                }
            }
            db.delete("veepbc_results", "uploadId", r.get("uuid"));
            for (Map<String, Object> result : results) {
                db.insert("veepbc_results", result);
            }
            return ok(shown(results));
        });
        s.on("/veepBc/addImg", r -> {
            List<Map<String, Object>> pictures = pictures(db, r.get("uuid"), r.get("userCode"));
            if (pictures.isEmpty() || db.where("veepbc_results", "uploadId", r.get("uuid")).isEmpty()) {
                return fail("没有找到诊断结果");
            }
            db.delete("veepbc_records", "uploadId", r.get("uuid"));
            db.insert("veepbc_records", row("userId", r.get("userCode"), "uploadId", r.get("uuid"), "uploadTime", Db.now(),
                    "url", pictures.get(0).get("url"), "resultDiagnosis", r.get("resultDiagnosis", ""),
                    "resultOne", r.get("resultOne"), "resultTwo", r.get("resultTwo")));
            return ok();
        });
        s.on("/veepBc/deleteImg", r -> {
            if (pictures(db, r.get("uploadId"), r.get("userCode")).isEmpty()) {
                return fail("记录不存在");
            }
            db.delete("veepbc_uploads", "uploadId", r.get("uploadId"));
            db.delete("veepbc_results", "uploadId", r.get("uploadId"));
            db.delete("veepbc_records", "uploadId", r.get("uploadId"));
            return ok();
        });
        s.on("/veepBc/resultList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> record : db.where("veepbc_records", "userId", r.get("userCode"))) {
                rows.add(0, row("userId", record.get("userId"), "uploadId", record.get("uploadId"), "uploadTime", record.get("uploadTime"),
                        "url", record.get("url"), "resultDiagnosis", record.get("resultDiagnosis")));
            }
            return ok(rows);
        });
        s.on("/veepBc/findByUploadIdAndUserCode", r -> {
            List<Map<String, Object>> results = new ArrayList<>();
            for (Map<String, Object> result : db.where("veepbc_results", "uploadId", r.get("uploadId"))) {
                if (Db.same(result.get("userCode"), r.get("userCode"))) {
                    results.add(result);
                }
            }
            return results.isEmpty() ? fail("没有诊断结果") : ok(shown(results));
        });
    }

    /** The pictures of an upload of the user. */
    private static List<Map<String, Object>> pictures(Db db, String uploadId, String userCode) {
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Map<String, Object> picture : db.where("veepbc_uploads", "uploadId", uploadId)) {
            if (Db.same(picture.get("userId"), userCode)) {
                pictures.add(picture);
            }
        }
        return pictures;
    }

    /** The verdict on one picture from the mean and the deviation of its grey levels. */
    private static Map<String, Object> verdict(BufferedImage image, Map<String, Object> picture) {
        double sum = 0, squares = 0;
        long n = (long) image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                double grey = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                sum += grey;
                squares += grey * grey;
            }
        }
        double mean = sum / n;
        double deviation = Math.sqrt(Math.max(0, squares / n - mean * mean));
        String result;
        double prob;
        if (deviation < 12) {
            result = "other_place";
            prob = 0.6 + (12 - deviation) / 31;
        } else if (mean < 96) {
            result = "cancer";
            prob = 0.55 + (96 - mean) / 220;
        } else {
            result = "no_cancer";
            prob = 0.55 + Math.min(mean - 96, 159) / 362;
        }
        return row("uploadId", picture.get("uploadId"), "userCode", picture.get("userId"), "img_url", picture.get("url"),
                "prob", String.format(Locale.ROOT, "%.4f", prob), "result", result, "report_path", null);
    }

    /** The report picture: each picture in a frame of its verdict's colour, over a bar as long as its probability. */
    private static Req.Part report(List<BufferedImage> images, List<Map<String, Object>> results) throws Exception {
        int cell = 160;
        BufferedImage report = new BufferedImage(cell * images.size(), cell + 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = report.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, report.getWidth(), report.getHeight());
        for (int i = 0; i < images.size(); i++) {
            String result = (String) results.get(i).get("result");
            Color colour = "cancer".equals(result) ? Color.RED : "no_cancer".equals(result) ? new Color(0x2196F3) : Color.GRAY;
            g.setColor(colour);
            g.fillRect(i * cell, 0, cell, cell);
            g.drawImage(images.get(i), i * cell + 8, 8, cell - 16, cell - 16, null);
            g.fillRect(i * cell + 8, cell + 6, (int) ((cell - 16) * Double.parseDouble((String) results.get(i).get("prob"))), 12);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(report, "png", out);
        Req.Part part = new Req.Part();
        part.fileName = "report.png";
        part.bytes = out.toByteArray();
        return part;
    }

    /** Result rows as the app reads them (TwoAnalysisJson.ResultBean). */
    private static List<Map<String, Object>> shown(List<Map<String, Object>> results) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> result : results) {
            rows.add(row("userCode", result.get("userCode"), "img_url", result.get("img_url"), "prob", result.get("prob"),
                    "result", result.get("result"), "report_path", result.get("report_path")));
        }
        return rows;
    }
}
