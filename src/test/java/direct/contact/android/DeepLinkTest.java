package direct.contact.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;

/** A link on a web page opens the app at the launcher; after login the home opens what the link names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void userLinkOpensHisProfileAfterLogin() {
        Ui.servers();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("directcontact://open?type=0&id=" + Ui.SEED_USER_ID));
        // the browser finds the launcher by the link
        assertEquals(WelcomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        MainActivity home = Ui.signIn(Ui.SEED_MOBILE, Ui.SEED_PASSWORD, MainActivity.class);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(11001, open.getIntExtra("intentFragmentId", 0));
        ParentActivity profile = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        assertTrue(profile.currentFragment instanceof UserInfoFragment);
        assertTrue(Ui.waitFor(() -> Ui.texts(profile.getWindow().getDecorView()).contains("明远咨询"), 10000));
    }
}
