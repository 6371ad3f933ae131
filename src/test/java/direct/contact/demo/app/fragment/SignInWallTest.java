package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** The sign-in wall (20030): signing in where the Baidu location puts you, and who else signed in near by. */
@RunWith(RobolectricTestRunner.class)
public class SignInWallTest {

    /** Signs in to the app at this place (no fix cached yet) and taps the home's sign-in entry. */
    private static ParentActivity signInOnTheWall(String mobile, String password, double lat) {
        System.setProperty("location.lat", String.valueOf(lat));
        System.setProperty("location.lng", "121.550866");
        AceApplication.latitude = 0;
        AceApplication.longitude = 0;
        MainActivity home = Ui.signIn(mobile, password, MainActivity.class);
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE, 20000));
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.view_signIn).performClick();
        Intent wall = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ParentActivity.class, wall).setup().get();
    }

    @Test
    public void signsInAndListsWhoSignedInNearBy() {
        // someone signs in 500 m to the north first
        Activity first = signInOnTheWall("13800000084", "wall1", 31.229071);
        assertTrue(Ui.waitFor(() -> BackendServer.received.toString().contains("\"latitude\":31.229071,\"signIn\":1"), 15000));
        Ui.waitFor(() -> false, 1000);
        first.finish();

        ParentActivity wall = signInOnTheWall(Ui.SEED_MOBILE, Ui.SEED_PASSWORD, 31.224571);
        assertTrue(Ui.waitFor(() -> Ui.texts(wall.getWindow().getDecorView()).contains("500m"), 15000));
        // the seed user is not listed to himself
        assertFalse(Ui.texts(wall.getWindow().getDecorView()).contains("李明"));
    }

    @Test
    public void appliesToTheNearestGroupThenLeavesTheWallFromItsSettings() {
        ParentActivity wall = signInOnTheWall("13800180185", "wall185", 31.3);
        TextView nearest = (TextView) wall.findViewById(R.id.tv_apply);
        assertTrue(Ui.waitFor(() -> nearest.getText().toString().startsWith("附近的圈子："), 15000));
        assertTrue(wall.findViewById(R.id.view_remind).isShown());
        wall.findViewById(R.id.btn_apply).performClick();
        Intent group = shadowOf(wall).getNextStartedActivity();
        int groupId = group.getIntExtra("groupId", 0);
        ParentActivity page = Robolectric.buildActivity(ParentActivity.class, group).setup().get();
        assertTrue(Ui.waitFor(() -> nearest.getText().toString()
                .equals("附近的圈子：" + ((TextView) page.findViewById(R.id.tv_groupName)).getText()), 15000));
        GroupInfoTest.apply(page, "就在附近，想认识大家");
        assertTrue(BackendServer.received.toString().contains("joinGroup.html {\"userId\":" + AceApplication.userID
                + ",\"groupId\":" + groupId + ",\"reason\":\"就在附近，想认识大家\""));

        // settings: no reminder any more, and out of today's wall; the wall opened again signs in again
        wall.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(() -> wall.currentFragment instanceof SignInWallSetting
                && wall.currentFragment.getView() != null, 5000));
        wall.findViewById(R.id.cb_not_remind).performClick();
        wall.findViewById(R.id.btn_quit).performClick();
        assertTrue(Ui.waitFor(() -> wall.currentFragment instanceof SignInWallFragment, 15000));
        assertTrue(BackendServer.received.toString().contains("cancelDailySignIn.html"));
        BackendServer.received.clear();
        ParentActivity again = Robolectric.buildActivity(ParentActivity.class,
                new Intent(wall, ParentActivity.class).putExtra("intentFragmentId", 20030)).setup().get();
        assertTrue(Ui.waitFor(() -> BackendServer.received.toString().contains("\"signIn\":1"), 15000));
        assertTrue(Ui.waitFor(() -> again.findViewById(R.id.ll_bottom).isShown(), 15000));
        assertFalse(again.findViewById(R.id.view_remind).isShown());
    }
}
