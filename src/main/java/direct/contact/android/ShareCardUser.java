package direct.contact.android;

/**
 * ParentActivity 按 id 10004 打开的页面。
 */
public class ShareCardUser extends AceFragment {
}
