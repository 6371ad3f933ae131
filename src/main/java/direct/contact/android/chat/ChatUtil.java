package direct.contact.android.chat;

/**
 * 聊天的全局标志
 */
public class ChatUtil {

	/** 会话列表需要刷新 */
	public static boolean RefushFlag = false;
}
