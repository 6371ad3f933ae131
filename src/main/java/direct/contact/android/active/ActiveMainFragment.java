package direct.contact.android.active;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 9005 打开的页面。
 */
public class ActiveMainFragment extends AceFragment {
}
