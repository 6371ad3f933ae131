package direct.contact.android;

/**
 * ParentActivity 按 id 4002 打开的页面。
 */
public class EventInfoFragment extends AceFragment {
}
