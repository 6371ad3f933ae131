package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 204（完成任务详情）打开的页面。
 */
public class OwnDayTaskFinishInfoFragment extends AceFragment {
}
