package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5510（地域）打开的页面。
 */
public class GroupAddressChooseFragment extends AceFragment {
}
