package direct.contact.android;

/**
 * ParentActivity 按 id 9011 打开的页面。
 */
public class AceChatList extends AceFragment {
}
