package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10123（领域标签）打开的页面。
 */
public class FieldLableFragment extends AceFragment {
}
