package direct.contact.android.find;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 1305（我的群空间）打开的页面。
 */
public class FindGoupSpaceFragment extends AceFragment {
}
