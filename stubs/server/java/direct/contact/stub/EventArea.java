// Part of the backend stand-in (not the real service): the endpoints of events, nearby people and sharing.
package direct.contact.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The backend stand-in's endpoints for events, nearby people and sharing, kept in BackendServer's shared state. */
class EventArea implements BackendServer.Area {

    /** 发起/修改活动时所传的键 → 活动详情（EventInfo）的键 */
    private static final String[][] EVENT_KEYS = { { "eventName", "eventName" }, { "eventCatalogId", "eventCatalogId" },
            { "description", "eventDescription" }, { "startTime", "fromDate" }, { "endTime", "toDate" },
            { "address", "eventAddress" }, { "longitude", "longitude" }, { "latitude", "latitude" },
            { "totalCount", "eventNumber" }, { "cellphone", "phone" }, { "type", "type" }, { "signIn", "signIn" } };

    private final BackendServer b;
    private int nextEventId = 10001;

    EventArea(BackendServer b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String name, JsonObject req, JsonObject me) {
        switch (name) {
            case "postEvent_3.html":
            case "modifyEvent_3.html": {
                // 发起活动（或由发起人修改）：存下所填的，回复活动 id、海报地址、分享地址
                if (me == null || BackendServer.stringOf(req, "eventName").trim().isEmpty()) {
                    return BackendServer.fail("活动名称不能为空");
                }
                JsonObject event;
                if (name.startsWith("post")) {
                    event = new JsonObject();
                    int eventId = nextEventId++;
                    event.addProperty("eventId", eventId);
                    event.addProperty("userId", me.get("userId").getAsInt());
                    event.addProperty("eventAlbum", "");
                    event.addProperty("shareUrl", "http://www.service.example/h5/event.jsp?eventId=" + eventId);
                    event.add("inviteUserIds", new JsonArray());
                    b.events.put(eventId, event);
                } else {
                    event = b.events.get(BackendServer.intOf(req, "eventId"));
                    if (event == null || event.get("userId").getAsInt() != me.get("userId").getAsInt()) {
                        return BackendServer.fail("只有发起人能修改活动");
                    }
                }
                for (String[] key : EVENT_KEYS) {
                    if (req.has(key[0])) {
                        event.add(key[1], req.get(key[0]));
                    }
                }
                if (req.has("pictureStr")) {
                    String path = "/mediaCenter/event/" + event.get("eventId").getAsInt() + ".jpg";
                    b.media.put(path, java.util.Base64.getMimeDecoder().decode(BackendServer.stringOf(req, "pictureStr")));
                    event.addProperty("eventAlbum", "http://media.service.example:8088" + path);
                }
                JsonObject res = BackendServer.ok();
                res.add("eventId", event.get("eventId"));
                res.add("eventAvatar", event.get("eventAlbum"));
                res.add("shareUrl", event.get("shareUrl"));
                return res;
            }
            case "eventDetail.html": {
                JsonObject event = b.events.get(BackendServer.intOf(req, "eventId"));
                return event == null ? BackendServer.fail("活动不存在") : BackendServer.copy(event, BackendServer.ok());
            }
            case "shareEventToSpace_3.html": {
                // 把活动分享到人脉圈（给了 groupId 时是那个圈子的空间）：一条动态
                JsonObject event = b.events.get(BackendServer.intOf(req, "eventId"));
                if (me == null || event == null) {
                    return BackendServer.fail("活动不存在");
                }
                b.addSpacePost(me, "分享了活动：" + event.get("eventName").getAsString(), BackendServer.intOf(req, "groupId"));
                return BackendServer.ok();
            }
            case "invitePeopleJoinEvent_3.html": {
                // 邀请好友参加活动：记在活动的 inviteUserIds 里
                JsonObject event = b.events.get(BackendServer.intOf(req, "eventId"));
                if (me == null || event == null) {
                    return BackendServer.fail("活动不存在");
                }
                for (String id : BackendServer.stringOf(req, "inviteUserIds").split(",")) {
                    if (!id.trim().isEmpty()) {
                        event.getAsJsonArray("inviteUserIds").add(Integer.parseInt(id.trim()));
                    }
                }
                return BackendServer.ok();
            }
            default:
                return null;
        }
    }
}
