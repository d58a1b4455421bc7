package com.dorrevio.xwpatient.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server (JDK httpserver + gson)
 * keeping its data in memory, seeded at start from the JSON files of stubs/server/data. It answers
 * the paths the app calls, in the shapes of the app's json classes ({status, msg, result}), and does
 * the real work behind them. Each area registers its paths in its own *Routes class. What the
 * doctor does in the doctor's own app is offered under /doctorSide/ so tests can act as the doctor;
 * /stub/ holds the stand-in's own helpers (the SMS outbox). Uploaded files are kept in a temporary
 * folder and served back under /files/.
 *
 * Run alone: java ... com.dorrevio.xwpatient.server.StubServer [port] (default: property xw.port or 8080).
 */
public class StubServer {
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Db db;
    public final File uploads;
    public final String baseUrl;
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        uploads = Files.createTempDirectory("xw-uploads").toFile();
        db = Db.seeded();
        AccountRoutes.register(this);
        DoctorRoutes.register(this);
        AppointmentRoutes.register(this);
        ConsultRoutes.register(this);
        OrderRoutes.register(this);
        OrderListRoutes.register(this);
        WalletRoutes.register(this);
        CaseRoutes.register(this);
        DiscoverRoutes.register(this);
        MineRoutes.register(this);
        ScheduleRoutes.register(this);
        DiagnosisRoutes.register(this);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public StubServer start() {
        http.start();
        System.out.println("stub server at " + baseUrl);
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a path; a path given without a leading "/" is registered with one. */
    public void on(String path, Route route) {
        routes.put(path.startsWith("/") ? path : "/" + path, route);
    }

    /** Keeps an uploaded file and returns the address it is served at. */
    public String keep(Req.Part part) throws IOException {
        String name = db.newCode("F") + "-" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(uploads, name).toPath(), part.bytes);
        return baseUrl + "/files/" + name;
    }

    /** The bytes of a file kept by keep(), from its address, or null. */
    public byte[] kept(String url) throws IOException {
        if (url == null || !url.startsWith(baseUrl + "/files/")) {
            return null;
        }
        File file = new File(uploads, url.substring((baseUrl + "/files/").length()));
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                File file = new File(uploads, path.substring("/files/".length()));
                if (!file.isFile()) {
                    throw new NotFound();
                }
                body = Files.readAllBytes(file.toPath());
                type = "image/jpeg";
            } else {
                Route route = routes.get(path);
                if (route == null) {
                    throw new NotFound();
                }
                Object reply;
                synchronized (db) {
                    reply = route.handle(Req.parse(ex));
                }
                body = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (NotFound e) {
            code = 404;
            body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static class NotFound extends Exception {
    }

    /** {status: 1, msg, result}: the app reads status 1 as success. */
    public static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 1);
        reply.put("msg", "成功");
        reply.put("result", result);
        return reply;
    }

    public static Map<String, Object> ok() {
        return ok(null);
    }

    /** {status: -1, msg}: the app shows msg. */
    public static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", -1);
        reply.put("msg", msg);
        return reply;
    }

    /** A page {totalPages, content} of rows, pages counted from 1. */
    public static Map<String, Object> page(java.util.List<?> rows, int page, int size) {
        Map<String, Object> result = new LinkedHashMap<>();
        int from = Math.max(0, (page - 1) * size);
        result.put("totalPages", (rows.size() + size - 1) / size);
        result.put("content", new java.util.ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        return result;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("xw.port", 8080);
        new StubServer(port).start();
    }
}
