package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * 由 OwnDetailsFragment 打开的页面。
 */
public class OwnUpdateOwnDetailsFragment extends AceFragment {
}
