package direct.contact.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import direct.contact.testsupport.Ui;

/**
 * The start (README, bash stubs/start; not part of the test run): the stand-ins, then the launcher under
 * Robolectric, printing what each screen shows as a person goes through it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void show(Activity activity) {
        Ui.waitFor(() -> false, 3000);
        System.out.println("==== " + activity.getClass().getName());
        System.out.print(Ui.texts(activity.getWindow().getDecorView()));
    }

    private static Intent next(Activity from) {
        Ui.waitFor(() -> from.isFinishing() || ShadowToast.getLatestToast() != null, 20000);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        return shadowOf(from).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Ui.servers();
        String mobile = System.getProperty("start.mobile", "13800000001");
        String password = System.getProperty("start.password", "123456");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity login = open(next(welcome));
        show(login);
        System.out.println("(types " + mobile + " and the password, taps 登录)");
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent home = next(login);
        assertNotNull("login refused", home);
        show(open(home));

        System.out.println("(second start, with the saved credentials)");
        ShadowToast.reset();
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(open(next(welcome)));
    }
}
