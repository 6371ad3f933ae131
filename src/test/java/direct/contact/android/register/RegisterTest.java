package direct.contact.android.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.testsupport.Ui;
import direct.contact.util.PreferenceSetting;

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
