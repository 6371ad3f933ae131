package direct.contact.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/**
 * 可以指定显示时长、可以主动隐藏的浮层提示（加在 Activity 窗口之上，不拦截触摸）
 */
public class AceToast {

    private Context context;
    private View view;
    private int duration = 2000;
    private int gravity;
    private int xOffset;
    private int yOffset;
    private boolean isShowing;
    private WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public AceToast(Context context) {
        this.context = context;
    }

    public void setView(View view) {
        this.view = view;
    }

    /** 显示时长（毫秒） */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public void show() {
        if (view == null || isShowing) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.format = PixelFormat.TRANSLUCENT;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            params.gravity = gravity;
            params.x = xOffset;
            params.y = yOffset;
            windowManager.addView(view, params);
            isShowing = true;
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, duration);
        } catch (Exception e) {
            // 没有可用窗口（例如 Activity 已销毁或非 Activity 的 context）时不显示
            isShowing = false;
        }
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        if (isShowing && windowManager != null && view != null) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isShowing = false;
    }
}
