// Stand-in for ShareSDK's ShareSDK entry: initSDK/stopSDK and getPlatform(Context, name).
// Only the SinaWeibo platform that callers name exists; an unknown name gives null.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareSDK {

    private static boolean sInited;

    private ShareSDK() {
    }

    public static synchronized void initSDK(Context context) {
        sInited = true;
    }

    public static synchronized void stopSDK(Context context) {
        sInited = false;
    }

    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return null;
    }
}
