package direct.contact.android.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.demo.app.activity.Map2Activity;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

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

    /** Later tests find the location stand-in at its default place. */
    @After
    public void defaultPlace() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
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

    @Test
    public void leavingAfterTurningOnGpsFromTheReminderLeavesNoFixBehind() {
        at(31.224571, 121.550866);
        Ui.signIn();
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<ParentActivity> screen = openNearby();
        screen.get().remindView.performClick(); // off to the location settings
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.pause().stop();
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, 0, null);
        screen.restart().resume();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // a fix still coming would crash here
    }

    /** Someone's phone at this place: signs in, keeps these fields (ids of the seeded ones), opens people nearby once. */
    private static void someoneAt(String mobile, double lat, double lng, String fieldIds) throws Exception {
        at(lat, lng);
        Ui.signIn(mobile, "nearby1", MainActivity.class);
        keepFields(fieldIds);
        ActivityController<ParentActivity> screen = openNearby();
        assertTrue(Ui.waitFor(() -> BackendServer.received.toString().contains("\"latitude\":" + lat), 15000));
        Ui.waitFor(() -> false, 1000);
        screen.destroy();
    }

    /** What the fields screen (20012) posts when the user saves his fields. */
    private static void keepFields(String fieldIds) throws Exception {
        JSONObject params = new JSONObject().put("userId", AceApplication.userID).put("interestCatalogIdArray", fieldIds);
        boolean[] kept = { false };
        HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.MODIFYUSERLIKEINTEREST, params, RuntimeEnvironment.getApplication());
        helper.setOnRequestCompleteListener(state -> kept[0] = state);
        helper.loadSimpleData(false, null);
        assertTrue(Ui.waitFor(() -> kept[0], 15000));
    }

    @Test
    public void listsOnlyThoseWhoShareMyFields() throws Exception {
        someoneAt("13800000183", 30.002698, 120.0, "1"); // 300 m north, 融资
        someoneAt("13800000184", 30.0017987, 120.0, "2"); // 200 m north, 法律
        at(30.0, 120.0);
        Ui.signIn("13800000185", "nearby1", MainActivity.class);
        AceApplication.userInfo.setLikeList(Arrays.asList(new Interest(1, "融资"))); // as the fields screen keeps them
        ParentActivity nearby = openNearby().get();
        // the list reloads at each location fix: read it whole once
        assertTrue(Ui.waitFor(() -> {
            String shown = Ui.texts(nearby.getWindow().getDecorView());
            return shown.contains("融资\n修改关注的领域") && shown.contains("300m | ") && !shown.contains("200m | ");
        }, 15000));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnUsersText() {
        AceUser full = new AceUser();
        full.setUserName("赵敏");
        full.setCompany("敏行资本");
        full.setTabList(Arrays.asList(new Interest(1, "融资"), new Interest(2, "法律"), new Interest(3, "财务")));
        AceUser bare = new AceUser();
        bare.setTabList(Arrays.asList(new Interest(4, "营销")));
        FindPeopleAdapter adapter = new FindPeopleAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(full, bare), 1);
        String row = Ui.texts(adapter.getView(1, adapter.getView(0, null, null), null));
        assertFalse(row, row.contains("赵敏") || row.contains("敏行资本") || row.contains("法律") || row.contains("财务"));
        assertTrue(row, row.contains("营销"));
    }
}
