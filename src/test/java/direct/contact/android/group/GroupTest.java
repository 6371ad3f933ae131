package direct.contact.android.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** Groups (circles) in the older UI. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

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
        shown(form, R.id.et_content);
        ((EditText) form.findViewById(R.id.et_content)).setText("上海市浦东新区张江路100号");
        form.findViewById(R.id.ll_titlebar_right_C).performClick();
        shown(form, R.id.et_group_name);
        assertEquals("上海市浦东新区张江路100号", text(form, R.id.tv_group_position));

        ((EditText) form.findViewById(R.id.et_group_name)).setText("创业者联盟");
        ((EditText) form.findViewById(R.id.et_group_number)).setText("50");
        form.findViewById(R.id.btn_search).performClick();

        assertTrue(Ui.waitFor(form::isFinishing, 15000));
        Intent group = shadowOf(form).getNextStartedActivity();
        assertEquals(5502, group.getIntExtra("intentFragmentId", 0));
        assertTrue(group.getIntExtra("groupId", 0) > 0);
        String created = BackendServer.received.stream().filter(r -> r.contains("createGroup_3.html"))
                .reduce((a, b) -> b).get();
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
}
