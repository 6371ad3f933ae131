package direct.contact.android.find;

import direct.contact.android.group.GroupSpaceFragment;

/**
 * 人脉圈（ParentActivity 按 id 1401 打开，extra spaceType、userId）：即 GroupSpaceFragment 的动态列表。
 */
public class FindSpaceFragment extends GroupSpaceFragment {
}
