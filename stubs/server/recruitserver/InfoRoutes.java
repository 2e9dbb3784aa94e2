/*
 * Stand-in routes answered from the reference data: areas, work types, identity types and
 * models, proficiency, work ages, legal aid, skill training, news, banners, hot words and the
 * version check; plus the server's own web pages (about, news, share, download) and pictures.
 */
package recruitserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static recruitserver.RecruitServer.obj;
import static recruitserver.UserRoutes.required;

final class InfoRoutes {

    private static final Map<String, byte[]> PICTURES = new HashMap<>();

    private InfoRoutes() {
    }

    static void register(RecruitServer s) {
        Store st = s.store;

        // province → city → district, each city (and district) with lat/lng
        s.route("/zlLookingJob/zlLookingJob/selectByCity", r -> {
            List<Map<String, Object>> provinces = new ArrayList<>();
            for (JsonObject p : children(st.list("areas"), "0")) {
                List<Map<String, Object>> cities = new ArrayList<>();
                for (JsonObject c : children(st.list("areas"), Store.s(p, "id"))) {
                    List<Map<String, Object>> districts = new ArrayList<>();
                    for (JsonObject d : children(st.list("areas"), Store.s(c, "id"))) {
                        districts.add(obj("id", Store.s(d, "id"), "name", Store.s(d, "name"),
                                "lat", Store.s(d, "lat"), "lng", Store.s(d, "lng")));
                    }
                    cities.add(obj("id", Store.s(c, "id"), "name", Store.s(c, "name"),
                            "lat", Store.s(c, "lat"), "lng", Store.s(c, "lng"), "children", districts));
                }
                provinces.add(obj("id", Store.s(p, "id"), "name", Store.s(p, "name"), "children", cities));
            }
            return provinces;
        });

        s.route("/zlLookingJob/zlLookingJob/selectJobType", r -> {
            List<Map<String, Object>> categories = new ArrayList<>();
            for (JsonObject c : children(st.list("jobTypes"), "0")) {
                List<Map<String, Object>> types = new ArrayList<>();
                for (JsonObject t : children(st.list("jobTypes"), Store.s(c, "jobId"))) {
                    types.add(obj("jobId", Store.s(t, "jobId"), "jobName", Store.s(t, "jobName")));
                }
                categories.add(obj("jobId", Store.s(c, "jobId"), "jobName", Store.s(c, "jobName"), "zlJobTypes", types));
            }
            return categories;
        });

        s.route("/zlLookingJob/zlLookingJob/selectIdentityType", r -> st.list("identityTypes"));
        s.route("/zlLookingJob/zlLookingJob/selectByIdentityModelList", r -> st.list("identityModels"));
        s.route("/zlLookingJob/zlLookingJob/selectWorkList", r -> st.list("workLengths"));

        // type 1: 找活的熟练度; type 2 (default): 招工要求, led by 不限
        s.route("/zlLookingJob/zlLookingJob/selectProficiency", r -> {
            JsonObject lists = st.data.getAsJsonObject("proficiency");
            String type = lists.has(r.p("type")) ? r.p("type") : "2";
            return lists.getAsJsonArray(type);
        });

        // ---- legal aid
        s.route("/zlLegal/zlLegal/selectByLegalAidList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : st.list("lawyers")) {
                JsonObject l = e.getAsJsonObject();
                rows.add(obj("id", Store.s(l, "id"), "headImg", r.abs(Store.s(l, "headImg")), "name", Store.s(l, "name"),
                        "aidNum", String.valueOf(aidNum(st, l)), "goodat", Store.s(l, "goodat"), "info", Store.s(l, "info")));
            }
            return rows;
        });

        s.route("/zlLegal/zlLegal/selectByLegal", r -> {
            JsonObject l = st.row("lawyers", "id", r.p("id"));
            if (l == null) throw new RecruitServer.ApiError(0, "律师不存在");
            return obj("id", Store.s(l, "id"), "headImg", r.abs(Store.s(l, "headImg")), "name", Store.s(l, "name"),
                    "sex", Store.s(l, "sex"), "goodat", Store.s(l, "goodat"), "mobile", Store.s(l, "mobile"),
                    "company", Store.s(l, "company"), "address", Store.s(l, "address"), "info", Store.s(l, "info"),
                    "aidNum", String.valueOf(aidNum(st, l)));
        });

        s.route("/zlLegal/zlLegal/selectByLegalTypeList", r -> st.list("legalTypes"));

        s.route("/zlLegal/zlLegal/insertByLegal", r -> {
            if (st.row("lawyers", "id", r.p("aid")) == null) throw new RecruitServer.ApiError(0, "律师不存在");
            if (st.row("legalTypes", "id", r.p("typeId")) == null) throw new RecruitServer.ApiError(0, "请选择咨询类型");
            String info = required(r.p("legalInfo"), "请填写咨询内容");
            String mobile = required(r.p("mobile"), "请填写联系电话");
            Store.User u = r.userOrNull();
            int id = st.newId();
            st.legalRequests.add(obj("id", id, "aid", r.p("aid"), "typeId", r.p("typeId"), "legalInfo", info,
                    "mobile", mobile, "userId", u == null ? "" : u.id, "createTime", Store.fmt(st.now())));
            if (u != null) {
                st.notice(u.id, "法律援助", "您的咨询已提交给" + Store.s(st.row("lawyers", "id", r.p("aid")), "name")
                        + "律师，律师将通过 " + mobile + " 与您联系。");
            }
            return obj("id", String.valueOf(id));
        });

        // ---- skill training, news, banners, hot words
        s.route("/zlSkillTraining/zlSkillTraining/selectAllSkillTrainings", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : st.list("trainings")) {
                JsonObject t = e.getAsJsonObject();
                int views = t.get("cumulativeNumber").getAsInt() + st.trainingViews.getOrDefault(Store.s(t, "id"), 0);
                rows.add(obj("id", Store.s(t, "id"), "titleIntroduce", Store.s(t, "titleIntroduce"),
                        "backgroundPicture", r.abs(Store.s(t, "backgroundPicture")), "videoPath", r.abs(Store.s(t, "videoPath")),
                        "cumulativeNumber", String.valueOf(views), "createTime", Store.s(t, "createTime")));
            }
            return obj("total", rows.size(), "zlSkillTrainings", RecruitServer.page(rows, r));
        });

        s.route("/zlSkillTraining/zlSkillTraining/updateCumulativeNumber", r -> {
            JsonObject t = st.row("trainings", "id", r.p("id"));
            if (t == null) throw new RecruitServer.ApiError(0, "视频不存在");
            int extra = st.trainingViews.merge(Store.s(t, "id"), 1, Integer::sum);
            return obj("id", Store.s(t, "id"), "cumulativeNumber", String.valueOf(t.get("cumulativeNumber").getAsInt() + extra));
        });

        s.route("/zlNews/zlNews/selectAllNews", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : st.list("news")) {
                JsonObject n = e.getAsJsonObject();
                rows.add(0, obj("id", Store.s(n, "id"), "titleIntroduce", Store.s(n, "titleIntroduce"),
                        "titlePicture", r.abs(Store.s(n, "titlePicture")), "updateTime", Store.s(n, "updateTime"),
                        "officialAccounts", r.abs("/page/news/" + Store.s(n, "id"))));
            }
            return obj("total", rows.size(), "zlNews", RecruitServer.page(rows, r));
        });

        s.route("/zlBanner/zlBanner/indexByBanner", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : st.list("banners")) {
                JsonObject b = e.getAsJsonObject();
                rows.add(obj("bannerPath", r.abs(Store.s(b, "bannerPath")), "bannerModel", b.get("bannerModel").getAsInt(),
                        "officialAccounts", r.abs(Store.s(b, "officialAccounts"))));
            }
            return rows;
        });

        // 热门搜索：数据文件里的热词，按被搜索的次数排前
        s.route("/zlWords/zlWords/selectByWordsList", r -> {
            List<Map.Entry<String, Integer>> words = new ArrayList<>(st.searchCounts.entrySet());
            words.sort((a, b) -> b.getValue() - a.getValue());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> w : words) if (rows.size() < 10) rows.add(obj("wordName", w.getKey()));
            return rows;
        });

        // postUp: code 2 = a newer version {version, downUrl}; code 1 = only the message
        s.route("/zl/zlVersion/latestVersion", r -> {
            JsonObject latest = st.data.getAsJsonObject("latestVersion");
            String current = r.p("version");
            String from = r.headers.getFirst("from");
            if (current.isEmpty() && from != null && from.startsWith("android_")) current = from.substring(8);
            if (compareVersions(Store.s(latest, "version"), current) > 0) {
                return new RecruitServer.Reply(2, "发现新版本", obj("version", Store.s(latest, "version"),
                        "downUrl", r.abs(Store.s(latest, "downUrl"))));
            }
            return new RecruitServer.Reply(1, "已是最新版本", obj("version", current));
        });
    }

    // ---------------------------------------------------------------- pages and pictures

    /** The server's own pages: about, news/<id>, share/<userId>, download; null if none. */
    static String page(Store st, String path, String base) {
        String rest = path.substring("/page/".length());
        if ("about".equals(rest)) {
            return html("关于我们", Store.s(st.data.getAsJsonObject("service"), "about")
                    + "<p>客服电话：" + Store.s(st.data.getAsJsonObject("service"), "custMobile") + "</p>");
        }
        if (rest.startsWith("news/")) {
            JsonObject n = st.row("news", "id", rest.substring(5));
            return n == null ? null : html(Store.s(n, "titleIntroduce"),
                    "<p>" + Store.s(n, "updateTime") + "</p><p>" + esc(Store.s(n, "content")) + "</p>");
        }
        if (rest.startsWith("share/")) {
            Store.User u = st.users.get(rest.substring(6));
            return u == null ? null : html("邀请", "<p>" + esc(u.nickname) + " 邀请您一起找活、招工。</p>"
                    + "<p><a href=\"" + base + "/page/download\">下载应用</a></p>");
        }
        if ("download".equals(rest)) {
            return html("下载", "<p>最新版本：V" + Store.s(st.data.getAsJsonObject("latestVersion"), "version") + "</p>");
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A plain picture for an image path of the data file (banners, lawyers, news, trainings). */
    static synchronized byte[] picture(String path) {
        return PICTURES.computeIfAbsent(path, p -> {
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(750, 320, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            float hue = (p.hashCode() & 0xffff) / 65535f;
            g.setColor(Color.getHSBColor(hue, 0.35f, 0.95f));
            g.fillRect(0, 0, 750, 320);
            g.setColor(Color.getHSBColor(hue, 0.55f, 0.75f));
            g.fillOval(470, 40, 240, 240);
            g.dispose();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private static List<JsonObject> children(JsonArray rows, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            if (parentId.equals(Store.s(e.getAsJsonObject(), "parentId"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static int aidNum(Store st, JsonObject lawyer) {
        int n = lawyer.get("aidNum").getAsInt();
        for (Map<String, Object> req : st.legalRequests) if (Store.s(lawyer, "id").equals(req.get("aid"))) n++;
        return n;
    }

    /** Numeric dotted comparison: 1.10.0 > 1.9.2; a missing version counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingInt(x[i]) : 0, q = i < y.length ? leadingInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingInt(String s) {
        int n = 0;
        for (char c : s.toCharArray()) {
            if (c < '0' || c > '9' || n > 100000) break;
            n = n * 10 + (c - '0');
        }
        return n;
    }
}
