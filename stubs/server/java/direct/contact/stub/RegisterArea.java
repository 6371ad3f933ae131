// Part of the backend stand-in (not the real service): the endpoints of registration.
package direct.contact.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

/** The backend stand-in's endpoints for registration, kept in BackendServer's shared state. */
class RegisterArea implements BackendServer.Area {

    private final BackendServer b;

    RegisterArea(BackendServer b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String name, JsonObject req, JsonObject me) {
        switch (name) {
            case "finishRegister.html":
            case "modifyUserInfo.html": {
                if (me == null) {
                    return BackendServer.fail("请先登录");
                }
                // 个人资料：存下所给的各项（名字、性别、生日、地区、行业、公司、职位、学校……）
                BackendServer.copy(req, me, "userId", "token");
                // 所填的公司也是主页上显示、搜人所找的那个；所选城市的名字取自应用的城市表
                if (req.has("firstCompanyName")) {
                    me.add("company", req.get("firstCompanyName"));
                }
                if (req.has("locationId")) {
                    me.addProperty("locationName", BackendServer.stringOf(b.cities, BackendServer.stringOf(req, "locationId")));
                }
                return BackendServer.ok();
            }
            case "saveAvatar.html": {
                if (me == null) {
                    return BackendServer.fail("请先登录");
                }
                // 头像：存下图片（媒体服务器上可取），回复它的地址
                String path = "/mediaCenter/avatar/" + me.get("userId").getAsInt() + ".jpg";
                b.media.put(path, Base64.getMimeDecoder().decode(BackendServer.stringOf(req, "pictureStr")));
                me.addProperty("userAvatar", "http://media.service.example:8088" + path);
                JsonObject res = BackendServer.ok();
                res.add("userAvatar", me.get("userAvatar"));
                return res;
            }
            case "modifyUserLikeInterest.html": {
                if (me == null) {
                    return BackendServer.fail("请先登录");
                }
                // 关注领域：按所选的 id 记下（自定义的 id 为 0，不在领域表里）
                JsonArray chosen = new JsonArray();
                for (String id : BackendServer.stringOf(req, "interestCatalogIdArray").split(",")) {
                    for (JsonElement f : b.fields) {
                        if (f.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                            chosen.add(f);
                        }
                    }
                }
                // 或按名字（注册完成页、注册的标签页）：领域表里的取其 id，其余为自定义（id 0）
                for (String fieldName : BackendServer.stringOf(req, "interestCatalogName").split(",")) {
                    JsonObject field = new JsonObject();
                    field.addProperty("id", 0);
                    field.addProperty("name", fieldName.trim());
                    for (JsonElement f : b.fields) {
                        if (f.getAsJsonObject().get("name").getAsString().equals(fieldName.trim())) {
                            field = f.getAsJsonObject();
                        }
                    }
                    if (!fieldName.trim().isEmpty()) {
                        chosen.add(field);
                    }
                }
                me.add("yiduLikeList", chosen);
                me.add("likeList", chosen);
                return BackendServer.ok();
            }
            case "syncContacts_4.html": {
                if (me == null) {
                    return BackendServer.fail("请先登录");
                }
                // 手机通讯录：名字和号码两个列表按位置对应，空名字为一个空格
                String[] names = BackendServer.stringOf(req, "name").split(",");
                JsonArray contacts = new JsonArray();
                String[] phones = BackendServer.stringOf(req, "phoneList").split(",");
                for (int i = 0; i < phones.length && !phones[i].trim().isEmpty(); i++) {
                    JsonObject contact = new JsonObject();
                    contact.addProperty("name", i < names.length ? names[i].trim() : "");
                    contact.addProperty("mobile", phones[i].trim());
                    contacts.add(contact);
                }
                me.add("mobileContacts", contacts);
                return BackendServer.ok();
            }
            default:
                return null;
        }
    }
}
