package direct.contact.android.group;

import android.os.Bundle;

import direct.contact.android.AllParentActivity;

/**
 * 邀请一度好友加入圈子。extras：groupId、groupName、count（剩余名额）。
 */
public class GroupMemberInviteActivity extends AllParentActivity {

	public int groupId;
	public String groupName;
	public int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupId = getIntent().getIntExtra("groupId", 0);
		groupName = getIntent().getStringExtra("groupName");
		count = getIntent().getIntExtra("count", 0);
	}
}
