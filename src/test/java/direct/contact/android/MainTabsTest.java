package direct.contact.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import direct.contact.testsupport.Ui;
import direct.contact.util.PreferenceSetting;

/** The older 5-tab home (direct.contact.android.MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void findTabShowsTheUnreadCountKeptForTheUser() {
        Ui.signIn();
        // as GroupSpaceFragment keeps it when new space posts arrive
        PreferenceSetting.setIntValues(AceApplication.context, AceApplication.userID + PreferenceSetting.FINDNEWCOUNT, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.tv_find_remind);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }
}
