package direct.contact.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 本地图片缩略图：按目标尺寸解码，内存缓存（键为 路径 + 宽 + 高）
 */
public class ImageManager2 {

	private static ImageManager2 instance;

	private final LruCache<String, Bitmap> cache;
	private final List<LoadTask> tasks = new ArrayList<LoadTask>();
	/** 每个 ImageView 当前要显示的图片（不占用 View 的 tag） */
	private final Map<ImageView, String> viewKeys = new WeakHashMap<ImageView, String>();

	private ImageManager2(Context context) {

		int max = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(max) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageManager2 from(Context context) {
		if (instance == null) {
			instance = new ImageManager2(context);
		}
		return instance;
	}

	/** 显示本地图片（先显示默认图） */
	public void displayImage(ImageView view, String path, int defaultRes, int width, int height) {
		String key = path + width + height;
		viewKeys.put(view, key);
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(defaultRes);
		LoadTask task = new LoadTask(view, path, key, width, height);
		synchronized (tasks) {
			tasks.add(task);
		}
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void removeImageCache(String key) {
		Bitmap bitmap = cache.remove(key);
		if (bitmap != null && !bitmap.isRecycled() && !viewKeys.containsValue(key)) {
			bitmap.recycle();
		}
	}

	/** 停止所有未完成的加载 */
	public void stop() {
		synchronized (tasks) {
			for (LoadTask task : tasks) {
				task.cancel(true);
			}
			tasks.clear();
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView view;
		private final String path;
		private final String key;
		private final int width;
		private final int height;

		LoadTask(ImageView view, String path, String key, int width, int height) {
			this.view = view;
			this.path = path;
			this.key = key;
			this.width = width;
			this.height = height;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, opts);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			synchronized (tasks) {
				tasks.remove(this);
			}
			if (bitmap != null) {
				cache.put(key, bitmap);
				if (key.equals(viewKeys.get(view))) {
					view.setImageBitmap(bitmap);
				}
			}
		}
	}
}
