// Stand-in for ShareSDK's Platform: setPlatformActionListener and share(ShareParams), with the
// ShareParams setters AceUtil.shareMethod fills. There is no network and no platform client:
// share() reports back to the listener on the main thread. The outcome is the system property
// "share.result": "complete" (default, onComplete with an empty result map), "cancel"
// (onCancel) or "error" (onError).
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    /** action 值：分享 */
    public static final int ACTION_SHARE = 9;

    private final Context mContext;
    private final String mName;
    private PlatformActionListener mListener;

    protected Platform(Context context, String name) {
        mContext = context;
        mName = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        final String result = params == null ? "error" : System.getProperty("share.result", "complete");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(result)) {
                    listener.onCancel(Platform.this, ACTION_SHARE);
                } else if ("error".equals(result)) {
                    listener.onError(Platform.this, ACTION_SHARE,
                            new IllegalStateException("share to " + mName + " failed"));
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** 分享参数 */
    public static class ShareParams {
        private String mUrl;
        private String mImageUrl;
        private Bitmap mImageData;
        private int mShareType;
        private String mTitle;
        private String mText;

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            mImageData = imageData;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }
    }
}
