package direct.contact.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import direct.contact.android.AceApplication;
import direct.contact.android.R;

import java.util.List;

/**
 * 图片显示（universal-image-loader 的全局加载器，AceApplication 启动时已初始化）
 */
public class ImageLoaderManager {

	/** 全局加载器 */
	public static ImageLoader mChatImage = ImageLoader.getInstance();

	/** 普通图片：内存 + 磁盘缓存 */
	private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 圆形头像 */
	private static DisplayImageOptions ovalOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new CircleBitmapDisplayer()).build();

	/** 聊天头像：加载中、空地址、失败时显示默认头像 */
	private static DisplayImageOptions chatOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_portraited).showImageForEmptyUri(R.drawable.ic_portraited)
			.showImageOnFail(R.drawable.ic_portraited).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	private static ImageLoader loader() {
		if (!mChatImage.isInited() && AceApplication.context != null) {
			mChatImage.init(ImageLoaderConfiguration.createDefault(AceApplication.context));
		}
		return mChatImage;
	}

	public static void display(String url, ImageView view) {
		loader().displayImage(url, view, defaultOptions);
	}

	public static void display(String url, ImageView view, DisplayImageOptions options) {
		loader().displayImage(url, view, options);
	}

	public static void display(String url, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
		loader().displayImage(url, view, options, listener);
	}

	/** 圆形头像 */
	public static void displayOval(String url, ImageView view) {
		loader().displayImage(url, view, ovalOptions);
	}

	/** 聊天头像（默认图 ic_portraited） */
	public static void chatDisImage(String url, ImageView view) {
		loader().displayImage(url, view, chatOptions);
	}

	public static void chatDisImage(String url, ImageView view, ImageLoadingListener listener) {
		loader().displayImage(url, view, chatOptions, listener);
	}

	public static void chatDisplayImage(String url, ImageView view, DisplayImageOptions options) {
		loader().displayImage(url, view, options);
	}

	public static void chatDisplayImageListener(String url, ImageView view, DisplayImageOptions options,
			ImageLoadingListener listener) {
		loader().displayImage(url, view, options, listener);
	}

	public static void loadImage(String url, ImageView view, DisplayImageOptions options) {
		loader().displayImage(url, view, options);
	}

	/** 内存缓存中的图片，没有时为 null */
	public static Bitmap getBitmapFromMemory(String url) {
		if (url == null) {
			return null;
		}
		List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader().getMemoryCache());
		if (bitmaps == null || bitmaps.isEmpty()) {
			return null;
		}
		return bitmaps.get(0);
	}
}
