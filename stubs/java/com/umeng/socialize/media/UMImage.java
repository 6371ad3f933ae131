// Stand-in for Umeng social's UMImage: the share thumbnail built from a bitmap (which may be
// null while the image is still loading).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap mBitmap;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
