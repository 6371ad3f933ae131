package direct.contact.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import direct.contact.testsupport.Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Picking photos from the camera folders (MultiImageChooserActivity) and previewing one (AlbumActivity). */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooserTest {

    /** The chooser opened over a camera folder holding this many photos, once its grid lists them all. */
    private static MultiImageChooserActivity chooserOver(File camera, int photos) throws Exception {
        camera.mkdirs();
        for (int i = 1; i <= photos; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(camera, "IMG_" + i + ".jpg"))) {
                Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MultiImageChooserActivity.class);
        MultiImageChooserActivity chooser = Robolectric.buildActivity(MultiImageChooserActivity.class, open).setup().get();
        GridView grid = (GridView) chooser.findViewById(R.id.gv_photo);
        assertTrue(Ui.waitFor(() -> grid.getAdapter().getCount() == photos, 10000));
        return chooser;
    }

    @Test
    public void picksUpToEightPhotosPreviewsOneAndHandsThePathsBack() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        MultiImageChooserActivity chooser = chooserOver(camera, 9);
        GridView grid = (GridView) chooser.findViewById(R.id.gv_photo);

        for (int i = 0; i < 9; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.togglebtn).performClick();
        }
        // the ninth is refused
        assertEquals("一次最多只能选择8张", ShadowToast.getTextOfLatestToast());
        ToggleButton ninth = (ToggleButton) grid.getAdapter().getView(8, null, grid).findViewById(R.id.togglebtn);
        assertFalse(ninth.isChecked());
        LinearLayout previews = (LinearLayout) chooser.findViewById(R.id.ll_select_photo);
        assertEquals(8, previews.getChildCount());

        // a preview opens the photo, zoomable
        previews.getChildAt(1).performClick();
        Intent preview = shadowOf(chooser).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, preview).setup().get();
        assertEquals(1, album.position);
        assertNotNull(((ImageView) album.findViewById(R.id.iv_photo)).getDrawable());

        chooser.findViewById(R.id.bt_add).performClick();
        ArrayList<String> chosen = shadowOf(chooser).getResultIntent().getStringArrayListExtra("selectList");
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(8, chosen.size());
        assertTrue(chosen.stream().allMatch(path -> path.startsWith(camera.getPath()) && new File(path).isFile()));
    }

    @Test
    public void afterAnEarlierPhotoIsUnpickedAPreviewStillOpensItsOwnPhoto() throws Exception {
        MultiImageChooserActivity chooser = chooserOver(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), 3);
        GridView grid = (GridView) chooser.findViewById(R.id.gv_photo);
        for (int i = 0; i < 3; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.togglebtn).performClick();
        }
        // the first is unpicked: the third photo's preview is now the second
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.togglebtn).performClick();
        LinearLayout previews = (LinearLayout) chooser.findViewById(R.id.ll_select_photo);
        assertEquals(2, previews.getChildCount());

        previews.getChildAt(1).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        assertEquals(1, album.position);
    }
}
