package direct.contact.demo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import direct.contact.demo.app.base.BaseFragment;

/** The demo fragment host: the class an Intent names, its params, and the back stack of fragments started from it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHostTest {

    public static class First extends BaseFragment {
    }

    public static class Second extends BaseFragment {
    }

    @Test
    public void hostsTheNamedFragmentAndGoesBackThroughItsStack() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", 7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class)
                .putExtra("cls", First.class).putExtra("params", params);
        ParentActivity host = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        First first = (First) host.currentFragment;
        assertEquals(7, first.params.get("groupId"));

        HashMap<String, Object> next = new HashMap<String, Object>();
        next.put("userId", 10001);
        host.startFragmentWithParams(first, Second.class, next);
        host.getSupportFragmentManager().executePendingTransactions();
        Second second = (Second) host.currentFragment;
        assertTrue(first.isHidden());
        assertEquals(10001, second.params.get("userId"));

        host.onBackPressed();
        assertSame(first, host.currentFragment);
        assertFalse(first.isHidden());
        assertFalse(second.isAdded());
        assertFalse(host.isFinishing());
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }
}
