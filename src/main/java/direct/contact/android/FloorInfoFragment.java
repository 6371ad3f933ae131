package direct.contact.android;

/**
 * ParentActivity 按 id 1201 打开的页面。
 */
public class FloorInfoFragment extends AceFragment {
}
