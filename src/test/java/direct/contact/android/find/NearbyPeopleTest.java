package direct.contact.android.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.demo.app.activity.Map2Activity;
import direct.contact.entity.AceUser;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** People nearby (1003): the location fix, the list by distance, the map button. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPeopleTest {

    /** A fresh process with the location stand-in at this place: no fix is cached yet. */
    private static void at(double lat, double lng) {
        System.setProperty("location.lat", String.valueOf(lat));
        System.setProperty("location.lng", String.valueOf(lng));
        AceApplication.latitude = 0;
        AceApplication.longitude = 0;
    }

    /** As the home's "people nearby" entry opens it. */
    private static ActivityController<ParentActivity> openNearby() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", 1003).putExtra("intentFragmentTitle", "附近的人");
        return Robolectric.buildActivity(ParentActivity.class, intent).setup();
    }

    @Test
    public void listsWhoIsNearByDistanceAndHandsThemToTheMap() {
        // someone else opens the screen first, 500 m to the north
        at(31.229071, 121.550866);
        Ui.signIn("13800000081", "nearby1", MainActivity.class);
        ActivityController<ParentActivity> other = openNearby();
        assertTrue(Ui.waitFor(() -> BackendServer.received.toString().contains("\"latitude\":31.229071"), 15000));
        Ui.waitFor(() -> false, 1000); // its reply lands before the screen closes (closing cancels requests)
        other.destroy();

        at(31.224571, 121.550866);
        Ui.signIn();
        ParentActivity nearby = openNearby().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(nearby.getWindow().getDecorView()).contains("500m | 刚刚"), 15000));

        nearby.titleBarRightA.performClick();
        Intent map = shadowOf(nearby).getNextStartedActivityForResult().intent;
        assertEquals(Map2Activity.class.getName(), map.getComponent().getClassName());
        assertEquals(31.224571, map.getDoubleExtra("latitude", 0), 1e-9);
        assertTrue(((List<AceUser>) AceApplication.object).stream().anyMatch(u -> "500m".equals(u.getDispDistance())));
    }
}
