package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceTools;

/** Areas of concern (FieldModifyFragment 20012), opened from the home. */
@RunWith(RobolectricTestRunner.class)
public class FieldModifyTest {

    /** Signs in and opens the areas of concern from the home's field entry. */
    static ParentActivity open(String mobile) {
        MainActivity home = Ui.signIn(mobile, Ui.SEED_PASSWORD, MainActivity.class);
        // the home's entries answer once its feed and banner are in (the feed shows)
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.view_retry).getVisibility() == View.VISIBLE
                && AceTools.getNewFields() != null, 20000));
        home.findViewById(R.id.iv_field).performClick();
        return Robolectric.buildActivity(ParentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void chosenFieldsAreHeldByTheBackend() {
        ParentActivity fields = open("13900000156");
        fields.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertEquals("请至少选择3个领域", ShadowToast.getTextOfLatestToast());

        ViewPager pages = (ViewPager) fields.findViewById(R.id.vp_viewPager);
        GridView first = (GridView) pages.getChildAt(0).findViewById(R.id.gv_fields);
        for (int i = 0; i < 3; i++) {
            first.performItemClick(null, i, i);
        }
        fields.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(fields::isFinishing, 15000));

        // the next login brings them back: they show as chosen
        String chosen = Ui.texts(open("13900000156").findViewById(R.id.gv_selectedFields));
        assertTrue(chosen, chosen.contains("融资") && chosen.contains("法律") && chosen.contains("财务"));
    }

    @Test
    public void leftUnsavedTheSavedFieldsStayChosen() {
        MainActivity home = Ui.signIn(BookingTest.WANG_MOBILE, Ui.SEED_PASSWORD, MainActivity.class);
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE
                && AceTools.getNewFields() != null, 20000));
        home.findViewById(R.id.iv_field).performClick();
        ParentActivity fields = Robolectric.buildActivity(ParentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String chosen = Ui.texts(fields.findViewById(R.id.gv_selectedFields));
        assertTrue(chosen, chosen.contains("融资") && chosen.contains("法律"));
        // left without saving, then opened again from the same home
        home.findViewById(R.id.iv_field).performClick();
        ParentActivity again = Robolectric.buildActivity(ParentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(chosen, Ui.texts(again.findViewById(R.id.gv_selectedFields)));
    }

    @Test
    public void registerCompleteKeepsTheChosenNamesCustomOnesToo() {
        Ui.signIn("13900000158", Ui.SEED_PASSWORD, MainActivity.class);
        ParentActivity host = Robolectric.buildActivity(ParentActivity.class).setup().get();
        host.showFragment(20036, RegisterCompleteFragment.class.getName(), null);
        assertTrue(Ui.waitFor(() -> host.findViewById(R.id.btn_append) != null, 5000));
        host.findViewById(R.id.btn_append).performClick();
        assertEquals("请输入正确的标签", ShadowToast.getTextOfLatestToast());
        ((EditText) host.findViewById(R.id.add_character)).setText("投资人脉");
        host.findViewById(R.id.btn_append).performClick();
        ViewPager pages = (ViewPager) host.findViewById(R.id.vp_viewPager);
        assertTrue(Ui.waitFor(() -> pages.getChildCount() > 0, 5000));
        GridView first = (GridView) pages.getChildAt(0).findViewById(R.id.gv_fields);
        first.performItemClick(null, 0, 0);
        host.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 15000));

        // the next login brings them back to the areas of concern
        String chosen = Ui.texts(open("13900000158").findViewById(R.id.gv_selectedFields));
        assertTrue(chosen, chosen.contains("投资人脉"));
    }
}
