package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import direct.contact.android.ExpandableAceListView2;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.FieldChooseActivity;
import direct.contact.entity.FieldInfo;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceTools;

/** Publishing a question (ParentActivity 30004, PublishFragment) and choosing its field. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Test
    public void aPublishedQuestionShowsInTheHomeFeedAndItsDetail() throws Exception {
        Activity home = Ui.signIn();
        // the home's entries answer once its feed and banner are in (the feed shows)
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE
                && firstRow(home) != null && AceTools.getNewFields() != null, 20000));
        home.findViewById(R.id.view_search).performClick();
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // empty content, then no field: each refused with its message
        screen.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(ShadowToast.showedToast("请输入问题内容"));

        ((EditText) screen.findViewById(R.id.et_input)).setText("股权代持协议该找哪类律师？");
        ((EditText) screen.findViewById(R.id.et_money)).setText("30");
        screen.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(ShadowToast.showedToast("请选择领域"));
        chooseField(screen, "法律");
        screen.findViewById(R.id.rl_expireDate).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("紧急", ((TextView) screen.findViewById(R.id.tv_expireDate)).getText().toString());
        // two photos, then the first replaced
        GridView photos = (GridView) screen.findViewById(R.id.gv_photo);
        takePhoto(screen, photos, 0, null);
        takePhoto(screen, photos, 0, null);
        takePhoto(screen, photos, 1, "修改该图片");
        assertEquals(3, photos.getAdapter().getCount());

        screen.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(screen::isFinishing, 15000));
        assertTrue(ShadowToast.showedToast("发布成功！"));

        // back on the home, the feed is loaded again with the new question on top
        new Instrumentation().callActivityOnStart(home);
        assertTrue(Ui.waitFor(() -> firstRow(home) != null && Ui.texts(firstRow(home)).contains("股权代持协议该找哪类律师？"), 15000));

        // its detail: the reward, field and both pictures, which the stand-in serves
        firstRow(home).findViewById(R.id.view_question).performClick();
        ParentActivity detail = Robolectric.buildActivity(ParentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView pictures = (GridView) detail.findViewById(R.id.gv_questionImages);
        assertTrue(Ui.waitFor(() -> pictures.getAdapter() != null, 15000));
        String shown = Ui.texts(detail.findViewById(R.id.fl_content));
        assertTrue(shown, shown.contains("¥30") && shown.contains("| 法律 |"));
        assertEquals(2, pictures.getAdapter().getCount());
        HttpURLConnection picture = (HttpURLConnection) new URL((String) pictures.getAdapter().getItem(0)).openConnection();
        assertEquals(200, picture.getResponseCode());
    }

    @Test
    public void aDeletedPhotoIsNotSent() throws Exception {
        Ui.signIn();
        ParentActivity screen = open(30004);
        ((EditText) screen.findViewById(R.id.et_input)).setText("种子轮该找哪类投资人？");
        screen.findViewById(R.id.rl_field).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("favFields", "1").putExtra("favFieldsText", "融资"));

        // take one photo, then delete it
        GridView photos = (GridView) screen.findViewById(R.id.gv_photo);
        takePhoto(screen, photos, 0, null);
        assertTrue(photos.getAdapter().getCount() == 2);
        photos.performItemClick(null, 1, 1);
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除该图片"));

        BackendServer.received.clear();
        screen.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(() -> BackendServer.received.toString().contains("saveOrUpdateRequirement"), 15000));
        assertFalse(BackendServer.received.toString().contains("pictureStr"));
    }

    @Test
    public void aPhotoAddedAfterACancelledChangeIsAddedToo() throws Exception {
        Ui.signIn();
        ParentActivity screen = open(30004);
        GridView photos = (GridView) screen.findViewById(R.id.gv_photo);
        takePhoto(screen, photos, 0, null);
        // the photo's change is begun, but the camera comes back without a picture
        photos.performItemClick(null, 1, 1);
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改该图片"));
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄图片"));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        takePhoto(screen, photos, 0, null);
        assertEquals(3, photos.getAdapter().getCount());
    }

    /** The question type's own screen allows one field; the field screen of the people search several. */
    @Test
    public void fieldsChosenOnTheirScreenComeBackToTheForm() {
        Ui.signIn();
        assertTrue(Ui.waitFor(() -> AceTools.getNewFields() != null, 20000));
        ParentActivity screen = open(30004);
        TextView field = (TextView) screen.findViewById(R.id.tv_field);
        chooseField(screen, "融资", "法律");
        assertEquals("最多只能选择1个领域", ShadowToast.getTextOfLatestToast());
        assertEquals("融资", field.getText().toString());
        // opened again, the chosen field is marked: tapping it there drops it, and another takes its place
        chooseField(screen, "融资", "法律");
        assertEquals("法律", field.getText().toString());

        ParentActivity search = open(20001);
        search.findViewById(R.id.rl_field).performClick();
        assertTrue(Ui.waitFor(() -> search.findViewById(R.id.gv_fields) != null, 5000));
        GridView all = (GridView) search.findViewById(R.id.gv_fields);
        all.performItemClick(null, 0, 0);
        all.performItemClick(null, 2, 2);
        search.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertEquals(name(all, 0) + "," + name(all, 2), ((TextView) search.findViewById(R.id.tv_field)).getText().toString());
    }

    /** The home feed's first row, or null while the feed is empty (a reload puts a new list in its place). */
    private static View firstRow(Activity home) {
        ExpandableAceListView2<?> feed = (ExpandableAceListView2<?>) ((ViewGroup) home.findViewById(R.id.ll_holder)).getChildAt(0);
        return feed == null || feed.mAdapter == null || feed.mAdapter.getCount() == 0 ? null : feed.mAdapter.getView(0, null, feed);
    }

    static ParentActivity open(int fragmentId) {
        Intent open = new Intent().putExtra("intentFragmentId", fragmentId).putExtra("intentFragmentTitle", "");
        open.setClassName("direct.contact.android", ParentActivity.class.getName());
        return Robolectric.buildActivity(ParentActivity.class, open).setup().get();
    }

    /**
     * The form's field row opens the field screen: taps the given fields on its page (a tap on a chosen one drops
     * it), then its confirm, whose result comes back to the form.
     */
    private static void chooseField(ParentActivity form, String... names) {
        form.findViewById(R.id.rl_field).performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        FieldChooseActivity chooser = Robolectric.buildActivity(FieldChooseActivity.class, started).setup().get();
        ViewPager pager = (ViewPager) chooser.findViewById(R.id.vp_viewPager);
        GridView page = (GridView) pager.getChildAt(0).findViewById(R.id.gv_fields);
        for (String name : names) {
            for (int i = 0; i < page.getAdapter().getCount(); i++) {
                if (name.equals(name(page, i))) {
                    page.performItemClick(null, i, i);
                }
            }
        }
        chooser.findViewById(R.id.ll_titlebar_right_C).performClick();
        shadowOf(form).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static String name(GridView fields, int position) {
        return ((FieldInfo) fields.getAdapter().getItem(position)).getName();
    }

    /** A photo from the camera, through the add tile or a photo's own dialog. */
    private static void takePhoto(ParentActivity screen, GridView photos, int position, String action) throws Exception {
        photos.performItemClick(null, position, position);
        if (action != null) {
            assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action));
        }
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄图片"));
        Ui.cameraPhoto(screen);
    }
}
