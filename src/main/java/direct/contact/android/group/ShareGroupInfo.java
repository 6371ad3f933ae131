package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 90140 打开的页面。
 */
public class ShareGroupInfo extends AceFragment {
}
