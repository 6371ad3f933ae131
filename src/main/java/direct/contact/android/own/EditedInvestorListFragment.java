package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10028 打开的页面。
 */
public class EditedInvestorListFragment extends AceFragment {
}
