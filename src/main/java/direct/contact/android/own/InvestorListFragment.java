package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10027 打开的页面。
 */
public class InvestorListFragment extends AceFragment {
}
