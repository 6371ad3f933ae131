package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10014（邀请领投人）打开的页面。
 */
public class C_AddLeadFundFragment extends AceFragment {
}
