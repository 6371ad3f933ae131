package direct.contact.android;

/**
 * ParentActivity 按 id 10002 打开的页面。
 */
public class WOMInfo extends AceFragment {
}
