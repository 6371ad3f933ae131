package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10120（账户信息）打开的页面。
 */
public class OwnAccountFragment extends AceFragment {
}
