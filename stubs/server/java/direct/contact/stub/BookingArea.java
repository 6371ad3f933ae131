// Part of the backend stand-in (not the real service): the endpoints of resources, bookings, bids and vouchers.
package direct.contact.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's endpoints for resources, bookings, bids and vouchers, kept in BackendServer's shared state:
 * a user's resource is the one entry of his "resources" (its resourcesId is his userId, its bids in "batList"), his
 * vouchers are his "coupons". No money moves here: the virtual account is never credited and a payment is refused,
 * so a booking stays unpaid.
 */
class BookingArea implements BackendServer.Area {

    private static final int PENDING = 0, ACCEPTED = 1, REFUSED = 2, COMPLETED = 3, PAID = 4, CANCELLED = 5;

    private static final List<String> NAMES = Arrays.asList("saveUserResources.html", "resources_bidAgainst.html",
            "saveReservation.html", "yidu_reservationDetail3.html", "yidu_reservationStatesChange2.html",
            "getVirtualAccount.html", "getCouponWhenPay.html");

    private final BackendServer b;
    private final Map<Integer, JsonObject> reservations = new LinkedHashMap<Integer, JsonObject>();
    private int nextReservationId = 1;

    BookingArea(BackendServer b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String name, JsonObject req, JsonObject me) {
        if (!NAMES.contains(name)) {
            return null;
        }
        if (me == null) {
            return BackendServer.fail("请先登录");
        }
        switch (name) {
            case "saveUserResources.html":
                return saveResource(req, me);
            case "resources_bidAgainst.html": {
                // 竞价页：资源及其出价列表
                JsonObject res = resourceOf(b.users.get(BackendServer.intOf(req, "abutmentId")));
                if (res == null) {
                    return BackendServer.fail("资源不存在");
                }
                JsonObject row = res.deepCopy();
                row.addProperty("batStates", res.getAsJsonArray("batList").size() > 0 ? 1 : 0);
                JsonObject out = BackendServer.ok();
                JsonArray list = new JsonArray();
                list.add(row);
                out.add("userResourcesList", list);
                return out;
            }
            case "saveReservation.html":
                return req.has("abutmentId") ? bid(req, me) : book(req, me);
            case "yidu_reservationDetail3.html": {
                JsonObject r = reservationOf(req, me);
                if (r == null) {
                    return BackendServer.fail("预约不存在");
                }
                // userId 及其后几项是对方的
                JsonObject other = b.users.get(r.get(myId(me) == r.get("fromUserId").getAsInt() ? "toUserId" : "fromUserId").getAsInt());
                JsonObject out = BackendServer.copy(r, BackendServer.ok());
                for (String key : new String[] { "userId", "userName", "userAvatar", "gender", "mobile" }) {
                    if (other.has(key)) {
                        out.add(key, other.get(key));
                    }
                }
                return out;
            }
            case "yidu_reservationStatesChange2.html":
                return changeState(req, me);
            case "getVirtualAccount.html": {
                // 虚拟账户：这里没有充值，也不收款，余额只是用户身上记的数（没有就是 0）
                JsonObject out = BackendServer.ok();
                out.addProperty("accountNum", BackendServer.intOf(me, "accountNum"));
                return out;
            }
            default: {
                // getCouponWhenPay.html：支付时可用（未用过）的代金券
                JsonArray usable = new JsonArray();
                for (JsonElement c : me.has("coupons") ? me.getAsJsonArray("coupons") : new JsonArray()) {
                    if (BackendServer.intOf(c.getAsJsonObject(), "isUsed") == 0) {
                        usable.add(c);
                    }
                }
                JsonObject out = BackendServer.ok();
                out.add("userCouponList", usable);
                return out;
            }
        }
    }

    /** 保存资源档案：没有就新建，有就改所发来的项（竞价模式不发价格和时段，原来的留着） */
    private JsonObject saveResource(JsonObject req, JsonObject me) {
        if (BackendServer.stringOf(req, "resourcesText").isEmpty()) {
            return BackendServer.fail("资源说明不能为空");
        }
        JsonObject res = resourceOf(me);
        if (res == null) {
            res = new JsonObject();
            res.addProperty("resourcesId", myId(me));
            res.add("batList", new JsonArray());
            me.getAsJsonArray("resources").add(res);
        }
        BackendServer.copy(req, res, "userId", "token", "legalPersonPic");
        if (!BackendServer.stringOf(req, "legalPersonPic").isEmpty()) {
            res.addProperty("legalPersonPic", "http://media.service.example:8088/mediaCenter/idcard/" + myId(me) + ".jpg");
        }
        return BackendServer.ok();
    }

