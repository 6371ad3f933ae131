package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5402、id 5403 打开的页面。
 */
public class SettingPrivacyFragment extends AceFragment {
}
