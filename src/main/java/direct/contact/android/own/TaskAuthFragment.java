package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 210 打开的页面。
 */
public class TaskAuthFragment extends AceFragment {
}
