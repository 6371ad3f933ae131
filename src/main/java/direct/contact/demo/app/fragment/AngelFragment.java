package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * 由 QuestionFragment 打开的页面。
 */
public class AngelFragment extends AceFragment {
}
