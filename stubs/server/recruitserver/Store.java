/*
 * State of the recruitment server stand-in: the reference data read from data.json and the
 * in-memory records (users, sessions, SMS codes, jobs, job seekers, collects, browse history,
 * notices, feedback, legal requests, uploads). One instance per server; every access happens
 * under the server's lock.
 */
package recruitserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Store {

    static final class User {
        String id, mobile = "", nickname = "", sex = "", headImg = "";
        String homeProvince = "", homeCity = "", homeArea = "";
        String userModel = "0";     // 0 未选择, 1 招工(看找活的人), 2 找活(看招工)
        String openId = "";         // bound WeChat identity
        String way = "2";           // 1 registered through mobile, 2 through WeChat
        String verified = "";       // "1" once the real name was submitted
        String userName = "", idNumber = "";     // 实名认证
        long createTime, updateTime;
        final Set<String> skippedPublish = new HashSet<>();   // models whose publish prompt was skipped
    }

    /**
     * A job (kind 'J', 招工) or a job seeker's record (kind 'L', 找活): its fields under the names
     * the app sends and reads (jobName, workArea, ... / lookName, aid, ...).
     */
    static final class Item extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;
        int id;
        char kind;
        String userId;
        long createTime, updateTime;

        String g(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }

        /** Shown in the public lists: a job 招工中 (status 1), a seeker 找活中 (lookState 0). */
        boolean open() {
            return kind == 'J' ? "1".equals(g("status")) : "0".equals(g("lookState"));
        }
    }

    /** A collect or a browse-history row of a user for an item. */
    static final class Mark {
        int id;
        String userId;
        int itemId;
        long time;
    }

    static final class Notice {
        int id;
        String userId, title, content;
        long time;
    }

    static final class Upload {
        String contentType;
        byte[] bytes;
    }

    final JsonObject data;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();            // token -> userId
    final Map<String, String[]> smsCodes = new HashMap<>();        // mobile -> {code, expiry}
    final Map<Integer, Item> items = new LinkedHashMap<>();
    final List<Mark> collects = new ArrayList<>();
    final List<Mark> history = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Map<String, Object>> questions = new ArrayList<>();
    final List<Map<String, Object>> legalRequests = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Integer> trainingViews = new HashMap<>();    // training id -> extra views
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();

    private int nextUserId = 10001;
    private int nextItemId = 1001;     // jobs and looks share one id space, so collect ids are unambiguous
    private int nextId = 1;
    private long lastTime;

    Store(JsonObject data) {
        this.data = data;
        for (JsonElement w : data.getAsJsonArray("hotWords")) {
            searchCounts.put(w.getAsString(), 0);
        }
    }

    String newUserId() { return String.valueOf(nextUserId++); }
    int newItemId() { return nextItemId++; }
    int newId() { return nextId++; }

    /** Strictly increasing clock, so "newest first" is stable even within one millisecond. */
    long now() {
        long t = System.currentTimeMillis();
        lastTime = t > lastTime ? t : lastTime + 1;
        return lastTime;
    }

    static String fmt(long time) { return format("yyyy-MM-dd HH:mm:ss", time); }
    static String day(long time) { return format("yyyy-MM-dd", time); }

    private static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(time));
    }

    void notice(String userId, String title, String content) {
        Notice n = new Notice();
        n.id = newId();
        n.userId = userId;
        n.title = title;
        n.content = content;
        n.time = now();
        notices.add(n);
    }

    // ---------------------------------------------------------------- reference data

    JsonArray list(String name) { return data.getAsJsonArray(name); }

    /** The row of list `name` whose `key` equals value, or null. */
    JsonObject row(String name, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) return o;
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    JsonObject area(String id) { return row("areas", "id", id); }
    String areaName(String id) { return s(area(id), "name"); }
    JsonObject jobType(String id) { return row("jobTypes", "jobId", id); }
    String jobTypeName(String id) { return s(jobType(id), "jobName"); }
    JsonObject identityType(String id) { return row("identityTypes", "identityId", id); }
    JsonObject identityModel(String id) { return row("identityModels", "modelId", id); }
    JsonObject workLength(String id) { return row("workLengths", "workId", id); }

    /** Proficiency by id, from either list (type 2 holds every id). */
    JsonObject proficiency(String id) {
        if (id == null) return null;
        for (JsonElement e : data.getAsJsonObject("proficiency").getAsJsonArray("2")) {
            if (id.equals(s(e.getAsJsonObject(), "proId"))) return e.getAsJsonObject();
        }
        return null;
    }
    String proName(String id) { return s(proficiency(id), "proName"); }

    /** Child job type id matches the filter id directly or through its category. */
    boolean jobTypeMatches(String typeId, String filter) {
        if (filter.isEmpty()) return true;
        return filter.equals(typeId) || filter.equals(s(jobType(typeId), "parentId"));
    }
}
