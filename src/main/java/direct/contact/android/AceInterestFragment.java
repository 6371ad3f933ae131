package direct.contact.android;

/**
 * ParentActivity 按 id 9001 打开的页面。
 */
public class AceInterestFragment extends AceFragment {
}
