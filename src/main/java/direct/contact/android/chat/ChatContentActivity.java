package direct.contact.android.chat;

import android.os.Bundle;

import direct.contact.android.AceApplication;
import direct.contact.android.AllParentActivity;
import direct.contact.library.database_model.MessagelistInfo;

/**
 * 聊天界面。打开前调用方把会话放在 AceApplication.msginfo 中。
 * 记入 AppManager，退出群聊时 ChatContentDetailsFragment 用 finishActivity(ChatContentActivity.class) 关闭它。
 */
public class ChatContentActivity extends AllParentActivity {

	public MessagelistInfo msgInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AceApplication.getAppManager().addActivity(this);
		msgInfo = AceApplication.msginfo;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AceApplication.getAppManager().finishActivity(this);
	}
}
