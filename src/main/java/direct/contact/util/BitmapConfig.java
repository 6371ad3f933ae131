/*
 * Builds Universal Image Loader display options for several image styles and sets up the app's
 * image loader with one global configuration. The option getters differ only in placeholders, view
 * reset and fade-in. Each one turns off memory caching, turns on disk caching, scales to the exact
 * target size, follows EXIF orientation and decodes as RGB_565. The two init methods give the
 * configuration to the singleton returned by ImageLoader.getInstance().
 */
package direct.contact.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import direct.contact.android.imageloader.ImageLoader;
import direct.contact.android.imageloader.ImageLoaderConfiguration;

public class BitmapConfig {
    /**
     * Shared instance that getInstance creates lazily. The class holds no other state, so every
     * instance gives the same results.
     */
    static BitmapConfig bitConfig;

    public BitmapConfig() {}

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static BitmapConfig getInstance() {
        if (bitConfig == null) {
            bitConfig = new BitmapConfig();
        }
        return bitConfig;
    }

    /**
     * 作用
     * 配置图片的载入过程中的显示类型 加载时 出错时 空则图片
     * 还有图片的相关设置，中间的true是是否缓存在SD中，
     * imageScaleType：如何调整图片的大小合适ImageView
     * bitmapConfig: 图片编码设置
     *
     * @param defaultres
     * @param faileres
     * @return
     */
    public DisplayImageOptions getOptions(int defaultres,int faileres) {
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, so a 100x100 image
        // decodes to about 20 KB rather than 40 KB, but it loses transparency. An empty URI and a
        // failed load both show faileres; only the loading state shows defaultres.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .showImageOnLoading(defaultres)
                .showImageForEmptyUri(faileres)
                .showImageOnFail(faileres)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return imageOptions;
    }

    /**
     * displayer :这里设置渐显效果
     *
     * @return
     */
    public DisplayImageOptions getOnlyOptions() {
        // Sets no placeholders. resetViewBeforeLoading clears the old image from a reused view so
        // it does not stay visible while the new one loads, and the new image fades in over 300
        // ms.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        return imageOptions;
    }

    /**
     * 加载时、空地址时和出错时显示指定图片
     *
     * @param round
     * @param defaultres
     * @param faileres
     * @return
     */
    public DisplayImageOptions getDisplayerOptions(int round, int defaultres,
                                                   int faileres) {
        // Uses the same placeholders and decoding as getOptions.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(defaultres)
                .showImageForEmptyUri(faileres)
                .showImageOnFail(faileres).cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }
    public DisplayImageOptions getDisplayerNotOptions(int round, int defaultres,
                                                   int faileres) {
        // Passing null for the loading and empty-URI images leaves those states with no
        // placeholder; only a failed load shows faileres.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(faileres).cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }
    /**
     * 初始化我的加载器
     * @param context
     */
    public void initImageLoader(Context context, DisplayImageOptions options) {
        // Create global configuration and initialize ImageLoader with this
        // config
        // 配置我的加载的方式
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPoolSize(4).threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024).discCacheFileCount(100)
                .discCacheSize(10 * 1024 * 1024).memoryCacheSizePercentage(2)
                .writeDebugLogs().denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).build();
        // Uses 4 threads at priority NORM_PRIORITY - 2 (5 - 2 = 3). LIFO order serves the most
        // recently requested image first. Memory cache size is 2 * 1024 * 1024 = 2,097,152 bytes.
        // The disk cache holds 100 files or 10 * 1024 * 1024 = 10,485,760 bytes, and each file is
        // named by the MD5 of its image URI.
        ImageLoader.getInstance().init(config);
    }
    /**
     * Same configuration as initImageLoader, and also registers options as the default display
     * options. Here options is the project's own DisplayImageOptions type, not the Universal Image
     * Loader type returned by the getters above.
     */
    public void initImageLoader1(Context context, direct.contact.android.imageloader.DisplayImageOptions options) {
        // Create global configuration and initialize ImageLoader with this
        // config
        // 配置我的加载的方式
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).
                defaultDisplayImageOptions(options).
                threadPoolSize(4).threadPriority(Thread.NORM_PRIORITY - 2).
                tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024).discCacheFileCount(100)
                .discCacheSize(10 * 1024 * 1024).memoryCacheSizePercentage(2)
                .writeDebugLogs().denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).build();
        ImageLoader.getInstance().init(config);
    }
}
