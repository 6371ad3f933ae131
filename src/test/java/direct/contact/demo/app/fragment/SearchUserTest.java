package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.HomeEntriesTest;
import direct.contact.testsupport.Ui;

/** Find people by a demand: the form, its result, the demand kept on my profile and opened from there. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {

    /** The screen with this id, for this user's profile where it shows one. */
    private static ParentActivity screen(int id, int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", id).putExtra("userid", userId);
        return Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
    }

    @Test
    public void aFieldFindsWhoFollowsItAndTheDemandIsKept() {
        Ui.signIn();
        ParentActivity form = screen(20001, 0);
        EditText content = (EditText) form.findViewById(R.id.et_input);
        // an empty demand, then one with nothing to search by
        form.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        content.setText("找懂融资的合伙人");
        form.findViewById(R.id.btn_search).performClick();
        assertEquals("请选择领域", ShadowToast.getTextOfLatestToast());

        // the field 融资, chosen on its screen; opened again, each field shows once, the chosen one still chosen
        for (int i = 0; i < 2; i++) {
            form.findViewById(R.id.rl_field).performClick();
            Ui.waitFor(() -> form.currentFragment instanceof FieldChooseFragment && form.currentFragment.getView() != null, 5000);
            AbsListView grid = (AbsListView) form.findViewById(R.id.gv_fields);
            assertEquals(form.getResources().getStringArray(R.array.FieldName).length, grid.getAdapter().getCount());
            if (i == 0) {
                assertTrue(HomeEntriesTest.clickRow(grid, "融资"));
            }
            form.titleBarRightC.performClick();
            Ui.waitFor(() -> form.currentFragment instanceof SearchUserFragment, 5000);
        }
        assertEquals("融资", ((TextView) form.findViewById(R.id.tv_field)).getText().toString());

        // 王芳 follows 融资, 张伟 does not (and I am not among the people found)
        form.findViewById(R.id.btn_search).performClick();
        assertTrue(Ui.waitFor(() -> HomeEntriesTest.shown(form).contains("王芳"), 10000));
        assertFalse(HomeEntriesTest.shown(form).contains("张伟"));
        // a person found, taken off the result: a long press
        ListView people = (ListView) form.currentFragment.getView().findViewById(R.id.lv_list);
        people.getOnItemLongClickListener().onItemLongClick(people, people.getChildAt(0), 0, 0);
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除结果"));
        assertTrue(Ui.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(Ui.waitFor(() -> !HomeEntriesTest.shown(form).contains("王芳"), 5000));

        // kept as my demand: my profile lists it, and it opens as it was left
        ParentActivity profile = screen(11001, Ui.SEED_USER_ID);
        assertTrue(Ui.waitFor(() -> HomeEntriesTest.shown(profile).contains("找懂融资的合伙人"), 10000));
        View row = null;
        for (View v : profile.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.view_clickItem) {
                row = v;
            }
        }
        row.performClick();
        Ui.waitFor(() -> profile.currentFragment instanceof SearchUserResultFragment, 5000);
        assertTrue(Ui.waitFor(() -> Ui.texts(profile.currentFragment.getView()).contains("找懂融资的合伙人"), 10000));
        assertFalse(Ui.texts(profile.currentFragment.getView()).contains("王芳"));
    }
}
