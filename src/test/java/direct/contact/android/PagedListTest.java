package direct.contact.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import direct.contact.android.find.FindPeopleAdapter;
import direct.contact.entity.AceUser;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.HttpUtil;

/** The paged list that takes its request parameters as a map (ExpandableAceListView3). */
@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    @Test
    public void itsFirstPageRequestCarriesTheGivenParameters() {
        Ui.servers();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("latitude", 29.5);
        params.put("longitude", 119.5);
        host.setContentView(new ExpandableAceListView3<AceUser>(host, new FindPeopleAdapter(host, new ArrayList<AceUser>(), 0),
                new AceUser(), HttpUtil.NEARBYUSERS, params, "nearByPeopleList"));
        assertTrue(Ui.waitFor(() -> BackendServer.received.stream().anyMatch(r -> r.contains("nearByUsers.html")
                && r.contains("\"latitude\":29.5") && r.contains("\"pageNo\":\"1\"")), 15000));
    }
}
