package direct.contact.android.find;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 1402（群信息）打开的页面。
 */
public class FindSpaceInfoFragment extends AceFragment {
}
