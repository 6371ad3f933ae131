package direct.contact.demo.app.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的Scroller：替换ViewPager的mScroller后，翻页动画总是用 setDuration 给出的时长。
 */
public class FixedSpeedScroller extends Scroller {

    /** 滚动时长（毫秒） */
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * 设置滚动时长（毫秒）
     */
    public void setDuration(int time) {
        mDuration = time;
    }
}
