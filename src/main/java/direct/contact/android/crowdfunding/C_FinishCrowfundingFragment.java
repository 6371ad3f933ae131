package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10016（完成众筹）打开的页面。
 */
public class C_FinishCrowfundingFragment extends AceFragment {
}
