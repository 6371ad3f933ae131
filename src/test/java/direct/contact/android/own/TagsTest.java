package direct.contact.android.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoTest;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;

/** Tags (UpdateLableFragment 5204): my own (type 6) and one for a friend (type 7). */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    static void append(ParentActivity screen, String tag) {
        ((EditText) screen.findViewById(R.id.add_character)).setText(tag);
        screen.findViewById(R.id.btn_append).performClick();
    }

    @Test
    public void myTagsStopAtTenAndTheBackendKeepsThem() {
        Ui.signIn("13900000154", Ui.SEED_PASSWORD, MainActivity.class);
        int me = AceApplication.userID;
        // as my page opens it on a touch of its tags
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", 5204).putExtra("intenttext", 6)
                .putExtra("intentobject", AceApplication.userInfo);
        ParentActivity editor = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        for (int i = 1; i <= 11; i++) {
            append(editor, "标签" + i);
        }
        assertEquals("标签的个数最多只能选10个", ShadowToast.getTextOfLatestToast());
        assertEquals(10, ((GridView) editor.findViewById(R.id.select_grid1)).getAdapter().getCount());
        editor.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(editor::isFinishing, 15000));

        String shown = Ui.texts(UserInfoTest.profile(me).findViewById(R.id.gv_lable));
        assertTrue(shown, shown.contains("标签1\n") && shown.contains("标签10\n") && !shown.contains("标签11"));
    }

    @Test
    public void aFriendGetsOneTagMore() {
        Ui.signIn("13800000003", Ui.SEED_PASSWORD, MainActivity.class);
        ParentActivity friend = UserInfoTest.profile(Ui.SEED_USER_ID);
        GridView tags = (GridView) friend.findViewById(R.id.gv_lable);
        // the "+" cell after his tags
        int plus = tags.getAdapter().getCount() - 1;
        tags.performItemClick(tags.getAdapter().getView(plus, null, tags), plus, plus);
        assertTrue(Ui.waitFor(() -> friend.findViewById(R.id.add_character) != null, 5000));
        append(friend, "战略");
        append(friend, "咨询");
        assertEquals("最多只能添加一个", ShadowToast.getTextOfLatestToast());
        friend.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(() -> Ui.texts(tags).contains("战略\n"), 15000));

        String held = Ui.texts(UserInfoTest.profile(Ui.SEED_USER_ID).findViewById(R.id.gv_lable));
        assertTrue(held, held.contains("企业管理\n") && held.contains("战略\n") && !held.contains("咨询"));
    }
}
