package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

/** The chat list (the message centre's first tab): a group's message fills its row from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    private static int group(int owner, String name, String picture) {
        return Ui.post(HttpUtil.CREATEGROUP, "{\"userId\":" + owner + ",\"groupName\":\"" + name + "\",\"rmzcTargetNum\":50"
                + (picture != null ? ",\"pictureStr\":\"" + picture + "\"}" : "}")).get("groupId").getAsInt();
    }

    /** What the chat server hands each member of a group when one of them writes there. */
    private static void say(XMPPConnection phone, int to, int groupId, String text) {
        Message message = new Message(to + "@xmpp-host.example", Message.Type.chat);
        message.setBody("{\"txt\":\"" + text + "\",\"gid\":\"" + groupId + "\",\"atc\":[]}");
        phone.sendPacket(message);
    }

    @Test
    public void aGroupsMessageShowsWithTheGroupsNameAndAvatar() throws Exception {
        XMPPConnection ownerPhone = Ui.otherPhone("13800001442", "list2");
        int owner = Integer.parseInt(ownerPhone.getUser().split("@")[0]);
        try {
            Ui.post(HttpUtil.MODIFYUSERINFO, "{\"userId\":" + owner + ",\"userName\":\"吴刚\"}");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            int readers = group(owner, "周末读书会", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
            int gone = group(owner, "已解散的群", null);
        MainActivity home = Ui.signIn("13800001441", "list1", MainActivity.class);
            int me = AceApplication.userID;
            for (int g : new int[] { readers, gone }) {
                Ui.post(HttpUtil.JOINGROUP, "{\"userId\":" + me + ",\"groupId\":" + g + ",\"reason\":\"\"}");
                Ui.post(HttpUtil.AGREEGROUPMEMBER, "{\"userId\":" + owner + ",\"groupId\":" + g + ",\"targetUserId\":" + me + "}");
            }
            TextView badge = (TextView) home.findViewById(R.id.navi_msgRemind);
            String unread = PreferenceSetting.getIntValues(home, me + PreferenceSetting.CHATNEWMESSAGE) + 2 + "";
            say(ownerPhone, me, gone, "这个群要解散了");
            // the app asks the stand-in who wrote it and puts his name before the stored row; the next one finds him kept
            DBUtil db = DBUtil.getInstance(home);
            assertTrue(Ui.waitFor(() -> db.getMsgListInfo(home).stream()
                    .anyMatch(r -> "吴刚:这个群要解散了".equals(r.getMsg_content())), 15000));
            say(ownerPhone, me, readers, "周六下午见");
            assertTrue(Ui.waitFor(() -> badge.isShown() && unread.equals(badge.getText().toString()), 15000));
            // one of the two groups is dissolved before the list is opened: its row keeps the message only
            Ui.post(HttpUtil.DELETEGROUP, "{\"userId\":" + owner + ",\"groupId\":" + gone + "}");

            home.findViewById(R.id.navi_msg).performClick();
            ActivityController<ParentActivity> opened = Robolectric.buildActivity(ParentActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup();
            ParentActivity centre = opened.get();
            ListView list = (ListView) centre.findViewById(R.id.lv_chat);
            assertTrue(Ui.waitFor(() -> Ui.texts(list).contains("周末读书会\n"), 15000));
            String shown = Ui.texts(list);
            assertTrue(shown, shown.contains("吴刚:周六下午见\n") && shown.contains("吴刚:这个群要解散了\n"));
            assertFalse(shown, shown.contains("已解散的群"));
            // the group's picture is its row's avatar
            View row = null;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View r = list.getAdapter().getView(i, null, list);
                row = "周末读书会".equals(((TextView) r.findViewById(R.id.tv_username)).getText().toString()) ? r : row;
            }
            ImageView avatar = (ImageView) row.findViewById(R.id.iv_portrait);
            assertTrue(Ui.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable, 15000));
            // left, the list lays out its rows no more: none asks for its group in the next test's install
            opened.pause().stop().destroy();
        } finally {
            ownerPhone.disconnect();
        }
    }
}
