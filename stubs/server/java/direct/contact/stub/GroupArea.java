// Part of the backend stand-in (not the real service): the endpoints of groups, the sign-in wall and the space.
package direct.contact.stub;

import static direct.contact.stub.BackendServer.fail;
import static direct.contact.stub.BackendServer.intOf;
import static direct.contact.stub.BackendServer.ok;
import static direct.contact.stub.BackendServer.page;
import static direct.contact.stub.BackendServer.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The backend stand-in's endpoints for groups, the sign-in wall and the space, kept in BackendServer's shared state.
 * A group holds what its form posted (under the names the details reply uses), its creator, its members and its
 * applicants with their reasons.
 */
class GroupArea implements BackendServer.Area {

    private final BackendServer b;

    GroupArea(BackendServer b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String name, JsonObject req, JsonObject me) {
        JsonObject group = b.groups.get(intOf(req, "groupId"));
        int myId = me != null ? me.get("userId").getAsInt() : 0;
        switch (name) {
            case "createGroup_3.html": {
                // 建圈：存下所填的，建圈人是圈主也是第一个成员
                if (me == null || stringOf(req, "groupName").isEmpty()) {
                    return fail("圈子名称不能为空");
                }
                return saved(b.addGroup(me, req));
            }
            case "modifyGroup.html":
            case "updateGroup.html": {
                // 圈主修改圈子资料；群聊的成员把群聊升级为圈子
                if (group == null) {
                    return fail("圈子不存在");
                }
                if (name.equals("modifyGroup.html") ? intOf(group, "groupCreatorId") != myId : !isMember(group, myId)) {
                    return fail("没有权限");
                }
                b.setGroupFields(group, req);
                return saved(group);
            }
            case "groupDetail_3.html":
                return group != null ? details(group, myId) : fail("圈子不存在或已解散");
            case "joinGroup.html": {
                // 申请加入：带着理由等圈主审核
                String refused = group == null ? "圈子不存在或已解散" : isMember(group, myId) ? "您已是圈子成员"
                        : applicant(group, myId) != null ? "已提交申请，请等待审核"
                        : members(group).size() >= intOf(group, "maxCount") ? "圈子人数已满" : null;
                if (me == null || refused != null) {
                    return fail(refused != null ? refused : "请先登录");
                }
                JsonObject apply = new JsonObject();
                apply.addProperty("userId", myId);
                apply.addProperty("reason", stringOf(req, "reason"));
                group.getAsJsonArray("applicants").add(apply);
                return ok();
            }
            case "agreeGroupMember_3.html":
            case "notAgreeGroupMember_3.html": {
                // 圈主审核申请人：同意则成为成员，不同意则删去申请
                JsonObject apply = group != null ? applicant(group, intOf(req, "targetUserId")) : null;
                if (apply == null || intOf(group, "groupCreatorId") != myId) {
                    return fail(apply == null ? "没有这条申请" : "没有权限");
                }
                group.getAsJsonArray("applicants").remove(apply);
                if (name.startsWith("agree")) {
                    members(group).add(intOf(apply, "userId"));
                }
                return ok();
            }
            case "quitGroup.html":
            case "kickedGroupMembers.html": {
                // 成员退出；圈主请出一个成员（圈主自己不能退出，只能解散）
                int leaving = name.equals("quitGroup.html") ? myId : intOf(req, "chatGroupMemberList");
                if (group == null || !isMember(group, leaving) || intOf(group, "groupCreatorId") == leaving
                        || leaving != myId && intOf(group, "groupCreatorId") != myId) {
                    return fail("不能退出或请出此人");
                }
                members(group).remove(indexOf(members(group), leaving));
                return ok();
            }
            case "deleteGroup.html":
                if (group == null || intOf(group, "groupCreatorId") != myId) {
                    return fail("只有圈主能解散圈子");
                }
                b.groups.remove(intOf(group, "groupId"));
                return ok();
            case "report.html": {
                // 举报圈子（举报用户不在这里）
                if (group == null) {
                    return null;
                }
                JsonObject report = new JsonObject();
                report.addProperty("userId", myId);
                report.addProperty("reason", stringOf(req, "reason"));
                group.getAsJsonArray("reports").add(report);
                return ok();
            }
            case "peopleList_3.html": {
                // type 8：圈子的申请人，带理由
                if (intOf(req, "type") != 8) {
                    return null;
                }
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : group != null ? group.getAsJsonArray("applicants") : new JsonArray()) {
                    JsonObject u = b.users.get(intOf(e.getAsJsonObject(), "userId"));
                    JsonObject row = BackendServer.copy(u, new JsonObject(), "password", "token");
                    row.addProperty("dispCorU", stringOf(u, "company"));
                    row.addProperty("reason", stringOf(e.getAsJsonObject(), "reason"));
                    rows.add(row);
                }
                JsonObject res = ok();
                res.add("peopleList", page(rows, intOf(req, "pageNo")));
                return res;
            }
            case "myGroups.html": {
                // 我加入（含我建）的圈子，新的在前
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject g : b.groups.values()) {
                    if (isMember(g, myId)) {
                        mine.add(0, row(g, myId));
                    }
                }
                JsonObject res = ok();
                res.add("nearByGroupList", page(mine, intOf(req, "pageNo")));
                return res;
            }
            case "nearByGroups.html": {
                JsonObject res = ok();
                res.add("nearByGroupList", page(near(req, myId), intOf(req, "pageNo")));
                // 我的主页“我的圈子”的提醒：我建的圈子里等待审核的申请
                int waiting = 0;
                for (JsonObject g : b.groups.values()) {
                    waiting += intOf(g, "groupCreatorId") == myId ? g.getAsJsonArray("applicants").size() : 0;
                }
                res.addProperty("groupNotReadMessage", waiting);
                return res;
            }
            case "dailySignIn.html": {
                // 签到墙：记下位置，签到(signIn 1)记下日期；列出今天签到过的附近的人和附近的圈子
                if (me != null && intOf(req, "signIn") == 1) {
                    me.addProperty("signDate", BackendServer.today());
                }
                List<JsonObject> signedIn = new ArrayList<JsonObject>();
                for (JsonObject u : b.nearBy(me, req)) {
                    if (u.has("signDate") && u.get("signDate").getAsString().equals(BackendServer.today())) {
                        signedIn.add(u);
                    }
                }
                JsonObject res = ok();
                res.add("nearByPeopleList", page(signedIn, intOf(req, "pageNo")));
                res.addProperty("userCouponId", 0);
                res.add("nearByGroupList", page(near(req, myId), 1));
                JsonObject self = new JsonObject();
                self.add("spareTimeList", new JsonArray());
                res.add("selfPeopleExt", self);
                return res;
            }
            case "cancelDailySignIn.html":
                // 退出今天的签到
                if (me == null) {
                    return fail("请先登录");
                }
                me.remove("signDate");
                return ok();
            case "space_3.html": {
                // 动态：带 groupId 是这个圈子的动态；type 2 是 targetUserId 发的；否则是全部。新的在前
                int groupId = intOf(req, "groupId");
                List<JsonObject> shown = new ArrayList<JsonObject>();
                for (JsonObject p : b.spacePosts) {
                    if (groupId > 0 ? intOf(p, "groupId") == groupId
                            : intOf(req, "type") != 2 || intOf(p, "userId") == intOf(req, "targetUserId")) {
                        shown.add(p);
                    }
                }
                Collections.reverse(shown);
                JsonObject res = ok();
                res.add("messageList", page(shown, intOf(req, "pageNo")));
                // 对我的动态的新回复：没有回复
                res.addProperty("avatar_re", "");
                res.addProperty("count_re", 0);
                return res;
            }
            default:
                return null;
        }
    }

    /** 建圈、改圈成功的回复：新圈子的 id、名称、说明、头像、分享地址 */
    private static JsonObject saved(JsonObject group) {
        JsonObject res = ok();
        for (String key : new String[] { "groupId", "groupName", "description", "groupShareURL" }) {
            res.add(key, group.get(key));
        }
        res.add("groupAvatar", group.get("groupAlbum"));
        return res;
    }

    /** 圈子详情，按查看的人给出身份：圈主、成员（applyJoin 1）、申请中（isJoinGroup 1，applyJoin 0）或外人 */
    private JsonObject details(JsonObject group, int myId) {
        JsonObject res = BackendServer.copy(group, ok(), "members", "applicants", "reports");
        boolean member = isMember(group, myId);
        boolean master = intOf(group, "groupCreatorId") == myId;
        res.addProperty("isGroupMaster", master ? 1 : 0);
        res.addProperty("isJoin", member ? 1 : 0);
        res.addProperty("isJoinGroup", member || applicant(group, myId) != null ? 1 : 0);
        res.addProperty("applyJoin", member ? 1 : applicant(group, myId) != null ? 0 : 2);
        res.addProperty("newMember", master ? group.getAsJsonArray("applicants").size() : 0);
        res.addProperty("groupMemberNumber", members(group).size());
        JsonObject creator = b.users.get(intOf(group, "groupCreatorId"));
        res.addProperty("groupCreatorName", stringOf(creator, "userName"));
        res.addProperty("avatar", stringOf(creator, "userAvatar"));
        res.addProperty("gender", intOf(creator, "gender"));
        res.add("groupMemberList", memberRows(b, group));
        res.add("myinviteList", new JsonArray());
        return res;
    }

    /** 圈子（也是它的群聊）的成员，每人一行 */
    static JsonArray memberRows(BackendServer b, JsonObject group) {
        JsonArray list = new JsonArray();
        for (JsonElement id : members(group)) {
            JsonObject u = b.users.get(id.getAsInt());
            JsonObject m = new JsonObject();
            m.addProperty("groupMemberId", id.getAsInt());
            m.addProperty("groupMemberName", stringOf(u, "userName"));
            m.addProperty("userAvatar", stringOf(u, "userAvatar"));
            m.addProperty("gender", intOf(u, "gender"));
            m.addProperty("industryCatalogId", String.valueOf(u.has("industry") ? intOf(u, "industry") : 114));
            m.addProperty("firstCompanyName", stringOf(u, "company"));
            m.addProperty("interestCatalogName", "");
            m.addProperty("mobile", stringOf(u, "mobile"));
            list.add(m);
        }
        return list;
    }

    /** 列表里的一行圈子 */
    private static JsonObject row(JsonObject g, int myId) {
        JsonObject row = BackendServer.copy(g, new JsonObject(), "members", "applicants", "reports");
        row.addProperty("groupAvatarName", stringOf(g, "groupAlbum"));
        row.addProperty("masterUserId", intOf(g, "groupCreatorId"));
        row.addProperty("groupMemberNumber", members(g).size());
        row.addProperty("isNew", intOf(g, "groupCreatorId") == myId ? g.getAsJsonArray("applicants").size() : 0);
        return row;
    }

    /** 报过位置的圈子，离所给位置由近到远 */
    private List<JsonObject> near(JsonObject req, int myId) {
        double lat = BackendServer.doubleOf(req, "latitude");
        double lng = BackendServer.doubleOf(req, "longitude");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : b.groups.values()) {
            if (BackendServer.doubleOf(g, "latitude") != 0) {
                out.add(row(g, myId));
            }
        }
        out.sort((x, y) -> Double.compare(
                BackendServer.metres(lat, lng, x.get("latitude").getAsDouble(), x.get("longitude").getAsDouble()),
                BackendServer.metres(lat, lng, y.get("latitude").getAsDouble(), y.get("longitude").getAsDouble())));
        return out;
    }

    static JsonArray members(JsonObject group) {
        return group.getAsJsonArray("members");
    }

    static boolean isMember(JsonObject group, int userId) {
        return indexOf(members(group), userId) >= 0;
    }

    static int indexOf(JsonArray ids, int userId) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsInt() == userId) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject applicant(JsonObject group, int userId) {
        for (JsonElement e : group.getAsJsonArray("applicants")) {
            if (intOf(e.getAsJsonObject(), "userId") == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
