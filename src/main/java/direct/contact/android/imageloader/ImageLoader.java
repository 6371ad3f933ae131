package direct.contact.android.imageloader;

/**
 * 图片加载器外观：初始化并持有 universal-image-loader 的全局 ImageLoader（ImageLoaderManager 使用同一个）。
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /** 用配置初始化全局加载器（只第一次生效） */
    public synchronized void init(ImageLoaderConfiguration configuration) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration.getConfiguration());
    }
}
