package direct.contact.android;

/**
 * ParentActivity 按 id 5001 打开的页面。
 */
public class FragmentBigBitmap extends AceFragment {
}
