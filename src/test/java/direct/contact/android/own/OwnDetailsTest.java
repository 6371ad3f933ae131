package direct.contact.android.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoTest;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceUtil;

/** My profile (OwnDetailsFragment 5201) and the screen that changes one of its fields. */
@RunWith(RobolectricTestRunner.class)
public class OwnDetailsTest {

    @Test
    public void newUserCompletesTheCompanyAndTheBackendHoldsIt() throws Exception {
        MainActivity home = Ui.signIn("13900000155", Ui.SEED_PASSWORD, MainActivity.class);
        int me = AceApplication.userID;
        // the home asks a new user for his profile: it opens in the registration-completion mode
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.view_retry).getVisibility() == View.VISIBLE, 20000));
        home.findViewById(R.id.view_retry).performClick();
        ParentActivity details = Robolectric.buildActivity(ParentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, details.findViewById(R.id.rl_mydetails_tag).getVisibility());
        details.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        // the avatar from the camera, cropped and uploaded: next now asks for a real name (not the default one)
        details.findViewById(R.id.rl_mydetails_portrait).performClick();
        Ui.cameraAndCrop(details, "拍照");
        assertTrue(Ui.waitFor(() -> !AceUtil.judgeStr(AceApplication.userInfo.getUserAvatar()), 15000));
        details.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.rl_mydetails_company).performClick();
        assertTrue(Ui.waitFor(() -> details.findViewById(R.id.et_value) != null, 5000));
        details.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.et_value)).setText("新远科技");
        details.findViewById(R.id.ll_titlebar_right_C).performClick();
        TextView company = (TextView) details.findViewById(R.id.tv_mydetails_company);
        assertTrue(Ui.waitFor(() -> "新远科技".equals(company.getText().toString()), 15000));

        assertEquals("新远科技", ((TextView) UserInfoTest.profile(me).findViewById(R.id.tv_company)).getText().toString());

        // out of that mode the purpose row opens its chooser, which hands the choice back
        ParentActivity profile = Robolectric.buildActivity(ParentActivity.class, new Intent(details, ParentActivity.class)
                .putExtra("intentFragmentId", 5201)).setup().get();
        profile.findViewById(R.id.rl_mydetails_purpose).performClick();
        assertTrue(Ui.waitFor(() -> profile.findViewById(R.id.cb_purpose_tz) != null, 5000));
        profile.findViewById(R.id.cb_purpose_tz).performClick();
        profile.findViewById(R.id.ll_titlebar_right_C).performClick();
        TextView purpose = (TextView) profile.findViewById(R.id.tv_mydetails_purpose);
        assertTrue(Ui.waitFor(() -> "寻找投资".equals(purpose.getText().toString()), 15000));
    }

    @Test
    public void aCityChosenOnMyProfileShowsOnItForAnotherUser() {
        Ui.signIn("13900002602", Ui.SEED_PASSWORD, MainActivity.class);
        int me = AceApplication.userID;
        ParentActivity profile = Robolectric.buildActivity(ParentActivity.class, new Intent()
                .setClassName("direct.contact.android", ParentActivity.class.getName())
                .putExtra("intentFragmentId", 5201)).setup().get();
        profile.findViewById(R.id.rl_mydetails_location).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.getListView().performItemClick(null, 4, 4);
        assertEquals("杭州", ((TextView) profile.findViewById(R.id.tv_mydetails_loaction)).getText().toString());
        assertTrue(Ui.waitFor(() -> "杭州".equals(AceApplication.userInfo.getLocationName()), 15000));

        Ui.signIn();
        assertEquals("杭州", ((TextView) UserInfoTest.profile(me).findViewById(R.id.tv_location)).getText().toString());
    }
}
