package direct.contact.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.AceApplication;
import direct.contact.android.AceShareDialog;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.entity.AceUser;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.testsupport.Ui;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpUtil;

/** A person's card sent to a friend picked from the contacts (ChatActivitySendCard): shared, and put in a chat. */
@RunWith(RobolectricTestRunner.class)
public class SendCardTest {

    /** The contacts screen after a friend is picked: its confirm dialog. */
    private static View pick(ChatActivitySendCard screen, String friend) {
        assertTrue(Ui.waitFor(() -> Ui.texts(screen.mListView).contains(friend + "\n"), 15000));
        screen.mListView.performItemClick(null, 0, 0);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aSharedCardReachesTheFriendAndOnePutInAChatGoesBackToIt() throws Exception {
        // two friends: each asked the other
        int me = Ui.userId("13800001421", "card1");
        XMPPConnection friendPhone = Ui.otherPhone("13800001422", "card2");
        int friend = Integer.parseInt(friendPhone.getUser().split("@")[0]);
        Ui.post(HttpUtil.MODIFYUSERINFO, "{\"userId\":" + friend + ",\"userName\":\"赵敏\"}");
        Ui.post(HttpUtil.SENDFRIENDREQUEST, "{\"userId\":" + friend + ",\"targetUserId\":" + me + "}");
        Ui.post(HttpUtil.SENDFRIENDREQUEST, "{\"userId\":" + me + ",\"targetUserId\":" + friend + "}");
        // chat messages only: the app's receipt of the friend's request may come at any time
        PacketCollector received = friendPhone.createPacketCollector(Ui.CHAT_MESSAGES);
        try {
            MainActivity home = Ui.signIn("13800001421", "card1", MainActivity.class);
            // a profile's share sheet: 李明's card to the app's friends
            AceUser card = new AceUser(Ui.SEED_USER_ID, "李明", "");
            new AceShareDialog(home, AceShareDialog.SHARE_TYPE_USER, card).showDialog();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_share_ace).performClick();
            Intent open = shadowOf(home).getNextStartedActivity();
            ActivityController<ChatActivitySendCard> opened = Robolectric.buildActivity(ChatActivitySendCard.class, open).setup();
            assertTrue(Ui.waitFor(() -> Ui.texts(opened.get().mListView).contains("赵敏\n"), 15000));
            // turned on its side, the screen is built again and still holds the card
            ChatActivitySendCard share = opened.recreate().get();

            // offline, the confirmation sends nothing
            ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = network.getActiveNetworkInfo();
            shadowOf(network).setActiveNetworkInfo(null);
            Ui.clickText(pick(share, "赵敏"), "确定");
            assertEquals("当前网络不可用！", ShadowToast.getTextOfLatestToast());
            shadowOf(network).setActiveNetworkInfo(online);

            Ui.clickText(pick(share, "赵敏"), "确定");
            assertTrue(share.isFinishing());
            Message got = (Message) received.nextResult(15000);
            assertTrue(got.getFrom().startsWith(me + "@"));
            assertTrue(got.getBody(), got.getBody().contains("\"atc\":[{\"type\":\"3\",\"id\":\"" + Ui.SEED_USER_ID + "\"}]"));
            // and the chat with the friend lists it
            boolean listed = false;
            for (MessagelistInfo row : DBUtil.getInstance(home).getMsgListInfo(home)) {
                listed |= row.getMsg_id() == friend && "[名片]".equals(row.getMsg_content());
            }
            assertTrue(listed);

            // in a chat with 王芳: the picked friend's card goes back to the chat screen, which sends it
            AceApplication.msginfo = new MessagelistInfo(me, 10002, "P_" + me + "_10002", 1);
            ChatActivitySendCard put = Robolectric.buildActivity(ChatActivitySendCard.class,
                    new Intent(home, ChatActivitySendCard.class).putExtra("intenttext", 0)).setup().get();
            Ui.clickText(pick(put, "赵敏"), "确定");
            assertEquals(Activity.RESULT_OK, shadowOf(put).getResultCode());
            MsgContentInfo content = (MsgContentInfo) shadowOf(put).getResultIntent().getSerializableExtra("content");
            assertEquals(friend, content.getPeopleCardId().intValue());
            assertEquals("赵敏", content.getPeopleCardName());
            assertNull(received.nextResult(500));
        } finally {
            friendPhone.disconnect();
        }
    }
}
