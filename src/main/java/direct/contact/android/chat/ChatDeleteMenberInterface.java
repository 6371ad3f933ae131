package direct.contact.android.chat;

import direct.contact.library.database_model.GroupMember;

import java.util.List;

/**
 * 删除群成员后回传新的成员列表
 */
public interface ChatDeleteMenberInterface {

	void setListAdapter(List<GroupMember> lists);
}
