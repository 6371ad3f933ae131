package direct.contact.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import direct.contact.android.chat.ChatContentActivity;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.demo.app.activity.RemindActivity;
import direct.contact.demo.model.PushUser;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceUtil;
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

    @Test
    public void aReminderOpensTheBookingItIsAboutOrAChatWithThePerson() {
        Ui.signIn();
        String[] reminders = { "{\"targetUserId\":10002,\"targetUserName\":\"王芳\",\"pushType\":1,\"reservationId\":7}",
                "{\"targetUserId\":10002,\"targetUserName\":\"王芳\",\"pushType\":0,\"pushText\":\"王芳想认识你\"}" };
        Intent[] opened = new Intent[2];
        for (int i = 0; i < 2; i++) {
            RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, new Intent().putExtra("pushUser",
                    (PushUser) AceUtil.convert(reminders[i], PushUser.class))).setup().get();
            remind.findViewById(R.id.ll_info).performClick();
            opened[i] = shadowOf(remind).getNextStartedActivity();
        }
        assertEquals(20016, opened[0].getIntExtra("intentFragmentId", 0));
        assertEquals(7, opened[0].getIntExtra("reservationId", 0));
        assertEquals(ChatContentActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals("王芳", AceApplication.msginfo.getMsg_name());
        assertEquals(10002, AceApplication.msginfo.getMsg_id().intValue());
    }
}
