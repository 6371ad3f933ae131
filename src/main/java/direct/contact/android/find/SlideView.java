package direct.contact.android.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 可左滑的列表行：第一个子View是行内容，占满整行宽度；其余子View（如“删除”按钮）排在内容右边，
 * 平时藏在行外，向左滑动时露出。由 {@link SlideListview#onTouch} 转交触摸事件。
 * <p>
 * AceUser 有一个 SlideView 类型的公有字段，AceUser 又是 Gson 的解析目标：{@link GsonAdapter}
 * 让 Gson 把该字段当作 null 处理，而不去反射 View 的内部字段（那样会失败）。
 */
@JsonAdapter(SlideView.GsonAdapter.class)
public class SlideView extends ViewGroup {

	/** 回弹时长 */
	private static final int DURATION = 200;

	private Scroller mScroller;

	/** 右侧隐藏区的宽度 */
	private int mHolderWidth;

	private float mLastX;
	private float mLastY;

	/** 本次手势是否判定为水平滑动 */
	private boolean mIsSliding;

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		if (content != null && content.getVisibility() != View.GONE) {
			LayoutParams lp = content.getLayoutParams();
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			height = content.getMeasuredHeight();
		}
		int holderWidth = 0;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = child.getLayoutParams();
			int widthSpec = lp != null && lp.width > 0
					? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			holderWidth += child.getMeasuredWidth();
		}
		mHolderWidth = holderWidth;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			child.layout(left, 0, left + child.getMeasuredWidth(), height);
			left += child.getMeasuredWidth();
		}
	}

	/**
	 * 处理列表转交的触摸事件
	 *
	 * @param event 触摸事件
	 * @param ratio 水平移动距离至少是竖直移动距离的 ratio 倍时才算滑动
	 */
	void onRequireTouchEvent(MotionEvent event, int ratio) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mIsSliding = false;
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = x - mLastX;
			float deltaY = y - mLastY;
			if (!mIsSliding && Math.abs(deltaX) < Math.abs(deltaY) * ratio) {
				break;
			}
			mIsSliding = true;
			int newScrollX = getScrollX() - (int) deltaX;
			if (newScrollX < 0) {
				newScrollX = 0;
			} else if (newScrollX > mHolderWidth) {
				newScrollX = mHolderWidth;
			}
			scrollTo(newScrollX, 0);
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 露出超过一半则完全展开，否则收起
			int target = getScrollX() > mHolderWidth / 2 ? mHolderWidth : 0;
			smoothScrollTo(target);
			mIsSliding = false;
			break;
		default:
			break;
		}
	}

	/**
	 * 收起右侧隐藏区
	 */
	void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Gson 读写 SlideView 字段时使用：写出 null，读入时跳过值并返回 null
	 */
	public static class GsonAdapter extends TypeAdapter<SlideView> {

		@Override
		public void write(JsonWriter out, SlideView value) throws IOException {
			out.nullValue();
		}

		@Override
		public SlideView read(JsonReader in) throws IOException {
			in.skipValue();
			return null;
		}
	}
}
