package direct.contact.android;

/**
 * ParentActivity 按 id 205 打开的页面。
 */
public class ABPRegulation extends AceFragment {
}
