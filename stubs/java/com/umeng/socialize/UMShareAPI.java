// Stand-in for Umeng social's UMShareAPI: get(Context) and doOauthVerify. There is no network
// and no platform client: the sign-in reports back to the listener on the main thread, by the
// system property "share.result" like ShareAction: "complete" (default, onComplete with an
// empty data map), "cancel" (onCancel) or "error" (onError).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {

    /** action 值：授权 */
    public static final int ACTION_AUTHORIZE = 0;

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final String result = platform == null ? "error" : System.getProperty("share.result", "complete");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(result)) {
                    listener.onCancel(platform, ACTION_AUTHORIZE);
                } else if ("error".equals(result)) {
                    listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException(platform == null
                            ? "no platform" : "sign-in with " + platform + " failed"));
                } else {
                    listener.onComplete(platform, ACTION_AUTHORIZE, new HashMap<String, String>());
                }
            }
        });
    }
}
