// Stand-in for Umeng social's ShareAction: the builder AceShareDialog fills (platform,
// callback, title, text, image, link) and share(). There is no network and no share client:
// share() reports back to the callback on the main thread. WeChat is not installed, so a share
// to WEIXIN or WEIXIN_CIRCLE fails (onError), as does one without a platform. Otherwise the
// outcome is the system property "share.result": "complete" (default, onResult), "cancel"
// (onCancel) or "error" (onError).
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
        final boolean weChat = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
        final String result = platform == null || weChat ? "error" : System.getProperty("share.result", "complete");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(result)) {
                    listener.onCancel(platform);
                } else if ("error".equals(result)) {
                    listener.onError(platform, new IllegalStateException(platform == null
                            ? "no share platform" : weChat ? "WeChat is not installed" : "share to " + platform + " failed"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
