package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.model.Resources;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceUtil;

/** Booking someone's time (AppointmentFragment, opened by showFragment 20004 with "user" and "res"). */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    @Test
    public void timeChoiceOffersFiveSlots() {
        Ui.signIn();
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)).setup().get();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user", AceApplication.userInfo);
        // bookable every day at 00:00, the days listed from yesterday's weekday (Monday 1 … Sunday 7): the next
        // five days are offered, and no sixth when the scan reaches that first-listed weekday again
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            days.append(i > 0 ? "," : "").append((yesterday.get(Calendar.DAY_OF_WEEK) + 5 + i) % 7 + 1);
        }
        params.put("res", AceUtil.convert("{\"resourcesId\":1,\"setPrice\":100,\"bookDays\":\"" + days
                + "\",\"bookStartTime\":\"00:00\",\"bookEndTime\":\"01:00\"}", Resources.class));
        screen.setParams(params);
        screen.showFragment(20004, AppointmentFragment.class.getName(), null);
        Ui.waitFor(() -> false, 200);
        screen.findViewById(R.id.rl_time).performClick();
        AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, times.getListView().getAdapter().getCount());
    }
}
