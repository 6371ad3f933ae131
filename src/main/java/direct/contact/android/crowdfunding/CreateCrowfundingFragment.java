package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10012（创建众筹）打开的页面。
 */
public class CreateCrowfundingFragment extends AceFragment {
}
