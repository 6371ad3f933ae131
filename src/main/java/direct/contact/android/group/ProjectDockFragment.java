package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * 由 GroupInfoFragment 打开的页面。
 */
public class ProjectDockFragment extends AceFragment {
}
