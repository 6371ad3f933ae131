package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 1302、id 5304（通讯录同步结果显示界面）打开的页面。
 */
public class OwnAddFriendListFragment extends AceFragment {
}
