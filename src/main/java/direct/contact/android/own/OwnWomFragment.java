package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10005（WOM列表）打开的页面。
 */
public class OwnWomFragment extends AceFragment {
}
