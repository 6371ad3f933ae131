package direct.contact.android.chat;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 2003 打开的页面。
 */
public class ChatContentDetailsUpdateGroupNameFragment extends AceFragment {
}
