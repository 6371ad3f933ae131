package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * 由 AutoGroupContactsFragment/HomeFragment 打开的页面。
 */
public class InviteContactsFragment extends AceFragment {
}
