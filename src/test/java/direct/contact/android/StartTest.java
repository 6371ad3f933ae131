package direct.contact.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;

/** The start: launcher, login, the home's first load. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void servers() {
        Ui.servers();
    }

    @Before
    public void freshInstall() {
        Ui.freshInstall();
    }

    private static Intent login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Ui.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null, 15000);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void launcherOpensLoginWithoutSavedCredentials() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginReachesHomeShowingTheFeed() {
        Intent home = login("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(10001, AceApplication.userID);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = controller.get();
        // the seeded question, in the feed under the banner
        assertTrue(Ui.waitFor(() -> Ui.texts(main.getWindow().getDecorView()).contains("天使轮融资时估值怎么定比较合理"), 20000));
        // and signed in to the chat server with the same account
        assertTrue(Ui.waitFor(() -> AceApplication.getAppManager().xmppConnection != null
                && AceApplication.getAppManager().xmppConnection.isAuthenticated(), 15000));
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        login("13800000002", "right-one");
        Intent next = login("13800000002", "wrong-one");
        assertNull(next);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
