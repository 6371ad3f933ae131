package direct.contact.android;

/**
 * ParentActivity 按 id 10001 打开的页面。
 */
public class AceTest extends AceFragment {
}
