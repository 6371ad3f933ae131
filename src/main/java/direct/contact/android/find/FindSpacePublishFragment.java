package direct.contact.android.find;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 1403（消息发布）打开的页面。
 */
public class FindSpacePublishFragment extends AceFragment {
}
