package direct.contact.android.find;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 1307 打开的页面。
 */
public class FindGroupSpacePostStateFragment extends AceFragment {
}
