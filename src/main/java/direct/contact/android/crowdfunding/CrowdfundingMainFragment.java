package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * MainActivity 的底部标签页之一，由 FragmentTabAdapter 显示。
 */
public class CrowdfundingMainFragment extends AceFragment {
}
