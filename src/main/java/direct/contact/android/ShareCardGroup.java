package direct.contact.android;

/**
 * ParentActivity 按 id 10003 打开的页面。
 */
public class ShareCardGroup extends AceFragment {
}
