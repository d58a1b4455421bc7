package com.dorrevio.xwpatient.server;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data: named tables of rows (field name to value), in memory.
 */
public class Db {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private long counter = 1000;

    static Db seeded() {
        return new Db();
    }

    /** Adds the tables of a seed file (a JSON object of table name to rows) from the class path. */
    public void seed(String resource) {
        InputStream in = Db.class.getResourceAsStream(resource.startsWith("/") ? resource : "/" + resource);
        if (in == null) {
            throw new IllegalStateException("seed file not found: " + resource);
        }
        Map<String, List<Map<String, Object>>> data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, List<Map<String, Object>>>>() {
                }.getType());
        for (Map.Entry<String, List<Map<String, Object>>> entry : data.entrySet()) {
            table(entry.getKey()).addAll(entry.getValue());
        }
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public Map<String, Object> one(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(key), value)) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(key), value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public Map<String, Object> insert(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    public boolean delete(String table, String key, Object value) {
        return table(table).removeIf(row -> same(row.get(key), value));
    }

    /** A new unique code with the given prefix. */
    public String newCode(String prefix) {
        return prefix + (++counter);
    }

    /** The current time as the app shows times: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** A row from alternating keys and values. */
    public static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
