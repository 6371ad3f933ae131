package direct.contact.android.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;

/** Groups listed (my groups, nearby groups) and the space: a group's posts on its page, my posts in my space. */
@RunWith(RobolectricTestRunner.class)
public class GroupListsTest {

    static final String SEED_GROUP = "浦东创业交流圈";
    static final String SEED_POST = "本周六下午在张江办项目交流会，欢迎报名";

    static ParentActivity open(Intent intent) {
        return Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
    }

    static Intent screen(int fragmentId) {
        return new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class).putExtra("intentFragmentId", fragmentId);
    }

    static String shown(ParentActivity screen) {
        return Ui.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void myAndNearbyGroupsShowUnderTheirNames() {
        Ui.signIn();
        ParentActivity mine = open(screen(5507).putExtra("intentFragmentTitle", "我的圈子"));
        assertTrue(Ui.waitFor(() -> shown(mine).contains(SEED_GROUP + "\n行业圈子\n"), 15000));
        ListView list = GroupTest.find(mine.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Ui.texts(row).contains(SEED_GROUP)) {
                list.performItemClick(row, i, i);
                break;
            }
        }
        assertTrue(Ui.waitFor(() -> mine.currentFragment instanceof GroupInfoFragment
                && GroupTest.text(mine, R.id.tv_group_name).equals(SEED_GROUP), 15000));

        // near the seeded group's place it is listed, with its members against its limit
        AceApplication.latitude = 31.2264;
        AceApplication.longitude = 121.5529;
        ParentActivity near = open(screen(5500));
        assertTrue(Ui.waitFor(() -> shown(near).matches("(?s).*" + SEED_GROUP + "\n\\d+/50\n行业圈子\n.*"), 15000));
    }

    @Test
    public void aGroupsPostShowsOnItsPageAndInItsAuthorsSpace() {
        Ui.signIn();
        ParentActivity page = GroupTest.open(5502, GroupTest.SEED_GROUP_ID);
        assertTrue(Ui.waitFor(() -> GroupTest.text(page, R.id.tv_group_name).equals(SEED_GROUP), 15000));
        page.findViewById(R.id.btn_group_dynamic).performClick();
        assertTrue(Ui.waitFor(() -> Ui.texts(page.findViewById(R.id.listview)).contains(SEED_POST), 15000));

        // my space (1401, from my page) lists my posts
        Intent mySpace = screen(1401).putExtra("userId", Ui.SEED_USER_ID).putExtra("spaceType", 1);
        ParentActivity space = open(mySpace);
        assertTrue(Ui.waitFor(() -> shown(space).contains(SEED_POST), 15000));
        assertEquals("我的人脉圈", space.titleBarName.getText().toString());

        // one whose profile is still to be reviewed may not post there
        Ui.signIn("13800180186", "space186", MainActivity.class);
        ParentActivity newcomer = open(screen(1401).putExtra("userId", AceApplication.userID).putExtra("spaceType", 1));
        newcomer.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertEquals("您的资料信息需进一步完善，有待审核！", ShadowToast.getTextOfLatestToast());
    }
}
