package direct.contact.android.find;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 9006 打开的页面。
 */
public class SearchMainFragment extends AceFragment {
}
