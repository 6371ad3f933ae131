// Part of the backend stand-in (not the real service): the endpoints of the home, search and recommendations.
package direct.contact.stub;

import static direct.contact.stub.BackendServer.copy;
import static direct.contact.stub.BackendServer.intOf;
import static direct.contact.stub.BackendServer.ok;
import static direct.contact.stub.BackendServer.page;
import static direct.contact.stub.BackendServer.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's endpoints for the home, search and recommendations, kept in BackendServer's shared state.
 * A user follows question fields (yiduLikeList, ids of the fields table) and carries tags (interestCatalogArray);
 * his likes and passes on the recommended cards are kept on him (likeUsers, passUsers).
 */
class HomeArea implements BackendServer.Area {

    private final BackendServer b;
    private int nextSearchId = 1;

    HomeArea(BackendServer b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String name, JsonObject req, JsonObject me) {
        switch (name) {
            case "yidu_recommendPeople_1_0.html": {
                // 每日推荐：其他用户，和我关注的领域相同的多的在前；另推荐一个我不在其中的、成员最多的圈子
                if (me == null) {
                    return BackendServer.fail("请先登录");
                }
                List<JsonObject> people = others(me, "");
                people.sort((x, y) -> shared(me, y) - shared(me, x));
                JsonObject res = ok();
                res.add("recommendPeopleList", page(people, intOf(req, "pageNo")));
                JsonObject best = null;
                for (JsonObject g : b.groups.values()) {
                    if (!g.getAsJsonArray("members").contains(me.get("userId"))
                            && (best == null || g.getAsJsonArray("members").size() > best.getAsJsonArray("members").size())) {
                        best = g;
                    }
                }
                if (best != null) {
                    JsonObject group = new JsonObject();
                    group.add("groupId", best.get("groupId"));
                    group.add("groupName", best.get("groupName"));
                    group.add("description", best.get("description"));
                    group.add("groupAvatarName", best.get("groupAlbum"));
                    group.addProperty("groupMemberNumber", best.getAsJsonArray("members").size());
                    res.add("angleGroupMap", group);
                }
                return res;
            }
            case "searchRecommendPeople.html": {
                // 按领域筛选推荐的人：关注了这个领域的其他用户
                JsonObject res = ok();
                res.add("nearByPeopleList", page(others(me, stringOf(req, "interestCatalogName")), intOf(req, "pageNo")));
                return res;
            }
            case "findLikeInterestNameCount.html": {
                // 各个领域和关注它的人数
                JsonArray list = new JsonArray();
                for (JsonElement f : b.fields) {
                    JsonObject row = new JsonObject();
                    row.add("c_id", f.getAsJsonObject().get("id"));
                    row.add("c_name", f.getAsJsonObject().get("name"));
                    row.addProperty("con", others(null, f.getAsJsonObject().get("name").getAsString()).size());
                    list.add(row);
                }
                JsonObject res = ok();
                res.add("list", list);
                return res;
            }
            case "friendLike_3.html":
            case "friendLikeCancel_3.html": {
                // 推荐卡片右划（感兴趣）或左划（不感兴趣）：记在我的 likeUsers 或 passUsers 里
                if (me == null || !b.users.containsKey(intOf(req, "targetUserId"))) {
                    return BackendServer.fail("用户不存在");
                }
                boolean like = name.equals("friendLike_3.html");
                choices(me, "likeUsers").remove(req.get("targetUserId"));
                choices(me, "passUsers").remove(req.get("targetUserId"));
                choices(me, like ? "likeUsers" : "passUsers").add(intOf(req, "targetUserId"));
                return ok();
            }
            case "getRecommendReqType.html": {
                // 创业精选：有需求的领域，需求多的在前
                List<JsonObject> types = new ArrayList<JsonObject>();
                for (JsonElement f : b.fields) {
                    int count = 0;
                    for (JsonObject r : b.requirements) {
                        count += stringOf(r, "interestCatlogIds").equals(f.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
                    }
                    if (count > 0) {
                        JsonObject type = copy(f.getAsJsonObject(), new JsonObject());
                        type.addProperty("count", count);
                        types.add(type);
                    }
                }
                types.sort((x, y) -> intOf(y, "count") - intOf(x, "count"));
                JsonObject res = ok();
                res.add("list", page(types, intOf(req, "pageNo")));
                return res;
            }
            case "findUserInfo_contacts.html": {
                // 搜人：名字、公司或职位里有关键字的其他用户，可限领域、行业和城市；sequence 4 口碑好的在前，3 近的在前
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject u : others(me, "")) {
                    if ((stringOf(u, "userName") + stringOf(u, "company") + stringOf(u, "position")).contains(stringOf(req, "content"))
                            && fits(u, stringOf(req, "interestCatalogId"), req)) {
                        found.add(u);
                    }
                }
                double lat = BackendServer.doubleOf(req, "latitude");
                double lng = BackendServer.doubleOf(req, "longitude");
                if (intOf(req, "sequence") == 4) {
                    found.sort((x, y) -> Double.compare(BackendServer.doubleOf(y, "score"), BackendServer.doubleOf(x, "score")));
                } else if (intOf(req, "sequence") == 3) {
                    found.removeIf(u -> !u.has("latitude"));
                    found.sort((x, y) -> Double.compare(BackendServer.metres(lat, lng, x.get("latitude").getAsDouble(), x.get("longitude").getAsDouble()),
                            BackendServer.metres(lat, lng, y.get("latitude").getAsDouble(), y.get("longitude").getAsDouble())));
                }
                JsonObject res = ok();
                res.add("otherInfomationExts", page(found, intOf(req, "pageNo")));
                return res;
            }
            case "saveRequirementReplyAgree.html":
            case "giveReward.html": {
                // 首页需求行里的回答：顶(1)或踩(-1)记在 agree 上；打赏从我的余额转给回答的人，记在 reward 上
                JsonObject reply = null;
                for (JsonObject r : b.requirements) {
                    if (r.has("reply") && intOf(r.getAsJsonObject("reply"), "replyId") == intOf(req, "replyId")) {
                        reply = r.getAsJsonObject("reply");
                    }
                }
                int money = intOf(req, "money");
                if (me == null || reply == null) {
                    return BackendServer.fail("回答不存在");
                } else if (name.equals("saveRequirementReplyAgree.html")) {
                    reply.addProperty("agree", intOf(reply, "agree") + (intOf(req, "agree") > 0 ? 1 : -1));
                } else if (money <= 0 || money > intOf(me, "accountNum")) {
                    return BackendServer.fail("余额不足，请先充值");
                } else {
                    JsonObject answerer = b.users.get(intOf(reply, "userId"));
                    me.addProperty("accountNum", intOf(me, "accountNum") - money);
                    answerer.addProperty("accountNum", intOf(answerer, "accountNum") + money);
                    reply.addProperty("reward", intOf(reply, "reward") + money);
                }
                return ok();
            }
            case "seniorSearch_people.html": {
                // 按需求找人：这次搜索记为我的需求（我的资料页列出），找到的是关注所选领域、在所选行业和城市的其他用户
                String content = stringOf(req, "content").trim();
                if (me == null || content.isEmpty()) {
                    return BackendServer.fail("需求内容不能为空");
                }
                JsonObject search = new JsonObject();
                search.addProperty("id", nextSearchId++);
                search.addProperty("resourceType", 1);
                search.add("searchUser", me.get("userId"));
                search.add("searchUserName", me.get("userName"));
                search.addProperty("avatar", stringOf(me, "userAvatar"));
                search.addProperty("searchText", "text=" + content + "|locationId=" + intOf(req, "locationId")
                        + "|industryCatalogId=" + intOf(req, "industryCatalogId") + "|interestCatalogId="
                        + stringOf(req, "interestCatalogIdArray") + "|interestCatalogName=" + stringOf(req, "interestCatalogName")
                        + "|address=" + stringOf(req, "address"));
                search.addProperty("text", content);
                search.addProperty("address", stringOf(req, "address"));
                search.addProperty("reward", intOf(req, "money"));
                search.addProperty("friendsAreVisible", intOf(req, "friendsAreVisible"));
                search.addProperty("searchDate", new java.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new java.util.Date()));
                // 有效期：第几项（1 天、3 天、7 天、15 天、30 天）
                int[] days = { 1, 1, 3, 7, 15, 30 };
                search.addProperty("expireDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(
                        System.currentTimeMillis() + days[Math.max(0, Math.min(5, intOf(req, "expireDate")))] * 86400000L)));
                search.addProperty("notRead", 0);
                JsonArray results = new JsonArray();
                for (JsonObject u : others(me, "")) {
                    if (fits(u, stringOf(req, "interestCatalogIdArray"), req)) {
                        results.add(u.get("userId"));
                    }
                }
                search.add("results", results);
                search.add("offers", new JsonArray());
                search.add("helps", new JsonArray());
                me.getAsJsonArray("userSearchHisList").add(search);
                return result(search);
            }
            case "getResultBySearchId.html": {
                JsonObject search = search(intOf(req, "id"));
                return search != null ? result(search) : BackendServer.fail("需求不存在或已删除");
            }
            case "deleteSearchResult.html":
            case "deleteRequirement.html":
            case "requirementHelp.html":
            case "offerOwn.html": {
                // 我的需求：去掉一个找到的人、删除需求、请人帮忙找（记下理由）；别人的需求：自荐（记下我）
                JsonObject search = search(intOf(req, "id"));
                boolean mine = search != null && me != null && intOf(search, "searchUser") == intOf(me, "userId");
                if (search == null || me == null || mine == name.equals("offerOwn.html")) {
                    return BackendServer.fail(search == null ? "需求不存在或已删除" : "不能对这条需求这样做");
                }
                if (name.equals("deleteSearchResult.html")) {
                    search.getAsJsonArray("results").remove(req.get("targetUserId"));
                } else if (name.equals("deleteRequirement.html")) {
                    me.getAsJsonArray("userSearchHisList").remove(search);
                } else {
                    JsonObject who = new JsonObject();
                    who.add("userId", me.get("userId"));
                    who.addProperty("reason", stringOf(req, "reason"));
                    search.getAsJsonArray(name.equals("offerOwn.html") ? "offers" : "helps").add(who);
                }
                return ok();
            }
            default:
                return null;
        }
    }

    /**
     * 网页（h5/*.jsp，应用在 HtmlActivity 里打开）：标题是页面名，内容是查询所指的 userId 的人、groupId 的圈子或
     * id 的话题（轮播图）
     */
    String webPage(String name, JsonObject req) {
        StringBuilder body = new StringBuilder();
        JsonObject user = b.users.get(intOf(req, "userId"));
        JsonObject group = b.groups.get(intOf(req, "groupId"));
        if (user != null) {
            body.append("<h1>").append(stringOf(user, "userName")).append("</h1><p>").append(stringOf(user, "company"))
                    .append(' ').append(stringOf(user, "position")).append("</p>");
        }
        if (group != null) {
            body.append("<h1>").append(stringOf(group, "groupName")).append("</h1><p>")
                    .append(stringOf(group, "description")).append("</p>");
        }
        for (JsonElement banner : b.banners) {
            if (intOf(banner.getAsJsonObject(), "id") == intOf(req, "id")) {
                body.append("<h1>").append(stringOf(banner.getAsJsonObject(), "title")).append("</h1>");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + body
                + "</body></html>";
    }

    /** 找人的条件：所选领域（逗号分隔的 id，0 或空为不限）里有一个是他关注的，行业和城市（大于 0 时；行业 100 为不限）相同 */
    private static boolean fits(JsonObject u, String fieldIds, JsonObject req) {
        boolean chosen = false;
        boolean followed = false;
        for (String id : fieldIds.split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals("0")) {
                chosen = true;
                followed |= names(u, "yiduLikeList", "id").contains(id.trim());
            }
        }
        int industry = intOf(req, "industryCatalogId");
        return (!chosen || followed) && (industry <= 0 || industry == 100 || industry == intOf(u, "industry"))
                && (intOf(req, "locationId") <= 0 || intOf(req, "locationId") == intOf(u, "locationId"));
    }

    /** 一条需求（搜索记录）的详情：发布人、内容和找到的人 */
    private JsonObject result(JsonObject search) {
        JsonObject owner = b.users.get(intOf(search, "searchUser"));
        JsonObject res = copy(search, ok(), "results", "offers", "helps");
        res.add("requirementId", search.get("id"));
        res.addProperty("uuid", "demand-" + intOf(search, "id"));
        res.add("userName", owner.get("userName"));
        res.addProperty("gender", intOf(owner, "gender"));
        res.addProperty("scoreAVG", BackendServer.doubleOf(owner, "score"));
        JsonArray people = new JsonArray();
        for (JsonElement id : search.getAsJsonArray("results")) {
            people.add(copy(b.users.get(id.getAsInt()), new JsonObject(), "password", "token"));
        }
        res.add("nearByPeopleList", people);
        return res;
    }

    /** 各人的需求（搜索记录）里 id 为此的那条 */
    private JsonObject search(int id) {
        for (JsonObject u : b.users.values()) {
            for (JsonElement e : u.getAsJsonArray("userSearchHisList")) {
                if (intOf(e.getAsJsonObject(), "id") == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** 除我之外的用户（不含密码和 token）；给出领域名时只要关注了这个领域的 */
    private List<JsonObject> others(JsonObject me, String field) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject u : b.users.values()) {
            if (u != me && (field.isEmpty() || names(u, "yiduLikeList", "name").contains(field))) {
                out.add(copy(u, new JsonObject(), "password", "token"));
            }
        }
        return out;
    }

    /** 两人都关注的领域数 */
    private int shared(JsonObject me, JsonObject u) {
        List<String> mine = names(me, "yiduLikeList", "name");
        mine.retainAll(names(u, "yiduLikeList", "name"));
        return mine.size();
    }

    /** 用户的领域或标签列表里各项的名字（或 id 等） */
    static List<String> names(JsonObject u, String key, String field) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : u.has(key) ? u.getAsJsonArray(key) : new JsonArray()) {
            out.add(stringOf(e.getAsJsonObject(), field));
        }
        return out;
    }

    private static JsonArray choices(JsonObject me, String key) {
        if (!me.has(key)) {
            me.add(key, new JsonArray());
        }
        return me.getAsJsonArray(key);
    }
}
