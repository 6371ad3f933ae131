package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 9003 打开的页面。
 */
public class OwnAddFriendFragment extends AceFragment {
}
