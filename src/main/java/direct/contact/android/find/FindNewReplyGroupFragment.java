package direct.contact.android.find;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 1303 打开的页面。
 */
public class FindNewReplyGroupFragment extends AceFragment {
}
