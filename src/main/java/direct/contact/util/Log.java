package direct.contact.util;

/**
 * 日志（android.util.Log 的包装，AceApplication.isDebug 之外也输出，便于排查）
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg == null ? "null" : msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg == null ? "null" : msg);
	}
}
