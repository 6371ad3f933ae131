package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5503（搜索群页）打开的页面。
 */
public class SearchGroupFragment extends AceFragment {
}
