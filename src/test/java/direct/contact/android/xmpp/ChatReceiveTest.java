package direct.contact.android.xmpp;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.testsupport.Ui;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.MD5Util;
import direct.contact.util.PreferenceSetting;

/** A chat message from someone else reaches the signed-in app over XMPP (ChatXmpp). */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveTest {

    /** Another person's phone: signs in to the backend (which makes the account), then to the chat server. */
    private static XMPPConnection otherPhone(String mobile, String password) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(HttpUtil.LOGIN).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"mobile\":\"" + mobile + "\",\"password\":\"" + MD5Util.encode(password) + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        String reply = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        String userId = reply.replaceAll(".*\"userId\":(\\d+).*", "$1");
        ConnectionConfiguration config = new ConnectionConfiguration("message.service.example", 5222, "xmpp-host.example");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        connection.login(userId, password);
        return connection;
    }

    @Test
    public void aMessageIsStoredAndCountedOnTheHome() throws Exception {
        MainActivity home = (MainActivity) Ui.signIn();
        assertTrue(Ui.waitFor(() -> AceApplication.getAppManager().xmppConnection != null
                && AceApplication.getAppManager().xmppConnection.isAuthenticated(), 15000));
        TextView badge = (TextView) home.findViewById(R.id.navi_msgRemind);
        // the unread total the badge shows (the assistant's welcome may already count)
        int before = PreferenceSetting.getIntValues(home, Ui.SEED_USER_ID + PreferenceSetting.CHATNEWMESSAGE);
        XMPPConnection other = otherPhone("13800000087", "chat1");
        try {
            Message message = new Message(Ui.SEED_USER_ID + "@xmpp-host.example", Message.Type.chat);
            message.setBody("{\"txt\":\"明天下午有空聊聊吗\",\"atc\":[]}");
            other.sendPacket(message);

            // stored as a conversation with that person, and counted on the home's message badge
            assertTrue(Ui.waitFor(() -> {
                for (MessagelistInfo row : DBUtil.getInstance(home).getMsgListInfo(home)) {
                    if ("明天下午有空聊聊吗".equals(row.getMsg_content())) {
                        return true;
                    }
                }
                return false;
            }, 15000));
            assertTrue(Ui.waitFor(() -> badge.isShown() && String.valueOf(before + 1).equals(badge.getText().toString()), 5000));
        } finally {
            other.disconnect();
        }
    }
}
