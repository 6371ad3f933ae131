package direct.contact.android.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;

/** Groups (circles) in the older UI. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void createsAGroupWithACameraPhotoAndOpensIt() throws Exception {
        Ui.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("intentFragmentId", 5505);
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class, open).setup().get();

        // photo: the camera writes it to AceConstant.tmp and returns no data
        activity.findViewById(R.id.iv_add_pro).performClick();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄图片");
        Ui.cameraPhoto(activity);

        ((EditText) activity.findViewById(R.id.et_group_name)).setText("创业者联盟");
        ((EditText) activity.findViewById(R.id.et_group_number)).setText("50");
        activity.findViewById(R.id.btn_search).performClick();

        assertTrue(Ui.waitFor(activity::isFinishing, 15000));
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(5502, group.getIntExtra("intentFragmentId", 0));
        int groupId = group.getIntExtra("groupId", 0);
        assertTrue(groupId > 0);
        String created = BackendServer.received.stream().filter(r -> r.contains("createGroup_3.html"))
                .reduce((a, b) -> b).get();
        assertTrue(created.contains("\"groupName\":\"创业者联盟\"") && created.contains("\"rmzcTargetNum\":50")
                && created.contains("\"pictureStr\":\"/9j/"));
    }
}
