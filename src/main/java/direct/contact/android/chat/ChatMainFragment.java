package direct.contact.android.chat;

import direct.contact.android.AceFragment;

/**
 * MainActivity 的底部标签页之一，由 FragmentTabAdapter 显示。
 */
public class ChatMainFragment extends AceFragment {
}
