package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5203 打开的页面。
 */
public class OwnDetailsGradeFragment extends AceFragment {
}
