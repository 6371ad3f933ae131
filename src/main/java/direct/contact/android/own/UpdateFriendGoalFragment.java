package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5205（目的修改）打开的页面。
 */
public class UpdateFriendGoalFragment extends AceFragment {
}
