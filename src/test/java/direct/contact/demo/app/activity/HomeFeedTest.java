package direct.contact.demo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import direct.contact.android.ExpandableAceListView2;
import direct.contact.android.R;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** The home's feed list (pull down / pull up) and its banner pager. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void pullUpLoadsTheNextPageAndPullDownPageOneAgain() {
        Activity home = Ui.signIn();
        ExpandableAceListView2<?> feed = (ExpandableAceListView2<?>) ((ViewGroup) home.findViewById(R.id.ll_holder)).getChildAt(0);
        ListView list = firstList(feed);
        assertTrue(Ui.waitFor(() -> feed.mAdapter.getCount() == 10, 20000));

        // scroll to the last row, then pull up
        BackendServer.received.clear();
        list.setSelection(list.getCount() - 1);
        Ui.waitFor(() -> false, 300);
        list.scrollListBy(list.getHeight());
        Ui.waitFor(() -> false, 300);
        drag(feed, 300, 60);
        assertTrue(Ui.waitFor(() -> feed.mAdapter.getCount() > 10, 15000));
        assertTrue(sent("\"pageNo\":2"));

        // back at the top, pull down: page 1 alone again
        list.setSelection(1);
        for (int i = 0; i < 5 && (list.getChildAt(0).getTop() < 0 || list.getFirstVisiblePosition() > 0); i++) {
            list.scrollListBy(-list.getHeight());
            Ui.waitFor(() -> false, 100);
        }
        drag(feed, 60, 300);
        assertTrue(Ui.waitFor(() -> feed.mAdapter.getCount() == 10, 15000));
        assertTrue(sent("\"pageNo\":1"));
    }

    @Test
    public void bannerPagerShowsTheBackendsBannersInTurn() {
        Activity home = Ui.signIn();
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.vp_viewPager) != null
                && ((ViewPager) home.findViewById(R.id.vp_viewPager)).getAdapter() != null, 20000));
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_viewPager);
        // one dot per banner the backend holds
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_navigation)).getChildCount());

        assertEquals("http://www.service.example/h5/topic.jsp?id=1", openShownBanner(home, pager));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("http://www.service.example/h5/topic.jsp?id=2", openShownBanner(home, pager));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("http://www.service.example/h5/topic.jsp?id=1", openShownBanner(home, pager));
    }

    /** Taps the page on screen; returns the link the opened HtmlActivity shows. */
    private static String openShownBanner(Activity home, ViewPager pager) {
        Ui.waitFor(() -> false, 200);
        // the pager sits in the list's header, which is not laid out again here: lay it out as a frame would
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                Intent next = shadowOf(home).getNextStartedActivity();
                assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
                return next.getStringExtra("url");
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static boolean sent(String part) {
        return BackendServer.received.stream().anyMatch(r -> r.contains("getAllRequirements.html") && r.contains(part));
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger on the list moving from y0 to y1 and lifting. */
    static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float[] ys = { y0, y0 + (y1 - y0) / 10, y0 + (y1 - y0) / 2, y1 };
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[Math.min(i, ys.length - 1)], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
