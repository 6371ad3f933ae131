package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10124（筛选列表）打开的页面。
 */
public class FilterListFragment extends AceFragment {
}
