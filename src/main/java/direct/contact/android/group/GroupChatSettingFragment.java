package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5508（群聊设置）打开的页面。
 */
public class GroupChatSettingFragment extends AceFragment {
}
