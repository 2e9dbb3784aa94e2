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
import java.util.LinkedHashMap;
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

        // province → city → district, each with id, name, lat, lng; categories with their zlJobTypes
        s.route("/zlLookingJob/zlLookingJob/selectByCity", r -> tree(st.list("areas"), "id", "0", "children", 3));
        s.route("/zlLookingJob/zlLookingJob/selectJobType", r -> tree(st.list("jobTypes"), "jobId", "0", "zlJobTypes", 2));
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
            for (JsonElement e : st.list("lawyers")) rows.add(lawyer(st, r, e.getAsJsonObject()));
            return rows;
        });

        s.route("/zlLegal/zlLegal/selectByLegal", r -> {
            JsonObject l = st.row("lawyers", "id", r.p("id"));
            if (l == null) throw new RecruitServer.ApiError(0, "律师不存在");
            return lawyer(st, r, l);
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
                rows.add(copy(t, "backgroundPicture", r.abs(Store.s(t, "backgroundPicture")),
                        "videoPath", r.abs(Store.s(t, "videoPath")), "cumulativeNumber", String.valueOf(views)));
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
                rows.add(0, copy(n, "titlePicture", r.abs(Store.s(n, "titlePicture")),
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

    /** The rows under parentId, each with its children under childKey, depth levels deep. */
    private static List<Map<String, Object>> tree(JsonArray rows, String idKey, String parentId, String childKey, int depth) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (!parentId.equals(Store.s(o, "parentId"))) continue;
            out.add(depth > 1 ? copy(o, childKey, tree(rows, idKey, Store.s(o, idKey), childKey, depth - 1)) : copy(o));
        }
        return out;
    }

    /** A data row as a reply object, with some values replaced or added (key, value, ...). */
    private static Map<String, Object> copy(JsonObject row, Object... replaced) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : row.keySet()) m.put(k, Store.s(row, k));
        m.putAll(obj(replaced));
        return m;
    }

    /** LegalAidBean / LegalAidDetailsBean; aidNum counts the requests made here as well. */
    private static Map<String, Object> lawyer(Store st, RecruitServer.Req r, JsonObject l) {
        int n = l.get("aidNum").getAsInt();
        for (Map<String, Object> req : st.legalRequests) if (Store.s(l, "id").equals(req.get("aid"))) n++;
        return copy(l, "headImg", r.abs(Store.s(l, "headImg")), "aidNum", String.valueOf(n));
    }

    /** Numeric dotted comparison: 1.10.0 > 1.9.2; a missing version counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(leadingInt(x, i), leadingInt(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int leadingInt(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() || digits.length() > 6 ? 0 : Integer.parseInt(digits);
    }
}
