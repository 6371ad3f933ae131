package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 30002 打开的页面。
 */
public class SolutionFragment extends AceFragment {
}
