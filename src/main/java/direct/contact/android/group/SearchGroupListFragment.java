package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5504（搜索群列表页）打开的页面。
 */
public class SearchGroupListFragment extends AceFragment {
}
