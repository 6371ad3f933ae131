package direct.contact.demo.app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import direct.contact.android.R;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** The home (demo MainActivity): the feed under its search scope. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void incompleteProfileKeepsFeedEmptyAfterScopeChange() {
        // a first login makes a user with no name yet: the home asks for the profile and shows no questions
        MainActivity home = Ui.signIn("13900000101", "123456", MainActivity.class);
        View feed = home.findViewById(R.id.ll_holder);
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.view_retry).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.pb_loader).getVisibility() != View.VISIBLE, 20000));
        assertFalse(Ui.texts(feed).contains("天使轮融资"));

        // another scope reloads the feed, still without rows
        home.findViewById(R.id.iv_filter).performClick();
        BackendServer.received.clear();
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同城"));
        assertTrue(Ui.waitFor(() -> BackendServer.received.toString().contains("\"type\":3"), 15000));
        Ui.waitFor(() -> false, 1500);
        assertFalse(Ui.texts(feed).contains("天使轮融资"));
    }

}
