package direct.contact.library.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的基类。
 * <p>
 * 结构：竖直方向依次为头部（下拉提示）、可刷新的View（包在FrameLayout里）、尾部（上拉提示）。
 * 头部和尾部用负的上下内边距藏在可见区域之外，拉动时滚动整个控件把它们露出来。
 * <p>
 * 注意：本类内部只使用字段 mRefreshableView，从不调用 getRefreshableView()，
 * 因为子类可能覆写该方法并在其中添加头尾视图、设置Adapter。
 *
 * @param <T> 可刷新的View类型，例如ListView
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新监听
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * 下拉松手后调用
         */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /**
         * 上拉松手后（或滚动到底部自动加载时）调用
         */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** 状态：无 */
    static final int STATE_RESET = 0;
    /** 状态：拉动中，松手不刷新 */
    static final int STATE_PULL_TO_REFRESH = 1;
    /** 状态：拉动超过头（尾）高度，松手刷新 */
    static final int STATE_RELEASE_TO_REFRESH = 2;
    /** 状态：正在刷新 */
    static final int STATE_REFRESHING = 3;

    /** 拉动阻尼：手指移动距离与控件移动距离的比 */
    private static final float OFFSET_RADIO = 2.5f;
    /** 回弹时长 */
    private static final int SCROLL_DURATION = 250;

    /** 可刷新的View */
    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;

    /** 头部、尾部 */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private ProgressBar mHeaderProgress;
    private ProgressBar mFooterProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooterHint;
    private int mHeaderHeight;
    private int mFooterHeight;

    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;

    private int mPullDownState = STATE_RESET;
    private int mPullUpState = STATE_RESET;

    private OnRefreshListener<T> mRefreshListener;

    private float mLastMotionY = -1;
    private float mDownY = -1;
    private boolean mIsHandledTouchEvent = false;
    private int mTouchSlop;
    private Scroller mScroller;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);

        mHeaderHeight = dp(60);
        mFooterHeight = dp(50);

        // 头部：进度条 + 提示 + 最后更新时间
        mHeaderLayout = new LinearLayout(context);
        mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderLayout.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.INVISIBLE);
        mHeaderLayout.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        LinearLayout headerTexts = new LinearLayout(context);
        headerTexts.setOrientation(LinearLayout.VERTICAL);
        headerTexts.setGravity(Gravity.CENTER_HORIZONTAL);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderHint.setText("下拉可以刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setVisibility(View.GONE);
        headerTexts.addView(mHeaderHint);
        headerTexts.addView(mHeaderTime);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        mHeaderLayout.addView(headerTexts, textParams);

        // 可刷新的View
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 尾部：进度条 + 提示
        mFooterLayout = new LinearLayout(context);
        mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
        mFooterLayout.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.INVISIBLE);
        mFooterLayout.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        mFooterHint = new TextView(context);
        mFooterHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterHint.setText("上拉加载更多");
        mFooterLayout.addView(mFooterHint, textParams);

        addView(mHeaderLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));

        // 负的内边距把头部和尾部藏到可见区域之外
        setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 创建可刷新的View，在构造过程中调用，不能依赖子类的实例字段。
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的View是否滚动到了顶部（可以下拉）
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 可刷新的View是否滚动到了底部（可以上拉）
     */
    protected abstract boolean isReadyForPullUp();

    /**
     * 得到可刷新的View
     */
    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /**
     * 滚动到底部时是否自动加载更多，由子类实现
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    protected boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 设置头部显示的最后更新时间
     */
    public void setLastUpdatedLabel(CharSequence label) {
        if (label == null || label.length() == 0) {
            mHeaderTime.setVisibility(View.GONE);
        } else {
            mHeaderTime.setText("最后更新：" + label);
            mHeaderTime.setVisibility(View.VISIBLE);
        }
    }

    protected boolean isPullRefreshing() {
        return mPullDownState == STATE_REFRESHING;
    }

    protected boolean isPullLoading() {
        return mPullUpState == STATE_REFRESHING;
    }

    /**
     * 下拉刷新完成：收起头部
     */
    public void onPullDownRefreshComplete() {
        if (mPullDownState != STATE_RESET) {
            setPullDownState(STATE_RESET);
            smoothScrollTo(0);
        }
    }

    /**
     * 上拉加载完成：收起尾部
     */
    public void onPullUpRefreshComplete() {
        if (mPullUpState != STATE_RESET) {
            setPullUpState(STATE_RESET);
            smoothScrollTo(0);
        }
        onLoadMoreComplete();
    }

    /**
     * 滚动加载（列表内的加载更多）完成时由子类处理
     */
    protected void onLoadMoreComplete() {
    }

    /**
     * 开始刷新：显示头部的刷新状态，并在delayMillis后回调 onPullDownToRefresh
     *
     * @param smoothScroll 是否平滑地露出头部
     * @param delayMillis  延迟毫秒数
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setPullDownState(STATE_REFRESHING);
                if (mPullRefreshEnabled) {
                    if (smoothScroll) {
                        smoothScrollTo(-mHeaderHeight);
                    } else {
                        scrollTo(0, -mHeaderHeight);
                    }
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }
        }, delayMillis);
    }

    /**
     * 由子类在滚动到底部时调用，开始加载更多
     */
    protected void startLoading() {
        if (mPullUpState == STATE_REFRESHING || mPullDownState == STATE_REFRESHING) {
            return;
        }
        setPullUpState(STATE_REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void setPullDownState(int state) {
        mPullDownState = state;
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mHeaderHint.setText("松开后刷新");
                mHeaderProgress.setVisibility(View.INVISIBLE);
                break;
            case STATE_REFRESHING:
                mHeaderHint.setText("正在加载...");
                mHeaderProgress.setVisibility(View.VISIBLE);
                break;
            default:
                mHeaderHint.setText("下拉可以刷新");
                mHeaderProgress.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void setPullUpState(int state) {
        mPullUpState = state;
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mFooterHint.setText("松开后加载");
                mFooterProgress.setVisibility(View.INVISIBLE);
                break;
            case STATE_REFRESHING:
                mFooterHint.setText("正在加载...");
                mFooterProgress.setVisibility(View.VISIBLE);
                break;
            default:
                mFooterHint.setText("上拉加载更多");
                mFooterProgress.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /********************************触摸处理***********************************/

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                finishScroll();
                mLastMotionY = event.getY();
                mDownY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mDownY;
                if (Math.abs(deltaY) > mTouchSlop) {
                    mLastMotionY = event.getY();
                    if (mPullRefreshEnabled && mPullDownState != STATE_REFRESHING
                            && isReadyForPullDown()) {
                        // 向下拉，或头部已露出时向上推
                        mIsHandledTouchEvent = deltaY > 0 || getScrollY() < 0;
                    } else if (mPullLoadEnabled && mPullUpState != STATE_REFRESHING
                            && isReadyForPullUp()) {
                        mIsHandledTouchEvent = deltaY < 0 || getScrollY() > 0;
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 子View没有消费按下事件时（如列表为空），由本控件接收后续的移动事件
                finishScroll();
                mLastMotionY = ev.getY();
                handled = mPullRefreshEnabled || mPullLoadEnabled;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                if (mPullRefreshEnabled && isReadyForPullDown()
                        && (deltaY > 0 || getScrollY() < 0)) {
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    mIsHandledTouchEvent = true;
                    handled = true;
                } else if (mPullLoadEnabled && isReadyForPullUp()
                        && (deltaY < 0 || getScrollY() > 0)) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    mIsHandledTouchEvent = true;
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsHandledTouchEvent = false;
                if (getScrollY() < 0) {
                    onHeaderReleased();
                    handled = true;
                } else if (getScrollY() > 0) {
                    onFooterReleased();
                    handled = true;
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollY();
        if (delta < 0 && (oldScrollY - delta) >= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        if (mPullDownState != STATE_REFRESHING) {
            if (Math.abs(getScrollY()) > mHeaderHeight) {
                setPullDownState(STATE_RELEASE_TO_REFRESH);
            } else {
                setPullDownState(STATE_PULL_TO_REFRESH);
            }
        }
    }

    private void pullFooterLayout(float delta) {
        int oldScrollY = getScrollY();
        if (delta > 0 && (oldScrollY - delta) <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        if (mPullUpState != STATE_REFRESHING) {
            if (Math.abs(getScrollY()) > mFooterHeight) {
                setPullUpState(STATE_RELEASE_TO_REFRESH);
            } else {
                setPullUpState(STATE_PULL_TO_REFRESH);
            }
        }
    }

    private void onHeaderReleased() {
        if (mPullDownState == STATE_RELEASE_TO_REFRESH) {
            setPullDownState(STATE_REFRESHING);
            smoothScrollTo(-mHeaderHeight);
            if (mRefreshListener != null) {
                mRefreshListener.onPullDownToRefresh(this);
            }
        } else if (mPullDownState == STATE_REFRESHING) {
            smoothScrollTo(-mHeaderHeight);
        } else {
            setPullDownState(STATE_RESET);
            smoothScrollTo(0);
        }
    }

    private void onFooterReleased() {
        if (mPullUpState == STATE_RELEASE_TO_REFRESH) {
            setPullUpState(STATE_REFRESHING);
            smoothScrollTo(mFooterHeight);
            if (mRefreshListener != null) {
                mRefreshListener.onPullUpToRefresh(this);
            }
        } else if (mPullUpState == STATE_REFRESHING) {
            smoothScrollTo(mFooterHeight);
        } else {
            setPullUpState(STATE_RESET);
            smoothScrollTo(0);
        }
    }

    /**
     * 手指按下时结束正在进行的回弹，直接停在回弹的终点
     */
    private void finishScroll() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            scrollTo(0, mScroller.getFinalY());
        }
    }

    private void smoothScrollTo(int y) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        int startY = getScrollY();
        mScroller.startScroll(0, startY, 0, y - startY, SCROLL_DURATION);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
