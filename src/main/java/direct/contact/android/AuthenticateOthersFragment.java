package direct.contact.android;

/**
 * ParentActivity 按 id 300 打开的页面。
 */
public class AuthenticateOthersFragment extends AceFragment {
}
