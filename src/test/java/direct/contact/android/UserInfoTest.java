package direct.contact.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import direct.contact.demo.app.activity.CardActivity;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.HttpUtil;

/** Another user's profile (UserInfoFragment, ParentActivity 11001) and the card it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /** Opens the profile of this user, as a row or an avatar does, once it has loaded. */
    public static ParentActivity profile(int userId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", 11001).putExtra("userid", userId);
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        assertTrue(Ui.waitFor(() -> screen.findViewById(R.id.pb_loader).getVisibility() != View.VISIBLE
                && ((TextView) screen.findViewById(R.id.tv_userid)).getText().toString().endsWith("" + userId), 15000));
        return screen;
    }

    static String text(ParentActivity screen, int id) {
        return Ui.texts(screen.findViewById(id)).trim();
    }

    @Test
    public void friendRequestIsHeldUntilAcceptedThenTheNumberSavesToTheContacts() {
        // a new user who gave his name asks the seeded one to be friends
        int newcomer = Ui.userId("13900000151", "123456");
        Ui.post(HttpUtil.MODIFYUSERINFO, "{\"userId\":" + newcomer + ",\"userName\":\"赵新\"}");
        Ui.signIn("13900000151", "123456", MainActivity.class);
        ParentActivity seeded = profile(Ui.SEED_USER_ID);
        assertEquals("李明", text(seeded, R.id.tv_username));
        seeded.findViewById(R.id.btn_add).performClick();
        assertTrue(Ui.waitFor(() -> "等待验证".equals(text(seeded, R.id.btn_add)), 10000));

        // the stand-in held it for him: his own request back makes them friends
        Ui.signIn();
        ParentActivity asker = profile(newcomer);
        assertEquals("加为好友", text(asker, R.id.btn_add));
        assertEquals(View.GONE, asker.findViewById(R.id.sava_number).getVisibility());
        asker.findViewById(R.id.btn_add).performClick();
        assertTrue(Ui.waitFor(() -> "等待验证".equals(text(asker, R.id.btn_add)), 10000));
        ParentActivity friend = profile(newcomer);
        assertEquals("打招呼", text(friend, R.id.btn_add));
        assertEquals("13900000151", text(friend, R.id.tv_number));

        // save to the phone's contacts: a raw contact with his number and the app's IM entry
        friend.findViewById(R.id.sava_number).performClick();
        List<ContentProviderOperation> written = shadowOf(friend.getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        assertTrue(written.toString(), written.toString().contains("13900000151"));
    }

    @Test
    public void aNewUserIsRemindedToCompleteHisProfileAndNoRequestGoesOut() {
        Ui.signIn("13900002601", "123456", MainActivity.class);
        assertEquals("用户2601", AceApplication.userInfo.getUserName());
        ParentActivity seeded = profile(Ui.SEED_USER_ID);
        BackendServer.received.clear();
        seeded.findViewById(R.id.btn_add).performClick();
        String reminder = Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(reminder, reminder.contains("您的个人资料还不完整") && reminder.contains("立即完善"));
        Ui.waitFor(() -> false, 500);
        assertEquals("加为好友", text(seeded, R.id.btn_add));
        assertFalse(BackendServer.received.toString().contains("sendFriendRequest"));
    }

    @Test
    public void avatarOpensTheCardWithNameCompanyAndPosition() {
        Ui.signIn("13900000152", "123456", MainActivity.class);
        ParentActivity seeded = profile(Ui.SEED_USER_ID);
        seeded.findViewById(R.id.iv_pro).performClick();
        Intent open = shadowOf(seeded).getNextStartedActivity();
        CardActivity card = Robolectric.buildActivity(CardActivity.class, open).setup().get();
        String shown = Ui.texts(card.getWindow().getDecorView());
        assertTrue(shown, shown.contains("李明\n") && shown.contains("明远咨询") && shown.contains("合伙人"));
    }

    @Test
    public void aLongPressOnTheCardOffersToSaveItAndKeepsTheCardOpen() {
        Ui.signIn("13900004101", "123456", MainActivity.class);
        ParentActivity seeded = profile(Ui.SEED_USER_ID);
        seeded.findViewById(R.id.iv_pro).performClick();
        CardActivity card = Robolectric.buildActivity(CardActivity.class, shadowOf(seeded).getNextStartedActivity()).setup().get();
        // a finger held on the card, then lifted
        View face = card.findViewById(R.id.ll_card_view);
        long t = SystemClock.uptimeMillis();
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        face.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存到相册"));
        assertFalse(card.isFinishing());
    }

    /** Opens the title bar's menu on a profile: its rows. */
    static ListView menu(ParentActivity screen) {
        screen.findViewById(R.id.ll_titlebar_right_A).performClick();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.title_list);
    }

    @Test
    public void aStrangersMenuHasNoUnfriendRowAndBlacklistsHim() {
        Ui.signIn("13900000153", "123456", MainActivity.class);
        ParentActivity stranger = profile(Ui.SEED_USER_ID + 1);
        ListView rows = menu(stranger);
        assertEquals("活动邀请\n加入黑名单\n举报\n分享\n", Ui.texts(rows));
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertTrue(Ui.waitFor(() -> Ui.texts(menu(stranger)).contains("移出黑名单"), 10000));
        // the backend holds it: the profile opened again offers to take him off the list
        assertEquals("活动邀请\n移出黑名单\n举报\n分享\n", Ui.texts(menu(profile(Ui.SEED_USER_ID + 1))));
    }
}
