package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10029 打开的页面。
 */
public class CrowdFundingJoin_ConfirmFragment extends AceFragment {
}
