package direct.contact.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import direct.contact.testsupport.Ui;
import direct.contact.util.PreferenceSetting;

/** The older 5-tab home (direct.contact.android.MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void findTabShowsTheUnreadCountKeptForTheUser() {
        Ui.signIn();
        // as GroupSpaceFragment keeps it when new space posts arrive
        PreferenceSetting.setIntValues(AceApplication.context, AceApplication.userID + PreferenceSetting.FINDNEWCOUNT, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.tv_find_remind);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void chatTabShowsTheUnreadCountWhenAMessageComes() throws Exception {
        Ui.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.tv_message_remind);
        String unread = PreferenceSetting.getIntValues(main, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE) + 1 + "";
        XMPPConnection other = Ui.otherPhone("13800001451", "tabs1");
        try {
            Message message = new Message(Ui.SEED_USER_ID + "@xmpp-host.example", Message.Type.chat);
            message.setBody("{\"txt\":\"晚上一起吃饭？\",\"atc\":[]}");
            other.sendPacket(message);
            assertTrue(Ui.waitFor(() -> badge.isShown() && unread.equals(badge.getText().toString()), 15000));
        } finally {
            other.disconnect();
        }
    }
}
