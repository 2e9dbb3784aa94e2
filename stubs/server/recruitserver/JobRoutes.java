/*
 * Stand-in routes for jobs (招工, items of kind 'J') and job seekers (找活, kind 'L'): publishing,
 * details, own records, the home/classify/search lists with their filters, sorting and paging,
 * collects and browse history.
 */
package recruitserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import static recruitserver.RecruitServer.obj;
import static recruitserver.UserRoutes.required;

final class JobRoutes {

    private static final String[] JOB_FIELDS = {"jobName", "jobPhone", "identityId", "identityModel", "jobTypeId",
            "workAge", "proId", "workProvince", "workCity", "workArea", "adcode", "lat", "lng", "workPlace", "jobDesc",
            "personNum", "salary", "personPrice", "payment", "startTime", "endTime", "img"};
    private static final String[] LOOK_FIELDS = {"lookName", "lookPhone", "sex", "age", "identityId", "jobTypeId",
            "workAge", "proId", "homeProvince", "homeCity", "homeArea", "pid", "cid", "aid", "lat", "lng",
            "personalIntroduce"};

    private JobRoutes() {
    }

    static void register(RecruitServer s) {
        Store st = s.store;

        // ---------------------------------------------------------------- jobs
        s.route("/zlJob/zlJob/addJob", r -> {
            Store.User u = r.user();
            Store.Item j = r.p("jobId").isEmpty() ? null : own(st, u, r.p("jobId"), 'J');
            checkCommon(st, r, "请选择招工类型");
            need(st.identityModel(r.p("identityModel")), "请选择身份类型");
            need(st.area(r.p("workProvince")), "请选择工作地区");
            String salary = oneOf(r.p("salary"), "请选择薪资方式", "0", "1");
            if ("0".equals(salary)) positive(r.p("personPrice"), "请填写日薪");
            positive(r.p("personNum"), "请填写招工人数");
            oneOf(r.p("payment"), "请选择结算方式", "0", "1", "2");
            required(r.p("jobName"), "请填写联系人");
            required(r.p("jobPhone"), "请填写联系电话");
            Map<String, String> v = values(r, JOB_FIELDS);
            if (!"0".equals(salary)) v.put("personPrice", "");
            if (v.get("adcode").isEmpty()) v.put("adcode", v.get("workArea"));
            latLng(st, v, "workArea", "workCity", "workProvince");
            if (v.get("workPlace").isEmpty()) {
                String prov = st.areaName(v.get("workProvince")), city = st.areaName(v.get("workCity"));
                v.put("workPlace", prov + (city.equals(prov) ? "" : city) + st.areaName(v.get("workArea")));
            }
            j = save(st, u, j, 'J', v);
            return obj("jobId", String.valueOf(j.id));
        });

        s.route("/zlJob/zlJob/selectByJobId", r -> detail(st, r, find(st, r.p("jobId"), 'J')));

        s.route("/zlJob/zlJob/selectByUserIdJob", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Item j : newestFirst(st, 'J', false)) {
                if (!j.userId.equals(u.id)) continue;
                Map<String, Object> m = summary(st, j);
                m.put("workPlace", j.g("workPlace"));
                m.put("workAge", Store.s(st.workLength(j.g("workAge")), "workAge"));
                m.put("status", j.g("status"));
                rows.add(m);
            }
            return rows;
        });

        s.route("/zlJob/zlJob/updateStatus", r -> {
            Store.Item j = own(st, r.user(), r.p("jobId"), 'J');
            j.put("status", oneOf(r.p("status"), "招工状态不正确", "0", "1"));
            j.updateTime = st.now();
            return obj("jobId", String.valueOf(j.id), "status", j.g("status"));
        });

        s.route("/zlJob/zlJob/updateTime", r -> {
            Store.Item j = own(st, r.user(), r.p("jobId"), 'J');
            j.updateTime = st.now();
            return obj("jobId", String.valueOf(j.id), "updateTime", Store.fmt(j.updateTime));
        });

        s.route("/zlJob/zlJob/hisHomePage", r -> {
            Store.User owner = st.users.get(r.p("userId"));
            if (owner == null) throw new RecruitServer.ApiError(0, "用户不存在");
            List<Map<String, Object>> data = new ArrayList<>();
            for (Store.Item j : newestFirst(st, 'J', true)) if (j.userId.equals(owner.id)) data.add(summary(st, j));
            return obj("userId", owner.id, "nickname", owner.nickname, "headImg", owner.headImg, "data", data);
        });

        s.route("/zlJob/zlJob/indexJobList", r -> RecruitServer.page(list(st, r, 'J'), r));
        // 搜索无结果时的推荐：最新的 10 条
        s.route("/zlJob/zlJob/selectJobList", r -> newest(st, r, 'J'));

        // ---------------------------------------------------------------- job seekers (one record per user)
        s.route("/zlLookingJob/zlLookingJob/saveLook", r -> {
            Store.User u = r.user();
            Store.Item l = r.p("lookId").isEmpty() ? ownLook(st, u) : own(st, u, r.p("lookId"), 'L');
            checkCommon(st, r, "请选择身份类型");
            required(r.p("lookName"), "请填写姓名");
            required(r.p("lookPhone"), "请填写手机号");
            positive(r.p("age"), "请选择年龄");
            Map<String, String> v = values(r, LOOK_FIELDS);
            String sex = v.get("sex");
            v.put("sex", oneOf("0".equals(sex) ? "男" : "1".equals(sex) ? "女" : sex, "请选择性别", "男", "女"));
            String[][] names = {{"homeProvince", "pid"}, {"homeCity", "cid"}, {"homeArea", "aid"}};
            for (String[] n : names) if (v.get(n[0]).isEmpty()) v.put(n[0], st.areaName(v.get(n[1])));
            required(v.get("homeProvince"), "请选择期望工作地");
            latLng(st, v, "aid", "cid", "pid");
            l = save(st, u, l, 'L', v);
            return obj("lookId", String.valueOf(l.id));
        });

        // with lookId: that record (details, edit); without: the caller's own record, or {}
        s.route("/zlLookingJob/zlLookingJob/selectAllById", r -> {
            if (!r.p("lookId").isEmpty()) return detail(st, r, find(st, r.p("lookId"), 'L'));
            Store.Item own = ownLook(st, r.user());
            return own == null ? obj() : detail(st, r, own);
        });

        s.route("/zlLookingJob/zlLookingJob/updateLookState", r -> {
            Store.Item l = own(st, r.user(), r.p("lookId"), 'L');
            l.put("lookState", oneOf(r.p("lookState"), "找活状态不正确", "0", "1"));
            l.updateTime = st.now();
            return obj("lookId", String.valueOf(l.id), "lookState", l.g("lookState"));
        });

        s.route("/zlLookingJob/zlLookingJob/updateTime", r -> {
            Store.Item l = own(st, r.user(), r.p("lookId"), 'L');
            l.updateTime = st.now();
            return obj("lookId", String.valueOf(l.id), "updateTime", Store.fmt(l.updateTime));
        });

        s.route("/zlLookingJob/zlLookingJob/indexJobPeopleList", r -> RecruitServer.page(list(st, r, 'L'), r));
        s.route("/zlLookingJob/zlLookingJob/selectJobPeopleList", r -> newest(st, r, 'L'));

        // ---------------------------------------------------------------- collects
        s.route("/zlCollect/zlCollect/isExist", r -> {
            Store.User u = r.user();
            int id = intId(r.p("lookId").isEmpty() ? r.p("jobId") : r.p("lookId"));
            for (Store.Mark m : st.collects) if (m.userId.equals(u.id) && m.itemId == id) return obj("state", 1);
            return obj("state", 0);
        });

        s.route("/zlCollect/zlCollect/addCollect", r -> {
            Store.User u = r.user();
            Store.Item it = r.p("lookId").isEmpty() ? find(st, r.p("jobId"), 'J') : find(st, r.p("lookId"), 'L');
            for (Store.Mark m : st.collects) if (m.userId.equals(u.id) && m.itemId == it.id) return obj("state", 1);
            st.collects.add(mark(st, u.id, it.id));
            if (!it.userId.equals(u.id)) {
                st.notice(it.userId, "收藏提醒", "您的" + (it.kind == 'J' ? "招工" : "找活") + "信息「"
                        + st.jobTypeName(it.g("jobTypeId")) + "」被" + u.nickname + "收藏了。");
            }
            return obj("state", 1);
        });

        s.route("/zlCollect/zlCollect/delCollect", r -> {
            Store.User u = r.user();
            Set<String> ids = UserRoutes.ids(r.p("ids"));
            int before = st.collects.size();
            st.collects.removeIf(m -> m.userId.equals(u.id) && ids.contains(String.valueOf(m.itemId)));
            return obj("removed", before - st.collects.size());
        });

        s.route("/zlCollect/zlCollect/collectList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Mark m : marks(st, st.collects, r.user())) rows.add(summary(st, st.items.get(m.itemId)));
            return obj("total", rows.size(), "list", RecruitServer.page(rows, r));
        });

        // ---------------------------------------------------------------- browse history, grouped by day
        s.route("/zlBrowseHistory/zlBrowseHistory/positionByHistory", r -> {
            Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
            for (Store.Mark m : RecruitServer.page(marks(st, st.history, r.user()), r)) {
                Map<String, Object> item = summary(st, st.items.get(m.itemId));
                item.put("id", String.valueOf(m.id));
                item.put("createTime", Store.fmt(m.time));
                item.put("createTimeStr", Store.day(m.time));
                days.computeIfAbsent(Store.day(m.time), d -> new ArrayList<>()).add(item);
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> d : days.entrySet()) {
                groups.add(obj("time", d.getKey(), "dataList", d.getValue()));
            }
            return groups;
        });

        s.route("/zlBrowseHistory/zlBrowseHistory/removeByJobIds", r -> {
            Store.User u = r.user();
            Set<String> ids = UserRoutes.ids(r.p("ids"));
            int before = st.history.size();
            st.history.removeIf(m -> m.userId.equals(u.id) && ids.contains(String.valueOf(m.id)));
            return obj("removed", before - st.history.size());
        });
    }

    // ---------------------------------------------------------------- lists

    /**
     * The filtered, sorted list. Filters: area ids (workProvince/workCity/workArea for jobs,
     * pid/cid/aid for seekers), jobTypeId (a type or its category), identityId, payment, proId
     * (4 = 不限), isVerified, deal (可签约: published by a company or business), title keyword.
     * Order: model 2 nearby, 3 newest, else recommended; wage 1/0 then sorts by day wage (jobs) or
     * years of work (seekers), high to low / low to high.
     */
    private static List<Map<String, Object>> list(Store st, RecruitServer.Req r, char kind) {
        String title = r.p("title");
        if (!title.isEmpty()) st.searchCounts.merge(title, 1, Integer::sum);
        String[] exact = kind == 'J' ? new String[]{"workProvince", "workCity", "workArea", "identityId", "payment"}
                : new String[]{"pid", "cid", "aid", "identityId"};
        String pro = "4".equals(r.p("proId")) ? "" : r.p("proId");
        List<Store.Item> found = new ArrayList<>();
        for (Store.Item it : newestFirst(st, kind, true)) {
            boolean ok = st.jobTypeMatches(it.g("jobTypeId"), r.p("jobTypeId"));
            for (String k : exact) ok &= r.p(k).isEmpty() || r.p(k).equals(it.g(k));
            ok &= pro.isEmpty() || pro.equals(it.g("proId")) || "4".equals(it.g("proId"));
            ok &= !"1".equals(r.p("isVerified")) || "1".equals(verified(st, it));
            ok &= !"1".equals(r.p("deal")) || !"个人".equals(Store.s(st.identityModel(it.g("identityModel")), "modelType"));
            ok &= title.isEmpty() || contains(title, st.jobTypeName(it.g("jobTypeId")), categoryName(st, it.g("jobTypeId")),
                    it.g("jobName"), it.g("jobDesc"), it.g("workPlace"), it.g("lookName"), it.g("personalIntroduce"),
                    it.g("homeCity"), it.g("homeArea"));
            if (ok) found.add(it);
        }
        double lat = num(r.p("lat")), lng = num(r.p("lng"));
        String adcode = r.p("adcode");
        if ("2".equals(r.p("model"))) {
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                found.sort(byNumber(it -> distanceKm(lat, lng, num(it.g("lat")), num(it.g("lng"))), false));
            } else if (!adcode.isEmpty()) {     // no position: the located district, then its city, first
                String cityCode = adcode.length() == 6 ? adcode.substring(0, 4) + "00" : adcode;
                found.sort(Comparator.comparingInt(it -> adcode.equals(it.g(kind == 'J' ? "workArea" : "aid")) ? 0
                        : cityCode.equals(it.g(kind == 'J' ? "workCity" : "cid")) ? 1 : 2));
            }
        } else if (!"3".equals(r.p("model"))) {     // recommended: verified publishers first, then newest
            found.sort(Comparator.comparingInt(it -> "1".equals(verified(st, it)) ? 0 : 1));
        }
        String wage = r.p("wage");
        if ("0".equals(wage) || "1".equals(wage)) {
            found.sort(byNumber(it -> kind == 'L' ? num(it.g("workAge"))
                    : "0".equals(it.g("salary")) ? num(it.g("personPrice")) : Double.NaN, "1".equals(wage)));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Item it : found) rows.add(row(st, it, lat, lng));
        return rows;
    }

    private static List<Map<String, Object>> newest(Store st, RecruitServer.Req r, char kind) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Item it : newestFirst(st, kind, true)) if (rows.size() < 10) rows.add(row(st, it, Double.NaN, Double.NaN));
        return rows;
    }

    private static List<Store.Item> newestFirst(Store st, char kind, boolean openOnly) {
        List<Store.Item> list = new ArrayList<>();
        for (Store.Item it : st.items.values()) if (it.kind == kind && (!openOnly || it.open())) list.add(it);
        list.sort(Comparator.comparingLong((Store.Item it) -> it.updateTime).reversed());
        return list;
    }

    /** The user's collects or history rows, newest first, of the kind the user's mode shows. */
    static List<Store.Mark> marks(Store st, List<Store.Mark> all, Store.User u) {
        char kind = kindFor(u);
        List<Store.Mark> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Store.Mark m = all.get(i);
            if (m.userId.equals(u.id) && (kind == 0 || st.items.get(m.itemId).kind == kind)) out.add(m);
        }
        return out;
    }

    /** Sorted by a number, ascending or descending, with NaN (no value) last either way. */
    private static <T> Comparator<T> byNumber(ToDoubleFunction<T> key, boolean descending) {
        return (a, b) -> {
            double x = key.applyAsDouble(a), y = key.applyAsDouble(b);
            boolean xn = Double.isNaN(x), yn = Double.isNaN(y);
            if (xn || yn) return xn == yn ? 0 : xn ? 1 : -1;
            return descending ? Double.compare(y, x) : Double.compare(x, y);
        };
    }

    // ---------------------------------------------------------------- rows

    /** Fields shared by collects, history, own jobs and the lists (seekers' workAge as its label). */
    private static Map<String, Object> summary(Store st, Store.Item it) {
        Map<String, Object> m = obj("jobId", "", "lookId", "", "jobTypeName", st.jobTypeName(it.g("jobTypeId")),
                "isVerified", verified(st, it), "headImg", head(st, it.userId), "proName", st.proName(it.g("proId")),
                "isSelect", 0);
        if (it.kind == 'J') {
            m.putAll(obj("jobId", String.valueOf(it.id), "jobName", it.g("jobName"), "salary", it.g("salary"),
                    "personPrice", it.g("personPrice"), "personNum", it.g("personNum"), "payment", it.g("payment"),
                    "homeProvince", st.areaName(it.g("workProvince")), "homeCity", st.areaName(it.g("workCity")),
                    "homeArea", st.areaName(it.g("workArea"))));
        } else {
            m.putAll(obj("lookId", String.valueOf(it.id), "lookName", it.g("lookName"),
                    "identityType", Store.s(st.identityType(it.g("identityId")), "identityType"),
                    "workAge", Store.s(st.workLength(it.g("workAge")), "workAge"), "homeProvince", it.g("homeProvince"),
                    "homeCity", it.g("homeCity"), "homeArea", it.g("homeArea")));
        }
        return m;
    }

    /** A list row: PostRecommendBean (jobId int) or PostRecommendRecruitBean (lookId int). */
    private static Map<String, Object> row(Store st, Store.Item it, double lat, double lng) {
        Map<String, Object> m = summary(st, it);
        if (it.kind == 'J') {
            m.putAll(obj("jobId", it.id, "note", it.g("jobDesc"), "workPlace", it.g("workPlace"), "status", it.g("status")));
        } else {
            m.putAll(obj("lookId", it.id, "jobName", st.jobTypeName(it.g("jobTypeId")), "note", it.g("personalIntroduce")));
        }
        double d = Double.isNaN(lat) || Double.isNaN(lng) ? Double.NaN
                : distanceKm(lat, lng, num(it.g("lat")), num(it.g("lng")));
        m.putAll(obj("lat", it.g("lat"), "lng", it.g("lng"), "km", Double.isNaN(d) ? "" : String.format(Locale.ROOT, "%.2f", d)));
        return m;
    }

    /**
     * Details: PostRecommendDetailsBean for a job (zlJobType = the chosen work type's category, the
     * type itself its only zlJobTypes entry), PublishAlreadyLiveBean / LookWorkDetailsBean for a
     * seeker (zlJobType = the work type, also listed in its zlJobTypes; workAge = years).
     * A signed-in visitor opening someone else's record leaves (or refreshes) a history row.
     */
    private static Map<String, Object> detail(Store st, RecruitServer.Req r, Store.Item it) {
        Store.User u = r.userOrNull();
        if (u != null && !u.id.equals(it.userId)) {
            st.history.removeIf(m -> m.userId.equals(u.id) && m.itemId == it.id);
            st.history.add(mark(st, u.id, it.id));
        }
        Map<String, Object> m = summary(st, it);
        m.putAll(it);
        String type = it.g("jobTypeId"), typeName = st.jobTypeName(type);
        String top = it.kind == 'J' ? Store.s(st.jobType(type), "parentId") : type;
        m.putAll(obj("userId", it.userId, "createTime", Store.fmt(it.createTime), "updateTime", Store.fmt(it.updateTime),
                "zlJobType", obj("jobId", top, "jobName", st.jobTypeName(top), "parentId", Store.s(st.jobType(top), "parentId"),
                        "zlJobTypes", Collections.singletonList(obj("jobId", type, "jobName", typeName))),
                "zlIdentityType", obj("identityId", it.g("identityId"),
                        "identityType", Store.s(st.identityType(it.g("identityId")), "identityType"))));
        Map<String, Object> pro = obj("proId", it.g("proId"), "proName", st.proName(it.g("proId")));
        Map<String, Object> years = obj("workId", it.g("workAge"), "workAge", Store.s(st.workLength(it.g("workAge")), "workAge"));
        if (it.kind == 'J') {
            m.putAll(obj("img", r.abs(it.g("img")), "zlProficiency", pro, "workLengths", Collections.singletonList(years),
                    "zlIdentityModel", obj("modelId", it.g("identityModel"),
                            "modelType", Store.s(st.identityModel(it.g("identityModel")), "modelType"))));
        } else {
            m.putAll(obj("workAge", it.g("workAge"), "proficiency", pro, "zlWorkLength", years));
        }
        return m;
    }

    // ---------------------------------------------------------------- helpers

    /** 1 = job-recruiting mode, sees job seekers; 2 = job-seeking mode, sees jobs; else both. */
    static char kindFor(Store.User u) {
        return "1".equals(u.userModel) ? 'L' : "2".equals(u.userModel) ? 'J' : 0;
    }

    static boolean hasJob(Store st, Store.User u) {
        for (Store.Item it : st.items.values()) if (it.kind == 'J' && it.userId.equals(u.id)) return true;
        return false;
    }

    static Store.Item ownLook(Store st, Store.User u) {
        for (Store.Item it : st.items.values()) if (it.kind == 'L' && it.userId.equals(u.id)) return it;
        return null;
    }

    private static Store.Item find(Store st, String id, char kind) {
        Store.Item it = st.items.get(intId(id));
        if (it == null || it.kind != kind) throw new RecruitServer.ApiError(0, kind == 'J' ? "招工信息不存在" : "找活信息不存在");
        return it;
    }

    private static Store.Item own(Store st, Store.User u, String id, char kind) {
        Store.Item it = find(st, id, kind);
        if (!it.userId.equals(u.id)) throw new RecruitServer.ApiError(0, "只能修改自己发布的信息");
        return it;
    }

    /** Stores the values on the item (a new one when null) and tells the user of a first publish. */
    private static Store.Item save(Store st, Store.User u, Store.Item it, char kind, Map<String, String> values) {
        if (it == null) {
            it = new Store.Item();
            it.id = st.newItemId();
            it.kind = kind;
            it.userId = u.id;
            it.createTime = st.now();
            it.put(kind == 'J' ? "status" : "lookState", kind == 'J' ? "1" : "0");
            st.items.put(it.id, it);
            st.notice(u.id, "发布成功", "您的" + (kind == 'J' ? "招工" : "找活") + "信息「"
                    + st.jobTypeName(values.get("jobTypeId")) + "」已发布，可在「已发布」中管理。");
        }
        it.putAll(values);
        it.updateTime = st.now();
        return it;
    }

    private static Map<String, String> values(RecruitServer.Req r, String[] fields) {
        Map<String, String> v = new LinkedHashMap<>();
        for (String f : fields) v.put(f, r.p(f));
        return v;
    }

    private static void checkCommon(Store st, RecruitServer.Req r, String identityMessage) {
        JsonObject type = st.jobType(r.p("jobTypeId"));
        if (type == null || "0".equals(Store.s(type, "parentId"))) throw new RecruitServer.ApiError(0, "请选择工种");
        need(st.identityType(r.p("identityId")), identityMessage);
        need(st.workLength(r.p("workAge")), "请选择工龄");
        need(st.proficiency(r.p("proId")), "请选择熟练度");
    }

    /** Keeps a sent numeric lat/lng, else takes the most precise known area's position. */
    private static void latLng(Store st, Map<String, String> v, String... areaKeys) {
        if (!Double.isNaN(num(v.get("lat"))) && !Double.isNaN(num(v.get("lng")))) return;
        for (String k : areaKeys) {
            JsonObject a = st.area(v.get(k));
            if (a != null) {
                v.put("lat", Store.s(a, "lat"));
                v.put("lng", Store.s(a, "lng"));
                return;
            }
        }
    }

    private static Store.Mark mark(Store st, String userId, int itemId) {
        Store.Mark m = new Store.Mark();
        m.id = st.newId();
        m.userId = userId;
        m.itemId = itemId;
        m.time = st.now();
        return m;
    }

    /** A job is verified with a business licence or a verified owner; a seeker through the owner. */
    private static String verified(Store st, Store.Item it) {
        if (it.kind == 'J' && !it.g("img").isEmpty()) return "1";
        Store.User u = st.users.get(it.userId);
        return u == null ? "" : u.verified;
    }

    private static String head(Store st, String userId) {
        Store.User u = st.users.get(userId);
        return u == null ? "" : u.headImg;
    }

    private static String categoryName(Store st, String typeId) {
        return st.jobTypeName(Store.s(st.jobType(typeId), "parentId"));
    }

    static void need(Object row, String message) {
        if (row == null) throw new RecruitServer.ApiError(0, message);
    }

    private static String oneOf(String value, String message, String... allowed) {
        for (String a : allowed) if (a.equals(value)) return value;
        throw new RecruitServer.ApiError(0, message);
    }

    private static void positive(String value, String message) {
        if (!(num(value) > 0)) throw new RecruitServer.ApiError(0, message);
    }

    private static int intId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static double num(String s) {
        try {
            return s == null || s.isEmpty() ? Double.NaN : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static boolean contains(String keyword, String... fields) {
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String f : fields) if (!f.isEmpty() && f.toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        if (Double.isNaN(lat2) || Double.isNaN(lng2)) return Double.NaN;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
