package direct.contact.android.crowdfunding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.testsupport.Ui;

/** Crowdfunding projects in the older UI. */
@RunWith(RobolectricTestRunner.class)
public class CrowdfundingTest {

    /** The event form (10022) for an online event (catalog 18), filled and sent; projectId as a project page hands it on. */
    private static ParentActivity launchOnlineEvent(Integer projectId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", 10022).putExtra("eventCatalogId", 18);
        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class, open);
        if (projectId != null) {
            controller.get().bundle = new Bundle();
            controller.get().bundle.putInt("projectId", projectId);
        }
        ParentActivity activity = controller.setup().get();
        ((EditText) activity.findViewById(R.id.et_event_theme)).setText("路演直播");
        ((EditText) activity.findViewById(R.id.et_event_description)).setText("线上介绍项目进展");
        activity.findViewById(R.id.btn_launch).performClick();
        return activity;
    }

    /** The event form (10022) as a project page opens it for a meeting, with a photo taken and its theme and description filled. */
    private static ParentActivity projectMeetingForm(int projectId, String theme, String description) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class).putExtra("intentFragmentId", 10022);
        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class, open);
        controller.get().bundle = new Bundle();
        controller.get().bundle.putInt("projectId", projectId);
        ParentActivity activity = controller.setup().get();
        activity.findViewById(R.id.iv_event_avatar).performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄图片");
        Ui.cameraPhoto(activity);
        ((EditText) activity.findViewById(R.id.et_event_theme)).setText(theme);
        ((EditText) activity.findViewById(R.id.et_event_description)).setText(description);
        return activity;
    }

    @Test
    public void launchesAnOnlineEventForAProject() {
        Ui.signIn();
        ParentActivity activity = launchOnlineEvent(7);
        assertTrue(Ui.waitFor(() -> activity.eventSucces, 15000));
        String sent = Ui.lastSent("postProjectEvent");
        assertTrue(sent, sent.contains("\"projectId\":\"7\"") && sent.contains("\"eventName\":\"路演直播\"")
                && sent.contains("\"eventType\":\"2\""));
    }

    @Test
    public void refusedLaunchCanBeSentAgainLater() {
        Ui.signIn();
        ParentActivity activity = launchOnlineEvent(null);
        assertTrue(Ui.waitFor(() -> ShadowToast.getLatestToast() != null, 15000));
        assertFalse(activity.findViewById(R.id.btn_launch).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertTrue(activity.findViewById(R.id.btn_launch).isClickable());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.demo_params_empty),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOnlineEventTurnedIntoAProjectMeetingGetsItsPosterBack() {
        Ui.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", 10022).putExtra("eventCatalogId", 18);
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        activity.findViewById(R.id.rl_event_catalog).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_event_avatar).getVisibility());
    }

    @Test
    public void launchesAProjectEventAtAnAddressChosenInTheChooser() throws Exception {
        Ui.signIn();
        ParentActivity activity = projectMeetingForm(8, "项目对接会", "与投资人面对面");
        activity.findViewById(R.id.rl_event_address_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_address)).setText("创智天地广场");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("创智天地广场", ((TextView) activity.findViewById(R.id.tv_event_address)).getText().toString());

        activity.findViewById(R.id.btn_launch).performClick();
        assertTrue(Ui.waitFor(() -> activity.eventSucces, 15000));
        String sent = Ui.lastSent("postProjectEvent");
        assertTrue(sent, sent.contains("\"eventAddress\":\"创智天地广场\"") && sent.contains("\"eventSignIn\":\"0\""));
    }

    @Test
    public void anEventWithoutAHeadCountKeepsItsAddressAndPhone() throws Exception {
        Ui.signIn();
        ParentActivity activity = projectMeetingForm(9, "路演沙龙", "不限人数");
        ((EditText) activity.findViewById(R.id.et_event_maxNum)).setText("");
        ((EditText) activity.findViewById(R.id.et_event_phone)).setText("13900001234");
        activity.findViewById(R.id.rl_event_address_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_address)).setText("创智天地广场");
        activity.findViewById(R.id.btn_ok).performClick();

        activity.findViewById(R.id.btn_launch).performClick();
        assertTrue(Ui.waitFor(() -> activity.eventSucces, 15000));
        String sent = Ui.lastSent("postProjectEvent");
        assertTrue(sent, sent.contains("\"eventAddress\":\"创智天地广场\"") && sent.contains("\"eventMasterPhone\":\"13900001234\""));
    }
}
