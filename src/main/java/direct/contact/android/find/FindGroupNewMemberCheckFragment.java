package direct.contact.android.find;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 1306（新会员）打开的页面。
 */
public class FindGroupNewMemberCheckFragment extends AceFragment {
}
