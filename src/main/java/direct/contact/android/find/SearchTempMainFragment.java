package direct.contact.android.find;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 1001 打开的页面。
 */
public class SearchTempMainFragment extends AceFragment {
}
