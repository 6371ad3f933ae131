package direct.contact.android.chat;

import android.app.IntentService;
import android.content.Intent;

import direct.contact.android.AceApplication;
import direct.contact.android.R;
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
		if (info == null) {
			return "";
		}
		String content = info.getContent();
		int type = info.getType() == null ? 0 : info.getType();
		int res = 0;
		switch (type) {
		case 10:
			res = R.string.demo_msg_type1;
			break;
		case 1:
			res = R.string.demo_msg_type2;
			break;
		case 3:
			res = R.string.demo_msg_type3;
			break;
		case 9:
			res = R.string.demo_msg_type4;
			break;
		case 7:
			res = R.string.demo_msg_type5;
			break;
		case 6:
			res = R.string.demo_msg_type6;
			break;
		case 11:
			res = R.string.demo_msg_type7;
			break;
		case 13:
			res = R.string.demo_msg_type8;
			break;
		case 14:
			res = R.string.demo_msg_type9;
			break;
		case 22:
			res = R.string.demo_msg_type10;
			break;
		default:
			break;
		}
		if (res != 0) {
			content = AceApplication.context.getString(res);
		}
		return content == null ? "" : content;
	}
}
