package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5509（入群申请理由）打开的页面。
 */
public class GroupApplyCauseGFragment extends AceFragment {
}
