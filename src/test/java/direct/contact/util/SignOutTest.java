package direct.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import direct.contact.android.AceApplication;
import direct.contact.android.LoginActivity;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** Leaving the session: quitting from the app, and being signed out because the account signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private static boolean opensLogin(Intent intent) {
        return intent != null && LoginActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void quittingReturnsToTheLoginScreenAndForgetsThePassword() {
        Activity home = Ui.signIn();
        AceUtil.quitLogin(home, 1);
        assertTrue(Ui.waitFor(home::isFinishing, 10000));
        assertTrue(opensLogin(shadowOf(home).getNextStartedActivity()));
        assertEquals("", PreferenceSetting.getStringValues(home, PreferenceSetting.LOGINPWD));
        assertFalse(PreferenceSetting.getBooleanValues(home, "isAutoLogin"));
        assertFalse(AceApplication.getAppManager().xmppConnection.isConnected());
        assertTrue(BackendServer.received.stream().anyMatch(line -> line.startsWith("/mobile/logout.html ")
                && line.contains("\"userId\":" + Ui.SEED_USER_ID)));
    }

    @Test
    public void signingInElsewhereReturnsToTheLoginScreen() throws Exception {
        Activity home = Ui.signIn();
        // the login screen, finished at sign-in, is gone (a device destroys it)
        AceApplication.getAppManager().finishActivity(LoginActivity.class);
        ConnectionConfiguration config = new ConnectionConfiguration("message.service.example", 5222, "xmpp-host.example");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection elsewhere = new XMPPConnection(config);
        elsewhere.connect();
        try {
            elsewhere.login("" + Ui.SEED_USER_ID, PreferenceSetting.getStringValues(home, PreferenceSetting.LOGINPWD), "Smack");
            assertTrue(Ui.waitFor(home::isFinishing, 10000));
        } finally {
            elsewhere.disconnect();
        }
        assertTrue(opensLogin(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertFalse(PreferenceSetting.getBooleanValues(home, "isAutoLogin"));
    }
}
