package direct.contact.android.xmpp;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.testsupport.Ui;
import direct.contact.util.DBUtil;
import direct.contact.util.PreferenceSetting;

/** A chat message from someone else reaches the signed-in app over XMPP (ChatXmpp). */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveTest {

    @Test
    public void aMessageIsStoredAndCountedOnTheHome() throws Exception {
        MainActivity home = (MainActivity) Ui.signIn();
        assertTrue(Ui.waitFor(() -> AceApplication.getAppManager().xmppConnection != null
                && AceApplication.getAppManager().xmppConnection.isAuthenticated(), 15000));
        TextView badge = (TextView) home.findViewById(R.id.navi_msgRemind);
        // the unread total the badge shows (the assistant's welcome may already count)
        int before = PreferenceSetting.getIntValues(home, Ui.SEED_USER_ID + PreferenceSetting.CHATNEWMESSAGE);
        XMPPConnection other = Ui.otherPhone("13800000087", "chat1");
        try {
            Message message = new Message(Ui.SEED_USER_ID + "@xmpp-host.example", Message.Type.chat);
            message.setBody("{\"txt\":\"明天下午有空聊聊吗\",\"atc\":[]}");
            other.sendPacket(message);

            // counted on the home's message badge, and stored as a conversation with that person (reading the
            // conversations sums their unread counts again, so only once the count is settled)
            assertTrue(Ui.waitFor(() -> badge.isShown() && String.valueOf(before + 1).equals(badge.getText().toString()), 15000));
            boolean stored = false;
            for (MessagelistInfo row : DBUtil.getInstance(home).getMsgListInfo(home)) {
                stored |= "明天下午有空聊聊吗".equals(row.getMsg_content());
            }
            assertTrue(stored);
        } finally {
            other.disconnect();
        }
    }
}
