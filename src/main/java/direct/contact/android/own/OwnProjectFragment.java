package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10121 打开的页面。
 */
public class OwnProjectFragment extends AceFragment {
}
