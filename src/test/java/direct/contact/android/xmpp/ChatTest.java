package direct.contact.android.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.PreferenceSetting;

/**
 * Chat over the chat server (ChatXmpp) between this phone and another one that runs the same chat code over its own
 * connection (on this one device the two share the store): a message sent, received, stored and counted, and the
 * receipt that marks the sent message delivered, or failed when the receiver doesn't exist.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** What the chat screen does on the other phone: keeps the message unconfirmed, then sends it; returns its id. */
    private static String send(ChatXmpp chat, DBUtil db, int from, String to, String text) {
        Message message = new Message();
        String key = "P_" + from + "_" + to;
        PreferenceSetting.setBooleanValues(RuntimeEnvironment.getApplication(), key, true);
        MsgContentInfo kept = new MsgContentInfo(key, from, from, text, 0, System.currentTimeMillis() + "", "", 1,
                message.getPacketID());
        kept.setIsSuccess(0);
        db.savaSingleMsgContent(kept, 0);
        assertTrue(chat.sendMsg(message, text, ChatXmpp.MSG_TYPE_PERSONAL, 0, "", 0, to));
        return message.getPacketID();
    }

    private static int state(DBUtil db, String id, int from, String to) {
        MsgContentInfo kept = db.getOneMsgInfo(id, "P_" + from + "_" + to);
        return kept.getIsSuccess();
    }

    @Test
    public void aMessageIsDeliveredStoredAndCountedAndOneToNobodyFails() throws Exception {
        MainActivity home = (MainActivity) Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        TextView badge = (TextView) home.findViewById(R.id.navi_msgRemind);
        // the unread total the badge shows (the assistant's welcome may already count)
        int before = PreferenceSetting.getIntValues(home, Ui.SEED_USER_ID + PreferenceSetting.CHATNEWMESSAGE);
        XMPPConnection phone = Ui.otherPhone("13800000087", "chat1");
        int other = XmppUtil.getUserId(phone.getUser());
        try {
            ChatXmpp otherChat = new ChatXmpp(phone, home);
            long sent = System.currentTimeMillis();
            String id = send(otherChat, db, other, "" + Ui.SEED_USER_ID, "明天下午有空聊聊吗");

            // counted on the home's message badge, and stored as a conversation with that person (reading the
            // conversations sums their unread counts again, so only once the count is settled), dated by the server
            assertTrue(Ui.waitFor(() -> badge.isShown() && String.valueOf(before + 1).equals(badge.getText().toString()), 15000));
            MessagelistInfo row = null;
            for (MessagelistInfo r : db.getMsgListInfo(home)) {
                row = AceUtil.createUserId(1, other).equals(r.getMsg_key()) ? r : row;
            }
            assertEquals("明天下午有空聊聊吗", row.getMsg_content());
            assertTrue(Long.parseLong(row.getDate()) >= sent - 1000);
            // this phone's receipt marks the other's message delivered
            assertTrue(Ui.waitFor(() -> state(db, id, other, "" + Ui.SEED_USER_ID) == 2, 15000));

            // to a user who doesn't exist: the server's error receipt marks it failed
            String lost = send(otherChat, db, other, "99999", "在吗");
            assertTrue(Ui.waitFor(() -> state(db, lost, other, "99999") == 1, 15000));
        } finally {
            phone.disconnect();
        }
    }
}
