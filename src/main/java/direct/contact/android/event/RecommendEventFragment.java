package direct.contact.android.event;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 9009 打开的页面。
 */
public class RecommendEventFragment extends AceFragment {
}
