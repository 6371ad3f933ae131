package direct.contact.android.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 加载器配置外观，包装 universal-image-loader 的 ImageLoaderConfiguration。
 */
public class ImageLoaderConfiguration {

    private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

    private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public com.nostra13.universalimageloader.core.ImageLoaderConfiguration getConfiguration() {
        return configuration;
    }

    public static class Builder {

        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPoolSize(int size) {
            builder.threadPoolSize(size);
            return this;
        }

        public Builder threadPriority(int priority) {
            builder.threadPriority(priority);
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType type) {
            builder.tasksProcessingOrder(type);
            return this;
        }

        public Builder memoryCache(MemoryCache cache) {
            builder.memoryCache(cache);
            return this;
        }

        public Builder memoryCacheSize(int size) {
            builder.memoryCacheSize(size);
            return this;
        }

        public Builder memoryCacheSizePercentage(int percentage) {
            builder.memoryCacheSizePercentage(percentage);
            return this;
        }

        public Builder discCacheFileCount(int count) {
            builder.diskCacheFileCount(count);
            return this;
        }

        public Builder discCacheSize(int size) {
            builder.diskCacheSize(size);
            return this;
        }

        public Builder discCacheFileNameGenerator(FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        public Builder writeDebugLogs() {
            builder.writeDebugLogs();
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
            if (options != null && options.getOptions() != null) {
                builder.defaultDisplayImageOptions(options.getOptions());
            }
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(builder.build());
        }
    }
}
