/*
 * register seeds the tables from discover.json and then maps each path to a lambda over the shared
 * Db, so calling it twice would add the seed rows again. Lists are built newest first, either by
 * createTime or by inserting at index 0, and StubServer.page cuts them into pages of SIZE. The
 * hottest blogs are re-sorted by collect count; the sort is stable, so blogs with equal counts
 * stay newest first. A draft made by uploadAttachment becomes public only when updateBlog is
 * called with its code. Author fields come from user(), which looks in doctors before patients and
 * falls back to blank values.
 */
package com.dorrevio.xwpatient.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.dorrevio.xwpatient.server.Db.row;
import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;
import static com.dorrevio.xwpatient.server.StubServer.page;

/**
 * Paths of the discover area: blogs (newest, hottest, columns, details, collect, publish with
 * pictures, a user's own and collected), the knowledge base (types, articles by type, details,
 * collect, a user's own and collected), follows and fans, and feedback.
 * Seed (discover.json): blogColumns, knowledgeTypes, blogs and articles by the seeded doctors.
 * Kept: blogs (a blog with pictures is a draft until published), blogCollects {userCode, blogCode},
 * articleCollects {userCode, knowledgeCode}, follows {userCode = follower, followedCode = the
 * followed user's userCode: a doctor's DU… or a patient's}, feedback.
 * A user is a patient (table patients) or a doctor (table doctors, by its userCode).
 */
class DiscoverRoutes {
    /** Rows a page; the app sends only the page number. */
    static final int SIZE = 5;

