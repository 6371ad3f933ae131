// Stand-in for ShareSDK's SinaWeibo platform: its NAME (which callers hand to
// ShareSDK.getPlatform) and its ShareParams. Sharing behaves as in the Platform stand-in.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context, NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
