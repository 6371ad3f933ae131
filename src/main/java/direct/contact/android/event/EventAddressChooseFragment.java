package direct.contact.android.event;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 4005 打开的页面。
 */
public class EventAddressChooseFragment extends AceFragment {
}
