package direct.contact.util.ImageArray;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片的内存表（键为地址的 MD5）与 SD 卡缓存（&lt;外部存储&gt;/acebridge/image/&lt;MD5&gt;）
 */
public class ImageArray {

	public static Map<String, Bitmap> image = new HashMap<String, Bitmap>();

	/** SD 卡缓存目录 */
	public static File getImageDir() {
		return new File(Environment.getExternalStorageDirectory(), "acebridge/image");
	}

	/** 从 SD 卡缓存取图片，没有时为 null */
	public static Bitmap getImageByKey(String key) {
		if (key == null) {
			return null;
		}
		File file = new File(getImageDir(), key);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
