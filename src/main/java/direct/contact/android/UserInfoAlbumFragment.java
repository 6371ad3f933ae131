package direct.contact.android;

/**
 * ParentActivity 按 id 1104（用户信息相册）打开的页面。
 */
public class UserInfoAlbumFragment extends AceFragment {
}
