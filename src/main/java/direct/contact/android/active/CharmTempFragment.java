package direct.contact.android.active;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 3001 打开的页面。
 */
public class CharmTempFragment extends AceFragment {
}
