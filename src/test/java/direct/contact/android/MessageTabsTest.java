package direct.contact.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import direct.contact.testsupport.Ui;

import static org.robolectric.Shadows.shadowOf;

/** The message centre's tabs over its pages (ViewPagerMenuAdapter): a tab shows its page, a swipe checks its tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabsTest {

    @Test
    public void tabsAndPagesFollowEachOther() {
        Ui.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class).putExtra("intentFragmentId", 20002);
        ParentActivity centre = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        ViewPager pages = (ViewPager) centre.findViewById(R.id.vp_content);
        String[] names = centre.getResources().getStringArray(R.array.msg_bar);

        centre.findViewById(R.id.rb_option_third).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getCurrentItem());
        assertEquals(names[2], centre.titleBarName.getText().toString());

        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) centre.findViewById(R.id.rb_option_second)).isChecked());
        assertEquals(names[1], centre.titleBarName.getText().toString());
    }
}
