package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * 由 EntrepreneurshipChoiceFragment 打开的页面。
 */
public class EntrepreneurshipChoiceInfoFragment extends AceFragment {
}
