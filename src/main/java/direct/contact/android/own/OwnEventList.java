package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10011（活动列表）打开的页面。
 */
public class OwnEventList extends AceFragment {
}
