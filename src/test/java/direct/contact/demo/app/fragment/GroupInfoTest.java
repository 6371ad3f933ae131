package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.group.GroupTest;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** A group's page in the newer UI (20029): joining with a reason, the owner's review and edit, leaving. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {

    static final String MOBILE = "13800180183";

    static ParentActivity open(int groupId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", 20029).putExtra("groupId", groupId);
        return Robolectric.buildActivity(ParentActivity.class, open).setup().get();
    }

    static boolean shows(ParentActivity page, int id, String text) {
        return page.findViewById(id).isShown() && ((TextView) page.findViewById(id)).getText().toString().equals(text);
    }

    /** The members' tab reads "成员N人". */
    static int members(ParentActivity page) {
        return Integer.parseInt(((TextView) page.findViewById(R.id.rb_page2)).getText().toString().replaceAll("\\D", ""));
    }

    /** Applies to join from the page's left button with this reason; the button then reads "审核中". */
    static void apply(ParentActivity page, String reason) {
        page.findViewById(R.id.btn_left).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GroupTest.find(dialog.getWindow().getDecorView(), EditText.class).setText(reason);
        Ui.clickText(dialog.getWindow().getDecorView(), "确定");
        assertTrue(Ui.waitFor(() -> shows(page, R.id.btn_left, "审核中"), 15000));
    }

    @Test
    public void joinsWithAReasonThenLeaves() {
        // a guest applies with a reason (an empty one is refused) and waits for the review
        Ui.signIn(MOBILE, "join183", MainActivity.class);
        ParentActivity guest = open(GroupTest.SEED_GROUP_ID);
        Button apply = (Button) guest.findViewById(R.id.btn_left);
        assertTrue(Ui.waitFor(() -> shows(guest, R.id.btn_left, "申请加入"), 15000));
        apply.performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());
        apply(guest, "做企业服务，想找客户");
        assertTrue(BackendServer.received.toString().contains("\"groupId\":" + GroupTest.SEED_GROUP_ID + ",\"reason\":\"做企业服务，想找客户\""));

        // the owner approves him from the page's applicants entry, and edits the description there
        Ui.signIn();
        ParentActivity owner = open(GroupTest.SEED_GROUP_ID);
        assertTrue(Ui.waitFor(() -> owner.findViewById(R.id.tv_remind).isShown(), 15000));
        owner.findViewById(R.id.view_remind).performClick();
        GroupTest.approve(owner, "做企业服务，想找客户");
        owner.onBackPressed();
        owner.findViewById(R.id.ll_titlebar_right_A).performClick();
        assertTrue(Ui.clickMenu("编辑圈子"));
        assertTrue(Ui.waitFor(() -> owner.currentFragment instanceof GroupLaunchFragment
                && owner.currentFragment.getView() != null, 5000));
        ((EditText) owner.findViewById(R.id.et_explain)).setText("浦东创业者每月聚一次");
        ((EditText) owner.findViewById(R.id.et_group_number)).setText("50");
        owner.findViewById(R.id.btn_search).performClick();
        assertTrue(Ui.waitFor(() -> shows(owner, R.id.tv_desc, "浦东创业者每月聚一次"), 15000));
        // the edit keeps the invitations the group asks for
        assertTrue(BackendServer.received.toString().contains("\"rmzcNeedInviteNum\":2,"));

        // now a member, he leaves from the menu; the page opened again counts one member less
        Ui.signIn(MOBILE, "join183", MainActivity.class);
        ParentActivity member = open(GroupTest.SEED_GROUP_ID);
        assertTrue(Ui.waitFor(() -> shows(member, R.id.btn_left, "进入群聊"), 15000));
        int count = members(member);
        member.findViewById(R.id.ll_titlebar_right_A).performClick();
        assertTrue(Ui.clickMenu("退出圈子"));
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(Ui.waitFor(() -> shows(member, R.id.btn_left, "申请加入"), 15000));
        ParentActivity again = open(GroupTest.SEED_GROUP_ID);
        assertTrue(Ui.waitFor(() -> again.findViewById(R.id.btn_left).isShown() && members(again) == count - 1, 15000));
    }
}
