package direct.contact.android;

/**
 * ParentActivity 按 id 30001 打开的页面。
 */
public class AuthenticateSelfFragment extends AceFragment {
}
