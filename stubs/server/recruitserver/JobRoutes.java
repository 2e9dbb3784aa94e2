/*
 * Stand-in routes for jobs (招工) and job seekers (找活): publishing, details, own records, the
 * home/classify/search lists with their filters, sorting and paging, collects and browse history.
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
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import static recruitserver.RecruitServer.obj;
import static recruitserver.UserRoutes.required;

final class JobRoutes {

    private JobRoutes() {
    }

    static void register(RecruitServer s) {
        Store st = s.store;

        // ---------------------------------------------------------------- jobs
        s.route("/zlJob/zlJob/addJob", r -> {
            Store.User u = r.user();
            boolean isNew = r.p("jobId").isEmpty();
            Store.Job j = isNew ? new Store.Job() : ownJob(st, u, r.p("jobId"));
            String jobTypeId = childJobType(st, r.p("jobTypeId"));
            String identityId = exists(st.identityType(r.p("identityId")), r.p("identityId"), "请选择招工类型");
            String identityModel = exists(st.identityModel(r.p("identityModel")), r.p("identityModel"), "请选择身份类型");
            String workAge = exists(st.workLength(r.p("workAge")), r.p("workAge"), "请选择工龄");
            String proId = exists(st.proficiency(r.p("proId")), r.p("proId"), "请选择熟练度");
            String prov = exists(st.area(r.p("workProvince")), r.p("workProvince"), "请选择工作地区");
            String salary = oneOf(r.p("salary"), "请选择薪资方式", "0", "1");
            String price = "0".equals(salary) ? number(r.p("personPrice"), "请填写日薪") : "";
            String personNum = number(r.p("personNum"), "请填写招工人数");
            String payment = oneOf(r.p("payment"), "请选择结算方式", "0", "1", "2");
            j.jobName = required(r.p("jobName"), "请填写联系人");
            j.jobPhone = required(r.p("jobPhone"), "请填写联系电话");
            j.jobTypeId = jobTypeId;
            j.identityId = identityId;
            j.identityModel = identityModel;
            j.workAge = workAge;
            j.proId = proId;
            j.workProvince = prov;
            j.workCity = r.p("workCity");
            j.workArea = r.p("workArea");
            j.adcode = r.p("adcode").isEmpty() ? j.workArea : r.p("adcode");
            String[] ll = latLng(st, r.p("lat"), r.p("lng"), j.workArea, j.workCity, j.workProvince);
            j.lat = ll[0];
            j.lng = ll[1];
            j.workPlace = r.p("workPlace").isEmpty()
                    ? st.areaName(j.workProvince) + st.areaName(j.workCity) + st.areaName(j.workArea) : r.p("workPlace");
            j.jobDesc = r.p("jobDesc");
            j.personNum = personNum;
            j.salary = salary;
            j.personPrice = price;
            j.payment = payment;
            j.startTime = r.p("startTime");
            j.endTime = r.p("endTime");
            j.img = r.p("img");
            j.updateTime = st.now();
            if (isNew) {
                j.id = st.newItemId();
                j.userId = u.id;
                j.createTime = j.updateTime;
                st.jobs.put(j.id, j);
                st.notice(u.id, "发布成功", "您的招工信息「" + st.jobTypeName(j.jobTypeId) + "」已发布，可在「已发布」中管理。");
            }
            return obj("jobId", String.valueOf(j.id));
        });

        s.route("/zlJob/zlJob/selectByJobId", r -> {
            Store.Job j = st.jobs.get(intId(r.p("jobId")));
            if (j == null) throw new RecruitServer.ApiError(0, "招工信息不存在");
            browse(st, r.userOrNull(), j.userId, 'J', j.id);
            return jobDetail(st, r, j);
        });

        s.route("/zlJob/zlJob/selectByUserIdJob", r -> {
            Store.User u = r.user();
            List<Store.Job> own = new ArrayList<>();
            for (Store.Job j : st.jobs.values()) if (j.userId.equals(u.id)) own.add(j);
            own.sort(Comparator.comparingLong((Store.Job j) -> j.updateTime).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Job j : own) {
                Map<String, Object> m = jobItem(st, r, j);
                m.put("workPlace", j.workPlace);
                m.put("workAge", Store.s(st.workLength(j.workAge), "workAge"));
                m.put("status", j.status);
                rows.add(m);
            }
            return rows;
        });

        s.route("/zlJob/zlJob/updateStatus", r -> {
            Store.Job j = ownJob(st, r.user(), r.p("jobId"));
            j.status = oneOf(r.p("status"), "招工状态不正确", "0", "1");
            j.updateTime = st.now();
            return obj("jobId", String.valueOf(j.id), "status", j.status);
        });

        s.route("/zlJob/zlJob/updateTime", r -> {
            Store.Job j = ownJob(st, r.user(), r.p("jobId"));
            j.updateTime = st.now();
            return obj("jobId", String.valueOf(j.id), "updateTime", Store.fmt(j.updateTime));
        });

        s.route("/zlJob/zlJob/hisHomePage", r -> {
            Store.User owner = st.users.get(r.p("userId"));
            if (owner == null) throw new RecruitServer.ApiError(0, "用户不存在");
            List<Map<String, Object>> data = new ArrayList<>();
            for (Store.Job j : st.jobs.values()) {
                if (j.userId.equals(owner.id) && "1".equals(j.status)) data.add(0, jobItem(st, r, j));
            }
            return obj("userId", owner.id, "nickname", owner.nickname, "headImg", owner.headImg, "data", data);
        });

        s.route("/zlJob/zlJob/indexJobList", r -> RecruitServer.page(jobList(st, r), r));

        // 搜索无结果时的推荐：最新的招工
        s.route("/zlJob/zlJob/selectJobList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Job j : sortedOpenJobs(st)) if (rows.size() < 10) rows.add(jobRow(st, r, j, Double.NaN, Double.NaN));
            return rows;
        });

        // ---------------------------------------------------------------- job seekers
        s.route("/zlLookingJob/zlLookingJob/saveLook", r -> {
            Store.User u = r.user();
            Store.Look l = r.p("lookId").isEmpty() ? ownLook(st, u) : ownLookById(st, u, r.p("lookId"));
            boolean isNew = l == null;
            if (isNew) l = new Store.Look();
            String sex = r.p("sex");
            sex = "0".equals(sex) ? "男" : "1".equals(sex) ? "女" : sex;
            l.sex = oneOf(sex, "请选择性别", "男", "女");
            l.age = number(r.p("age"), "请选择年龄");
            l.identityId = exists(st.identityType(r.p("identityId")), r.p("identityId"), "请选择身份类型");
            l.jobTypeId = childJobType(st, r.p("jobTypeId"));
            l.workAge = exists(st.workLength(r.p("workAge")), r.p("workAge"), "请选择工龄");
            l.proId = exists(st.proficiency(r.p("proId")), r.p("proId"), "请选择熟练度");
            l.lookName = required(r.p("lookName"), "请填写姓名");
            l.lookPhone = required(r.p("lookPhone"), "请填写手机号");
            l.pid = r.p("pid");
            l.cid = r.p("cid");
            l.aid = r.p("aid");
            l.homeProvince = r.p("homeProvince").isEmpty() ? st.areaName(l.pid) : r.p("homeProvince");
            l.homeCity = r.p("homeCity").isEmpty() ? st.areaName(l.cid) : r.p("homeCity");
            l.homeArea = r.p("homeArea").isEmpty() ? st.areaName(l.aid) : r.p("homeArea");
            required(l.homeProvince, "请选择期望工作地");
            String[] ll = latLng(st, r.p("lat"), r.p("lng"), l.aid, l.cid, l.pid);
            l.lat = ll[0];
            l.lng = ll[1];
            l.personalIntroduce = r.p("personalIntroduce");
            l.updateTime = st.now();
            if (isNew) {
                l.id = st.newItemId();
                l.userId = u.id;
                l.createTime = l.updateTime;
                st.looks.put(l.id, l);
                st.notice(u.id, "发布成功", "您的找活信息「" + st.jobTypeName(l.jobTypeId) + "」已发布，可在「已发布」中管理。");
            }
            return obj("lookId", String.valueOf(l.id));
        });

        // with lookId: that record (details, edit); without: the caller's own record or {}
        s.route("/zlLookingJob/zlLookingJob/selectAllById", r -> {
            if (r.p("lookId").isEmpty()) {
                Store.Look own = ownLook(st, r.user());
                return own == null ? obj() : lookDetail(st, r, own);
            }
            Store.Look l = st.looks.get(intId(r.p("lookId")));
            if (l == null) throw new RecruitServer.ApiError(0, "找活信息不存在");
            browse(st, r.userOrNull(), l.userId, 'L', l.id);
            return lookDetail(st, r, l);
        });

        s.route("/zlLookingJob/zlLookingJob/updateLookState", r -> {
            Store.Look l = ownLookById(st, r.user(), r.p("lookId"));
            l.lookState = oneOf(r.p("lookState"), "找活状态不正确", "0", "1");
            l.updateTime = st.now();
            return obj("lookId", String.valueOf(l.id), "lookState", l.lookState);
        });

        s.route("/zlLookingJob/zlLookingJob/updateTime", r -> {
            Store.Look l = ownLookById(st, r.user(), r.p("lookId"));
            l.updateTime = st.now();
            return obj("lookId", String.valueOf(l.id), "updateTime", Store.fmt(l.updateTime));
        });

        s.route("/zlLookingJob/zlLookingJob/indexJobPeopleList", r -> RecruitServer.page(lookList(st, r), r));

        s.route("/zlLookingJob/zlLookingJob/selectJobPeopleList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Look l : sortedOpenLooks(st)) if (rows.size() < 10) rows.add(lookRow(st, r, l, Double.NaN, Double.NaN));
            return rows;
        });

        // ---------------------------------------------------------------- collects
        s.route("/zlCollect/zlCollect/isExist", r -> {
            Store.User u = r.user();
            char kind = r.p("lookId").isEmpty() ? 'J' : 'L';
            int id = intId(kind == 'J' ? r.p("jobId") : r.p("lookId"));
            for (Store.Mark m : st.collects) {
                if (m.userId.equals(u.id) && m.kind == kind && m.targetId == id) return obj("state", 1);
            }
            return obj("state", 0);
        });

        s.route("/zlCollect/zlCollect/addCollect", r -> {
            Store.User u = r.user();
            char kind = r.p("lookId").isEmpty() ? 'J' : 'L';
            int id = intId(kind == 'J' ? r.p("jobId") : r.p("lookId"));
            Store.Job j = kind == 'J' ? st.jobs.get(id) : null;
            Store.Look l = kind == 'L' ? st.looks.get(id) : null;
            if (j == null && l == null) throw new RecruitServer.ApiError(0, "信息不存在");
            for (Store.Mark m : st.collects) {
                if (m.userId.equals(u.id) && m.kind == kind && m.targetId == id) return obj("state", 1);
            }
            st.collects.add(mark(st, u.id, kind, id));
            String owner = j != null ? j.userId : l.userId;
            if (!owner.equals(u.id)) {
                st.notice(owner, "收藏提醒", (j != null ? "您的招工信息「" + st.jobTypeName(j.jobTypeId)
                        : "您的找活信息「" + st.jobTypeName(l.jobTypeId)) + "」被" + u.nickname + "收藏了。");
            }
            return obj("state", 1);
        });

        s.route("/zlCollect/zlCollect/delCollect", r -> {
            Store.User u = r.user();
            Set<String> ids = UserRoutes.ids(r.p("ids"));
            int before = st.collects.size();
            st.collects.removeIf(m -> m.userId.equals(u.id) && ids.contains(String.valueOf(m.targetId)));
            return obj("removed", before - st.collects.size());
        });

        s.route("/zlCollect/zlCollect/collectList", r -> {
            Store.User u = r.user();
            char kind = kindFor(u);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = st.collects.size() - 1; i >= 0; i--) {
                Store.Mark m = st.collects.get(i);
                if (!m.userId.equals(u.id) || (kind != 0 && m.kind != kind)) continue;
                Map<String, Object> item = item(st, r, m);
                if (item != null) rows.add(item);
            }
            return obj("total", rows.size(), "list", RecruitServer.page(rows, r));
        });

        // ---------------------------------------------------------------- browse history
        s.route("/zlBrowseHistory/zlBrowseHistory/positionByHistory", r -> {
            Store.User u = r.user();
            char kind = kindFor(u);
            List<Store.Mark> own = new ArrayList<>();
            for (int i = st.history.size() - 1; i >= 0; i--) {
                Store.Mark m = st.history.get(i);
                if (m.userId.equals(u.id) && (kind == 0 || m.kind == kind)) own.add(m);
            }
            Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
            for (Store.Mark m : RecruitServer.page(own, r)) {
                Map<String, Object> item = item(st, r, m);
                if (item == null) continue;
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

    private static List<Map<String, Object>> jobList(Store st, RecruitServer.Req r) {
        String title = r.p("title");
        if (!title.isEmpty()) st.searchCounts.merge(title, 1, Integer::sum);
        String prov = r.p("workProvince"), city = r.p("workCity"), area = r.p("workArea");
        String type = r.p("jobTypeId"), identity = r.p("identityId"), payment = r.p("payment");
        String pro = "4".equals(r.p("proId")) ? "" : r.p("proId");
        double lat = num(r.p("lat")), lng = num(r.p("lng"));
        List<Store.Job> found = new ArrayList<>();
        for (Store.Job j : sortedOpenJobs(st)) {
            if (!prov.isEmpty() && !prov.equals(j.workProvince)) continue;
            if (!city.isEmpty() && !city.equals(j.workCity)) continue;
            if (!area.isEmpty() && !area.equals(j.workArea)) continue;
            if (!st.jobTypeMatches(j.jobTypeId, type)) continue;
            if (!identity.isEmpty() && !identity.equals(j.identityId)) continue;
            if (!payment.isEmpty() && !payment.equals(j.payment)) continue;
            if (!pro.isEmpty() && !pro.equals(j.proId) && !"4".equals(j.proId)) continue;
            if ("1".equals(r.p("isVerified")) && !"1".equals(jobVerified(st, j))) continue;
            // 可签约协议：由企业或个体工商户发布
            if ("1".equals(r.p("deal")) && "个人".equals(Store.s(st.identityModel(j.identityModel), "modelType"))) continue;
            if (!title.isEmpty() && !contains(title, st.jobTypeName(j.jobTypeId), categoryName(st, j.jobTypeId),
                    j.jobName, j.jobDesc, j.workPlace)) continue;
            found.add(j);
        }
        order(found, r.p("model"), lat, lng, r.p("adcode"), j -> new String[]{j.lat, j.lng, j.workArea, j.workCity},
                j -> "1".equals(jobVerified(st, j)));
        String wage = r.p("wage");
        if ("0".equals(wage) || "1".equals(wage)) {
            found.sort(byNumber(j -> "0".equals(j.salary) ? num(j.personPrice) : Double.NaN, "1".equals(wage)));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Job j : found) rows.add(jobRow(st, r, j, lat, lng));
        return rows;
    }

    private static List<Map<String, Object>> lookList(Store st, RecruitServer.Req r) {
        String title = r.p("title");
        if (!title.isEmpty()) st.searchCounts.merge(title, 1, Integer::sum);
        String pid = r.p("pid"), cid = r.p("cid"), aid = r.p("aid");
        String type = r.p("jobTypeId"), identity = r.p("identityId");
        String pro = "4".equals(r.p("proId")) ? "" : r.p("proId");
        double lat = num(r.p("lat")), lng = num(r.p("lng"));
        List<Store.Look> found = new ArrayList<>();
        for (Store.Look l : sortedOpenLooks(st)) {
            if (!pid.isEmpty() && !pid.equals(l.pid)) continue;
            if (!cid.isEmpty() && !cid.equals(l.cid)) continue;
            if (!aid.isEmpty() && !aid.equals(l.aid)) continue;
            if (!st.jobTypeMatches(l.jobTypeId, type)) continue;
            if (!identity.isEmpty() && !identity.equals(l.identityId)) continue;
            if (!pro.isEmpty() && !pro.equals(l.proId) && !"4".equals(l.proId)) continue;
            if ("1".equals(r.p("isVerified")) && !"1".equals(ownerVerified(st, l.userId))) continue;
            if (!title.isEmpty() && !contains(title, st.jobTypeName(l.jobTypeId), categoryName(st, l.jobTypeId),
                    l.lookName, l.personalIntroduce, l.homeCity, l.homeArea)) continue;
            found.add(l);
        }
        order(found, r.p("model"), lat, lng, r.p("adcode"), l -> new String[]{l.lat, l.lng, l.aid, l.cid},
                l -> "1".equals(ownerVerified(st, l.userId)));
        // 找活的人没有薪资：按工龄排序（1 高到低，0 低到高）
        String wage = r.p("wage");
        if ("0".equals(wage) || "1".equals(wage)) {
            found.sort(byNumber(l -> num(l.workAge), "1".equals(wage)));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Look l : found) rows.add(lookRow(st, r, l, lat, lng));
        return rows;
    }

    /**
     * Model 2 (nearby): by distance from lat/lng, or without a position the adcode's district,
     * then its city, first. Model 3 (newest) keeps the newest-first order; model 1 (recommended)
     * and anything else puts verified publishers first.
     */
    private static <T> void order(List<T> list, String model, double lat, double lng, String adcode,
                                  Function<T, String[]> where, Predicate<T> verified) {
        if ("2".equals(model)) {
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                list.sort(byNumber(t -> {
                    String[] w = where.apply(t);
                    return distanceKm(lat, lng, num(w[0]), num(w[1]));
                }, false));
            } else if (!adcode.isEmpty()) {
                String cityCode = adcode.length() == 6 ? adcode.substring(0, 4) + "00" : adcode;
                list.sort(Comparator.comparingInt(t -> {
                    String[] w = where.apply(t);
                    return adcode.equals(w[2]) ? 0 : cityCode.equals(w[3]) ? 1 : 2;
                }));
            }
        } else if (!"3".equals(model)) {
            list.sort(Comparator.comparingInt(t -> verified.test(t) ? 0 : 1));
        }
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

    private static List<Store.Job> sortedOpenJobs(Store st) {
        List<Store.Job> list = new ArrayList<>();
        for (Store.Job j : st.jobs.values()) if ("1".equals(j.status)) list.add(j);
        list.sort(Comparator.comparingLong((Store.Job j) -> j.updateTime).reversed());
        return list;
    }

    private static List<Store.Look> sortedOpenLooks(Store st) {
        List<Store.Look> list = new ArrayList<>();
        for (Store.Look l : st.looks.values()) if ("0".equals(l.lookState)) list.add(l);
        list.sort(Comparator.comparingLong((Store.Look l) -> l.updateTime).reversed());
        return list;
    }

    // ---------------------------------------------------------------- rows

    /** A row of the job lists (PostRecommendBean). */
    private static Map<String, Object> jobRow(Store st, RecruitServer.Req r, Store.Job j, double lat, double lng) {
        Map<String, Object> m = jobItem(st, r, j);
        m.put("jobId", j.id);
        m.put("note", j.jobDesc);
        m.put("workPlace", j.workPlace);
        m.put("lat", j.lat);
        m.put("lng", j.lng);
        m.put("km", km(lat, lng, j.lat, j.lng));
        m.put("status", j.status);
        return m;
    }

    /** A row of the job seeker lists (PostRecommendRecruitBean). */
    private static Map<String, Object> lookRow(Store st, RecruitServer.Req r, Store.Look l, double lat, double lng) {
        Map<String, Object> m = lookItem(st, r, l);
        m.put("lookId", l.id);
        m.put("jobName", st.jobTypeName(l.jobTypeId));
        m.put("note", l.personalIntroduce);
        m.put("lat", l.lat);
        m.put("lng", l.lng);
        m.put("km", km(lat, lng, l.lat, l.lng));
        return m;
    }

    /** Job fields shared by lists, collects, history and the own-jobs list. */
    private static Map<String, Object> jobItem(Store st, RecruitServer.Req r, Store.Job j) {
        return obj("jobId", String.valueOf(j.id), "lookId", "", "jobName", j.jobName,
                "jobTypeName", st.jobTypeName(j.jobTypeId), "isVerified", jobVerified(st, j),
                "headImg", head(st, j.userId), "salary", j.salary, "personPrice", j.personPrice,
                "personNum", j.personNum, "payment", j.payment, "proName", st.proName(j.proId),
                "homeProvince", st.areaName(j.workProvince), "homeCity", st.areaName(j.workCity),
                "homeArea", st.areaName(j.workArea), "isSelect", 0);
    }

    /** Job seeker fields shared by lists, collects and history (workAge as its label). */
    private static Map<String, Object> lookItem(Store st, RecruitServer.Req r, Store.Look l) {
        return obj("lookId", String.valueOf(l.id), "jobId", "", "lookName", l.lookName,
                "jobTypeName", st.jobTypeName(l.jobTypeId), "isVerified", ownerVerified(st, l.userId),
                "headImg", head(st, l.userId), "identityType", Store.s(st.identityType(l.identityId), "identityType"),
                "workAge", Store.s(st.workLength(l.workAge), "workAge"), "proName", st.proName(l.proId),
                "homeProvince", l.homeProvince, "homeCity", l.homeCity, "homeArea", l.homeArea, "isSelect", 0);
    }

    private static Map<String, Object> item(Store st, RecruitServer.Req r, Store.Mark m) {
        if (m.kind == 'J') {
            Store.Job j = st.jobs.get(m.targetId);
            return j == null ? null : jobItem(st, r, j);
        }
        Store.Look l = st.looks.get(m.targetId);
        return l == null ? null : lookItem(st, r, l);
    }

    /** PostRecommendDetailsBean: zlJobType is the chosen work type, also listed in its zlJobTypes. */
    private static Map<String, Object> jobDetail(Store st, RecruitServer.Req r, Store.Job j) {
        JsonObject model = st.identityModel(j.identityModel);
        JsonObject identity = st.identityType(j.identityId);
        Map<String, Object> m = jobItem(st, r, j);
        m.put("userId", j.userId);
        m.put("jobPhone", j.jobPhone);
        m.put("workPlace", j.workPlace);
        m.put("lat", j.lat);
        m.put("lng", j.lng);
        m.put("workProvince", j.workProvince);
        m.put("workCity", j.workCity);
        m.put("workArea", j.workArea);
        m.put("adcode", j.adcode);
        m.put("jobDesc", j.jobDesc);
        m.put("startTime", j.startTime);
        m.put("endTime", j.endTime);
        m.put("img", r.abs(j.img));
        m.put("status", j.status);
        m.put("createTime", Store.fmt(j.createTime));
        m.put("updateTime", Store.fmt(j.updateTime));
        m.put("zlJobType", jobTypeObj(st, j.jobTypeId));
        m.put("zlProficiency", obj("proId", j.proId, "proName", st.proName(j.proId)));
        m.put("zlIdentityType", obj("identityId", j.identityId, "identityType", Store.s(identity, "identityType")));
        m.put("zlIdentityModel", obj("modelId", j.identityModel, "modelType", Store.s(model, "modelType")));
        m.put("workLengths", Collections.singletonList(
                obj("workId", j.workAge, "workAge", Store.s(st.workLength(j.workAge), "workAge"))));
        return m;
    }

    /** PublishAlreadyLiveBean / LookWorkDetailsBean: workAge is the number of years (workId). */
    private static Map<String, Object> lookDetail(Store st, RecruitServer.Req r, Store.Look l) {
        return obj("lookId", String.valueOf(l.id), "userId", l.userId, "lookState", l.lookState,
                "lookName", l.lookName, "lookPhone", l.lookPhone, "headImg", head(st, l.userId),
                "isVerified", ownerVerified(st, l.userId), "sex", l.sex, "age", l.age, "workAge", l.workAge,
                "homeProvince", l.homeProvince, "homeCity", l.homeCity, "homeArea", l.homeArea,
                "pid", l.pid, "cid", l.cid, "aid", l.aid, "lat", l.lat, "lng", l.lng,
                "personalIntroduce", l.personalIntroduce,
                "createTime", Store.fmt(l.createTime), "updateTime", Store.fmt(l.updateTime),
                "proficiency", obj("proId", l.proId, "proName", st.proName(l.proId)),
                "zlIdentityType", obj("identityId", l.identityId,
                        "identityType", Store.s(st.identityType(l.identityId), "identityType")),
                "zlJobType", jobTypeObj(st, l.jobTypeId),
                "zlWorkLength", obj("workId", l.workAge, "workAge", Store.s(st.workLength(l.workAge), "workAge")));
    }

    private static Map<String, Object> jobTypeObj(Store st, String typeId) {
        String name = st.jobTypeName(typeId);
        return obj("jobId", typeId, "jobName", name, "parentId", Store.s(st.jobType(typeId), "parentId"),
                "parentName", categoryName(st, typeId),
                "zlJobTypes", Collections.singletonList(obj("jobId", typeId, "jobName", name)));
    }

    // ---------------------------------------------------------------- helpers

    /** 1 = job-recruiting mode, sees job seekers; 2 = job-seeking mode, sees jobs; else both. */
    static char kindFor(Store.User u) {
        return "1".equals(u.userModel) ? 'L' : "2".equals(u.userModel) ? 'J' : 0;
    }

    static boolean hasJob(Store st, Store.User u) {
        for (Store.Job j : st.jobs.values()) if (j.userId.equals(u.id)) return true;
        return false;
    }

    static Store.Look ownLook(Store st, Store.User u) {
        for (Store.Look l : st.looks.values()) if (l.userId.equals(u.id)) return l;
        return null;
    }

    private static Store.Look ownLookById(Store st, Store.User u, String id) {
        Store.Look l = st.looks.get(intId(id));
        if (l == null) throw new RecruitServer.ApiError(0, "找活信息不存在");
        if (!l.userId.equals(u.id)) throw new RecruitServer.ApiError(0, "只能修改自己发布的信息");
        return l;
    }

    private static Store.Job ownJob(Store st, Store.User u, String id) {
        Store.Job j = st.jobs.get(intId(id));
        if (j == null) throw new RecruitServer.ApiError(0, "招工信息不存在");
        if (!j.userId.equals(u.id)) throw new RecruitServer.ApiError(0, "只能修改自己发布的信息");
        return j;
    }

    /** A signed-in visitor opening someone else's record leaves (or refreshes) a history row. */
    private static void browse(Store st, Store.User u, String ownerId, char kind, int id) {
        if (u == null || u.id.equals(ownerId)) return;
        st.history.removeIf(m -> m.userId.equals(u.id) && m.kind == kind && m.targetId == id);
        st.history.add(mark(st, u.id, kind, id));
    }

    private static Store.Mark mark(Store st, String userId, char kind, int id) {
        Store.Mark m = new Store.Mark();
        m.id = st.newId();
        m.userId = userId;
        m.kind = kind;
        m.targetId = id;
        m.time = st.now();
        return m;
    }

    private static String jobVerified(Store st, Store.Job j) {
        return j.img != null && !j.img.isEmpty() ? "1" : ownerVerified(st, j.userId);
    }

    private static String ownerVerified(Store st, String userId) {
        Store.User u = st.users.get(userId);
        return u == null ? "" : u.verified;
    }

    private static String head(Store st, String userId) {
        Store.User u = st.users.get(userId);
        return u == null ? "" : u.headImg;
    }

    private static String categoryName(Store st, String typeId) {
        return st.jobTypeName(Store.s(st.jobType(typeId), "parentId"));
    }

    private static String childJobType(Store st, String id) {
        JsonObject t = st.jobType(id);
        if (t == null || "0".equals(Store.s(t, "parentId"))) throw new RecruitServer.ApiError(0, "请选择工种");
        return id;
    }

    private static String exists(Object row, String value, String message) {
        if (row == null) throw new RecruitServer.ApiError(0, message);
        return value;
    }

    private static String oneOf(String value, String message, String... allowed) {
        for (String a : allowed) if (a.equals(value)) return value;
        throw new RecruitServer.ApiError(0, message);
    }

    private static String number(String value, String message) {
        double d = num(value);
        if (Double.isNaN(d) || d <= 0) throw new RecruitServer.ApiError(0, message);
        return value;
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

    /** The sent position when it is a number, else the most precise known area's position. */
    private static String[] latLng(Store st, String lat, String lng, String... areaIds) {
        if (!Double.isNaN(num(lat)) && !Double.isNaN(num(lng))) return new String[]{lat, lng};
        String[] ll = st.areaLatLng(areaIds);
        return ll != null ? ll : new String[]{"", ""};
    }

    private static boolean contains(String keyword, String... fields) {
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String f : fields) if (f != null && f.toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        if (Double.isNaN(lat2) || Double.isNaN(lng2)) return Double.NaN;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    private static String km(double lat, double lng, String toLat, String toLng) {
        if (Double.isNaN(lat) || Double.isNaN(lng)) return "";
        double d = distanceKm(lat, lng, num(toLat), num(toLng));
        return Double.isNaN(d) ? "" : String.format(Locale.ROOT, "%.2f", d);
    }
}
