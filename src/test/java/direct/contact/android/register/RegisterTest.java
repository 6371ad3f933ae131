package direct.contact.android.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import direct.contact.android.AceApplication;
import direct.contact.android.LoginActivity;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceConstant;
import direct.contact.util.PreferenceSetting;

/** The register flow (RegisterParentActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registersFromTheLoginScreenThenTheOwnProfileShowsWhatWasGiven() throws Exception {
        RegisterParentActivity register = startRegistering("13900001201", "reg1201", 5102);

        // avatar: the camera writes AceConstant.tmp, the crop writes it back, and it is uploaded at once
        register.findViewById(R.id.rl_protrait).performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄图片");
        ShadowActivity.IntentForResult camera = shadowOf(register).getNextStartedActivityForResult();
        AceConstant.tmp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(AceConstant.tmp)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(register).getNextStartedActivityForResult();
        shadowOf(register).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(Ui.waitFor(() -> AceApplication.userInfo.getUserAvatar() != null, 15000));

        // a name is required
        register.findViewById(R.id.ll_titlebar_right_area).performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.et_name)).setText("王注册");
        ((EditText) register.findViewById(R.id.et_company)).setText("星河科技");
        ((EditText) register.findViewById(R.id.et_position)).setText("产品经理");
        register.findViewById(R.id.ll_titlebar_right_area).performClick();

        // focus fields: three from the grid, then finish logs in and opens the home
        assertTrue(Ui.waitFor(() -> register.findViewById(R.id.grid) != null
                && ((GridView) register.findViewById(R.id.grid)).getCount() > 2, 15000));
        GridView fields = (GridView) register.findViewById(R.id.grid);
        for (int i = 0; i < 3; i++) {
            fields.performItemClick(null, i, i);
        }
        register.findViewById(R.id.ll_titlebar_right_area).performClick();
        assertTrue(Ui.waitFor(register::isFinishing, 15000));
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, AceApplication.userInfo.getYiduLikeList().size());
        assertEquals("", AceApplication.userInfo.getBirthday()); // none was picked

        // the own profile, as the home opens it
        Intent own = new Intent(register, ParentActivity.class).putExtra("intentFragmentId", 5201);
        String shown = Ui.texts(Robolectric.buildActivity(ParentActivity.class, own).setup().get()
                .findViewById(R.id.fl_content));
        assertTrue(shown, shown.contains("王注册") && shown.contains("星河科技") && shown.contains("产品经理"));
    }

    /**
     * The login screen's register entry with a new mobile number, which creates the account; the register flow it
     * opens then starts at the given step.
     */
    private static RegisterParentActivity startRegistering(String mobile, String password, int fragmentId) {
        Ui.servers();
        Ui.freshInstall();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_register).performClick();
        assertTrue(Ui.waitFor(login::isFinishing, 15000));
        Intent next = shadowOf(login).getNextStartedActivity().putExtra("intentFragmentId", fragmentId);
        return Robolectric.buildActivity(RegisterParentActivity.class, next).setup().get();
    }

    @Test
    public void ownTagsStopAtTen() {
        Ui.servers();
        Ui.freshInstall();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterParentActivity.class)
                .putExtra("intentFragmentId", 5105);
        RegisterParentActivity activity = Robolectric.buildActivity(RegisterParentActivity.class, intent).setup().get();
        Ui.waitFor(() -> false, 1000);
        EditText tag = (EditText) activity.findViewById(R.id.add_character);
        for (int i = 1; i <= 11; i++) {
            tag.setText("标签" + i);
            activity.findViewById(R.id.btn_append).performClick();
        }
        GridView chosen = (GridView) activity.findViewById(R.id.gv_selectedFields);
        assertEquals(10, chosen.getAdapter().getCount());
        assertEquals("标签数量已达上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void industryPickedForTheFormComesBackToIt() {
        Ui.servers();
        Ui.freshInstall();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterParentActivity.class)
                .putExtra("intentFragmentId", 5102);
        RegisterParentActivity register = Robolectric.buildActivity(RegisterParentActivity.class, intent).setup().get();
        register.findViewById(R.id.rl_industry).performClick();

        // the picker (ParentActivity 5003) opens for a result; the person taps the fourth industry
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        ParentActivity picker = Robolectric.buildActivity(ParentActivity.class, asked.intent).setup().get();
        ListView industries = (ListView) ((ViewGroup) picker.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content).getView()).getChildAt(0);
        industries.performItemClick(null, 3, 3);
        assertTrue(picker.isFinishing());

        // the form shows it, and the prefs that the screens opened without a result read hold it
        shadowOf(register).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String name = register.getResources().getStringArray(R.array.array_industry_name)[3];
        assertEquals(name, ((TextView) register.findViewById(R.id.tv_industry)).getText().toString());
        assertEquals(name, PreferenceSetting.getStringValues(register, "industryName"));
        assertEquals(shadowOf(picker).getResultIntent().getIntExtra("industryid", 0),
                PreferenceSetting.getIntValues(register, "industryId"));
    }
}
