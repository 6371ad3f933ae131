package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 9004（通讯录同步界面）打开的页面。
 */
public class SyncContactsFragment extends AceFragment {
}
