// Stand-in for the app's backend servers (not the real service): see the class comment below.
package direct.contact.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (not the real service): a small HTTP server on 127.0.0.1 at the ports that
 * HttpUtil's URLs name (mobile API on 8080, crowdfunding site on 80, media on 8088). It keeps users, questions
 * and the rest in memory, starting from stubs/server/seed.json, and answers each endpoint that a job calls in the
 * shape the app parses, built from what was posted before. Each user it creates also gets an XMPP account
 * (LocalXmpp).
 */
public class BackendServer {

    /**
     * Requests received, "path body" per line, for tests and the start to show. Readers may stream, print or loop
     * over it while the server adds to it (each addition makes a new copy).
     */
    public static final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<String>();

    private static final int PAGE_SIZE = 10;

    // shared state: the areas below read and add to it
    final Map<String, JsonObject> usersByMobile = new LinkedHashMap<String, JsonObject>();
    final Map<Integer, JsonObject> users = new LinkedHashMap<Integer, JsonObject>();
    final List<JsonObject> requirements = new ArrayList<JsonObject>();
    final Map<Integer, JsonObject> groups = new LinkedHashMap<Integer, JsonObject>();
    final List<JsonObject> spacePosts = new ArrayList<JsonObject>();
    final List<JsonObject> projectEvents = new ArrayList<JsonObject>();
    /** Uploaded images by their path on the media server. */
    final Map<String, byte[]> media = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();
    /** 活动（EventInfo 的字段名），按 eventId */
    final Map<Integer, JsonObject> events = new LinkedHashMap<Integer, JsonObject>();
    JsonArray fields = new JsonArray();
    /** 行业名，按行业 id */
    JsonObject industries = new JsonObject();
    /** 城市名，按城市 id（应用的城市表 cityId、cityName） */
    JsonObject cities = new JsonObject();
    JsonArray banners = new JsonArray();
    private JsonObject version = new JsonObject();
    private JsonObject projectParams = new JsonObject();
    private int nextUserId = 10001;
    private int nextRequirementId = 1;
    /** 圈子、活动的 id 和用户的一样从 10001 起：应用按界面 id 加记录 id 存界面，小 id 会落在别的界面上 */
    private int nextGroupId = 10001;

    /** Starts the servers once per JVM (a system property marks it: Robolectric loads this class more than once). */
    public static synchronized void startOnce() {
        if (System.getProperty("backend.started") != null) {
            return;
        }
        try {
            new BackendServer().start();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot listen on 127.0.0.1:8080, :80 and :8088", e);
        }
        System.setProperty("backend.started", "true");
    }

    public static void main(String[] args) throws IOException {
        LocalXmpp.startOnce();
        new BackendServer().start();
        System.out.println("backend stand-in listening on 127.0.0.1:8080, :80 and :8088");
    }

