package direct.contact.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 简单的文件缓存：每个键一个文件（应用缓存目录下的 SimpleCache/），值用 Java 序列化保存。
 * JSONObject 以其文字（String）保存，getAsObject 取回的是 String。
 */
public class SimpleCache {

	private static final Map<String, SimpleCache> INSTANCES = new HashMap<String, SimpleCache>();

	private final File cacheDir;

	private SimpleCache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static synchronized SimpleCache get(Context context) {
		File dir = new File(context.getApplicationContext().getCacheDir(), "SimpleCache");
		SimpleCache cache = INSTANCES.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new SimpleCache(dir);
			INSTANCES.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	private File file(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, JSONObject value) {
		put(key, value == null ? null : value.toString());
	}

	public synchronized void put(String key, Serializable value) {
		if (value == null) {
			remove(key);
			return;
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file(key)));
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 没有或读不出时为 null */
	public synchronized Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(f));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public synchronized boolean remove(String key) {
		return file(key).delete();
	}
}
