package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 203（微博分享）打开的页面。
 */
public class OwnDayTaskShareWeibotOrMsgFragment extends AceFragment {
}
