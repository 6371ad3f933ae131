package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5401 打开的页面。
 */
public class SettingFragment extends AceFragment {
}
