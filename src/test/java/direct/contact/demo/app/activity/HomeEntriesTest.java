package direct.contact.demo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.AbsListView;
import android.widget.EditText;

import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.crowdfunding.PreHeatProjectFragment;
import direct.contact.android.group.GroupInfoFragment;
import direct.contact.demo.app.fragment.EntrepreneurshipChoiceInfoFragment;
import direct.contact.demo.app.fragment.HomeFragment;
import direct.contact.demo.app.fragment.MsgMainPageFragment;
import direct.contact.demo.app.fragment.MyCollectionFragment;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.HttpUtil;

/** The home's entries, each opening its screen with what the stand-in holds, and that screen's main action. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    /** Signs in as the seeded user, waits for the home, taps the entry and opens the screen it starts. */
    public static ParentActivity open(int entry) {
        return open(Ui.SEED_MOBILE, entry);
    }

    static ParentActivity open(String mobile, int entry) {
        MainActivity home = Ui.signIn(mobile, Ui.SEED_PASSWORD, MainActivity.class);
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE, 20000));
        home.findViewById(entry).performClick();
        return Robolectric.buildActivity(ParentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps the first list row in the tree that shows this text, as a person taps a row. */
    public static boolean clickRow(View view, String text) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (list.getAdapter().getItem(i) != null && Ui.texts(row).contains(text)) {
                    return list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (clickRow(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static String shown(ParentActivity screen) {
        return Ui.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void dailyRecommendListsOthersFiltersByAFieldAndOpensTheGroupItSuggests() {
        // 王芳 (seeded, 13800000002) is in no group
        ParentActivity daily = open("13800000002", R.id.more_recommendList);
        assertTrue(Ui.waitFor(() -> shown(daily).contains("李明") && shown(daily).contains("张伟"), 10000));
        assertFalse(shown(daily).contains("王芳"));

        // the filter: no one else follows 人力; people who follow 融资, besides me
        daily.findViewById(R.id.ll_titlebar_right_A).performClick();
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "人力"));
        assertTrue(Ui.waitFor(() -> shown(daily).contains(daily.getString(R.string.demo_daily_recommend_not_message)), 10000));
        assertFalse(shown(daily).contains("李明"));
        daily.findViewById(R.id.ll_titlebar_right_A).performClick();
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "融资"));
        assertTrue(Ui.waitFor(() -> shown(daily).contains("李明"), 10000));
        assertFalse(shown(daily).contains("张伟"));
        assertEquals("融资", daily.titleBarName.getText().toString());

        // above the people, a group I am not in: its details, where I ask to join it
        View group = daily.findViewById(R.id.group_name);
        assertTrue(group.isShown());
        BackendServer.received.clear();
        ((View) group.getParent()).performClick();
        assertTrue(Ui.waitFor(() -> shown(daily).contains(((TextView) group).getText()), 10000));
        daily.findViewById(R.id.btn_add).performClick();
        assertTrue(Ui.waitFor(() -> daily.findViewById(R.id.et_content) != null, 5000));
        ((EditText) daily.findViewById(R.id.et_content)).setText("想认识更多创业者");
        daily.titleBarRightC.performClick();
        assertTrue(Ui.waitFor(() -> BackendServer.received.toString().contains("joinGroup.html")
                && BackendServer.received.toString().contains("想认识更多创业者"), 10000));
        // taken: back on the group's details, once their replies are in (none then comes in the next test)
        ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpUtil.client.getThreadPool();
        assertTrue(Ui.waitFor(() -> daily.currentFragment instanceof GroupInfoFragment
                && requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), 10000));
    }

    @Test
    public void ceoGroupsListMyGroupsAndOpenOne() {
        ParentActivity groups = open(R.id.func_ceoGroup);
        assertTrue(Ui.waitFor(() -> shown(groups).contains("浦东创业交流圈"), 10000));
        BackendServer.received.clear();
        assertTrue(clickRow(groups.getWindow().getDecorView(), "浦东创业交流圈"));
        assertTrue(Ui.waitFor(() -> BackendServer.received.toString().contains("groupDetail_3.html"), 10000));
    }

    @Test
    public void entrepreneurshipChoiceListsTheFieldsWithQuestions() {
        ParentActivity choice = open(R.id.func_ventureChoice);
        assertTrue(Ui.waitFor(() -> shown(choice).contains("融资"), 10000));
        assertTrue(shown(choice).contains("技术"));
        assertTrue(clickRow(choice.getWindow().getDecorView(), "融资"));
        assertTrue(choice.currentFragment instanceof EntrepreneurshipChoiceInfoFragment);
        assertEquals("融资", choice.bundle.getString("title"));
    }

    @Test
    public void theOtherEntriesOpenTheScreensTheCodeNames() {
        MainActivity home = (MainActivity) Ui.signIn();
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE, 20000));
        int[] entries = { R.id.ll_everyday_take, R.id.more_projectList, R.id.navi_msg, R.id.navi_home };
        Class<?>[] screens = { MyCollectionFragment.class, PreHeatProjectFragment.class, MsgMainPageFragment.class, HomeFragment.class };
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            assertEquals(screens[i], screen.currentFragment.getClass());
        }
        home.findViewById(R.id.navi_search).performClick();
        assertEquals(SearchNewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageOpensInTheWebViewAsTheStandInServesIt() throws Exception {
        MainActivity home = (MainActivity) Ui.signIn();
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE
                && AceApplication.shareUrl != null, 20000));
        home.findViewById(R.id.my_reservation).performClick();
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.wb_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.service.example/h5/createBp.jsp?userId=" + Ui.SEED_USER_ID + "&token="));
        assertEquals(home.getString(R.string.demand_content4), ((TextView) page.findViewById(R.id.tv_titlebar_name)).getText().toString());
        // what the page at that address holds: the user it was opened for
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<h1>李明</h1>"));
        }
    }
}
