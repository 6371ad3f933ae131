package direct.contact.android.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.AceApplication;
import direct.contact.android.LoginActivity;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.demo.app.activity.SearchNewResultActivity;
import direct.contact.demo.app.activity.SearchTest;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.PreferenceSetting;

/** The register flow (RegisterParentActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registersFromTheLoginScreenThenTheOwnProfileShowsWhatWasGiven() throws Exception {
        RegisterParentActivity register = startRegistering("13900001201", "reg1201", 5102).get();

        // avatar: the camera writes AceConstant.tmp, the crop writes it back, and it is uploaded at once
        register.findViewById(R.id.rl_protrait).performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄图片");
        Ui.cameraPhoto(register);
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
        // and one of his own
        ((EditText) register.findViewById(R.id.add_character)).setText("无人机");
        register.findViewById(R.id.btn_append).performClick();
        register.findViewById(R.id.ll_titlebar_right_area).performClick();
        assertTrue(Ui.waitFor(register::isFinishing, 15000));
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, AceApplication.userInfo.getYiduLikeList().size());
        assertEquals("无人机", AceApplication.userInfo.getYiduLikeList().get(3).getName());
        assertEquals("", AceApplication.userInfo.getBirthday()); // none was picked

        // the own profile, as the home opens it
        Intent own = new Intent(register, ParentActivity.class).putExtra("intentFragmentId", 5201);
        String shown = Ui.texts(Robolectric.buildActivity(ParentActivity.class, own).setup().get()
                .findViewById(R.id.fl_content));
        assertTrue(shown, shown.contains("王注册") && shown.contains("星河科技") && shown.contains("产品经理"));

        // another user finds him by that company (搜人)
        MainActivity home = (MainActivity) Ui.signIn();
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE, 20000));
        SearchNewResultActivity people = SearchTest.search(home, "星河科技", R.id.btn_right);
        assertTrue(Ui.waitFor(() -> SearchTest.shown(people).contains("王注册"), 10000));
    }

    @Test
    public void viewFriendsUploadsTheAddressBookThenOpensTheHome() {
        Robolectric.setupContentProvider(TwoContacts.class, "com.android.contacts");
        RegisterParentActivity register = startRegistering("13900001202", "reg1202", 20026).get();
        register.findViewById(R.id.btn_contacts).performClick();
        assertTrue(Ui.waitFor(register::isFinishing, 15000));
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceSetting.getBooleanValues(register, "isSyncMobileContacts")); // set on success only
        // the contact without a number is left out
        String sync = Ui.lastSent("syncContacts_4.html");
        assertTrue(sync, sync.contains("\"phoneList\":\"13700000001,13700000002\""));
    }

    @Test
    public void skippingOpensTheHomeEvenIfTheScreenTurnsBeforeTheLoginAnswers() throws Exception {
        ActivityController<RegisterParentActivity> opened = startRegistering("13900001204", "reg1204", 20026);
        RegisterParentActivity register = opened.get();
        BackendServer.received.clear();
        register.findViewById(R.id.ll_titlebar_right_area).performClick();
        // the screen turns while the login's answer waits to be handled
        long deadline = System.currentTimeMillis() + 15000;
        while (!BackendServer.received.toString().contains("login_2.html") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Thread.sleep(1000);
        opened.recreate();
        assertTrue(Ui.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null, 15000));
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishModeNeedsACompanyAndSavesIt() {
        RegisterParentActivity register = startRegistering("13900001203", "reg1203", 5102, 1).get();
        register.findViewById(R.id.ll_titlebar_right_area).performClick();
        assertEquals("公司不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.et_company)).setText("远山资本");
        register.findViewById(R.id.ll_titlebar_right_area).performClick();
        assertTrue(Ui.waitFor(register::isFinishing, 15000));
        assertEquals(direct.contact.android.MainActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        String finish = Ui.lastSent("finishRegister.html");
        assertTrue(finish, finish.contains("\"firstCompanyName\":\"远山资本\""));
    }

    /**
     * The login screen's register entry with a new mobile number, which creates the account; the register flow it
     * opens then starts at the given step (and mode, intenttext).
     */
    private static ActivityController<RegisterParentActivity> startRegistering(String mobile, String password, int fragmentId,
            int... mode) {
        Ui.servers();
        Ui.freshInstall();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_register).performClick();
        assertTrue(Ui.waitFor(login::isFinishing, 15000));
        Intent next = shadowOf(login).getNextStartedActivity().putExtra("intentFragmentId", fragmentId)
                .putExtra("intenttext", mode.length > 0 ? mode[0] : 0);
        return Robolectric.buildActivity(RegisterParentActivity.class, next).setup();
    }

    /** An address book of three: two with a mobile number, one with only an email. */
    public static class TwoContacts extends ContentProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(projection);
            if (uri.getPathSegments().size() == 1) {
                for (int id = 1; id <= 3; id++) {
                    rows.addRow(new Object[] { String.valueOf(id) });
                }
                return rows;
            }
            String id = uri.getPathSegments().get(1);
            rows.addRow(new Object[] { "vnd.android.cursor.item/name", "联系人" + id });
            rows.addRow(id.equals("3") ? new Object[] { "vnd.android.cursor.item/email_v2", "c@mail.example" }
                    : new Object[] { "vnd.android.cursor.item/phone_v2", "1370000000" + id });
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
