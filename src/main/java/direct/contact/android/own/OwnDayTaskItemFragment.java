package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 201（任务下级界面）打开的页面。
 */
public class OwnDayTaskItemFragment extends AceFragment {
}
