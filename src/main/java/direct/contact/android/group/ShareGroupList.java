package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 90130 打开的页面。
 */
public class ShareGroupList extends AceFragment {
}
