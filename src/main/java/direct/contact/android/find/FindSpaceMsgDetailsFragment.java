package direct.contact.android.find;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 1304 打开的页面。
 */
public class FindSpaceMsgDetailsFragment extends AceFragment {
}
