package direct.contact.android.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.HttpUtil;

/** Groups (circles) in the older UI. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /** The group stubs/server/seed.json holds, made by the seeded user, with one post. */
    public static final int SEED_GROUP_ID = 10001;

    static ParentActivity open(int fragmentId, int groupId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", fragmentId).putExtra("groupId", groupId);
        return Robolectric.buildActivity(ParentActivity.class, open).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the screen the last tap opened is there (ParentActivity adds it on the looper). */
    static void shown(Activity activity, int id) {
        assertTrue(Ui.waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 5000));
    }

    /** The first view of this type in a view tree. */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** In the review list (AuditListFragment) that the last tap opened, approves the applicant who gave this reason. */
    public static void approve(ParentActivity page, String reason) {
        assertTrue(Ui.waitFor(() -> page.currentFragment instanceof AuditListFragment
                && Ui.texts(page.currentFragment.getView()).contains(reason), 15000));
        ListView applicants = find(page.currentFragment.getView(), ListView.class);
        for (int i = 0; i < applicants.getAdapter().getCount(); i++) {
            View row = applicants.getAdapter().getView(i, null, applicants);
            if (Ui.texts(row).contains(reason)) {
                row.findViewById(R.id.btn_search).performClick();
                break;
            }
        }
        assertTrue(Ui.waitFor(() -> !Ui.texts(applicants).contains(reason), 15000));
    }

    @Test
    public void createsAGroupWithPurposeAddressAndPhotoThenEditsIt() throws Exception {
        Ui.signIn();
        ParentActivity form = open(5505, 0);

        // photo: the camera writes it to AceConstant.tmp and returns no data
        form.findViewById(R.id.iv_add_pro).performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄图片");
        Ui.cameraPhoto(form);

        // purposes (9012) and address (5510) each come back to the form
        form.findViewById(R.id.rl_group_zczy).performClick();
        shown(form, R.id.cb_purpose_pro);
        form.findViewById(R.id.cb_purpose_pro).performClick();
        form.findViewById(R.id.ll_titlebar_right_C).performClick();
        shown(form, R.id.et_group_name);
        assertEquals("投资人", text(form, R.id.tv_group_zczy));
        form.findViewById(R.id.rl_group_position).performClick();
        shown(form, R.id.et_address);
        ((EditText) form.findViewById(R.id.et_address)).setText("上海市浦东新区张江路100号");
        form.findViewById(R.id.btn_ok).performClick();
        shown(form, R.id.et_group_name);
        assertEquals("上海市浦东新区张江路100号", text(form, R.id.tv_group_position));

        ((EditText) form.findViewById(R.id.et_group_name)).setText("创业者联盟");
        ((EditText) form.findViewById(R.id.et_group_number)).setText("50");
        form.findViewById(R.id.btn_search).performClick();

        assertTrue(Ui.waitFor(form::isFinishing, 15000));
        Intent group = shadowOf(form).getNextStartedActivity();
        assertEquals(5502, group.getIntExtra("intentFragmentId", 0));
        assertTrue(group.getIntExtra("groupId", 0) > 0);
        String created = Ui.lastSent("createGroup_3.html");
        assertTrue(created.contains("\"groupName\":\"创业者联盟\"") && created.contains("\"rmzcTargetNum\":50")
                && created.contains("\"purpose\":\"投资人\"") && created.contains("\"pictureStr\":\"/9j/"));

        // the group's page shows what was posted; its owner edits the description there
        ParentActivity page = Robolectric.buildActivity(ParentActivity.class, group).setup().get();
        assertTrue(Ui.waitFor(() -> text(page, R.id.tv_group_name).equals("创业者联盟"), 15000));
        assertEquals("上海市浦东新区张江路100号", text(page, R.id.tv_group_position));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_item1).getVisibility());
        assertEquals("互助圈子", text(page, R.id.tv_group_type));
        page.findViewById(R.id.ll_titlebar_right_A).performClick();
        assertTrue(Ui.clickMenu("编辑圈子"));
        shown(page, R.id.et_explain);
        // the editor names the group's type as the page does
        assertEquals("互助圈子", ((TextView) page.currentFragment.getView().findViewById(R.id.tv_group_type)).getText());
        ((EditText) page.findViewById(R.id.et_explain)).setText("每月一次线下交流");
        ((EditText) page.findViewById(R.id.et_group_number)).setText("60");
        page.findViewById(R.id.btn_search).performClick();
        assertTrue(Ui.waitFor(() -> page.findViewById(R.id.tv_explain).isShown()
                && text(page, R.id.tv_explain).equals("每月一次线下交流"), 15000));
        assertTrue(BackendServer.received.toString().contains("\"description\":\"每月一次线下交流\""));
    }

    @Test
    public void refusesAGroupWithoutAName() {
        Ui.signIn();
        ParentActivity form = open(5505, 0);
        BackendServer.received.clear();
        ((EditText) form.findViewById(R.id.et_group_number)).setText("50");
        form.findViewById(R.id.btn_search).performClick();
        assertEquals("群组名字不能为空！", ShadowToast.getTextOfLatestToast());
        Ui.waitFor(() -> false, 300);
        assertFalse(BackendServer.received.toString().contains("createGroup_3.html"));
    }

    @Test
    public void theOwnerApprovesAnApplicant() {
        // B applies with a reason (an empty one is refused first) and then waits for the review
        Ui.signIn("13800180182", "apply182", MainActivity.class);
        ParentActivity guest = open(5502, SEED_GROUP_ID);
        assertTrue(Ui.waitFor(() -> text(guest, R.id.btn_add_text).equals("申请加入"), 15000));
        guest.findViewById(R.id.btn_add).performClick();
        shown(guest, R.id.et_content);
        guest.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());
        ((EditText) guest.findViewById(R.id.et_content)).setText("想认识浦东的创业者");
        guest.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(() -> text(guest, R.id.btn_add_text).equals("等待审核"), 15000));

        // the owner sees the applicants' badge, approves B in the list, and the group counts one member more
        Ui.signIn();
        ParentActivity page = open(5502, SEED_GROUP_ID);
        assertTrue(Ui.waitFor(() -> page.findViewById(R.id.tv_group_audit_number).isShown()
                && text(page, R.id.tv_gallery_title).matches(".*\\(\\d+/50\\)"), 15000));
        int count = Integer.parseInt(text(page, R.id.tv_gallery_title).replaceAll(".*\\((\\d+)/.*", "$1"));
        page.findViewById(R.id.rl_audit).performClick();
        approve(page, "想认识浦东的创业者");
        page.onBackPressed();
        assertTrue(Ui.waitFor(() -> text(page, R.id.tv_gallery_title).contains("(" + (count + 1) + "/50)"), 15000));
        // the members' strip holds B's avatar too
        assertEquals(count + 1, ((AdapterView<?>) page.findViewById(R.id.lv_gallery)).getAdapter().getCount());
    }

    @Test
    public void twoApplicantsApprovedAtOnceBothLeaveTheList() {
        int owner = Ui.userId("13900002607", "123456");
        int groupId = Ui.post(HttpUtil.CREATEGROUP, "{\"userId\":" + owner + ",\"groupName\":\"茶友会\",\"rmzcTargetNum\":50}")
                .get("groupId").getAsInt();
        for (String[] applicant : new String[][] { { "13900002608", "爱喝茶" }, { "13900002609", "想学茶艺" } }) {
            Ui.post(HttpUtil.JOINGROUP, "{\"userId\":" + Ui.userId(applicant[0], "123456") + ",\"groupId\":" + groupId
                    + ",\"reason\":\"" + applicant[1] + "\"}");
        }

        Ui.signIn("13900002607", "123456", MainActivity.class);
        ParentActivity page = open(5502, groupId);
        // the group's details are in once the count of applicants shows
        assertTrue(Ui.waitFor(() -> text(page, R.id.tv_group_audit_number).equals("2"), 15000));
        page.findViewById(R.id.rl_audit).performClick();
        assertTrue(Ui.waitFor(() -> page.currentFragment instanceof AuditListFragment
                && Ui.texts(page.currentFragment.getView()).contains("想学茶艺"), 15000));
        // both tapped before either reply comes back
        ListView applicants = find(page.currentFragment.getView(), ListView.class);
        for (int i = 0; i < applicants.getAdapter().getCount(); i++) {
            View row = applicants.getAdapter().getView(i, null, applicants);
            if (row.findViewById(R.id.btn_search) != null) {
                row.findViewById(R.id.btn_search).performClick();
            }
        }
        assertTrue(Ui.waitFor(() -> !Ui.texts(applicants).contains("爱喝茶") && !Ui.texts(applicants).contains("想学茶艺"), 15000));
    }

    @Test
    public void theApplicantsListOpensFromTheOwnersFourthGroup() {
        // the seeded group and two of his own come first: the group's id no longer meets a screen's
        int owner = Ui.userId("13900002605", "123456");
        int groupId = 0;
        for (String name : new String[] { "读书会", "跑步群", "摄影圈" }) {
            groupId = Ui.post(HttpUtil.CREATEGROUP, "{\"userId\":" + owner + ",\"groupName\":\"" + name + "\",\"rmzcTargetNum\":50}")
                    .get("groupId").getAsInt();
        }
        int applicant = Ui.userId("13900002606", "123456");
        Ui.post(HttpUtil.JOINGROUP, "{\"userId\":" + applicant + ",\"groupId\":" + groupId + ",\"reason\":\"喜欢拍照\"}");

        Ui.signIn("13900002605", "123456", MainActivity.class);
        ParentActivity page = open(5502, groupId);
        assertTrue(Ui.waitFor(() -> text(page, R.id.tv_group_name).equals("摄影圈")
                && page.findViewById(R.id.tv_group_audit_number).isShown(), 15000));
        page.findViewById(R.id.rl_audit).performClick();
        approve(page, "喜欢拍照");
    }
}
