package direct.contact.android.chat;

import android.app.IntentService;
import android.content.Intent;

import direct.contact.android.AceApplication;
import direct.contact.android.xmpp.ChatXmpp;
import direct.contact.android.xmpp.LoginXmpp;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.util.PreferenceSetting;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 聊天轮询（AceUtil.pollChatService 每 20 秒启动一次）：
 * 消息连接断开时重新登录，并把未读计数以 "ACTION_POLL" 广播给 MainActivity。
 */
public class ChatIntentService extends IntentService {

	public static final String ACTION_POLL = "ACTION_POLL";

	public ChatIntentService() {
		super("ChatIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (AceApplication.userID <= 0) {
			return;
		}
		// 消息连接
		AceApplication app = AceApplication.getAppManager();
		XMPPConnection connection = app == null ? null : app.xmppConnection;
		if (connection == null || !connection.isConnected() || !connection.isAuthenticated()) {
			String password = PreferenceSetting.getStringValues(this, PreferenceSetting.LOGINPWD);
			if (password.length() > 0) {
				LoginXmpp.getLoginXmpp(this).login(AceApplication.userID + "", password);
			}
		}
		// 计数
		Intent poll = new Intent(ACTION_POLL);
		poll.putExtra("zhutiRemind", false);
		poll.putExtra("contacts", PreferenceSetting.getIntValues(this,
				AceApplication.userID + PreferenceSetting.CHATREQUESTFRIENDMESSAGE));
		poll.putExtra("notReadDis", PreferenceSetting.getIntValues(this,
				AceApplication.userID + PreferenceSetting.FINDNEWCOUNT));
		poll.putExtra("Likecount", 0);
		sendBroadcast(poll);
	}

	/**
	 * 会话列表中显示的内容：附件消息显示类型文字（与 ChatXmpp 收到消息时相同），其它显示文字内容
	 */
	public static String getMsgContent(MsgContentInfo info) {
		String content = info == null ? null
				: ChatXmpp.setContent(info.getType() == null ? 0 : info.getType(), info.getContent());
		return content == null ? "" : content;
	}
}
