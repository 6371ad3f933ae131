package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5301 打开的页面。
 */
public class OwnVisitorsFragment extends AceFragment {
}
