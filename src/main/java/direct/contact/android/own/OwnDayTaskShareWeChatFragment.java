package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 202（任务微信分享）打开的页面。
 */
public class OwnDayTaskShareWeChatFragment extends AceFragment {
}
