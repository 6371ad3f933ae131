package direct.contact.android;

/**
 * ParentActivity 按 id 10125 打开的页面。
 */
public class AceAgreement extends AceFragment {
}
