/*
 * Shows one image full screen in a zoomable view that closes on a single tap. A "big" URL is
 * derived from the given photoUrl. If the caller marks the image as the original, it is read from
 * a local file named by the URL's MD5. If the bitmap is in the memory cache it is shown at once.
 * Otherwise an enlarged placeholder is shown and the layout listener waits until the view has a
 * size. It then loads the big image a single time and animates it growing from placeholder size to
 * its fitted size.
 */
package direct.contact.android;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.MD5Util;
import direct.contact.view.ZoomImageView;

public class PhotoActivity extends AllParentActivity implements
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Enlargement factor applied to the placeholder drawable in both directions.
     */
    private final float scale = 1.5f;
    /**
     * maxWidth and maxHeight hold the loaded bitmap's size; minWidth and minHeight hold the
     * enlarged placeholder's size; the hide scales are the fitted size divided by the placeholder
     * size.
     */
    private float maxWidth, maxHeight;
    private float minWidth, minHeight;
    private float hideScaleX, hideScaleY;
    private float vWidth, vHeight;//控件大小
    private ZoomImageView photo;
    private ProgressBar loader;
    private ImageView temp;
    private Bitmap bm;
    private AceApplication app;
    private ViewTreeObserver vto;
    /**
     * onGlobalLayout runs on every layout pass, so this flag limits the network load to the first
     * pass with a real size.
     */
    private boolean justOnce = true;
    private boolean isLoadImageFromMemory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AceApplication) getApplication();
        setContentView(R.layout.component_album_item);

        String displayUrl = getIntent().getStringExtra("photoUrl");
        if (displayUrl != null) {
            // replace swaps every occurrence, and "medium" is tested before "small", so
            // ".../small/a.jpg" becomes ".../big/a.jpg"; without either word the URL is used as
            // given.
            if (displayUrl.contains("medium")) {
                updateUrl = displayUrl.replace("medium", "big");
            } else if (displayUrl.contains("small")) {
                updateUrl = displayUrl.replace("small", "big");
            } else {
                updateUrl = displayUrl;
            }
        }

        // 是否为原图
        isBigPicture = getIntent().getBooleanExtra("isBigPicture", false);
        loader = (ProgressBar) findViewById(R.id.pb_imageloader);
        temp = (ImageView) findViewById(R.id.iv_temp);
        photo = (ZoomImageView) findViewById(R.id.iv_photo);

        photo.setOnSingleTapListener(new ZoomImageView.OnSingleTapListener() {

            @Override
            public void onSingleTap(View view) {
                finish();
            }
        });

        if (!isBigPicture) {
            // 从内存缓存读取
            bm = ImageLoaderManager.getBitmapFromMemory(displayUrl);

            if (bm != null) {
                // With this set, onGlobalLayout skips the network load and the animation.
                isLoadImageFromMemory = true;

                photo.setImageBitmap(bm);
            } else {
                isLoadImageFromMemory = false;

                temp.setVisibility(View.VISIBLE);
                Drawable drawable;
                // Uses the application's shared picture when one is set, otherwise the default
                // event image.
                if (app.picture == null) {
                    Drawable dra = getResources().getDrawable(R.drawable.ace_event);
                    drawable = AceTools.zoomDrawable(dra, scale, scale);
                } else {
                    drawable = AceTools.zoomDrawable(app.picture, scale, scale);
                }

                // 最小宽度和高度
                minWidth = drawable.getIntrinsicWidth();
                minHeight = drawable.getIntrinsicHeight();
                Log.d("mr", "1111111:" + minWidth + "/" + minHeight);
                temp.setImageDrawable(drawable);
            }

        } else {
            String path = Environment.getExternalStorageDirectory()
                    + "/acebridge/image/" + MD5Util.encode(displayUrl);
            photo.setImageDrawable(Drawable.createFromPath(path));
        }
    }

    /**
     * The big image is cached on disk but not in memory, stretched to the target size, decoded as
     * RGB_565 (two bytes per pixel instead of four) and faded in over 100 ms.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .cacheInMemory(false)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(100)).build();


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (app.picture != null) {
            // Clears the shared placeholder, so the next viewer falls back to the default image
            // unless it is set again.
            app.picture = null;
        }
        // 释放内存
        if (bm != null) {
            bm = null;
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is taken once the window is attached, which is when the layout listener can
        // start receiving passes.
        vto = photo.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An observer that is no longer alive throws on use, so the listener is removed only from
        // a live one.
        if (vto.isAlive()) {
            vto.removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (!isBigPicture && !isLoadImageFromMemory) {
            vWidth = photo.getWidth();
            vHeight = photo.getHeight();
            // The first layout passes can report a zero size; loading waits for a measured view
            // because setHideScale divides by these values.
            if (vWidth > 0 && vHeight > 0 && justOnce) {
                Log.d("mr", "222222:" + vWidth + "/" + vHeight);
                justOnce = false;
                // 加载原图
                loadImage();
            }
        }
    }

    private String updateUrl;

    private boolean isBigPicture = false;

    private void loadImage() {
        // With no usable URL the default image is shown centred and nothing is loaded or animated.
        if ((updateUrl == null) || updateUrl.equals("")) {
            photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photo.setImageResource(R.drawable.ace_event);
        } else {
            ImageLoaderManager.chatDisplayImageListener(updateUrl, photo,
                    options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String url, View view) {
                            loader.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String url, View view,
                                                    FailReason reason) {
                            loader.setVisibility(View.GONE);
                            AceUtil.showToast(PhotoActivity.this, "图片加载失败...");
                        }

                        @Override
                        public void onLoadingComplete(String url, View view,
                                                      Bitmap loadedBitmap) {
                            loader.setVisibility(View.GONE);
                            // 外界能看到的最大的宽度和高度
                            maxWidth = loadedBitmap.getWidth();
                            maxHeight = loadedBitmap.getHeight();
                            setHideScale();
                            // 隐藏图片
                            temp.setVisibility(View.GONE);
                            // 创建动画并播放
                            createShowAnimation(photo);
                            photo.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onLoadingCancelled(String url, View view) {
                            loader.setVisibility(View.GONE);
                        }
                    });

        }
    }

    private void setHideScale() {
        float w, h;
        Log.d("mr", "333333:" + maxWidth + "/" + maxHeight);
        // 计算出图片的实际大小宽度(不能大于屏幕)
        if ((maxWidth / maxHeight) >= (vWidth / vHeight)) {
            w = vWidth;
            h = w * maxHeight / maxWidth;
        } else {
            h = vHeight;
            w = h * maxWidth / maxHeight;
        }
        if (w > vWidth) {
            w = vWidth;
        }
        if (h > vHeight) {
            h = vHeight;
        }

        Log.d("mr", "444444:" + w + "/" + h);
        // Continuing the example with a 150×150 placeholder, hideScaleX = 1080 / 150 = 7.2 and
        // hideScaleY = 810 / 150 = 5.4.
        hideScaleX = w / minWidth;
        hideScaleY = h / minHeight;
    }

    private void createShowAnimation(View v) {

        // 声明缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1 / hideScaleX,
                1.0f, 1 / hideScaleY, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(300);
        // 组合动画
        // 声明动画集合对象
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        // 让动画在结束之后，最后停留在最终的位置
        animationSet.setFillAfter(true);
        v.startAnimation(animationSet);
    }
}
