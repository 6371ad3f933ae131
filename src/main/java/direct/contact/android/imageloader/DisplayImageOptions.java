package direct.contact.android.imageloader;

/**
 * 显示选项外观，包装 universal-image-loader 的 DisplayImageOptions。
 */
public class DisplayImageOptions {

    private final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    public DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }

    public com.nostra13.universalimageloader.core.DisplayImageOptions getOptions() {
        return options;
    }
}
