package direct.contact.util;

import android.content.Context;
import android.content.SharedPreferences;

import direct.contact.android.AceApplication;

/**
 * 全局配置存储：整个应用共用一个 SharedPreferences 文件
 * （HttpUtil 用 AceApplication.context 读 token，用调用者的 context 读 userId，必须是同一个文件）。
 */
public class PreferenceSetting {

	/** 配置文件名 */
	private static final String PREFERENCE_NAME = "acebridge_setting";

	// 键（单独使用，或拼在 userID / groupId 之后）
	public static final String ACEFRIENDREFUSH = "aceFriendRefush";
	public static final String ADDGROUPNEWMEMBER = "addGroupNewMember";
	public static final String CHATCONTENTSTR = "chatContentStr";
	public static final String CHATEVENTGROUPCOUNT = "chatEventGroupCount";
	public static final String CHATFIRSTINTO = "chatFirstInto";
	public static final String CHATGROUPDELETEORADDMENBER = "chatGroupDeleteOrAddMenber";
	public static final String CHATMESSAGEWPUSH = "chatMessageWPush";
	public static final String CHATNEWMESSAGE = "chatNewMessage";
	public static final String CHATREQUESTFRIENDMESSAGE = "chatRequestFriendMessage";
	public static final String CHATRNOTIFICATIONMESSAGE = "chatNotificationMessage";
	public static final String DELETEGROUP = "deleteGroup";
	public static final String DELETEMESSAGE = "deleteMessage";
	public static final String FINDNEWCOUNT = "findNewCount";
	public static final String GROUPCOUNTMESSAGE = "groupCountMessage";
	public static final String GROUPDELETE = "groupDelete";
	public static final String GROUPNAME = "groupName";
	public static final String GROUPSPACE = "groupSpace";
	public static final String INTERESTCATALOGNAMES = "interestCatalogNames";
	public static final String ISADDMESSAGE = "isAddMessage";
	public static final String ISCHATREFUSH = "isChatRefush";
	public static final String ISLOGIN = "isLogin";
	public static final String LOGINNAME = "loginName";
	public static final String LOGINPWD = "loginPwd";
	public static final String MAINMSGPULL = "mainMsgPull";
	public static final String MESSAGEALERT = "messageAlert";
	public static final String MYNOTREADFRIENDR = "myNotReadFriendR";
	public static final String NEWMSGINFO = "newMsgInfo";
	public static final String OWN_UPDATELABLE = "ownUpdateLable";
	public static final String SETTINGNOTIFACAIONT = "settingNotifacaiont";
	public static final String SETTINGONLINE = "settingOnline";
	public static final String UPDATEMSG = "updateMsg";
	public static final String WINDOWHEIGHT = "windowHeight";
	public static final String WINDOWWIDTH = "windowWidth";
	public static final String isRegister = "isRegister";

	private static SharedPreferences getPreferences(Context context) {
		if (context == null) {
			context = AceApplication.context;
		}
		Context c = context.getApplicationContext();
		if (c == null) {
			c = context;
		}
		return c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** 默认 false */
	public static boolean getBooleanValues(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	/** 默认 true（首次运行标志） */
	public static boolean getBooleanDefaultValues(Context context, String key) {
		return getPreferences(context).getBoolean(key, true);
	}

	public static void setBooleanValues(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/** 默认 0 */
	public static int getIntValues(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void setIntValues(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/** 默认 "" */
	public static String getStringValues(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void setStringValues(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}
}
