package direct.contact.util;

/**
 * Base64 编码（与 android.util.Base64 相同的结果）
 */
public class Base64 {

	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}
}
