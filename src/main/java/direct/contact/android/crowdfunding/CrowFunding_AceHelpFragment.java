package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10021 打开的页面。
 */
public class CrowFunding_AceHelpFragment extends AceFragment {
}
