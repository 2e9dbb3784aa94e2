/*
 * Stand-in routes for users and sessions (SMS code login, WeChat login and binding, profile,
 * mode), uploads, notices and feedback.
 */
package recruitserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static recruitserver.RecruitServer.obj;

/**
 * Registers the user, session, upload, notice and feedback routes on the server, all reading and
 * changing the one shared Store. A successful mobile or WeChat login creates the user on first
 * sight and maps a fresh random token to the user id. SMS codes last five minutes and are removed
 * on their first match, so each code works once. The WeChat identity is taken from the auth code
 * itself, with no request to WeChat's servers, unlike WeChat's OAuth login, which exchanges the
 * code through WeChat's API for the openid.
 */
final class UserRoutes {

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {
    }

    static void register(RecruitServer s) {
        Store st = s.store;

        // ---- SMS gateway stand-in: the code goes to the log instead of a phone
        s.route("/sendMessage/sendCode", r -> {
            String mobile = mobile(r.p("mobile"));
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
            s.log("[sms] mobile=" + mobile + " code=" + code);
            return obj("mobile", mobile, "expiresIn", CODE_LIFETIME_MS / 1000);
        });

        s.route("/zlUser/zlUser/loginByMobile", r -> {
            String mobile = mobile(r.p("mobile"));
            checkCode(st, mobile, r.p("code"));
            Store.User u = null;
            for (Store.User x : st.users.values()) {
                if (mobile.equals(x.mobile)) u = x;
            }
            if (u == null) {
                u = newUser(st, "1");
                u.mobile = mobile;
                u.nickname = "用户" + mobile.substring(mobile.length() - 4);
            }
            return login(st, u);
        });

        // ---- WeChat auth stand-in: the auth code names the WeChat identity (openId(code))
        s.route("/zlUser/zlUser/getWxAuthLogin", r -> {
            String code = openId(required(r.p("code"), "微信授权失败"));
            Store.User u = byOpenId(st, code);
            if (u == null) {
                u = newUser(st, "2");
                u.openId = code;
                u.nickname = "微信用户" + code.substring(Math.max(0, code.length() - 4));
            }
            s.log("[wechat] code=" + code + " -> user=" + u.id);
            return login(st, u);
        });

        s.route("/zlUser/zlUser/bingByMobile", r -> {
            Store.User u = r.user();
            String mobile = mobile(r.p("mobile"));
            checkCode(st, mobile, r.p("code"));
            Store.User other = byMobile(st, mobile);
            if (other != null && other != u) {
                // an account registered by mobile takes over this WeChat identity when it has none
                if (!other.openId.isEmpty() || u.openId.isEmpty() || owns(st, u)) {
                    throw new RecruitServer.ApiError(0, "该手机号已绑定其他账号");
                }
                other.openId = u.openId;
                other.updateTime = st.now();
                for (Map.Entry<String, String> t : st.tokens.entrySet()) {
                    if (t.getValue().equals(u.id)) t.setValue(other.id);
                }
                st.users.remove(u.id);
                st.notices.removeIf(n -> n.userId.equals(u.id));
                return obj("userId", other.id, "mobile", other.mobile, "userModel", other.userModel);
            }
            u.mobile = mobile;
            u.updateTime = st.now();
            return obj("userId", u.id, "mobile", u.mobile, "userModel", u.userModel);
        });

        s.route("/zlUser/zlUser/bindWxchar", r -> {
            Store.User u = r.user();
            String code = openId(required(r.p("code"), "微信授权失败"));
            Store.User other = byOpenId(st, code);
            if (other != null && other != u) throw new RecruitServer.ApiError(0, "该微信已绑定其他账号");
            u.openId = code;
            u.updateTime = st.now();
            s.log("[wechat] code=" + code + " bound to user=" + u.id);
            return obj("bingOpenId", u.openId);
        });

        s.route("/zlUser/zlUser/unbundlingWxChar", r -> {
            Store.User u = r.user();
            if (u.mobile.isEmpty()) throw new RecruitServer.ApiError(0, "请先绑定手机号");
            u.openId = "";
            u.updateTime = st.now();
            return obj("bingOpenId", "");
        });

        s.route("/zlUser/zlUser/validationByMobile", r -> {
            Store.User u = r.userOrNull();
            String mobile = r.p("mobile");
            boolean ok = (u == null || u.mobile.isEmpty() || u.mobile.equals(mobile)) && codeMatches(st, mobile, r.p("code"));
            return obj("status", ok ? "1" : "0");
        });

        s.route("/zlUser/zlUser/editUserInfo", r -> {
            Store.User u = r.user();
            switch (r.p("type")) {
                case "1":
                    String sex = r.p("sex");
                    if (!"0".equals(sex) && !"1".equals(sex)) throw new RecruitServer.ApiError(0, "请选择性别");
                    u.sex = sex;
                    break;
                case "2":
                    u.homeProvince = required(r.p("homeProvince"), "请选择所在地区");
                    u.homeCity = required(r.p("homeCity"), "请选择所在地区");
                    u.homeArea = r.p("homeArea");
                    break;
                case "3":
                    String mobile = mobile(r.p("mobile"));
                    Store.User other = byMobile(st, mobile);
                    if (other != null && other != u) throw new RecruitServer.ApiError(0, "该手机号已绑定其他账号");
                    checkCode(st, mobile, r.p("code"));
                    u.mobile = mobile;
                    break;
                case "4":   // 实名认证: the name and ID number verify the user
                    JobRoutes.need(st.identityModel(r.p("identityModel")), "请选择身份类型");
                    u.userName = required(r.p("userName"), "请填写您的姓名");
                    u.idNumber = required(r.p("idNumber"), "请填写您的身份证号");
                    u.verified = "1";
                    break;
                default:
                    throw new RecruitServer.ApiError(0, "修改类型不正确");
            }
            u.updateTime = st.now();
            return obj("mobile", u.mobile, "sex", u.sex, "homeProvince", u.homeProvince,
                    "homeCity", u.homeCity, "homeArea", u.homeArea);
        });

        s.route("/zlUser/zlUser/editNickName", r -> {
            Store.User u = r.user();
            String name = required(r.p("nickname"), "请输入昵称");
            if (name.length() > 20) throw new RecruitServer.ApiError(0, "昵称最多20个字");
            u.nickname = name;
            u.updateTime = st.now();
            return obj("nickname", u.nickname);
        });

        s.route("/zlUser/zlUser/editHeadImg", r -> {
            Store.User u = r.user();
            u.headImg = store(st, r, file(r));
            u.updateTime = st.now();
            return obj("headImg", u.headImg);
        });

        // 实名认证页上传的营业执照：返回地址，随实名认证提交
        s.route("/zlUser/zlUser/uploadImages", r -> obj("src", store(st, r, file(r))));

        // 反馈图片 (type 1) 与招工营业执照 (type 2)：返回地址列表
        s.route("/zlUser/zlUser/uploadImagesTwo", r -> {
            file(r);
            List<String> urls = new ArrayList<>();
            for (RecruitServer.Part p : r.files) {
                urls.add(store(st, r, p));
            }
            return urls;
        });

        s.route("/zlUser/zlUser/getUserInfo", r -> {
            Store.User u = r.user();
            int collects = JobRoutes.marks(st, st.collects, u).size(), browsed = JobRoutes.marks(st, st.history, u).size();
            int notices = 0;
            for (Store.Notice n : st.notices) if (n.userId.equals(u.id)) notices++;
            return obj("userId", u.id, "userName", u.userName, "idNumber", u.idNumber, "nickname", u.nickname, "mobile", u.mobile,
                    "sex", u.sex, "headImg", u.headImg, "homeProvince", u.homeProvince, "homeCity", u.homeCity,
                    "homeArea", u.homeArea, "userModel", u.userModel, "userWay", u.way, "openId", u.openId,
                    "bingOpenId", u.openId, "isVerified", u.verified, "userState", "1",
                    "userBStatus", JobRoutes.hasJob(st, u) ? "1" : "0", "userCStatus", JobRoutes.ownLook(st, u) != null ? "1" : "0",
                    "custMobile", Store.s(st.data.getAsJsonObject("service"), "custMobile"),
                    "aboutUrl", r.abs("/page/about"), "shareLink", r.abs("/page/share/" + u.id),
                    "noticesTotal", notices, "collectTotal", collects, "browseTotal", browsed,
                    "createTime", Store.fmt(u.createTime), "updateTime", Store.fmt(u.updateTime));
        });

        s.route("/zlUser/zlUser/switchModle", r -> {
            Store.User u = r.user();
            String model = r.p("userModel");
            if (!"1".equals(model) && !"2".equals(model)) throw new RecruitServer.ApiError(0, "模式不正确");
            u.userModel = model;
            u.updateTime = st.now();
            return obj("userModel", u.userModel);
        });

        // status 0 = 当前模式下既未发布过也未跳过发布
        s.route("/zlUser/zlUser/getUserPuls", r -> {
            Store.User u = r.user();
            boolean published = "1".equals(u.userModel) ? JobRoutes.hasJob(st, u)
                    : "2".equals(u.userModel) && JobRoutes.ownLook(st, u) != null;
            return obj("status", published || u.skippedPublish.contains(u.userModel) ? 1 : 0, "userModel", u.userModel);
        });

        s.route("/zlUser/zlUser/setUserPuls", r -> {
            Store.User u = r.user();
            u.skippedPublish.add(u.userModel);
            return obj("status", 1, "userModel", u.userModel);
        });

        s.route("/zlUser/zlUser/exit", r -> {
            st.tokens.remove(r.token());
            return obj();
        });

        // ---- notices
        s.route("/zlNotice/zlNotice/selectByNotice", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = st.notices.size() - 1; i >= 0; i--) {
                Store.Notice n = st.notices.get(i);
                if (n.userId.equals(u.id)) {
                    rows.add(obj("id", String.valueOf(n.id), "title", n.title, "centent", n.content,
                            "createTime", Store.fmt(n.time)));
                }
            }
            return RecruitServer.page(rows, r);
        });

        s.route("/zlNotice/zlNotice/removeIdsNotice", r -> {
            Store.User u = r.user();
            Set<String> ids = ids(r.p("ids"));
            int before = st.notices.size();
            st.notices.removeIf(n -> n.userId.equals(u.id) && ids.contains(String.valueOf(n.id)));
            return obj("removed", before - st.notices.size());
        });

        // ---- feedback
        s.route("/zlQuestion/zlQuestion/selectAllQuestionTypes", r -> st.list("questionTypes"));

        s.route("/zlQuestion/zlQuestion/addQuestion", r -> {
            Store.User u = r.userOrNull();
            if (st.row("questionTypes", "questionTypeId", r.p("questionTypeId")) == null) {
                throw new RecruitServer.ApiError(0, "请选择反馈类型");
            }
            String content = required(r.p("questionContent"), "请填写反馈内容");
            List<String> images = new ArrayList<>();
            String raw = r.p("imgUrls");
            if (raw.startsWith("[")) {
                for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) images.add(e.getAsString());
            } else if (!raw.isEmpty()) {
                images.addAll(Arrays.asList(raw.split(",")));
            }
            int id = st.newId();
            st.questions.add(obj("questionId", id, "userId", u == null ? "" : u.id, "questionTypeId", r.p("questionTypeId"),
                    "questionContent", content, "imgUrls", images, "createTime", Store.fmt(st.now())));
            return obj("questionId", String.valueOf(id));
        });
    }

    // ---------------------------------------------------------------- helpers

    static String required(String value, String message) {
        if (value == null || value.isEmpty()) throw new RecruitServer.ApiError(0, message);
        return value;
    }

    static Set<String> ids(String csv) {
        Set<String> ids = new HashSet<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    private static String mobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new RecruitServer.ApiError(0, "手机号格式不正确");
        return mobile;
    }

    private static boolean codeMatches(Store st, String mobile, String code) {
        String[] c = st.smsCodes.get(mobile);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code)) return false;
        st.smsCodes.remove(mobile);   // one use only
        return true;
    }

    private static void checkCode(Store st, String mobile, String code) {
        if (code.isEmpty()) throw new RecruitServer.ApiError(0, "请输入验证码");
        if (!codeMatches(st, mobile, code)) throw new RecruitServer.ApiError(0, "验证码错误或已过期");
    }

    private static Store.User newUser(Store st, String way) {
        Store.User u = new Store.User();
        u.id = st.newUserId();
        u.way = way;
        u.createTime = u.updateTime = st.now();
        st.users.put(u.id, u);
        st.notice(u.id, "欢迎加入", "欢迎使用！选择找活或招工模式后，即可发布和查看信息。");
        return u;
    }

    private static Map<String, Object> login(Store st, Store.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.id);
        return obj("token", token, "userId", u.id, "mobile", u.mobile, "nickname", u.nickname, "userModel", u.userModel);
    }

    private static Store.User byMobile(Store st, String mobile) {
        for (Store.User u : st.users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    /** The WeChat account a code of the WeChat app's stand-in was given for: its part before '.'. */
    private static String openId(String code) {
        return code.indexOf('.') > 0 ? code.substring(0, code.indexOf('.')) : code;
    }

    private static Store.User byOpenId(Store st, String openId) {
        for (Store.User u : st.users.values()) if (openId.equals(u.openId)) return u;
        return null;
    }

    private static boolean owns(Store st, Store.User u) {
        return JobRoutes.hasJob(st, u) || JobRoutes.ownLook(st, u) != null;
    }

    private static RecruitServer.Part file(RecruitServer.Req r) {
        if (r.files.isEmpty()) throw new RecruitServer.ApiError(0, "请选择要上传的图片");
        return r.files.get(0);
    }

    /** Keeps an uploaded file in memory and answers the URL it is served at. */
    private static String store(Store st, RecruitServer.Req r, RecruitServer.Part p) {
        String ext = "";
        if (p.filename != null && p.filename.lastIndexOf('.') >= 0) {
            ext = p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT);
            if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = "";
        }
        Store.Upload up = new Store.Upload();
        up.bytes = p.bytes;
        up.contentType = p.contentType != null && !p.contentType.isEmpty() && !p.contentType.startsWith("application/octet")
                ? p.contentType : guessType(ext);
        String name = "u" + st.newId() + ext;
        st.uploads.put(name, up);
        return r.abs("/files/" + name);
    }

    private static String guessType(String ext) {
        return ".png".equals(ext) ? "image/png" : ".gif".equals(ext) ? "image/gif" : ".webp".equals(ext) ? "image/webp"
                : ".jpg".equals(ext) || ".jpeg".equals(ext) ? "image/jpeg" : "application/octet-stream";
    }
}
