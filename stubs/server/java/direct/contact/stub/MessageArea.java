// Part of the backend stand-in (not the real service): the endpoints of messages, friend requests and chat.
package direct.contact.stub;

import static direct.contact.stub.BackendServer.intOf;
import static direct.contact.stub.BackendServer.ok;
import static direct.contact.stub.BackendServer.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's endpoints for messages and chat, kept in BackendServer's shared state. A group's chat is
 * the group's (its members chat there); whose pushes of a group chat are off is kept on the user ("mutedGroups").
 */
class MessageArea implements BackendServer.Area {

    private final BackendServer b;

    MessageArea(BackendServer b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String name, JsonObject req, JsonObject me) {
        JsonObject group = b.groups.get(intOf(req, "groupId"));
        int myId = me != null ? me.get("userId").getAsInt() : 0;
        boolean member = group != null && GroupArea.isMember(group, myId);
        switch (name) {
            case "chatMemberList.html": {
                // 群聊的成员和群主；groupType 0 是升级审核中（这里没有审核）
                if (group == null) {
                    return refused("群聊不存在");
                }
                JsonObject res = ok();
                res.addProperty("masterId", intOf(group, "groupCreatorId"));
                res.addProperty("groupType", 1);
                res.add("chatMemberListExt", GroupArea.memberRows(b, group));
                return res;
            }
            case "setGroupPush.html": {
                // 群聊新消息是否推送给我
                if (!member) {
                    return refused("您不是群聊成员");
                }
                JsonArray muted = ProfileArea.list(me, "mutedGroups");
                muted.remove(group.get("groupId"));
                if (intOf(req, "isPushMessage") == 0) {
                    muted.add(group.get("groupId"));
                }
                JsonObject res = ok();
                res.addProperty("isPush", intOf(req, "isPushMessage") == 0 ? 0 : 1);
                return res;
            }
            case "modifyGroupName.html": {
                // 群聊改名，成员都可以改
                if (!member || stringOf(req, "groupName").trim().isEmpty()) {
                    return refused(member ? "群聊名称不能为空" : "您不是群聊成员");
                }
                group.addProperty("groupName", stringOf(req, "groupName").trim());
                return ok();
            }
            case "quitEventGroup.html": {
                // 退出群聊（也就退出了这个群）；群主不能退出
                if (!member || intOf(group, "groupCreatorId") == myId) {
                    return refused(member ? "群主不能退出群聊" : "您不是群聊成员");
                }
                GroupArea.members(group).remove(GroupArea.indexOf(GroupArea.members(group), myId));
                return ok();
            }
            case "persistence_GroupInfo.html": {
                // 聊天列表里的群：名称、头像、地址……，type 1 是活动的群，2 是圈子
                if (group == null) {
                    return BackendServer.fail("群聊不存在");
                }
                JsonObject res = BackendServer.copy(group, ok(), "members", "applicants", "reports");
                res.addProperty("type", group.has("eventId") ? 1 : 2);
                return res;
            }
            default:
                return null;
        }
    }

    /** A refusal with the error code the chat screens read before they show its message. */
    private static JsonObject refused(String message) {
        JsonObject res = BackendServer.fail(message);
        res.addProperty("errCode", 1);
        return res;
    }
}
