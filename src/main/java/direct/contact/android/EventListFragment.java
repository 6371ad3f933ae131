package direct.contact.android;

/**
 * 由 UserInfoFragment 打开的页面。
 */
public class EventListFragment extends AceFragment {
}
