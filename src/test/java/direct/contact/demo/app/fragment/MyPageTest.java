package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserHelpActivity;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;

/** My page (HomeFragment, ParentActivity 20003), opened from the home's personal centre. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    static String text(ParentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyNameCountsAndTagsFromTheBackend() {
        MainActivity home = Ui.signIn("13800000003", Ui.SEED_PASSWORD, MainActivity.class);
        home.findViewById(R.id.navi_home).performClick();
        ParentActivity page = Robolectric.buildActivity(ParentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(Ui.waitFor(() -> text(page, R.id.tv_abp).equals("AP: 20"), 15000));
        assertEquals("张伟", text(page, R.id.tv_own_name));
        assertEquals("1", text(page, R.id.tv_friendNum));
        assertEquals("Lv1.新人", text(page, R.id.tv_fieldNum));
        String tags = Ui.texts(page.findViewById(R.id.gv_lable));
        assertTrue(tags, tags.contains("企业服务"));

        // a touch on the visitors' avatars opens the visitors list
        View gallery = page.findViewById(R.id.lv_gallery);
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent visitors = shadowOf(page).getNextStartedActivity();
        assertEquals(5306, visitors.getIntExtra("intentFragmentId", 0));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theOlderHomesOwnTabShowsTheSameAfterItsHelpAndAvatarPrompt() {
        Ui.signIn("13800000003", Ui.SEED_PASSWORD, MainActivity.class);
        direct.contact.android.MainActivity tabs = Robolectric.buildActivity(direct.contact.android.MainActivity.class)
                .setup().get();
        tabs.findViewById(R.id.rb_tab_own).performClick();
        assertTrue(Ui.waitFor(() -> tabs.findViewById(R.id.tv_own_name) != null, 5000));
        // the help overlay once, and the prompt for a user without an avatar
        Intent help = shadowOf(tabs).getNextStartedActivity();
        assertEquals(UserHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(5, help.getIntExtra("userHelpPage", 0));
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请上传个人头像"));
        assertTrue(Ui.waitFor(() -> ((TextView) tabs.findViewById(R.id.tv_abp)).getText().toString().equals("AP: 20"), 15000));
        assertEquals("张伟", ((TextView) tabs.findViewById(R.id.tv_own_name)).getText().toString());
    }
}
