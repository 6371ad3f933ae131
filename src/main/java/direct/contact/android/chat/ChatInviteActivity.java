package direct.contact.android.chat;

import android.os.Bundle;

import direct.contact.android.AceApplication;
import direct.contact.android.AllParentActivity;
import direct.contact.library.database_model.GroupMember;

import java.util.List;

/**
 * 邀请成员进群聊。extras：groupId、groupName；当前成员在 AceApplication.inGroupMemberList。
 */
public class ChatInviteActivity extends AllParentActivity {

	public int groupId;
	public String groupName;
	public List<GroupMember> inGroupMemberList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupId = getIntent().getIntExtra("groupId", 0);
		groupName = getIntent().getStringExtra("groupName");
		inGroupMemberList = AceApplication.inGroupMemberList;
	}
}
