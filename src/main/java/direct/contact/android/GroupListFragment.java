package direct.contact.android;

/**
 * ParentActivity 按 id 1102（群列表）打开的页面。
 */
public class GroupListFragment extends AceFragment {
}
