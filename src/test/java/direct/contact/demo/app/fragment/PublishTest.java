package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceConstant;

/** Publishing a question (ParentActivity 30004, PublishFragment). */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Test
    public void aDeletedPhotoIsNotSent() throws Exception {
        Ui.signIn();
        Intent open = new Intent().putExtra("intentFragmentId", 30004).putExtra("intentFragmentTitle", "发布");
        open.setClassName("direct.contact.android", ParentActivity.class.getName());
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText("种子轮该找哪类投资人？");
        screen.findViewById(R.id.rl_field).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("favFields", "1").putExtra("favFieldsText", "融资"));

        // take one photo, then delete it
        AceConstant.tmp.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(AceConstant.tmp);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        GridView photos = (GridView) screen.findViewById(R.id.gv_photo);
        photos.performItemClick(null, 0, 0);
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄图片"));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(photos.getAdapter().getCount() == 2);
        photos.performItemClick(null, 1, 1);
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除该图片"));

        BackendServer.received.clear();
        screen.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(() -> BackendServer.received.toString().contains("saveOrUpdateRequirement"), 15000));
        assertFalse(BackendServer.received.toString().contains("pictureStr"));
    }

}
