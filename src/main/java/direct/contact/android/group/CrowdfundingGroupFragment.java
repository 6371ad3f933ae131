package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5501 打开的页面。
 */
public class CrowdfundingGroupFragment extends AceFragment {
}
