// Part of the backend stand-in (not the real service): the endpoints of questions, demands and publishing.
package direct.contact.stub;

import static direct.contact.stub.BackendServer.copy;
import static direct.contact.stub.BackendServer.fail;
import static direct.contact.stub.BackendServer.intOf;
import static direct.contact.stub.BackendServer.ok;
import static direct.contact.stub.BackendServer.page;
import static direct.contact.stub.BackendServer.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The backend stand-in's endpoints for questions, demands and publishing, kept in BackendServer's shared state. */
class QuestionArea implements BackendServer.Area {

    private final BackendServer b;
    /** 每个需求的回答，按回答先后 */
    private final Map<Integer, List<JsonObject>> replies = new HashMap<Integer, List<JsonObject>>();
    private int nextReplyId = 1;

    QuestionArea(BackendServer b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String name, JsonObject req, JsonObject me) {
        switch (name) {
            case "saveOrUpdateRequirement.html":
                return save(req, me);
            case "getReplysByRequirementId.html":
                return details(req, me);
            case "findRequirement.html": {
                // 按领域和关键字找需求，新的在前；每项带 id
                String field = stringOf(req, "interestCatalogId");
                String content = stringOf(req, "content");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject r : b.requirements) {
                    if ((intOf(req, "interestCatalogId") <= 0 || field.equals(stringOf(r, "interestCatlogIds")))
                            && stringOf(r, "question").contains(content)) {
                        JsonObject row = copy(r, new JsonObject());
                        row.add("id", r.get("requirementId"));
                        found.add(0, row);
                    }
                }
                JsonObject res = ok();
                res.add("requirementExts", page(found, intOf(req, "pageNo")));
                return res;
            }
            case "saveRequirementFavorite.html":
            case "deleteRequirementFavorite.html": {
                // 关注、取消关注：记在用户的 favoriteRequirements 里
                JsonObject r = requirement(intOf(req, "projectId"));
                if (me == null || r == null) {
                    return fail("需求不存在");
                }
                JsonArray favorites = favorites(me);
                favorites.remove(r.get("requirementId"));
                if (name.startsWith("save")) {
                    favorites.add(r.get("requirementId"));
                }
                return ok();
            }
            case "saveOrUpdateRequirementReply.html": {
                // 回答需求：存下回答人和内容；第一个回答也在首页的需求行里显示
                JsonObject r = requirement(intOf(req, "projectId"));
                String content = stringOf(req, "content").trim();
                if (me == null || r == null || content.isEmpty()) {
                    return fail("回答内容不能为空");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("replyId", nextReplyId++);
                reply.add("userId", me.get("userId"));
                reply.add("name", me.get("userName"));
                reply.addProperty("avatar", stringOf(me, "userAvatar"));
                reply.add("userType", me.get("userType"));
                reply.addProperty("reply", content);
                replies(r).add(reply);
                if (!r.has("reply")) {
                    r.add("reply", reply);
                }
                return ok();
            }
            default:
                return null;
        }
    }

    /**
     * 发布（无 id）或修改自己的需求（有 id）：content、money、interestCatalog、type（1 紧急）和 pictureStr（逗号分隔，
     * 新图为 base64，修改时留下的旧图为其地址）。
     */
    private JsonObject save(JsonObject req, JsonObject me) {
        JsonObject posted = new JsonObject();
        posted.addProperty("question", stringOf(req, "content").trim());
        posted.addProperty("interestCatlogIds", stringOf(req, "interestCatalog").replaceAll(",+$", ""));
        posted.addProperty("reward", intOf(req, "money"));
        posted.addProperty("emerge", intOf(req, "type"));
        JsonArray pictures = new JsonArray();
        for (String picture : stringOf(req, "pictureStr").split(",")) {
            if (!picture.isEmpty()) {
                pictures.add(picture.startsWith("http") ? picture : b.saveMedia("requirement", picture));
            }
        }
        posted.add("picList", pictures);
        if (me == null || stringOf(posted, "question").isEmpty() || stringOf(posted, "interestCatlogIds").isEmpty()) {
            return fail("需求内容和领域不能为空");
        }
        JsonObject r = req.has("id") ? requirement(intOf(req, "id")) : b.addRequirement(me, posted);
        if (r == null || intOf(r, "userId") != intOf(me, "userId")) {
            return fail("需求不存在");
        }
        copy(posted, r);
        r.addProperty("lastUpdate", BackendServer.now());
        return ok();
    }

    /**
     * 需求详情：replysMap 是需求本身（带 isFavorite、分享地址和这一页的回答），angelList 是回答过的人的头像。
     */
    private JsonObject details(JsonObject req, JsonObject me) {
        JsonObject r = requirement(intOf(req, "projectId"));
        if (r == null) {
            return fail("需求不存在");
        }
        JsonObject map = copy(r, new JsonObject());
        map.addProperty("isFavorite", me != null && favorites(me).contains(r.get("requirementId")) ? 1 : 0);
        map.addProperty("forward_link", "http://www.service.example/h5/question.jsp?id=" + intOf(r, "requirementId"));
        map.add("replyList", page(replies(r), intOf(req, "pageNo")));
        JsonArray angels = new JsonArray();
        List<Integer> seen = new ArrayList<Integer>();
        for (JsonObject reply : replies(r)) {
            if (!seen.contains(intOf(reply, "userId"))) {
                seen.add(intOf(reply, "userId"));
                JsonObject angel = new JsonObject();
                angel.add("avatar", reply.get("avatar"));
                angels.add(angel);
            }
        }
        JsonObject res = ok();
        res.add("replysMap", map);
        res.add("angelList", angels);
        return res;
    }

    private JsonObject requirement(int id) {
        for (JsonObject r : b.requirements) {
            if (intOf(r, "requirementId") == id) {
                return r;
            }
        }
        return null;
    }

    private List<JsonObject> replies(JsonObject r) {
        int id = intOf(r, "requirementId");
        if (!replies.containsKey(id)) {
            replies.put(id, new ArrayList<JsonObject>());
        }
        return replies.get(id);
    }

    private static JsonArray favorites(JsonObject user) {
        if (!user.has("favoriteRequirements")) {
            user.add("favoriteRequirements", new JsonArray());
        }
        return user.getAsJsonArray("favoriteRequirements");
    }
}
