package direct.contact.android.find;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 1404（消息提醒）打开的页面。
 */
public class FindSpaceMsgRemindFragment extends AceFragment {
}
