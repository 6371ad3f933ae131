package direct.contact.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

import direct.contact.demo.app.activity.MainActivity;
import direct.contact.android.chat.ChatActivitySendCard;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.stub.LocalXmpp;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpUtil;

/** The share sheet (AceShareDialog): WeChat through Umeng social, the space through the backend, the app's chat over XMPP. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void newcomersWelcomeTipSharesTheAppToWeChat() {
        // someone new to the app (the backend makes them userType 99) signs in: the home greets them
        Ui.signIn("13800000082", "share1", MainActivity.class);
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("欢迎使用"), 10000));
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        Dialog sheet = ShadowDialog.getLatestDialog();
        View v = sheet.getWindow().getDecorView();
        assertTrue(sheet.isShowing());
        assertTrue(Ui.texts(v).contains("分享给朋友"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_share_weixin).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_share_ace).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_share_weibo).getVisibility());
        v.findViewById(R.id.ll_share_weixin).performClick();
        Ui.waitFor(() -> false, 200); // the share reports back
        assertFalse(sheet.isShowing());
    }

    /** Posts a JSON body to the backend stand-in, as another screen of the app would; returns the reply. */
    private static String post(String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anEventSharedToTheSpaceIsHeldThereAndToAChatArrivesThere() throws Exception {
        // 孙丽 writes to 李明 from her phone: he has a conversation with her
        XMPPConnection other = Ui.otherPhone("13800002401", "share24");
        int her = Integer.parseInt(other.getUser().split("@")[0]);
        Ui.post(HttpUtil.MODIFYUSERINFO, "{\"userId\":" + her + ",\"userName\":\"孙丽\"}");
        PacketCollector inbox = other.createPacketCollector(Ui.CHAT_MESSAGES);
        // and in her group, which he joined; a third user is in no group of theirs
        int group = Ui.post(HttpUtil.CREATEGROUP, "{\"userId\":" + her + ",\"groupName\":\"投资人沙龙\",\"rmzcTargetNum\":50}")
                .get("groupId").getAsInt();
        Ui.post(HttpUtil.JOINGROUP, "{\"userId\":" + Ui.SEED_USER_ID + ",\"groupId\":" + group + ",\"reason\":\"\"}");
        Ui.post(HttpUtil.AGREEGROUPMEMBER, "{\"userId\":" + her + ",\"groupId\":" + group + ",\"targetUserId\":" + Ui.SEED_USER_ID + "}");
        XMPPConnection outsider = Ui.otherPhone("13800002901", "share29");
        PacketCollector outsiders = outsider.createPacketCollector(new PacketTypeFilter(Message.class));
        try {
            MainActivity home = (MainActivity) Ui.signIn();
            int me = AceApplication.userID;
            Message hello = new Message(me + "@" + LocalXmpp.DOMAIN, Message.Type.chat);
            hello.setBody("{\"txt\":\"周五有空吗\",\"atc\":[]}");
            other.sendPacket(hello);
            Message toGroup = new Message(group + "@" + LocalXmpp.DOMAIN, Message.Type.groupchat);
            toGroup.setBody("{\"txt\":\"欢迎\",\"gid\":\"" + group + "\",\"atc\":[]}");
            other.sendPacket(toGroup);
            DBUtil db = DBUtil.getInstance(home);
            assertTrue(Ui.waitFor(() -> db.getMsgListInfo(home).stream().map(MessagelistInfo::getMsg_key).collect(Collectors.toList())
                    .containsAll(Arrays.asList(AceUtil.createUserId(1, her), AceUtil.createUserId(2, group))), 15000));
            String made = post(HttpUtil.POSTEVENT_3, new JSONObject().put("userId", me).put("eventName", "投资人下午茶")
                    .put("startTime", "2027-01-08 14:00").put("endTime", "2027-01-08 16:00").put("address", "静安寺"));
            int event = new JSONObject(made).getInt("eventId");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                    .putExtra("intentFragmentId", 4002).putExtra("eventId", event);
            ParentActivity details = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
            assertTrue(Ui.waitFor(() -> Ui.texts(details.getWindow().getDecorView()).contains("投资人下午茶"), 15000));

            details.findViewById(R.id.btn_share).performClick();
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(Ui.texts(sheet).contains("分享活动"));
            sheet.findViewById(R.id.ll_share_space).performClick();
            assertTrue(Ui.waitFor(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
            String space = post(HttpUtil.SPQCE, new JSONObject().put("userId", me).put("type", 2).put("targetUserId", me));
            assertTrue(space, space.contains("分享了活动：投资人下午茶"));

            // to 好友: he picks the chat with 孙丽; cancelled at the confirm, nothing goes
            details.findViewById(R.id.btn_share).performClick();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_share_ace).performClick();
            ParentActivity chooser = Robolectric.buildActivity(ParentActivity.class,
                    shadowOf(details).getNextStartedActivity()).setup().get();
            ListView chats = (ListView) chooser.findViewById(R.id.lv_chat);
            assertTrue(Ui.waitFor(() -> Ui.texts(chats).contains("孙丽\n"), 15000));
            int row = row(chats, AceUtil.createUserId(1, her)); // other conversations may come before hers
            chats.performItemClick(null, row, row);
            Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
            assertNull(inbox.nextResult(1000));
            chats.performItemClick(null, row, row);
            Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            assertTrue(chooser.isFinishing());
            Message got = (Message) inbox.nextResult(15000);
            assertTrue(got.getFrom().startsWith(me + "@"));
            assertTrue(got.getBody(), got.getBody().contains("\"atc\":[{\"type\":\"10\",\"id\":\"" + event + "\"}]"));
            // and his chat list shows it on her row
            home.findViewById(R.id.navi_msg).performClick();
            ParentActivity centre = Robolectric.buildActivity(ParentActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            ListView list = (ListView) centre.findViewById(R.id.lv_chat);
            assertTrue(Ui.waitFor(() -> IntStream.range(0, list.getCount()).mapToObj(i -> Ui.texts(list.getAdapter().getView(i, null, list)))
                    .anyMatch(r -> r.startsWith("孙丽\n") && r.endsWith("[活动]\n")), 15000));

            // to the group's chat: she gets it as the group's, the third user nothing
            details.findViewById(R.id.btn_share).performClick();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_share_ace).performClick();
            ListView groupChats = (ListView) Robolectric.buildActivity(ParentActivity.class,
                    shadowOf(details).getNextStartedActivity()).setup().get().findViewById(R.id.lv_chat);
            int groupRow = row(groupChats, AceUtil.createUserId(2, group));
            groupChats.performItemClick(null, groupRow, groupRow);
            Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            String body = ((Message) inbox.nextResult(15000)).getBody();
            assertTrue(body, body.contains("\"gid\":\"" + group + "\"")
                    && body.contains("\"atc\":[{\"type\":\"10\",\"id\":\"" + event + "\"}]"));
            assertNull(outsiders.nextResult(2000));
        } finally {
            other.disconnect();
            outsider.disconnect();
        }
    }

    /** The row of the conversation with this key, once the chat list shows it (others may come before it). */
    private static int row(ListView chats, String key) {
        int[] row = { -1 };
        assertTrue(Ui.waitFor(() -> (row[0] = IntStream.range(0, chats.getCount()).filter(i -> key.equals(
                ((MessagelistInfo) chats.getItemAtPosition(i)).getMsg_key())).findFirst().orElse(-1)) >= 0, 15000));
        return row[0];
    }

    @Test
    public void aPersonsCardSharedToAFriendArrivesAsAChatMessage() throws Exception {
        Ui.signIn();
        // 张伟 (10003), 李明's friend, is online on his phone
        ConnectionConfiguration config = new ConnectionConfiguration("message.service.example", 5222, LocalXmpp.DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection friend = new XMPPConnection(config);
        friend.connect();
        friend.login("10003", Ui.SEED_PASSWORD);
        PacketCollector inbox = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        try {
            // 李明 shares 王芳's (10002) page from its menu, to the app's chat
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                    .putExtra("intentFragmentId", 11001).putExtra("userid", 10002);
            ParentActivity profile = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
            assertTrue(Ui.waitFor(() -> Ui.texts(profile.getWindow().getDecorView()).contains("王芳"), 15000));
            profile.titleBarRightA.performClick();
            ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.title_list);
            menu.performItemClick(null, menu.getCount() - 1, 0);
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_share_ace).performClick();
            Intent pick = shadowOf(profile).getNextStartedActivity();
            ChatActivitySendCard picker = Robolectric.buildActivity(ChatActivitySendCard.class, pick).setup().get();
            assertTrue(Ui.waitFor(() -> Ui.texts(picker.mListView).contains("张伟"), 15000));
            int row = 0; // other friends may have come before him
            while (!"张伟".equals(picker.lists.get(row).getUserName())) {
                row++;
            }
            picker.mListView.performItemClick(null, row, row);
            Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

            Message card = (Message) inbox.nextResult(10000);
            assertTrue(card.getFrom().startsWith(Ui.SEED_USER_ID + "@"));
            assertTrue(card.getBody(), card.getBody().contains("\"type\":\"3\"") && card.getBody().contains("\"id\":\"10002\""));
        } finally {
            friend.disconnect();
        }
    }
}
