package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10023 打开的页面。
 */
public class Crow_ThemeEventFragment extends AceFragment {
}
