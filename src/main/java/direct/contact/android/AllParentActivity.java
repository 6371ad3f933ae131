package direct.contact.android;

import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类（support-v4 FragmentActivity）
 */
public class AllParentActivity extends FragmentActivity {
}
