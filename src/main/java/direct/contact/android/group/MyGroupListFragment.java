package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5507（我的群（所有，我创建的，我管理的））打开的页面。
 */
public class MyGroupListFragment extends AceFragment {
}
