package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 209 打开的页面。
 */
public class TaskInviteFragment extends AceFragment {
}
