package direct.contact.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;

/** The share sheet (AceShareDialog) and its WeChat share through Umeng social. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void newcomersWelcomeTipSharesTheAppToWeChat() {
        // someone new to the app (the backend makes them userType 99) signs in: the home greets them
        Ui.signIn("13800000082", "share1", MainActivity.class);
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("欢迎使用"), 10000));
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        Dialog sheet = ShadowDialog.getLatestDialog();
        View v = sheet.getWindow().getDecorView();
        assertTrue(sheet.isShowing());
        assertTrue(Ui.texts(v).contains("分享给朋友"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_share_weixin).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_share_ace).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_share_weibo).getVisibility());
        v.findViewById(R.id.ll_share_weixin).performClick();
        Ui.waitFor(() -> false, 200); // the share reports back
        assertFalse(sheet.isShowing());
    }
}