    void start() throws IOException {
        seed();
        for (int port : new int[] { 8080, 80, 8088 }) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::handle);
            server.start();
        }
    }

    private void seed() throws IOException {
        File file = new File(System.getProperty("backend.seed", "stubs/server/seed.json"));
        JsonObject seed = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        fields = seed.getAsJsonArray("fields");
        industries = seed.getAsJsonObject("industries");
        cities = seed.getAsJsonObject("cities");
        banners = seed.getAsJsonArray("banners");
        version = seed.getAsJsonObject("version");
        projectParams = seed.getAsJsonObject("projectParams");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            copy(u, createUser(u.get("mobile").getAsString(), u.get("password").getAsString()), "password");
        }
        for (JsonElement e : seed.getAsJsonArray("requirements")) {
            JsonObject r = e.getAsJsonObject();
            addRequirement(usersByMobile.get(r.get("mobile").getAsString()), r);
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject creator = usersByMobile.get(g.get("mobile").getAsString());
            int groupId = addGroup(creator, g).get("groupId").getAsInt();
            for (JsonElement post : g.getAsJsonArray("posts")) {
                addSpacePost(creator, post.getAsString(), groupId);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/mediaCenter/")) {
            // 上传过的图片，别的没有
            byte[] image = media.get(path);
            ex.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            if (image != null) {
                ex.getResponseBody().write(image);
            }
            ex.close();
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject req = parseBody(ex);
        received.add(path + " " + req);
        String res;
        synchronized (this) {
            // 网页（h5/*.jsp）或接口
            res = path.startsWith("/h5/") ? new HomeArea(this).webPage(name, req) : answer(name, req).toString();
        }
        byte[] out = res.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (path.startsWith("/h5/") ? "text/html" : "application/json") + "; charset=utf-8");
        String messageId = ex.getRequestHeaders().getFirst("messageId");
        if (messageId != null) {
            // a request's messageId comes back as the last of the reply's headers, after the usual ones
            ex.getResponseHeaders().set("Server", "backend-stand-in");
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.getResponseHeaders().set("messageId", messageId);
        }
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonObject answer(String name, JsonObject req) {
        JsonObject me = users.get(intOf(req, "userId"));
        switch (name) {
            case "login_2.html":
                return login(req);
            case "logout.html":
                // 退出登录：令牌作废
                if (me != null) {
                    me.remove("token");
                }
                return ok();
            case "getBanner.html": {
                JsonObject res = ok();
                res.add("bannerList", banners);
                res.addProperty("recommandInfo", requirements.isEmpty() ? ""
                        : requirements.get(requirements.size() - 1).get("question").getAsString());
                res.addProperty("reservationInfo", "");
                res.addProperty("userTopic", "");
                res.addProperty("userTopicDesc", "");
                res.addProperty("signState", me != null && me.has("signDate")
                        && me.get("signDate").getAsString().equals(today()) ? 1 : 0);
                return res;
            }
            case "getAllRequirements.html": {
                JsonObject res = ok();
                List<JsonObject> newest = new ArrayList<JsonObject>();
                for (JsonObject r : requirements) {
                    if (inScope(me, users.get(intOf(r, "userId")), intOf(req, "type"))) {
                        newest.add(r);
                    }
                }
                Collections.reverse(newest);
                res.add("requirementsList", page(newest, intOf(req, "pageNo")));
                res.add("userSearchHisList", me != null ? me.getAsJsonArray("userSearchHisList") : new JsonArray());
                return res;
            }
            case "versionNum.html": {
                // 已发布的最新版本
                return copy(version, ok());
            }
            case "project!gridProjectParam.htm":
            case "project!gridFilterProjectParam.htm": {
                // 项目的可选参数（领域、需求、要素、阶段、地区）
                JsonObject res = new JsonObject();
                res.addProperty("result", "0000");
                return copy(projectParams, res);
            }
            case "findRequirementInterest.html": {
                JsonObject res = ok();
                res.add("interestExts", fields);
                return res;
            }
            case "user!isInvestor.htm": {
                JsonObject res = new JsonObject();
                res.addProperty("result", "0000");
                res.addProperty("investorState", me != null ? me.get("investor_state").getAsInt() : 0);
                return res;
            }
            case "openFireBlackMail.html": {
                JsonObject res = ok();
                res.add("userIdList", me != null ? me.getAsJsonArray("blackList") : new JsonArray());
                return res;
            }
            case "findUserResources.html": {
                JsonObject res = ok();
                res.add("userResourcesList", me != null ? me.getAsJsonArray("resources") : new JsonArray());
                return res;
            }
            case "getShareUrl.html": {
                JsonObject res = ok();
                String base = "http://www.service.example/h5/";
                res.addProperty("aceH5_main", base + "main.jsp");
                res.addProperty("aceH5_create_bp", base + "createBp.jsp");
                res.addProperty("aceH5_profile_ower", base + "profile.jsp?userId={userId}");
                res.addProperty("aceH5_profile_other", base + "profile.jsp?userId={userId}");
                return res;
            }
            case "fuelFillInit.html": {
                // 代金券：支付不可用，不发放
                JsonObject res = ok();
                res.addProperty("permitted", false);
                res.addProperty("maxAdditive", 0);
                return res;
            }
            case "saveUserFavorite.html": {
                // 收藏话题：记在用户的收藏里
                if (me == null) {
                    return fail("请先登录");
                }
                if (!me.has("favoriteTopics")) {
                    me.add("favoriteTopics", new JsonArray());
                }
                me.getAsJsonArray("favoriteTopics").add(intOf(req, "userTopicId"));
                return ok();
            }
            case "project!postProjectEvent.htm": {
                // 众筹项目发起活动：缺项目或活动名时为参数为空（0012），否则存下
                JsonObject res = new JsonObject();
                if (me == null || intOf(req, "projectId") <= 0 || stringOf(req, "eventName").isEmpty()) {
                    res.addProperty("result", "0012");
                    return res;
                }
                JsonObject event = req.deepCopy();
                event.remove("token");
                event.addProperty("eventId", projectEvents.size() + 1);
                projectEvents.add(event);
                res.addProperty("result", "0000");
                res.addProperty("eventId", event.get("eventId").getAsInt());
                return res;
            }
            case "nearByUsers.html": {
                // 附近的人：记下请求者此刻的位置，按距离列出其他报过位置的用户；给了 interestCatalogName
                // （逗号分隔的领域名）时只列关注其中某个领域的
                List<String> wanted = java.util.Arrays.asList(stringOf(req, "interestCatalogName").split(","));
                List<JsonObject> people = new ArrayList<JsonObject>();
                for (JsonObject u : nearBy(me, req)) {
                    boolean likes = !req.has("interestCatalogName");
                    for (JsonElement f : u.has("likeList") ? u.getAsJsonArray("likeList") : new JsonArray()) {
                        likes |= wanted.contains(stringOf(f.getAsJsonObject(), "name"));
                    }
                    if (likes) {
                        people.add(u);
                    }
                }
                JsonObject res = ok();
                res.add("nearByPeopleList", page(people, intOf(req, "pageNo")));
                return res;
            }
            default:
                for (Area area : areas) {
                    JsonObject res = area.answer(name, req, me);
                    if (res != null) {
                        return res;
                    }
                }
                return fail("未知接口: " + name);
        }
    }

    /** 首页需求的范围（type）：0 全部，1 一度人脉（我的好友），2 二度人脉（好友的好友），3 同城（和我所在地相同的人） */
    private boolean inScope(JsonObject me, JsonObject author, int scope) {
        if (scope == 0) {
            return true;
        }
        if (me == null || author == null || author == me) {
            return false;
        }
        JsonArray friends = me.getAsJsonArray("friends");
        if (scope == 1) {
            return friends.contains(author.get("userId"));
        }
        if (scope == 2) {
            for (JsonElement f : friends) {
                if (users.get(f.getAsInt()).getAsJsonArray("friends").contains(author.get("userId"))) {
                    return true;
                }
            }
            return false;
        }
        return intOf(me, "locationId") > 0 && intOf(me, "locationId") == intOf(author, "locationId");
    }

    /** One area's endpoints, in a file of its own: answers the names it knows, null for the others. */
    interface Area {
        JsonObject answer(String name, JsonObject req, JsonObject me);
    }

    private final List<Area> areas = java.util.Arrays.asList(new RegisterArea(this), new HomeArea(this),
            new MessageArea(this), new ProfileArea(this), new BookingArea(this), new QuestionArea(this),
            new GroupArea(this), new EventArea(this));

    /** 登录：手机号第一次登录即建号（密码为所给的），之后校验密码 */
    private JsonObject login(JsonObject req) {
        String mobile = stringOf(req, "mobile");
        String password = stringOf(req, "password");
        if (mobile.isEmpty() || password.isEmpty()) {
            return fail("手机号和密码不能为空");
        }
        JsonObject user = usersByMobile.get(mobile);
        if (user == null) {
            user = createUser(mobile, password);
        } else if (!user.get("password").getAsString().equals(password)) {
            return fail("手机号或密码错误");
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return copy(user, ok(), "password");
    }

    /** Copies from's fields into to, leaving out the given keys; returns to. */
    static JsonObject copy(JsonObject from, JsonObject to, String... except) {
        for (Map.Entry<String, JsonElement> f : from.entrySet()) {
            if (!java.util.Arrays.asList(except).contains(f.getKey())) {
                to.add(f.getKey(), f.getValue());
            }
        }
        return to;
    }

    JsonObject createUser(String mobile, String passwordMd5) {
        JsonObject user = new JsonObject();
        int id = nextUserId++;
        user.addProperty("userId", id);
        user.addProperty("mobile", mobile);
        user.addProperty("cellphone", mobile);
        user.addProperty("password", passwordMd5);
        // 没填资料的新用户：默认名“用户”加手机号后四位（应用据此提醒完善资料）
        user.addProperty("userName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("userType", 99);
        user.addProperty("investor_state", 0);
        user.add("userSearchHisList", new JsonArray());
        user.add("blackList", new JsonArray());
        user.add("resources", new JsonArray());
        // 好友（双方的 userId）和待处理的好友请求（向此人发出请求的 userId）
        user.add("friends", new JsonArray());
        user.add("friendRequests", new JsonArray());
        users.put(id, user);
        usersByMobile.put(mobile, user);
        LocalXmpp.register(String.valueOf(id), passwordMd5);
        return user;
    }

    /** Keeps an uploaded picture (base64, as the app posts it) under /mediaCenter/folder/; returns its URL. */
    String saveMedia(String folder, String base64) {
        String path = "/mediaCenter/" + folder + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        media.put(path, java.util.Base64.getMimeDecoder().decode(base64));
        return "http://media.service.example:8088" + path;
    }

    JsonObject addRequirement(JsonObject user, JsonObject posted) {
        JsonObject r = new JsonObject();
        r.addProperty("requirementId", nextRequirementId++);
        r.addProperty("question", stringOf(posted, "question"));
        r.addProperty("interestCatlogIds", stringOf(posted, "interestCatlogIds"));
        r.addProperty("reward", intOf(posted, "reward"));
        r.addProperty("lastUpdate", now());
        r.addProperty("userId", user.get("userId").getAsInt());
        r.addProperty("name", user.get("userName").getAsString());
        r.addProperty("userType", user.get("userType").getAsInt());
        r.addProperty("avatar", user.has("userAvatar") ? user.get("userAvatar").getAsString() : "");
        requirements.add(r);
        return r;
    }

    /** 建圈子：表单所填的，建圈人是圈主也是第一个成员 */
    JsonObject addGroup(JsonObject creator, JsonObject form) {
        JsonObject group = new JsonObject();
        int groupId = nextGroupId++;
        group.addProperty("groupId", groupId);
        group.addProperty("groupCreatorId", creator.get("userId").getAsInt());
        group.addProperty("groupAlbum", "");
        group.addProperty("groupShareURL", "http://www.service.example/h5/group.jsp?groupId=" + groupId);
        group.addProperty("shareUrl", group.get("groupShareURL").getAsString());
        group.add("members", new JsonArray());
        group.getAsJsonArray("members").add(creator.get("userId").getAsInt());
        group.add("applicants", new JsonArray());
        group.add("reports", new JsonArray());
        setGroupFields(group, form);
        groups.put(groupId, group);
        return group;
    }

    /** 圈子表单的字段 → 圈子里（也是详情回复里）的字段；目标人数也是人数上限 */
    private static final String[][] GROUP_FORM = { { "groupName", "groupName" }, { "description", "description" },
            { "type", "groupCatalogId" }, { "industryCatalogId", "groupIndustry" }, { "address", "groupAddress" },
            { "longitude", "longitude" }, { "latitude", "latitude" }, { "purpose", "purpose" },
            { "spaceIsVisible", "spaceIsVisible" }, { "groupMemberIsVisible", "groupMemberIsVisible" },
            { "isMemberInvite", "userInvite" }, { "rmzcNeedInviteNum", "rmzcNeedInviteNum" },
            { "rmzcTargetNum", "rmzcTargetNum" }, { "rmzcTargetNum", "maxCount" } };

    /** 存下圈子表单所填的（没填的不动），有图片时圈子有了头像地址 */
    void setGroupFields(JsonObject group, JsonObject form) {
        for (String[] field : GROUP_FORM) {
            if (form.has(field[0])) {
                group.add(field[1], form.get(field[0]));
            }
        }
        if (form.has("pictureStr")) {
            String path = "/mediaCenter/group/" + group.get("groupId").getAsInt() + ".jpg";
            media.put(path, java.util.Base64.getMimeDecoder().decode(stringOf(form, "pictureStr")));
            group.addProperty("groupAlbum", "http://media.service.example:8088" + path);
        }
    }

    /** 发一条动态；groupId 为 0 时不属于哪个圈子 */
    JsonObject addSpacePost(JsonObject user, String message, int groupId) {
        JsonObject post = new JsonObject();
        post.addProperty("id", spacePosts.size() + 1);
        post.addProperty("userId", user.get("userId").getAsInt());
        post.addProperty("userName", stringOf(user, "userName"));
        post.addProperty("userAvatar", stringOf(user, "userAvatar"));
        post.addProperty("message", message);
        post.addProperty("messageDate", now());
        post.addProperty("messageCount", 0);
        post.addProperty("groupId", groupId);
        spacePosts.add(post);
        return post;
    }

    /** 报过位置的其他用户（不含密码和 token），由近到远，各带 dispDistance */
    /**
     * Records where the caller is now (the posted latitude/longitude; 0, 0 is a phone with no fix yet, whose request
     * may come after one with its fix), then lists the other users who reported a place, nearest first, each with
     * its distance.
     */
    List<JsonObject> nearBy(JsonObject me, JsonObject req) {
        double lat = doubleOf(req, "latitude");
        double lng = doubleOf(req, "longitude");
        if (me != null && (lat != 0 || lng != 0)) {
            me.addProperty("latitude", lat);
            me.addProperty("longitude", lng);
            me.addProperty("timeSpan", System.currentTimeMillis());
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        final Map<JsonObject, Double> metres = new java.util.HashMap<JsonObject, Double>();
        for (JsonObject u : users.values()) {
            if (u == me || !u.has("latitude")) {
                continue;
            }
            JsonObject row = copy(u, new JsonObject(), "password", "token");
            double m = metres(lat, lng, u.get("latitude").getAsDouble(), u.get("longitude").getAsDouble());
            row.addProperty("dispDistance", m < 1000 ? Math.round(m) + "m" : String.format(java.util.Locale.US, "%.1fkm", m / 1000));
            metres.put(row, m);
            out.add(row);
        }
        out.sort((a, b) -> Double.compare(metres.get(a), metres.get(b)));
        return out;
    }

    /** 两点间的球面距离（米） */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double doubleOf(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray page(List<JsonObject> all, int pageNo) {
        JsonArray out = new JsonArray();
        int from = (Math.max(pageNo, 1) - 1) * PAGE_SIZE;
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    static JsonObject ok() {
        JsonObject res = new JsonObject();
        res.addProperty("opResult", 1);
        res.addProperty("errMessage", "");
        return res;
    }

    static JsonObject fail(String message) {
        JsonObject res = new JsonObject();
        res.addProperty("opResult", 0);
        res.addProperty("errMessage", message);
        return res;
    }

    static int intOf(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String stringOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** JSON bodies (the mobile API) and form bodies (the crowdfunding site) alike become one JSON object. */
    private static JsonObject parseBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            return JsonParser.parseString(body).getAsJsonObject();
        }
        JsonObject form = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                form.addProperty(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
