package direct.contact.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.find.UserInviteActivity;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** Events in the older UI: the form (4001), the address chooser (4005), the details (4002) and inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /** The phone's calendar: one calendar, and the events and reminders written into it. */
    public static class Calendar extends ContentProvider {
        static final List<ContentValues> inserted = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor calendars = new MatrixCursor(new String[] { CalendarContract.Calendars._ID });
            calendars.addRow(new Object[] { "1" });
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ParentActivity open(int fragmentId, int eventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", fragmentId).putExtra("eventId", eventId);
        return Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
    }

    /** Fills the form's name and address (typed in the chooser) and taps 发起. */
    private static void fillAndLaunch(ParentActivity form, String name, String address) {
        ((EditText) form.findViewById(R.id.et_event_theme)).setText(name);
        form.findViewById(R.id.rl_event_address_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_ok).performClick(); // nothing typed yet: refused
        assertEquals("请输入活动地址", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_address)).setText(address);
        form.findViewById(R.id.btn_ok).performClick();
        form.findViewById(R.id.btn_launch).performClick();
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void createsAnEventShowsItsDetailsInvitesAFriendAndEditsItAtItsOwnAddress() throws Exception {
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        Ui.signIn();
        ParentActivity form = open(4001, 0);
        // the poster, from the camera
        form.findViewById(R.id.iv_event_avatar).performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄图片");
        Ui.cameraPhoto(form);
        String start = shown(form, R.id.tv_event_startTime);
        fillAndLaunch(form, "创业沙龙", "张江高科技园区博云路2号");

        assertTrue(Ui.waitFor(form::isFinishing, 15000));
        assertEquals("创业沙龙", Calendar.inserted.get(0).getAsString(CalendarContract.Events.TITLE));
        Intent details = shadowOf(form).getNextStartedActivity();
        int eventId = details.getIntExtra("eventId", 0);
        ParentActivity info = open(4002, eventId);
        assertTrue(Ui.waitFor(() -> shown(info, R.id.tv_event_name).equals("创业沙龙"), 15000));
        assertTrue(shown(info, R.id.tv_event_time).startsWith(start.substring(0, 4) + "-"));
        assertEquals("张江高科技园区博云路2号", shown(info, R.id.tv_event_address));

        // the owner invites a friend, picked from his friends (张伟, 10003)
        info.findViewById(R.id.btn_invite).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        UserInviteActivity picker = Robolectric.buildActivity(UserInviteActivity.class, asked.intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(picker.mListView).contains("张伟"), 15000));
        int row = 0; // other friends may have come before him
        while (!"张伟".equals(picker.lists.get(row).getUserName())) {
            row++;
        }
        picker.mListView.performItemClick(null, row, row);
        picker.btn_invite_true.performClick();
        shadowOf(info).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Ui.waitFor(() -> "邀请已发出".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue(BackendServer.received.stream().anyMatch(r -> r.contains("invitePeopleJoinEvent_3")
                && r.contains("\"inviteUserIds\":\"10003\"")));

        // a second form without a name is refused, after it cached another address
        ParentActivity other = open(4001, 0);
        fillAndLaunch(other, "", "陆家嘴环路1000号");
        assertEquals("请把资料填写完！", ShadowToast.getTextOfLatestToast());

        // the first event's owner edits it: the form keeps the event's own address
        info.findViewById(R.id.btn_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张江高科技园区博云路2号", shown(info, R.id.tv_event_address));
        ((EditText) info.findViewById(R.id.et_event_theme)).setText("创业沙龙（第二期）");
        info.findViewById(R.id.btn_launch).performClick();
        assertTrue(Ui.waitFor(() -> shown(info, R.id.tv_event_name).equals("创业沙龙（第二期）"), 15000));
        assertEquals("张江高科技园区博云路2号", shown(info, R.id.tv_event_address));
    }
}
