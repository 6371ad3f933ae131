package direct.contact.android.own;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;
import direct.contact.util.PreferenceSetting;

/** My contacts (OwnContactsFragment 5302): the friends the backend holds, A–Z and grouped, and the address book upload. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void friendsAreListedUnderTheirLettersAndByCompany() {
        Ui.signIn("13800000003", Ui.SEED_PASSWORD, MainActivity.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", 5302);
        ParentActivity contacts = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        // the one-time offer to upload the address book
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(Ui.waitFor(() -> PreferenceSetting.getBooleanValues(contacts, "isSyncMobileContacts"), 15000));

        assertTrue(Ui.waitFor(() -> Ui.texts(contacts.findViewById(R.id.country_lvcountry)).contains("L\n李明\n明远咨询\n"), 15000));
        assertTrue(Ui.texts(contacts.findViewById(R.id.country_lvcountry)).contains("A\n一度助手\n"));

        contacts.findViewById(R.id.rb_tab_company).performClick();
        String groups = Ui.texts(contacts.findViewById(R.id.lv_contacts));
        assertTrue(groups, groups.contains("明远咨询\n( 1 )"));

        // the header row opens the friends grouped by industry
        contacts.findViewById(R.id.ll_interest).performClick();
        assertTrue(Ui.waitFor(() -> contacts.findViewById(R.id.lv_list) != null, 5000));
        String industries = Ui.texts(contacts.findViewById(R.id.lv_list));
        assertTrue(industries, industries.contains("互联网"));
    }
}
