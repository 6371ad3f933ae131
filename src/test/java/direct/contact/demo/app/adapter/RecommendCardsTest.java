package direct.contact.demo.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import direct.contact.android.AceApplication;
import direct.contact.android.AceListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.HomeEntriesTest;
import direct.contact.entity.AceUser;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** Recommended people as swipe cards, opened in a fragment host with the people it is handed. */
@RunWith(RobolectricTestRunner.class)
public class RecommendCardsTest {

    @Test
    public void likeReachesTheBackendAndTheNextCardShows() {
        // the daily recommendations hand their people to the cards
        ParentActivity host = HomeEntriesTest.open(R.id.more_recommendList);
        assertTrue(Ui.waitFor(() -> HomeEntriesTest.shown(host).contains("王芳"), 10000));
        ListView list = ((AceListView<?>) ((ViewGroup) host.currentFragment.getView()).getChildAt(0)).getRefreshableView();
        List<AceUser> people = new ArrayList<AceUser>();
        for (int i = 0; i < list.getCount() && people.size() < 2; i++) {
            if (list.getItemAtPosition(i) instanceof AceUser) {
                people.add((AceUser) list.getItemAtPosition(i));
            }
        }
        assertEquals(2, people.size());
        AceUser first = people.get(0);
        AceUser second = people.get(1);
        // the cards take the list and drop each person swiped away
        AceApplication.object = people;
        host.showFragment(20060, RecommendFragment.class.getName(), host.currentFragment);
        assertTrue(Ui.waitFor(() -> host.findViewById(R.id.fl_cards) != null
                && ((FrameLayout) host.findViewById(R.id.fl_cards)).getChildCount() == 2, 10000));
        FrameLayout cards = (FrameLayout) host.findViewById(R.id.fl_cards);

        // a like: to the right
        BackendServer.received.clear();
        fling(cards.getChildAt(1), 100, 500);
        assertTrue(Ui.waitFor(() -> sent("friendLike_3.html", first), 10000));
        assertTrue(Ui.waitFor(() -> cards.getChildCount() == 1, 5000));
        assertEquals(second.getUserName(), ((TextView) cards.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // a short move is no swipe; a pass: to the left, and the last card gives way to the fields and their followers
        fling(cards.getChildAt(0), 300, 250);
        Ui.waitFor(() -> false, 500);
        assertFalse(sent("friendLikeCancel_3.html", second));
        fling(cards.getChildAt(0), 500, 100);
        assertTrue(Ui.waitFor(() -> sent("friendLikeCancel_3.html", second), 10000));
        assertTrue(Ui.waitFor(() -> cards.findViewById(R.id.tv_share) != null, 5000));
        assertTrue(Ui.texts(cards).contains("融资 \n"));
    }

    private static boolean sent(String endpoint, AceUser target) {
        String all = BackendServer.received.toString();
        return all.contains(endpoint + " {\"userId\":" + Ui.SEED_USER_ID + ",\"targetUserId\":" + target.getUserId());
    }

    /** A finger moving fast across the card, from x0 to x1. */
    private static void fling(View card, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float[] xs = { x0, x0 + (x1 - x0) / 3, x0 + 2 * (x1 - x0) / 3, x1 };
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, xs[Math.min(i, xs.length - 1)], 100, 0);
            card.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
