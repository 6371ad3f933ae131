package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 200（每日任务）打开的页面。
 */
public class OwnDayTaskFragment extends AceFragment {
}
