package direct.contact.demo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceTools;

/**
 * The maps of people nearby (Baidu: Map2Activity, AMap: MapActivity): each person a marker; a tap shows their card,
 * a second tap opens their page (11001). The person stands where the location stand-in puts the device (its default
 * place), so after the first fix they are at the map's centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** What FindPeopleFragment hands over: the people of its last load, in AceApplication.object. */
    private static void people() {
        Ui.signIn();
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
        AceUser near = new AceUser();
        near.setUserId(10077);
        near.setUserName("王芳");
        List<AceUser> list = new ArrayList<AceUser>();
        list.add(near);
        AceApplication.object = list;
    }

    private static void tap(View map, float x, float y) {
        press(map, x, y, 50);
    }

    private static void press(View map, float x, float y, long millis) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void assertOpensPageOf(Activity map, int userId) {
        Intent page = shadowOf(map).getNextStartedActivity();
        assertEquals(11001, page.getIntExtra("intentFragmentId", 0));
        assertEquals(userId, page.getIntExtra("userid", 0));
    }

    @Test
    public void baiduMapOpensThePageOfATappedPersonsCard() {
        people();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Map2Activity.class)
                .putExtra("longitude", 121.5).putExtra("latitude", 31.2);
        Map2Activity map = Robolectric.buildActivity(Map2Activity.class, intent).setup().get();
        Ui.waitFor(() -> false, 300); // the first fix centres the map on the device
        View view = map.findViewById(R.id.bmapView);
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        assertNull(shadowOf(map).getNextStartedActivity());
        // the card stands 100 dp right of the person
        tap(view, view.getWidth() / 2f + AceTools.dp2px(100), view.getHeight() / 2f);
        assertOpensPageOf(map, 10077);
    }

    @Test
    public void aMapOpensThePageOfAPersonTappedTwice() {
        people();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        Ui.waitFor(() -> false, 300);
        View view = map.findViewById(R.id.map);
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        assertNull(shadowOf(map).getNextStartedActivity());
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        assertOpensPageOf(map, 10077);
    }

    @Test
    public void aMapLongPressMarksThePointWithItsAddress() {
        people();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        Ui.waitFor(() -> false, 300);
        MapView view = (MapView) map.findViewById(R.id.map);
        // held at the centre, where the first fix put the device (the location stand-in's default place)
        press(view, view.getWidth() / 2f, view.getHeight() / 2f, 1000);
        Ui.waitFor(() -> false, 100); // the address comes back from the geocoder
        Marker chosen = view.getMap().getMapScreenMarkers().stream().filter(Marker::isInfoWindowShown).findFirst().get();
        assertEquals("我的位置", chosen.getTitle());
        assertEquals("31.224571,121.550866", chosen.getSnippet());
    }
}
