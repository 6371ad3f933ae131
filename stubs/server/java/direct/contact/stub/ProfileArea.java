// Part of the backend stand-in (not the real service): the endpoints of profiles, my page, contacts and tags.
package direct.contact.stub;

import static direct.contact.stub.BackendServer.copy;
import static direct.contact.stub.BackendServer.fail;
import static direct.contact.stub.BackendServer.intOf;
import static direct.contact.stub.BackendServer.ok;
import static direct.contact.stub.BackendServer.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/** The backend stand-in's endpoints for profiles, my page, contacts and tags, kept in BackendServer's shared state. */
class ProfileArea implements BackendServer.Area {

    private final BackendServer b;

    ProfileArea(BackendServer b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String name, JsonObject req, JsonObject me) {
        JsonObject target = b.users.get(intOf(req, "targetUserId"));
        switch (name) {
            case "userInfo_bidAgainst.html": {
                // 他人的主页：资料、资源；来访记在对方的访客里
                if (target == null) {
                    return fail("用户不存在");
                }
                if (me != null && me != target) {
                    JsonArray visitors = list(target, "visitors");
                    visitors.remove(id(me));
                    visitors.add(id(me));
                }
                JsonObject res = ok();
                res.add("userResourcesList", target.get("resources"));
                res.add("personInfoArray", person(me, target));
                // 我发过的找人需求只在我自己的主页列出
                res.add("userSearchHisList", me == target ? target.getAsJsonArray("userSearchHisList") : new JsonArray());
                return res;
            }
            case "userInformation_3.html": {
                // 我的主页：自己的资料，加上好友数、访客头像、分享地址
                if (me == null) {
                    return fail("请先登录");
                }
                JsonObject res = copy(person(me, me), ok());
                res.addProperty("friendCount", list(me, "friends").size());
                JsonArray visitors = new JsonArray();
                for (JsonElement v : list(me, "visitors")) {
                    visitors.add(stringOf(b.users.get(v.getAsInt()), "userAvatar"));
                }
                res.add("visitorList", visitors);
                res.addProperty("shareProfileURL", "http://www.service.example/h5/profile.jsp?userId=" + id(me));
                return res;
            }
            case "contactsList_3.html": {
                // 我的好友（通讯录），带姓名拼音首字母、行业、公司和学校（同名的公司、学校同一个 id）
                if (me == null) {
                    return fail("请先登录");
                }
                JsonArray rows = new JsonArray();
                for (JsonElement f : list(me, "friends")) {
                    JsonObject friend = b.users.get(f.getAsInt());
                    JsonObject shownTo = person(me, friend);
                    JsonObject row = new JsonObject();
                    row.add("userId", f);
                    String userName = stringOf(friend, "userName");
                    row.addProperty("userName", userName);
                    row.addProperty("userNameFirstChar", firstLetter(userName));
                    row.addProperty("userAvatar", stringOf(friend, "userAvatar"));
                    row.addProperty("industryId", intOf(shownTo, "industry"));
                    row.addProperty("phoneNum", stringOf(friend, "cellphone"));
                    row.addProperty("locationId", intOf(friend, "locationId"));
                    for (String kind : new String[] { "company", "university" }) {
                        String value = stringOf(shownTo, kind);
                        String standard = "standard" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
                        row.addProperty(kind, value);
                        row.addProperty(standard + "Name", value);
                        row.addProperty(kind + "Id", value.isEmpty() ? 0 : standardIds.computeIfAbsent(value, k -> standardIds.size() + 1));
                    }
                    rows.add(row);
                }
                JsonObject res = ok();
                res.add("contactsList", rows);
                return res;
            }
            case "modifyUserInfoBase.html":
            case "modifyUserInfoCompany_2.html":
            case "modifyUserInfoPosition_2.html":
            case "modifyUserInfoBuilding_2.html":
            case "modifyUserInfoUniversity_2.html":
            case "modifyUserInfoSchoolZone_3.html":
            case "modifyUserInfoSpecialty_2.html":
            case "modifyUserInfoGraduateDate_2.html":
            case "modifyUserInfoPurpose.html": {
                // 我的资料的一项（名字、生日、公司、职位、楼层、学校、校区、专业、毕业时间、交友目的）
                if (me == null) {
                    return fail("请先登录");
                }
                JsonObject given = copy(req, new JsonObject(), "userId", "token");
                for (Map.Entry<String, JsonElement> e : given.entrySet()) {
                    if (stringOf(given, e.getKey()).trim().isEmpty()) {
                        return fail("内容不能为空");
                    }
                }
                copy(given, me);
                // 他人主页读 company、university，我的资料读 firstCompanyName、firstUniversityName
                String[][] aliases = { { "firstCompanyName", "company" }, { "firstUniversityName", "university" },
                        { "date", "graduateDate" } };
                for (String[] a : aliases) {
                    if (given.has(a[0])) {
                        me.add(a[1], given.get(a[0]));
                    }
                }
                JsonObject res = ok();
                String year = stringOf(given, "birthday").split("-")[0].trim();
                if (year.matches("\\d{4}")) {
                    me.addProperty("age", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - Integer.parseInt(year));
                }
                res.addProperty("age", intOf(me, "age"));
                res.addProperty("graduateDate", stringOf(me, "graduateDate"));
                return res;
            }
            case "yidu_getUserRank.html": {
                // 等级：当前等级和经验
                if (me == null) {
                    return fail("请先登录");
                }
                JsonObject map = new JsonObject();
                map.addProperty("rank", stringOf(me, "rank").isEmpty() ? "0" : stringOf(me, "rank"));
                map.addProperty("exp", intOf(me, "exp"));
                map.addProperty("maxExp", intOf(me, "maxExp"));
                JsonObject res = ok();
                res.add("map", map);
                return res;
            }
            case "modifyUserInfoInterest.html":
            case "modifyInterestToTarget_3.html": {
                // 标签：自己的整组（3 到 10 个），或给别人的（原有的加一个）；已有的名字保留原 id，新的为 0
                JsonObject owner = name.startsWith("modifyUserInfo") ? me : target;
                String[] names = stringOf(req, "interestCatalogName").split(",");
                if (owner == null || names.length > 10) {
                    return fail(owner == null ? "用户不存在" : "标签的个数最多只能选10个");
                }
                JsonArray old = tags(owner);
                JsonArray tags = new JsonArray();
                for (String tag : names) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", 0);
                    t.addProperty("name", tag.trim());
                    for (JsonElement o : old) {
                        if (stringOf(o.getAsJsonObject(), "name").equals(tag.trim())) {
                            t = o.getAsJsonObject();
                        }
                    }
                    if (!tag.trim().isEmpty()) {
                        tags.add(t);
                    }
                }
                owner.add("tabList", tags);
                owner.add("interestCatalogArray", tags);
                JsonObject res = ok();
                res.add("list", tags);
                return res;
            }
            case "persistence_userInfo.html":
                // 聊天和消息里的用户资料：同主页上的资料，放在顶层
                return target == null ? fail("用户不存在") : copy(person(me, target), ok());
            case "groupFriendByIndustry.html": {
                // 此人的好友按行业计数：["行业名", 人数, …]
                if (target == null) {
                    return fail("用户不存在");
                }
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (JsonElement f : list(target, "friends")) {
                    JsonObject friend = b.users.get(f.getAsInt());
                    String industry = stringOf(b.industries, String.valueOf(intOf(friend, "industry")));
                    counts.merge(industry.isEmpty() ? stringOf(b.industries, "114") : industry, 1, Integer::sum);
                }
                JsonArray flat = new JsonArray();
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    flat.add(e.getKey());
                    flat.add(e.getValue());
                }
                JsonObject res = ok();
                res.add("industryList", flat);
                return res;
            }
            case "sendFriendRequest.html": {
                // 加好友：对方已向我发过请求时双方成为好友，否则请求留给对方处理
                if (me == null || target == null || target == me) {
                    return fail("无法添加此用户");
                }
                if (list(me, "friendRequests").remove(id(target))) {
                    list(me, "friends").add(id(target));
                    list(target, "friends").add(id(me));
                } else if (!list(target, "friendRequests").contains(id(me)) && !list(me, "friends").contains(id(target))) {
                    list(target, "friendRequests").add(id(me));
                    // 对方收到以我的名义发来的好友请求消息（type 20）
                    LocalXmpp.notice(id(me).getAsInt(), id(target).getAsInt(), "请求加您为好友", 20, id(me).getAsInt());
                }
                return ok();
            }
            case "removeFriend.html":
                if (me == null || target == null) {
                    return fail("用户不存在");
                }
                list(me, "friends").remove(id(target));
                list(target, "friends").remove(id(me));
                return ok();
            case "toFriendBlackList.html":
            case "delFriendBlackList.html":
                if (me == null || target == null) {
                    return fail("用户不存在");
                }
                list(me, "blackList").remove(id(target));
                if (name.startsWith("to")) {
                    list(me, "blackList").add(id(target));
                }
                return ok();
            case "report.html": {
                // 举报用户：记在被举报人名下（举报圈子不在这里）
                JsonObject reported = b.users.get(intOf(req, "toUserId"));
                if (reported == null) {
                    return null;
                }
                if (me == null || stringOf(req, "reason").trim().isEmpty()) {
                    return fail("请填写举报理由");
                }
                JsonObject report = new JsonObject();
                report.add("userId", id(me));
                report.addProperty("reason", stringOf(req, "reason"));
                list(reported, "reports").add(report);
                return ok();
            }
            default:
                return null;
        }
    }

    /** 某人给 viewer 看的资料：除密码和 token 外的字段，加上与 viewer 的关系和计数 */
    private JsonObject person(JsonObject viewer, JsonObject user) {
        JsonObject p = copy(user, new JsonObject(), "password", "token", "friendRequests", "friends", "visitors",
                "reports", "blackList");
        boolean friend = viewer != null && list(viewer, "friends").contains(id(user));
        boolean open = !user.has("isOpenContact") || user.get("isOpenContact").getAsInt() == 1;
        p.addProperty("isFriend", friend ? 1 : 0);
        p.addProperty("isOpenContact", open ? 1 : 0);
        p.addProperty("vcellphone", friend && open ? stringOf(user, "cellphone") : "");
        p.addProperty("isBlack", viewer != null && list(viewer, "blackList").contains(id(user)) ? 1 : 0);
        p.addProperty("friendNumber", list(user, "friends").size());
        p.addProperty("lookNum", list(user, "visitors").size());
        JsonArray mutual = new JsonArray();
        for (JsonElement f : list(user, "friends")) {
            if (viewer != null && list(viewer, "friends").contains(f)) {
                JsonObject m = new JsonObject();
                m.add("userId", f);
                m.add("userAvatar", b.users.get(f.getAsInt()).get("userAvatar"));
                mutual.add(m);
            }
        }
        p.add("mutualFriend", mutual);
        p.add("tabList", tags(user));
        // 资料页存的名字（行业、公司、学校）在主页上的名字
        String[][] shown = { { "industryCatalogId", "industry" }, { "firstCompanyName", "company" },
                { "firstUniversityName", "university" } };
        for (String[] name : shown) {
            if (user.has(name[0])) {
                p.add(name[1], user.get(name[0]));
            }
        }
        p.add("photoList", list(user, "photoList"));
        // 没设过的：新人等级，不是 V 用户，不许陌生人聊天，好友列表公开，没有评分
        String[][] defaults = { { "rank", "0" }, { "vip", "0" }, { "strangersAreTalking", "0" }, { "friendsAreVisible", "1" },
                { "score", "0" } };
        for (String[] d : defaults) {
            if (!p.has(d[0])) {
                p.addProperty(d[0], d[1]);
            }
        }
        return p;
    }

    /** 公司、学校的标准名对应的 id */
    private final Map<String, Integer> standardIds = new java.util.HashMap<String, Integer>();

    /** 名字的首字母（汉字取拼音的），没有时为 # */
    static String firstLetter(String userName) {
        if (userName.isEmpty()) {
            return "#";
        }
        char first = userName.charAt(0);
        String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(first);
        String letter = pinyin != null && pinyin.length > 0 ? pinyin[0].substring(0, 1) : String.valueOf(first);
        return letter.matches("[A-Za-z]") ? letter.toUpperCase() : "#";
    }

    /** 此人的标签（我的主页和他人主页读 tabList，登录的资料里是 interestCatalogArray） */
    private static JsonArray tags(JsonObject user) {
        return user.has("tabList") ? user.getAsJsonArray("tabList") : list(user, "interestCatalogArray");
    }

    /** The user's array under key, made when missing. */
    static JsonArray list(JsonObject user, String key) {
        if (!user.has(key) || !user.get(key).isJsonArray()) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    private static JsonPrimitive id(JsonObject user) {
        return user.getAsJsonPrimitive("userId");
    }
}
