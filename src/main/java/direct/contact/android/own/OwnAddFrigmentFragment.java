package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5303 打开的页面。
 */
public class OwnAddFrigmentFragment extends AceFragment {
}
