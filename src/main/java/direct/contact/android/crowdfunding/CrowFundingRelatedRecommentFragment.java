package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10020 打开的页面。
 */
public class CrowFundingRelatedRecommentFragment extends AceFragment {
}
