package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10018 打开的页面。
 */
public class CrowdFundingJoinFragment extends AceFragment {
}
