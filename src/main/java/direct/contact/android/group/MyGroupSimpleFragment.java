package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 9010 打开的页面。
 */
public class MyGroupSimpleFragment extends AceFragment {
}
