package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5500（附近的群）打开的页面。
 */
public class NearGroupFragment extends AceFragment {
}
