package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10122 打开的页面。
 */
public class OwnInvestorDetails extends AceFragment {
}
