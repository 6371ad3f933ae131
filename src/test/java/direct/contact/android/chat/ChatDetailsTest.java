package direct.contact.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

/** Chat details (ParentActivity 2002), opened from a chat as the chat screen opens it, for a group and a person. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailsTest {

    private static ActivityController<ParentActivity> details(MessagelistInfo chat, int groupId, String groupName) {
        AceApplication.msginfo = chat;
        return Robolectric.buildActivity(ParentActivity.class, new Intent(AceApplication.context, ParentActivity.class)
                .putExtra("intentFragmentId", 2002).putExtra("groupId", groupId).putExtra("groupName", groupName))
                .setup();
    }

    @Test
    public void aGroupChatIsRenamedClearedAndLeftAndAPersonsShowsOnlyThePerson() {
        int owner = Ui.userId("13800001431", "chat3");
        Ui.post(HttpUtil.MODIFYUSERINFO, "{\"userId\":" + owner + ",\"userName\":\"周强\"}");
        int groupId = Ui.post(HttpUtil.CREATEGROUP, "{\"userId\":" + owner + ",\"groupName\":\"周末徒步群\",\"rmzcTargetNum\":50}")
                .get("groupId").getAsInt();
        MainActivity home = Ui.signIn("13800001432", "chat4", MainActivity.class);
        int me = AceApplication.userID;
        Ui.post(HttpUtil.MODIFYUSERINFO, "{\"userId\":" + me + ",\"userName\":\"孙丽\"}");
        Ui.post(HttpUtil.JOINGROUP, "{\"userId\":" + me + ",\"groupId\":" + groupId + ",\"reason\":\"爱好徒步\"}");
        Ui.post(HttpUtil.AGREEGROUPMEMBER, "{\"userId\":" + owner + ",\"groupId\":" + groupId + ",\"targetUserId\":" + me + "}");
        // the group's chat and what was said there, as the chat keeps them
        DBUtil db = DBUtil.getInstance(home);
        String key = AceUtil.createUserId(2, groupId);
        MessagelistInfo chat = new MessagelistInfo(me, groupId, 0, key, 2, "周末徒步群", 1, "周强:周六八点集合", "", "1", 1);
        db.savaMsgListInfo(chat);
        PreferenceSetting.setBooleanValues(home, key, true);
        db.savaSingleMsgContent(new MsgContentInfo(key, owner, me, "周六八点集合", 0, "1", "", 2, "m1"), 0);

        ActivityController<ParentActivity> controller = details(chat, groupId, "周末徒步群");
        ParentActivity screen = controller.get();
        View root = screen.findViewById(R.id.fl_content);
        assertTrue(Ui.waitFor(() -> Ui.texts(root).contains("周强\n孙丽\n"), 15000));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_upgrade_ace).getVisibility());
        // its new messages no longer pushed to me
        screen.findViewById(R.id.check_new_msg_notification).performClick();
        assertTrue(Ui.waitFor(() -> !PreferenceSetting.getBooleanDefaultValues(home, groupId + PreferenceSetting.CHATMESSAGEWPUSH), 15000));

        // rename: an empty name is refused, another one reaches the stand-in and shows on the details
        screen.findViewById(R.id.ll_group_name_onclick).performClick();
        ParentActivity rename = Robolectric.buildActivity(ParentActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText name = (EditText) rename.findViewById(R.id.et_group_name);
        assertEquals("周末徒步群", name.getText().toString());
        name.setText(" ");
        rename.titleBarRightC.performClick();
        assertTrue(Ui.waitFor(() -> "群聊名称不能为空".equals(ShadowToast.getTextOfLatestToast()), 15000));
        name.setText("山野徒步");
        rename.titleBarRightC.performClick();
        assertTrue(Ui.waitFor(rename::isFinishing, 15000));
        controller.pause().stop().restart().start().resume();
        assertEquals("山野徒步", ((TextView) screen.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("山野徒步", Ui.post(HttpUtil.PERSISTENCEGROUPINFO, "{\"userId\":" + me + ",\"groupId\":" + groupId + "}")
                .get("groupName").getAsString());

        // clear the history: the stored contents are gone
        screen.findViewById(R.id.chat_clear_msg).performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(db.getMsgSingleContentAll(key).isEmpty());

        // leave: no longer a member at the stand-in, the chat is gone and the screen closes
        screen.findViewById(R.id.btn_delete_quit).performClick();
        assertTrue(Ui.waitFor(screen::isFinishing, 15000));
        for (MessagelistInfo row : db.getMsgListInfo(home)) {
            assertFalse(key.equals(row.getMsg_key()));
        }
        String members = Ui.post(HttpUtil.CHATMEMBERLIST, "{\"groupId\":" + groupId + "}").toString();
        assertTrue(members, members.contains("周强") && !members.contains("孙丽"));

        // a chat with one person: only that person, no group controls
        ParentActivity person = details(new MessagelistInfo(me, owner, 0, AceUtil.createUserId(1, owner), 1, "周强", 0,
                "", "", "1", 0), 0, null).get();
        assertTrue(Ui.texts(person.findViewById(R.id.chat_gridview)).startsWith("周强\n"));
        assertEquals(View.GONE, person.findViewById(R.id.ll_group_info).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.btn_delete_quit).getVisibility());
    }

    @Test
    public void aRenameStaysWithItsGroup() {
        int owner = Ui.userId("13800001433", "chat5");
        Ui.post(HttpUtil.MODIFYUSERINFO, "{\"userId\":" + owner + ",\"userName\":\"吴刚\"}");
        int groupId = Ui.post(HttpUtil.CREATEGROUP, "{\"userId\":" + owner + ",\"groupName\":\"读书会\",\"rmzcTargetNum\":50}")
                .get("groupId").getAsInt();
        int otherId = Ui.post(HttpUtil.CREATEGROUP, "{\"userId\":" + owner + ",\"groupName\":\"跑步群\",\"rmzcTargetNum\":50}")
                .get("groupId").getAsInt();
        Ui.signIn("13800001434", "chat6", MainActivity.class);
        int me = AceApplication.userID;
        Ui.post(HttpUtil.JOINGROUP, "{\"userId\":" + me + ",\"groupId\":" + groupId + ",\"reason\":\"爱读书\"}");
        Ui.post(HttpUtil.AGREEGROUPMEMBER, "{\"userId\":" + owner + ",\"groupId\":" + groupId + ",\"targetUserId\":" + me + "}");

        ActivityController<ParentActivity> controller = details(new MessagelistInfo(me, groupId, 0,
                AceUtil.createUserId(2, groupId), 2, "读书会", 1, "", "", "1", 1), groupId, "读书会");
        ParentActivity screen = controller.get();
        assertTrue(Ui.waitFor(() -> Ui.texts(screen.findViewById(R.id.chat_gridview)).contains("吴刚\n"), 15000));

        // renamed there: another group's details keep that group's name
        screen.findViewById(R.id.ll_group_name_onclick).performClick();
        ParentActivity rename = Robolectric.buildActivity(ParentActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("读书会二群");
        rename.titleBarRightC.performClick();
        assertTrue(Ui.waitFor(rename::isFinishing, 15000));
        controller.pause().stop().restart().start().resume();
        ParentActivity other = details(new MessagelistInfo(me, otherId, 0, AceUtil.createUserId(2, otherId), 2, "跑步群", 0,
                "", "", "1", 0), otherId, "跑步群").get();
        assertEquals("跑步群", ((TextView) other.findViewById(R.id.tv_group_name)).getText().toString());
    }
}
