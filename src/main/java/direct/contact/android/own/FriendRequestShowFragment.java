package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5305（好友请求列表）打开的页面。
 */
public class FriendRequestShowFragment extends AceFragment {
}
