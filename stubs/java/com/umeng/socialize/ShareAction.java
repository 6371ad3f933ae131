// Stand-in for Umeng social's ShareAction: the builder AceShareDialog fills (platform,
// callback, title, text, image, link) and share(). There is no network and no share client:
// share() reports back to the callback on the main thread. The outcome is the system
// property "share.result": "complete" (default, onResult), "cancel" (onCancel) or "error"
// (onError). Without a platform the share fails (onError).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mTitle;
    private String mText;
    private UMImage mMedia;
    private String mTargetUrl;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public void share() {
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener == null) {
            return;
        }
        final String result = platform == null ? "error" : System.getProperty("share.result", "complete");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(result)) {
                    listener.onCancel(platform);
                } else if ("error".equals(result)) {
                    listener.onError(platform, new IllegalStateException(platform == null
                            ? "no share platform" : "share to " + platform + " failed"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