    /** 出价：记进资源的出价列表 */
    private JsonObject bid(JsonObject req, JsonObject me) {
        JsonObject owner = b.users.get(BackendServer.intOf(req, "abutmentId"));
        JsonObject res = resourceOf(owner);
        if (res == null) {
            return BackendServer.fail("资源不存在");
        }
        if (owner == me) {
            return BackendServer.fail("不能对自己的资源出价");
        }
        JsonObject bidder = new JsonObject();
        bidder.addProperty("c_avatar", BackendServer.stringOf(me, "userAvatar"));
        bidder.addProperty("c_name", BackendServer.stringOf(me, "userName"));
        bidder.addProperty("c_gender", BackendServer.intOf(me, "gender") == 1);
        bidder.addProperty("c_industryCatalogId", BackendServer.intOf(me, "industry"));
        bidder.addProperty("dispCorU", BackendServer.stringOf(me, "company"));
        bidder.addProperty("c_bidTime", now());
        bidder.addProperty("c_price", BackendServer.stringOf(req, "point"));
        res.getAsJsonArray("batList").add(bidder);
        return BackendServer.ok();
    }

    /** 预约某人：待对方确认 */
    private JsonObject book(JsonObject req, JsonObject me) {
        JsonObject target = b.users.get(BackendServer.intOf(req, "targetUserId"));
        if (target == null || target == me) {
            return BackendServer.fail("预约对象不存在");
        }
        int id = nextReservationId++;
        JsonObject r = new JsonObject();
        r.addProperty("orderId", BackendServer.today().replace("-", "") + String.format("%04d", id));
        r.addProperty("fromUserId", myId(me));
        r.addProperty("toUserId", myId(target));
        r.addProperty("text", BackendServer.stringOf(req, "content"));
        r.addProperty("reservationDate", BackendServer.stringOf(req, "date"));
        r.addProperty("money", BackendServer.intOf(req, "money"));
        r.addProperty("states", PENDING);
        r.addProperty("lastUpdateDate", now());
        reservations.put(id, r);
        // 对方收到预约通知（type 17），点开是这个约单
        LocalXmpp.notice(myId(me), myId(target), BackendServer.stringOf(me, "userName") + "预约了您", 17, id);
        JsonObject out = BackendServer.ok();
        out.addProperty("reservationId", id);
        return out;
    }

    /**
     * 约单状态：对方接受或拒绝（带理由）待确认的约单，发起人取消待确认的约单，对方确认已付款的约单完成。
     * 付款不受理：这里不收钱，约单停在待付款。
     */
    private JsonObject changeState(JsonObject req, JsonObject me) {
        JsonObject r = reservationOf(req, me);
        if (r == null) {
            return BackendServer.fail("预约不存在");
        }
        int state = BackendServer.intOf(req, "state");
        if (state == PAID) {
            return BackendServer.fail("暂不支持支付");
        }
        boolean receiver = myId(me) == r.get("toUserId").getAsInt();
        int from = r.get("states").getAsInt();
        boolean allowed = state == ACCEPTED || state == REFUSED ? receiver && from == PENDING
                : state == CANCELLED ? !receiver && from == PENDING
                : state == COMPLETED && receiver && from == PAID;
        if (!allowed) {
            return BackendServer.fail("约单当前状态不能这样操作");
        }
        r.addProperty("states", state);
        r.addProperty("lastUpdateDate", now());
        if (req.has("reason")) {
            r.addProperty("reason", BackendServer.stringOf(req, "reason"));
        }
        if (req.has("comment")) {
            r.addProperty("comment", BackendServer.stringOf(req, "comment"));
        }
        return BackendServer.ok();
    }

    /** 这个用户的资源（没有为 null） */
    private static JsonObject resourceOf(JsonObject user) {
        JsonArray list = user == null ? null : user.getAsJsonArray("resources");
        return list == null || list.size() == 0 ? null : list.get(0).getAsJsonObject();
    }

    /** 请求里 id 所指、me 是其一方的约单（否则为 null） */
    private JsonObject reservationOf(JsonObject req, JsonObject me) {
        JsonObject r = reservations.get(BackendServer.intOf(req, "id"));
        return r != null && (r.get("fromUserId").getAsInt() == myId(me) || r.get("toUserId").getAsInt() == myId(me)) ? r : null;
    }

    private static int myId(JsonObject user) {
        return user.get("userId").getAsInt();
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }
}