    static void register(StubServer s) {
        Db db = s.db;
        db.seed("discover.json");

        // ---------------------------------------- 博客 ----------------------------------------
        s.on("/blogAPI/newestBlog", r -> {
            return ok(page(blogItems(db, newest(db), r.get("userCode")), r.getInt("number", 1), SIZE));
        });
        s.on("/blogAPI/theHottestBlog", r -> {
            List<Map<String, Object>> blogs = newest(db);
            blogs.sort(Comparator.comparing((Map<String, Object> b) -> -db.where("blogCollects", "blogCode", b.get("code")).size()));
            return ok(page(blogItems(db, blogs, r.get("userCode")), r.getInt("number", 1), SIZE));
        });
        s.on("/blogAPI/findAllSpecialColumn", r -> ok(page(db.table("blogColumns"), r.getInt("number", 1), SIZE)));
        s.on("/blogAPI/findByBlogcCode", r -> {
            Map<String, Object> blog = db.one("blogs", "code", r.get("blogCode"));
            if (blog == null || Boolean.TRUE.equals(blog.get("draft"))) {
                return fail("该博客不存在");
            }
            Map<String, Object> author = user(db, blog.get("userCode"));
            return ok(row("userCode", blog.get("userCode"), "userName", author.get("name"), "headUrl", author.get("headUrl"),
                    "title", blog.get("title"), "content", blog.get("content"), "createTime", blog.get("createTime"),
                    "gotoUrl", blog.get("images"), "isCollect", collected(db, "blogCollects", "blogCode", blog.get("code"), r.get("userCode")) ? 1 : 0,
                    "isAttention", follows(db, r.get("userCode"), blog.get("userCode")) ? 1 : 0,
                    "count", db.where("blogCollects", "blogCode", blog.get("code")).size()));
        });
        s.on("/blogAPI/addCollect", r -> {
            if (db.one("blogs", "code", r.get("blogCode")) == null) {
                return fail("该博客不存在");
            }
            return collect(db, "blogCollects", "blogCode", r.get("blogCode"), r.get("userCode"), r.get("type"));
        });
        s.on("/blogAPI/addAttention", r -> follow(db, r.get("userCode"), r.get("blogAuthorCode"), r.get("type")));
        s.on("/blogAPI/uploadAttachment", r -> {
            if (r.files.isEmpty()) {
                return fail("请选择图片");
            }
            Map<String, Object> blog = db.one("blogs", "code", r.get("blogCode"));
            if (blog == null) {
                // 首张图片：先建草稿，发布时补上标题与内容
                blog = db.insert("blogs", row("code", db.newCode("B"), "userCode", r.get("userCode"), "columnCode", "", "title", "",
                        "content", "", "createTime", Db.now(), "images", new ArrayList<>(), "draft", true));
            }
            String attachment = db.newCode("A");
            for (Req.Part file : r.files) {
                images(blog).add(s.keep(file));
            }
            return ok(row("blogCode", blog.get("code"), "attachmentCode", attachment));
        });
        s.on("/blogAPI/updateBlog", r -> {
            if (r.get("title", "").isEmpty() || r.get("content", "").isEmpty()) {
                return fail("标题或内容不能为空");
            }
            Map<String, Object> blog = db.one("blogs", "code", r.get("code"));
            if (blog == null) {
                blog = db.insert("blogs", row("code", db.newCode("B"), "userCode", r.get("userCode"), "columnCode", "", "images", new ArrayList<>()));
            } else if (!Db.same(blog.get("userCode"), r.get("userCode"))) {
                return fail("无权修改该博客");
            }
            blog.put("title", r.get("title"));
            blog.put("content", r.get("content"));
            blog.put("createTime", Db.now());
            blog.put("draft", false);
            return ok();
        });
        s.on("/blogAPI/personBlog", r -> {
            List<Map<String, Object>> blogs = new ArrayList<>();
            for (Map<String, Object> blog : newest(db)) {
                if (Db.same(blog.get("userCode"), r.get("userCode"))) {
                    blogs.add(blog);
                }
            }
            return ok(page(blogItems(db, blogs, r.get("userCode")), r.getInt("number", 1), SIZE));
        });
        s.on("/blogAPI/personCollectBlog", r -> {
            List<Map<String, Object>> blogs = new ArrayList<>();
            for (Map<String, Object> c : db.where("blogCollects", "userCode", r.get("userCode"))) {
                blogs.add(0, db.one("blogs", "code", c.get("blogCode")));
            }
            return ok(page(blogItems(db, blogs, r.get("userCode")), r.getInt("number", 1), SIZE));
        });

        // ---------------------------------------- 知识库 ----------------------------------------
        s.on("/knowledgBaseApi/findAllKnowledgeBaseInformation", r -> ok(db.table("knowledgeTypes")));
        s.on("/knowledgBaseApi/findKnowledgeBaseTypeBypage", r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> a : db.where("articles", "typeCode", r.get("code"))) {
                Map<String, Object> author = user(db, a.get("userCode"));
                // 该接口不带 userCode，收藏状态无从得知
                items.add(0, row("code", a.get("code"), "headUrl", author.get("headUrl"), "userName", author.get("name"), "title", a.get("title"),
                        "content", a.get("content"), "gotoUrl", first(a), "createTime", a.get("createTime"),
                        "count", db.where("articleCollects", "knowledgeCode", a.get("code")).size(), "collectionState", "0"));
            }
            return ok(page(items, r.getInt("page", 1), SIZE));
        });
        s.on("/knowledgBaseApi/findBybase", r -> {
            Map<String, Object> a = db.one("articles", "code", r.get("baseCode"));
            if (a == null) {
                return fail("该文章不存在");
            }
            Map<String, Object> author = user(db, a.get("userCode"));
            return ok(row("userCode", a.get("userCode"), "userName", author.get("name"), "headUrl", author.get("headUrl"), "title", a.get("title"),
                    "content", a.get("content"), "createTime", a.get("createTime"), "gotoUrl", a.get("images"),
                    "count", db.where("articleCollects", "knowledgeCode", a.get("code")).size(),
                    "collectionState", collected(db, "articleCollects", "knowledgeCode", a.get("code"), r.get("userCode")) ? "1" : "0",
                    "followState", follows(db, r.get("userCode"), a.get("userCode")) ? "1" : "0"));
        });
        s.on("/knowledgBaseApi/addAttention1", r -> {
            if (db.one("articles", "code", r.get("knowledgeCode")) == null) {
                return fail("该文章不存在");
            }
            return collect(db, "articleCollects", "knowledgeCode", r.get("knowledgeCode"), r.get("userCode"), r.get("type"));
        });
        s.on("/knowledgBaseApi/addAttention", r -> follow(db, r.get("userCode"), r.get("knowledgeAuthorCode"), r.get("type")));
        s.on("/knowledgBaseApi/personBase", r -> {
            List<Map<String, Object>> articles = new ArrayList<>();
            for (Map<String, Object> a : db.where("articles", "userCode", r.get("userCode"))) {
                articles.add(0, a);
            }
            return ok(page(knowledgItems(db, articles, r.get("userCode")), r.getInt("number", 1), SIZE));
        });
        s.on("/knowledgBaseApi/personCollectBlog", r -> {
            List<Map<String, Object>> articles = new ArrayList<>();
            for (Map<String, Object> c : db.where("articleCollects", "userCode", r.get("userCode"))) {
                articles.add(0, db.one("articles", "code", c.get("knowledgeCode")));
            }
            return ok(page(knowledgItems(db, articles, r.get("userCode")), r.getInt("number", 1), SIZE));
        });
        s.on("/knowledgBaseApi/feedbackt", r -> {
            if (r.get("describe", "").trim().isEmpty()) {
                return fail("反馈内容不能为空");
            }
            db.insert("feedback", row("code", db.newCode("FB"), "userCode", r.get("userCode"), "describe", r.get("describe"), "createTime", Db.now()));
            Map<String, Object> reply = ok();
            reply.put("msg", "感谢您的反馈");
            return reply;
        });

        // ---------------------------------------- 关注与粉丝 ----------------------------------------
        s.on("/fansAndAttention/addAttentionByPhone", r -> {
            Map<String, Object> other = db.one("patients", "phoneNumber", r.get("phoneNumber"));
            if (other == null) {
                return fail("用户不存在");
            }
            return follow(db, r.get("userCode"), (String) other.get("userCode"), "0");
        });
        s.on("/fansAndAttention/silkNoodles", r -> {
            List<Object> fans = new ArrayList<>();
            for (Map<String, Object> f : db.where("follows", "followedCode", r.get("userCode"))) {
                Map<String, Object> fan = user(db, f.get("userCode"));
                fans.add(0, row("code", fan.get("code"), "userCode", f.get("userCode"), "name", fan.get("name"), "headUrl", fan.get("headUrl"),
                        "honour", fan.get("honour"), "content", fan.get("content")));
            }
            // AttentionJson：totalPages 在外层，result 只有 content
            Map<String, Object> paged = page(fans, r.getInt("number", 1), SIZE);
            Map<String, Object> reply = ok(row("content", paged.get("content")));
            reply.put("totalPages", paged.get("totalPages"));
            return reply;
        });
    }

    /** Published blogs, later ones first. */
    private static List<Map<String, Object>> published(Db db) {
        List<Map<String, Object>> blogs = new ArrayList<>();
        for (Map<String, Object> blog : db.table("blogs")) {
            if (!Boolean.TRUE.equals(blog.get("draft"))) {
                blogs.add(0, blog);
            }
        }
        return blogs;
    }

    /** Published blogs by publish time, newest first. */
    private static List<Map<String, Object>> newest(Db db) {
        List<Map<String, Object>> blogs = published(db);
        blogs.sort(Comparator.comparing((Map<String, Object> b) -> (String) b.get("createTime")).reversed());
        return blogs;
    }

    /** BlogListItemJson rows; isCollect as seen by userCode. */
    private static List<Object> blogItems(Db db, List<Map<String, Object>> blogs, String userCode) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> blog : blogs) {
            Map<String, Object> author = user(db, blog.get("userCode"));
            items.add(row("blogCode", blog.get("code"), "headUrl", author.get("headUrl"), "name", author.get("name"), "title", blog.get("title"),
                    "content", blog.get("content"), "createTime", blog.get("createTime"), "url", first(blog),
                    "isCollect", collected(db, "blogCollects", "blogCode", blog.get("code"), userCode) ? 1 : 0,
                    "count", db.where("blogCollects", "blogCode", blog.get("code")).size()));
        }
        return items;
    }

    /** KnowledgJson rows; isCollect as seen by userCode. */
    private static List<Object> knowledgItems(Db db, List<Map<String, Object>> articles, String userCode) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            Map<String, Object> author = user(db, a.get("userCode"));
            items.add(row("baseCode", a.get("code"), "headUrl", author.get("headUrl"), "name", author.get("name"), "title", a.get("title"),
                    "content", a.get("content"), "createTime", a.get("createTime"),
                    "isCollect", collected(db, "articleCollects", "knowledgeCode", a.get("code"), userCode) ? 1 : 0,
                    "count", db.where("articleCollects", "knowledgeCode", a.get("code")).size()));
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> images(Map<String, Object> row) {
        return (List<Object>) row.get("images");
    }

    private static Object first(Map<String, Object> row) {
        return images(row).isEmpty() ? "" : images(row).get(0);
    }

    /** A user's name, picture, title and description, whether patient or doctor. */
    private static Map<String, Object> user(Db db, Object userCode) {
        Map<String, Object> doctor = db.one("doctors", "userCode", userCode);
        if (doctor != null) {
            return row("code", doctor.get("code"), "name", doctor.get("name"), "headUrl", doctor.get("headUrl"),
                    "honour", doctor.get("honour"), "content", doctor.get("introduction"));
        }
        Map<String, Object> patient = db.one("patients", "userCode", userCode);
        if (patient != null) {
            return row("code", userCode, "name", patient.get("userName"), "headUrl", patient.get("headUrl"),
                    "honour", "", "content", patient.get("describe"));
        }
        return row("code", userCode, "name", "", "headUrl", "", "honour", "", "content", "");
    }

    private static boolean collected(Db db, String table, String key, Object code, Object userCode) {
        for (Map<String, Object> c : db.where(table, key, code)) {
            if (Db.same(c.get("userCode"), userCode)) {
                return true;
            }
        }
        return false;
    }

    /** type 0 collects, 1 cancels; collecting twice keeps one row. */
    private static Map<String, Object> collect(Db db, String table, String key, String code, String userCode, String type) {
        db.table(table).removeIf(c -> Db.same(c.get(key), code) && Db.same(c.get("userCode"), userCode));
        if ("0".equals(type)) {
            db.insert(table, row("userCode", userCode, key, code));
        }
        return ok();
    }

    static boolean follows(Db db, Object userCode, Object followedCode) {
        for (Map<String, Object> f : db.where("follows", "userCode", userCode)) {
            if (Db.same(f.get("followedCode"), followedCode)) {
                return true;
            }
        }
        return false;
    }

    /** type 0 follows, 1 cancels. */
    static Map<String, Object> follow(Db db, String userCode, String followedCode, String type) {
        if (Db.same(userCode, followedCode)) {
            return fail("不能关注自己");
        }
        db.table("follows").removeIf(f -> Db.same(f.get("userCode"), userCode) && Db.same(f.get("followedCode"), followedCode));
        if ("0".equals(type)) {
            db.insert("follows", row("userCode", userCode, "followedCode", followedCode));
        }
        return ok();
    }
}
