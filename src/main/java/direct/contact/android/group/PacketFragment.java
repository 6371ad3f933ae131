package direct.contact.android.group;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10031 打开的页面。
 */
public class PacketFragment extends AceFragment {
}
