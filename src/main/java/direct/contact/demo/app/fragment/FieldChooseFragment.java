package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * 由 SearchUserFragment 打开的页面。
 */
public class FieldChooseFragment extends AceFragment {
}
