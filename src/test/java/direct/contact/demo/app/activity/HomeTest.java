package direct.contact.demo.app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.HttpUtil;

/** The home (demo MainActivity): the feed under its search scope, what it loads at start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void incompleteProfileKeepsFeedEmptyAfterScopeChange() {
        // a first login makes a user with only the default name: the home asks for the profile and shows no questions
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

    @Test
    public void firstDegreeScopeListsAFriendsQuestionAndNotAStrangers() {
        // the seeded user's friend (13800000003) and a stranger each ask a question
        Ui.post(HttpUtil.SAVEORUPDATEREQUIREMENT, "{\"userId\":" + Ui.userId("13800000003", "123456")
                + ",\"content\":\"合同纠纷先找律师还是先仲裁？\",\"interestCatalog\":\"2\"}");
        Ui.post(HttpUtil.SAVEORUPDATEREQUIREMENT, "{\"userId\":" + Ui.userId("13900002603", "123456")
                + ",\"content\":\"陌生人的问题：奶茶店怎么选址？\",\"interestCatalog\":\"4\"}");
        MainActivity home = (MainActivity) Ui.signIn();
        View feed = home.findViewById(R.id.ll_holder);
        assertTrue(Ui.waitFor(() -> Ui.texts(feed).contains("陌生人的问题：奶茶店怎么选址？"), 20000));

        home.findViewById(R.id.iv_filter).performClick();
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一度人脉"));
        assertTrue(Ui.waitFor(() -> Ui.texts(feed).contains("合同纠纷先找律师还是先仲裁？")
                && !Ui.texts(feed).contains("陌生人的问题：奶茶店怎么选址？"), 15000));
        assertFalse(Ui.texts(feed).contains("天使轮融资"));
    }

    @Test
    public void fieldsScreenShowsTheFieldsLoadedAtStart() {
        MainActivity home = (MainActivity) Ui.signIn();
        // the home is ready once its feed and banner are in
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE, 20000));
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.iv_field).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ParentActivity fields = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        // the question fields the home cached from the backend at start (SEARCHHOTCATALOG)
        assertTrue(Ui.waitFor(() -> Ui.texts(fields.getWindow().getDecorView()).contains("技术"), 5000));
    }
}
