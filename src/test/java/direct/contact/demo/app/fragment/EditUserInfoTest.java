package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoTest;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceUtil;

/** The basic-info form (EditUserInfoFragment, ParentActivity 20027). */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoTest {

    @Test
    public void nextSavesTheFormThenOpensTheHome() throws Exception {
        Ui.signIn("13900000157", Ui.SEED_PASSWORD, MainActivity.class);
        int me = AceApplication.userID;
        ParentActivity form = Robolectric.buildActivity(ParentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class).putExtra("intentFragmentId", 20027))
                .setup().get();
        form.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.rl_protrait).performClick();
        Ui.cameraAndCrop(form, "拍摄图片");
        assertTrue(Ui.waitFor(() -> !AceUtil.judgeStr(AceApplication.userInfo.getUserAvatar()), 15000));

        ((EditText) form.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_company)).setText("六六科技");
        form.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(form::isFinishing, 15000));
        assertEquals(direct.contact.android.MainActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        ParentActivity profile = UserInfoTest.profile(me);
        assertEquals("赵六", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("六六科技", ((TextView) profile.findViewById(R.id.tv_company)).getText().toString());
    }

    @Test
    public void openedAgainTheFormSavesWithTheAvatarAndGenderItShows() throws Exception {
        Ui.signIn("13900005101", Ui.SEED_PASSWORD, MainActivity.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class).putExtra("intentFragmentId", 20027);
        ParentActivity form = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        form.findViewById(R.id.rl_gender).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        form.findViewById(R.id.rl_protrait).performClick();
        Ui.cameraAndCrop(form, "拍摄图片");
        assertTrue(Ui.waitFor(() -> !AceUtil.judgeStr(AceApplication.userInfo.getUserAvatar()), 15000));
        ((EditText) form.findViewById(R.id.et_name)).setText("孙七");
        ((EditText) form.findViewById(R.id.et_company)).setText("七星资本");
        form.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(form::isFinishing, 15000));

        // opened again, it shows 男 and the avatar: saved as they are
        ParentActivity again = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        assertEquals("男", ((TextView) again.findViewById(R.id.tv_gender)).getText().toString());
        again.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(again::isFinishing, 15000));
        assertTrue(Ui.lastSent("modifyUserInfo.html").contains("\"gender\":1"));
    }
}
