package direct.contact.android.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import direct.contact.library.list.PullToRefreshListView;

/**
 * 行可左滑（露出删除等按钮）的下拉刷新列表，可在布局XML中使用。
 * 行视图（或其直接子View）为 {@link SlideView} 时，经 {@link #onTouch} 转交的触摸事件会让该行滑动；
 * 按下另一行时，之前展开的行自动收起。
 */
public class SlideListview extends PullToRefreshListView {

	/** 当前展开（或正在滑动）的行 */
	private SlideView mFocusedItemView;

	public SlideListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 把列表收到的触摸事件转交给手指下的行
	 *
	 * @param event    触摸事件（坐标相对 listView）
	 * @param listView 列表
	 * @param ratio    水平移动距离至少是竖直移动距离的 ratio 倍时才算滑动
	 */
	public void onTouch(MotionEvent event, ListView listView, int ratio) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
			SlideView touched = null;
			if (position != ListView.INVALID_POSITION) {
				touched = findSlideView(listView.getChildAt(position
						- listView.getFirstVisiblePosition()));
			}
			if (mFocusedItemView != null && mFocusedItemView != touched) {
				mFocusedItemView.shrink();
			}
			mFocusedItemView = touched;
		}
		if (mFocusedItemView != null) {
			MotionEvent itemEvent = MotionEvent.obtain(event);
			mFocusedItemView.onRequireTouchEvent(itemEvent, ratio);
			itemEvent.recycle();
		}
	}

	private SlideView findSlideView(View row) {
		if (row instanceof SlideView) {
			return (SlideView) row;
		}
		if (row instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) row;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof SlideView) {
					return (SlideView) group.getChildAt(i);
				}
			}
		}
		return null;
	}
}
