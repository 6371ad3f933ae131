package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 9002 打开的页面。
 */
public class OwnContatcsResultFragment extends AceFragment {
}
