package direct.contact.library.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 以ListView为内容的下拉刷新、上拉加载控件。可在布局XML中使用。
 * <p>
 * 开启滚动加载（setScrollLoadEnabled(true)）后，列表滚动到最后一项时会在列表底部显示
 * “正在加载...”并回调 onPullUpToRefresh。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
        AbsListView.OnScrollListener {

    /**
     * 滚动加载时显示在列表底部的视图
     */
    private LinearLayout mLoadMoreFooter;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    /**
     * 得到ListView。声明为ListView，使原始类型（raw type）的子类也返回ListView。
     */
    @Override
    public ListView getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mLoadMoreFooter == null) {
                Context context = getContext();
                int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                        getResources().getDisplayMetrics());
                mLoadMoreFooter = new LinearLayout(context);
                mLoadMoreFooter.setGravity(Gravity.CENTER);
                mLoadMoreFooter.setMinimumHeight(50 * dp);
                ProgressBar progress = new ProgressBar(context, null,
                        android.R.attr.progressBarStyleSmall);
                mLoadMoreFooter.addView(progress, new LinearLayout.LayoutParams(20 * dp, 20 * dp));
                TextView hint = new TextView(context);
                hint.setText("正在加载...");
                hint.setPadding(10 * dp, 0, 0, 0);
                mLoadMoreFooter.addView(hint);
                mLoadMoreFooter.setVisibility(View.GONE);
                mRefreshableView.addFooterView(mLoadMoreFooter, null, false);
            }
        } else if (mLoadMoreFooter != null) {
            mLoadMoreFooter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadMoreComplete() {
        if (mLoadMoreFooter != null) {
            mLoadMoreFooter.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        final Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        if (mRefreshableView.getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = mRefreshableView.getChildAt(0);
            return firstVisibleChild.getTop() >= mRefreshableView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        final Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition) {
            final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = mRefreshableView.getChildAt(
                    Math.min(childIndex, mRefreshableView.getChildCount() - 1));
            return lastVisibleChild.getBottom()
                    <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isScrollLoadEnabled() && !isPullLoading() && !isPullRefreshing()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getAdapter() != null && !view.getAdapter().isEmpty()
                && view.getLastVisiblePosition() >= view.getAdapter().getCount() - 1) {
            if (mLoadMoreFooter != null) {
                mLoadMoreFooter.setVisibility(View.VISIBLE);
            }
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
