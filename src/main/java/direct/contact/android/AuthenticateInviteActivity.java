package direct.contact.android;

/**
 * 邀请好友认证自己（AceShareDialog 类型 4 的站内分享打开）。
 */
public class AuthenticateInviteActivity extends AllParentActivity {
}
