package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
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

    @Test
    public void bookingFromAProfileOpensItsDetail() {
        Ui.signIn(BookingTest.WANG_MOBILE, Ui.SEED_PASSWORD, MainActivity.class);
        ParentActivity profile = Robolectric.buildActivity(ParentActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ParentActivity.class).putExtra("intentFragmentId", 11001)
                .putExtra("userid", Ui.SEED_USER_ID)).setup().get();
        assertTrue(Ui.waitFor(() -> BookingTest.text(profile, R.id.tv_priceTime).endsWith("分钟"), 15000));
        profile.findViewById(R.id.btn_yuyue).performClick();
        assertTrue(Ui.waitFor(() -> profile.currentFragment instanceof AppointmentFragment
                && profile.currentFragment.getView() != null, 15000));
        // a content under 30 characters is refused
        ((EditText) BookingTest.find(profile, R.id.et_input)).setText("想约您聊聊融资。");
        BookingTest.find(profile, R.id.btn_commit).performClick();
        assertEquals("预约内容建议在30-300字之间！", ShadowToast.getTextOfLatestToast());

        ((EditText) BookingTest.find(profile, R.id.et_input)).setText(BookingTest.LONG_TEXT);
        String time = BookingTest.text(profile, R.id.tv_time);
        BookingTest.find(profile, R.id.btn_commit).performClick();
        // back on the profile, the booking's detail opens
        assertTrue(Ui.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null, 15000));
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(20016, next.getIntExtra("intentFragmentId", 0));
        ParentActivity detail = Robolectric.buildActivity(ParentActivity.class, next).setup().get();
        assertTrue(Ui.waitFor(() -> BookingTest.shown(detail, R.id.view), 15000));
        assertTrue(BookingTest.shown(detail, R.id.active_state_0));
        assertEquals("李明", BookingTest.text(detail, R.id.tv_userName));
        assertEquals(BookingTest.LONG_TEXT, BookingTest.text(detail, R.id.tv_reason));
        assertEquals(time, BookingTest.text(detail, R.id.tv_date));
    }
}
