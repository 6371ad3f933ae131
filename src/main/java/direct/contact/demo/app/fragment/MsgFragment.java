package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * MsgMainPageFragment 的分页之一。
 */
public class MsgFragment extends AceFragment {
}
