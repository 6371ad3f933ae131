package direct.contact.android.crowdfunding;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 20049 打开的页面。
 */
public class PreHeatProjectFragment extends AceFragment {
}
