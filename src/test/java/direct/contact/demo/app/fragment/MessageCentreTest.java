package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.testsupport.Ui;
import direct.contact.util.HttpUtil;

/**
 * The message centre (20002) from the home's 消息: friend requests that others sent (one while I was signed out),
 * one refused, one accepted; a notice of a booking, which opens the booking.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /** The list in the tree that shows this text. */
    private static ListView list(View view, String text) {
        if (view instanceof ListView && view.isShown() && Ui.texts(view).contains(text)) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void friendRequestsAndNoticesShowAndOneAcceptedMakesFriends() {
        int stranger = Ui.userId("13800001402", "secret");
        int wang = Ui.userId("13800001401", "123456");
        Ui.post(HttpUtil.MODIFYUSERINFO, "{\"userId\":" + wang + ",\"userName\":\"王芳\",\"company\":\"华夏资本\"}");
        // as the others' phones do from a profile screen: ask to be friends (the stranger while I am signed out), book
        int me = Ui.userId("13800001400", "centre");
        Ui.post(HttpUtil.SENDFRIENDREQUEST, "{\"userId\":" + stranger + ",\"targetUserId\":" + me + "}");
        Activity home = Ui.signIn("13800001400", "centre", MainActivity.class);
        Ui.post(HttpUtil.SENDFRIENDREQUEST, "{\"userId\":" + wang + ",\"targetUserId\":" + me + "}");
        int booking = Ui.post(HttpUtil.SAVERESERVATION, "{\"userId\":" + wang + ",\"targetUserId\":" + me
                + ",\"content\":\"想请教融资的事\",\"money\":100}").get("reservationId").getAsInt();
        // they come over the chat server and are counted on the home's 消息
        TextView badge = (TextView) home.findViewById(R.id.navi_msgRemind);
        assertTrue(Ui.waitFor(() -> badge.isShown() && "3".equals(badge.getText().toString()), 15000));

        home.findViewById(R.id.navi_msg).performClick();
        ParentActivity centre = Robolectric.buildActivity(ParentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View root = centre.findViewById(R.id.fl_content);
        View dot = centre.findViewById(R.id.iv_mind);
        assertEquals(View.VISIBLE, dot.getVisibility());
        centre.findViewById(R.id.rb_option_third).performClick();
        // the tab's count is cleared; each request shows its person, fetched from the stand-in
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertTrue(Ui.waitFor(() -> Ui.texts(root).contains("王芳\n王芳请求加您为好友\n忽略\n同意请求\n华夏资本\n")
                && Ui.texts(root).contains("用户1402\n用户1402请求加您为好友\n"), 15000));

        // the two requests may come in the same millisecond (then in either order): scroll to 王芳's, accept it
        ListView requests = list(root, "王芳请求加您为好友");
        int at = 0;
        while (!(requests.getItemAtPosition(at) instanceof MessagelistInfo)
                || ((MessagelistInfo) requests.getItemAtPosition(at)).getUserId() != wang) {
            at++;
        }
        int wangAt = at;
        requests.setSelection(wangAt);
        // the rows are laid out again as each person comes in: tap the one that shows her
        assertTrue(Ui.waitFor(() -> {
            for (int i = 0; i < requests.getChildCount(); i++) {
                if (Ui.texts(requests.getChildAt(i)).contains("王芳请求加您为好友")) {
                    return Ui.clickText(requests.getChildAt(i), "同意请求");
                }
            }
            return false;
        }, 5000));
        assertTrue(Ui.waitFor(() -> !Ui.texts(root).contains("王芳请求"), 15000));
        // refused: the row leaves, and no friendship
        assertTrue(Ui.clickText(root, "忽略"));
        assertFalse(Ui.texts(root).contains("请求加您为好友"));
        // friends at the stand-in: each is in the other's contacts, the stranger in neither
        String mine = Ui.post(HttpUtil.CONTACTSLIST, "{\"userId\":" + me + "}").toString();
        String hers = Ui.post(HttpUtil.CONTACTSLIST, "{\"userId\":" + wang + "}").toString();
        assertTrue(mine, mine.contains("王芳") && !mine.contains("\"userId\":" + stranger));
        assertTrue(hers, hers.contains("\"userId\":" + me));

        // the notices: the booking's, which opens it
        centre.findViewById(R.id.rb_option_second).performClick();
        assertTrue(Ui.waitFor(() -> list(root, "王芳预约了您") != null, 15000));
        ListView notices = list(root, "王芳预约了您");
        notices.performItemClick(null, notices.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(20016, opened.getIntExtra("intentFragmentId", 0));
        assertEquals(booking, opened.getIntExtra("reservationId", 0));
    }
}
