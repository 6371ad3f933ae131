package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 9007 打开的页面。
 */
public class GroupMainFragment extends AceFragment {
}
