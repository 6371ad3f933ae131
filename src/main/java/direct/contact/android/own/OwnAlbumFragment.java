package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 5307（个人相册）打开的页面。
 */
public class OwnAlbumFragment extends AceFragment {
}
