package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5306（已成为人脉名片列表）打开的页面。
 */
public class AllFriendListShowFragment extends AceFragment {
}
