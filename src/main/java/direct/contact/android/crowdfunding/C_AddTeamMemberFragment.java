package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10013（添加成员）打开的页面。
 */
public class C_AddTeamMemberFragment extends AceFragment {
}
