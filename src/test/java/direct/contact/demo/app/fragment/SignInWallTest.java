package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
}
