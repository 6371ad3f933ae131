package direct.contact.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;
import direct.contact.util.PreferenceSetting;

/** A push notification the person opens (JPush's broadcast to the manifest's MyReceiver). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Intent openPush(Application app) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what earlier screens started
        }
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra("pushText", "你好"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushLeadsToTheStartWhenSignedOutAndToTheHomeWhenSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        Ui.servers();
        Ui.freshInstall();
        Intent next = openPush(app);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("你好", next.getStringExtra("pushText"));
        assertTrue(next.getBooleanExtra("isChatNotification", false));
        assertTrue(PreferenceSetting.getBooleanValues(app, PreferenceSetting.ISCHATREFUSH));

        Ui.signIn();
        next = openPush(app);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isChatRefush", false));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
