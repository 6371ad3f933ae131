package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * 由 HomeFragment/SignInWallFragment 打开的页面。
 */
public class MyAccountFragment extends AceFragment {
}
