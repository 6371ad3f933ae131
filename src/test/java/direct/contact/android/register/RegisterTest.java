package direct.contact.android.register;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.R;
import direct.contact.testsupport.Ui;

/** The register flow (RegisterParentActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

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
}
