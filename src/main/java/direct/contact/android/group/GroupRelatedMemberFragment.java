package direct.contact.android.group;

import android.os.Bundle;

import direct.contact.android.AllParentActivity;

/**
 * 圈子相关成员。由 GroupInfoFragment 用 Intent 打开（所以是 Activity），extra：groupId。
 */
public class GroupRelatedMemberFragment extends AllParentActivity {

	public int groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupId = getIntent().getIntExtra("groupId", 0);
	}
}
