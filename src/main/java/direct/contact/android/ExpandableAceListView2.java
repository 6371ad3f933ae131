/*
 * Loads a server list page by page into a pull-to-refresh list. Each element of the JSON array is
 * converted to the model's class and handed to the adapter as a growing list. A pull-down or
 * RefreshData resets pageNo to 1 and posts mParams. A pull-up increments pageNo and posts again.
 * The shared response handler reads isRefresh to decide whether to replace or append mLoadList,
 * and steps pageNo back when a pull-up fails. Listeners expose the raw JSON, the loaded list, the
 * end of a pull-down and the start of a refresh.
 */
package direct.contact.android;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.library.list.PullToRefreshBase;
import direct.contact.library.list.PullToRefreshListView;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the row model; its runtime class, taken from the sample object passed in, is what each JSON
 * element becomes. isRefresh and pageNo are written by whichever call starts a request and read by
 * mHandler when the response arrives, so the replace/append choice matches the page only while one
 * request is in flight.
 */
public class ExpandableAceListView2<T> extends PullToRefreshListView {

    /**
     * 列表适配器
     */
    public AceAdapter mAdapter;

    /**
     * 统一给T list赋值 本类任意赋值 供 OnDataLoadComplete2Listener接口使用
     */
    public List<T> mLoadList = new ArrayList<T>();

    /**
     * 当前页码
     */
    private int pageNo = 1;

    /**
     * 是否是下拉刷新
     */
    private boolean isRefresh = true;

    /**
     * 是否具有上啦或下拉刷新功能
     */
    private boolean refresh = true;
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * ListView数据源
     */
    private T mTargetObject;

    /**
     * 请求URL地址
     */
    private String mPostUrl;

    /**
     * 请求参数
     */
    private JSONObject mParams;

    /**
     * 请求字段名称
     */
    private String mStr;

    /**
     * 请求失败次数
     */
    private int retry = 0;

    /**
     * 如果ListView需要头信息，则将头信息View穿进来
     */
    private View headerView = null;

    /**
     * 如果ListView需要脚信息，则将脚信息View穿进来
     */
    private View footerView = null;

    /**
     * 网络请求解析方式，true：{"result":"0000"}方式   ; false：{"opResult":1}方式
     */
    private boolean isResolveWay = false;

    /**
     * 网络请求事件监听
     */
    private TextHttpResponseHandler mHandler = new TextHttpResponseHandler(
            this.getContext()) {
        // Called with the response text when the request succeeds. It closes the active indicator
        // and parses the body. After checking the status, it rebuilds or extends mLoadList from
        // the array stored under the key mStr, then pushes the list to the adapter and the
        // listeners.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Log.e("列表数据", "" + responseString);
            // isRefresh was set by the call that started this request; it picks the indicator to
            // close here and, further down, whether rows are replaced or appended.
            if (isRefresh) {
                onPullDownRefreshComplete(); // 完成下拉刷新
                if (mOnPullDownCompleteListener != null) {
                    mOnPullDownCompleteListener.OnPullDownCompleted();
                }
            } else {
                // 完成上拉刷新
                onPullUpRefreshComplete();
            }

            setLastUpdateTime(); // 设置最后更新时间为现在
            // A null or empty body leaves the list and pageNo unchanged, but the progress toast
            // below is still cancelled.
            if (responseString != null && !responseString.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int opResult = 0;
                    // In result mode, "0000" maps to 1 and any other value maps to 0. In the
                    // default mode, a missing opResult throws JSONException, which is logged and
                    // rolls back a pull-up page.
                    if (isResolveWay) {
                        if (jsonObject.getString("result").equals("0000")) {
                            opResult = 1;
                        }
                    } else {
                        opResult = jsonObject.getInt("opResult");
                    }
                    // Any value other than 1 is treated as a rejection: rows are kept and a
                    // pull-up page is rolled back.
                    if (opResult == 1) {
                        String info = jsonObject.getString(mStr);
                        if (mLoadList != null) {
                            // A JSON null under the key reads as the text null through getString.
                            // A refresh then empties the list and the adapter, while a pull-up
                            // keeps its rows. Neither path calls OnDataLoadComplete2Listener.
                            if ("null".equals(info)) {
                                if (isRefresh) {
                                    mLoadList.clear();
                                    if (mAdapter != null) {
                                        mAdapter.setData(mLoadList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                JSONArray jsonArray = new JSONArray(info);
                                // A refresh replaces the rows, a pull-up appends them. Example:
                                // page 1 gives 10 rows, then a pull-up for page 2 gives 4, so
                                // mLoadList holds 14 and the adapter is handed that same list.
                                if (isRefresh) {
                                    mLoadList.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element goes to AceUtil.convert as JSON text with
                                    // mTargetObject's runtime class, so the sample model must be
                                    // non-null; the result is cast unchecked to T.
                                    T object = (T) AceUtil
                                            .convert(jsonArray.getString(i).toString(),
                                                    mTargetObject.getClass());
                                    mLoadList.add(object);
                                }
                                if (mAdapter != null) {
                                    mAdapter.setData(mLoadList);
                                    mAdapter.notifyDataSetChanged();
                                }
                                // Receives the whole accumulated list, not only the new page, and
                                // only when the key held an array.
                                if (mOnDataLoadComplete2Listener != null) {
                                    mOnDataLoadComplete2Listener.OnLoadDataCompleted(mLoadList);
                                }
                            }
                        }
                        // Fires on every accepted response, including the null-data case and after
                        // clear() has set mLoadList to null, and receives the whole parsed
                        // response.
                        if (mOnDataLoadCompleteListener != null) {
                            mOnDataLoadCompleteListener.OnLoadDataCompleted(jsonObject);
                        }
                    } else {
                        // Undoes the increment made by onPullUpToRefresh so the next pull-up asks
                        // for the same page again; a rejected page 3 leaves pageNo at 2.
                        if (!isRefresh) {
                            pageNo--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isRefresh) {
                        pageNo--;
                    }
                }
            }

            HttpUtil.cancelPgToast();
        }

        @Override
        public void onRetry(int retryNo) {
            // Counts retries for the current request. onFinish shows the timeout toast once
            // the count reaches 2, then resets it.
            retry++;
        }

        // Closes both indicators and notifies OnPullDownCompleteListener whatever started the
        // request. A pull-down that reached onSuccess has already notified it there too.
        @Override
        public void onFinish() {
            onPullDownRefreshComplete();
            if (mOnPullDownCompleteListener != null) {
                mOnPullDownCompleteListener.OnPullDownCompleted();
            }
            onPullUpRefreshComplete();
            // A request that finished after only one retry shows no toast.
            if (retry >= 2) {
                AceUtil.showToast(ExpandableAceListView2.this.context, "网络请求超时， 请检查网络后重试...");
            }
            retry = 0;
        }

        // Rolls a pull-up page back just like a rejected response; rows, adapter and listeners are
        // left untouched, and the indicators are closed in onFinish.
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            Log.e("responseString", "" + responseString);
            if (!isRefresh) {
                pageNo--;
            }
            HttpUtil.cancelPgToast();
        }
    };

    /**
     * 加载数据监听器
     */
    private OnDataLoadCompleteListener mOnDataLoadCompleteListener;

    /**
     * 加载数据监听器
     */
    private OnDataLoadComplete2Listener mOnDataLoadComplete2Listener;

    /**
     * 目的是为了想让Activity 知道 List已经加载完成，重新为 mAdapter添加信息后通知
     */
    private OnPullDownCompleteListener mOnPullDownCompleteListener;

    /**
     * Notified only from the pull-down handler, before isRefresh and pageNo are reset; RefreshData
     * does not call it.
     */
    private OnRefreshStartListener mOnRefreshStartListener;

    /**
     * @param context     Activity对象
     * @param adapter     列表适配器
     * @param targetmodel 实体类对象
     * @param Url         请求URL地址
     * @param params      URL参数
     * @param str         URL请求返回字段名称
     */
    public ExpandableAceListView2(Context context, AceAdapter adapter,
                                  T targetmodel, String Url, JSONObject params, String str, View headerView,
                                  View footerView) {
        // Fields are assigned before init() because init may start the first pull-down, which
        // reads mParams and mPostUrl; headerView and footerView are consumed by
        // getRefreshableView.
        super(context);
        this.context = context;
        mAdapter = adapter;
        mTargetObject = targetmodel;
        mPostUrl = Url;
        mParams = params;
        mStr = str;
        this.headerView = headerView;
        this.footerView = footerView;
        init();
    }

    /**
     * Sets only the adapter and the refresh flag, with no URL, params or model, so the pull
     * handlers skip posting while mParams is null. With refresh false, init disables pulling and
     * starts no load.
     */
    public ExpandableAceListView2(Context context, AceAdapter adapter, boolean refresh) {
        super(context);
        mAdapter = adapter;
        this.refresh = refresh;
        init();
    }


    /**
     * @param context     Activity对象
     * @param adapter     列表适配器
     * @param targetmodel 实体类对象
     * @param Url         请求URL地址
     * @param params      URL参数
     * @param str         URL请求返回字段名称
     */
    public ExpandableAceListView2(Context context, AceAdapter adapter,
                                  T targetmodel, String Url, JSONObject params, String str) {
        super(context);
        this.context = context;
        mAdapter = adapter;
        mTargetObject = targetmodel;
        mPostUrl = Url;
        mParams = params;
        mStr = str;
        init();
    }

    /**
     * 清空列表
     */
    public void clear() {
        // Drops the list itself, not just its contents. Afterwards responses no longer touch
        // mLoadList or the adapter, though OnDataLoadCompleteListener still fires.
        if (mLoadList != null) {
            mLoadList.clear();
            mLoadList = null;
        }
    }

    /**
     * 设置网络请求解析方式
     */
    public void setResolveWay(boolean isResolveWay) {
        this.isResolveWay = isResolveWay;
    }

    /**
     * ListView初始化动作
     */
    private void init() {
        // One flag enables both pull directions, and scroll-to-load is turned off. With refresh
        // false no refresh listener is installed.
        setPullRefreshEnabled(refresh);
        setPullLoadEnabled(refresh);
        setScrollLoadEnabled(false);
        // 设置最后更新时间为现在的时间
        setLastUpdateTime();
        if (refresh) {
            setOnRefreshListener(new OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (mOnRefreshStartListener != null) {
                        mOnRefreshStartListener.OnRefreshStarted();
                    }
                    // A pull-down restarts from page 1 so the response replaces the list. pageNo
                    // is written into mParams, the same object the caller passed in, so that
                    // object is changed in place.
                    isRefresh = true;
                    if (mParams != null) {
                        try {
                            pageNo = 1;
                            mParams.put("pageNo", pageNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HttpUtil.post(mPostUrl, mParams, mHandler,
                                ExpandableAceListView2.this.getContext(), false, null);
                    }

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // pageNo is incremented before posting and restored by the handler only when
                    // the request fails or is rejected. When mParams is null the increment still
                    // happens with no request.
                    isRefresh = false;
                    pageNo++;
                    if (mParams != null) {
                        try {
                            mParams.put("pageNo", pageNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HttpUtil.post(mPostUrl, mParams, mHandler,
                                ExpandableAceListView2.this.getContext(), false, null);
                    }
                }
            });

            // Asks the base view to begin a pull-down with the delay argument 500, which is how
            // the first page is requested when pulling is enabled.
            doPullRefreshing(true, 500);
        }
    }

    /**
     * Function:处理服务器返回数据
     */
    private void resolveInfo(JSONObject jsonObject) {
        // Same row parsing as onSuccess without the status check or page rollback. Here
        // OnDataLoadCompleteListener fires first, and OnDataLoadComplete2Listener is told before
        // the adapter is updated.
        if (mOnDataLoadCompleteListener != null) {
            mOnDataLoadCompleteListener.OnLoadDataCompleted(jsonObject);
        }
        try {
            String info = jsonObject.getString(mStr);
            if (mLoadList != null) {
                if ("null".equals(info)) {
                    if (isRefresh) {
                        mLoadList.clear();
                        if (mAdapter != null) {
                            mAdapter.setData(mLoadList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    JSONArray jsonArray = new JSONArray(info);
                    if (isRefresh) {
                        mLoadList.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        T object = (T) AceUtil.convert(jsonArray.getString(i).toString(),
                                mTargetObject.getClass());
                        mLoadList.add(object);
                    }
                    if (mOnDataLoadComplete2Listener != null) {
                        mOnDataLoadComplete2Listener.OnLoadDataCompleted(mLoadList);
                    }
                    if (mAdapter != null) {
                        mAdapter.setData(mLoadList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置最后更新时间为现在的时间
     */
    public void setLastUpdateTime() {
        // Formats the current time through AceUtil and shows it as the last-updated label; called
        // from init and on each successful response.
        String text = AceUtil.formatDateTime(System.currentTimeMillis());
        setLastUpdatedLabel(text);
    }

    @Override
    public ListView getRefreshableView() {
        // Each call adds the header and footer, if given, as non-selectable items (the false
        // argument) before setAdapter, then restyles the same ListView instance.
        ListView mListView = super.getRefreshableView();
        if (headerView != null) { // 添加头信息
            mListView.addHeaderView(headerView, null, false);
        }
        if (footerView != null) { // 添加脚信息
            mListView.addFooterView(footerView, null, false);
        }
        mListView.setAdapter(mAdapter); // 设置Adapter,如果不设置会报错误。
        mListView.setDivider(getResources().getDrawable(R.drawable.ace_line));// 设置下划线的颜色
        mListView.setDividerHeight(1);// 分割线的宽度
        mListView.setOnScrollListener(null);// 删除滚动的监听
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);// 不自动滚动
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(params);// 设置布局参数
        return mListView;
    }

    /**
     * 刷新数据
     */
    public void RefreshData() {
        // Reloads page 1 without the pull animation or OnRefreshStartListener. mParams must be
        // non-null because it is used without a check.
        isRefresh = true;
        try {
            pageNo = 1;
            mParams.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(mPostUrl, mParams, mHandler, this.getContext(), false, null);
    }

    /**
     * 刷新数据
     */
    public void RefreshData(JSONObject params) {
        // Replaces the stored params with the given object and reloads page 1; later pulls also
        // post this object and write pageNo into it.
        isRefresh = true;
        try {
            mParams = params;
            pageNo = 1;
            mParams.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(mPostUrl, mParams, mHandler, this.getContext(), false, null);
    }

    /**
     * 删除列表缓存数据
     */
    public void clearList() {
        // Releases the list, model, adapter, handler, params and context; afterwards the pull
        // handlers send nothing because mParams is null.
        if (mLoadList != null) {
            mLoadList.clear();
            mLoadList = null;
        }
        mTargetObject = null;
        mAdapter = null;
        mHandler = null;
        mParams = null;
        context = null;
    }

    /**
     * 取消刷新请求
     */
    public void cancelPost() {
        // Cancels requests tied to the stored context through the shared HttpUtil client.
        HttpUtil.client.cancelRequests(context, false);
    }

    /********************************接口回调函数***********************************/
    public void setOnDataLoadCompletedListener(
            OnDataLoadCompleteListener onDataLoadCompleteListener) {
        mOnDataLoadCompleteListener = onDataLoadCompleteListener;
    }

    public void setOnDataLoadCompleted2Listener(
            OnDataLoadComplete2Listener onDataLoadComplete2Listener) {
        mOnDataLoadComplete2Listener = onDataLoadComplete2Listener;
    }


    public void setOnPullDownCompletedListener(
            OnPullDownCompleteListener onPullDownCompleteListener) {
        mOnPullDownCompleteListener = onPullDownCompleteListener;
    }

    /**
     * 当刷新开始时调用
     */
    public void setOnRefreshStartListener(
            OnRefreshStartListener onRefreshStartListener) {
        mOnRefreshStartListener = onRefreshStartListener;
    }

    /**
     * 下拉刷新开始时调用
     */
    public interface OnRefreshStartListener {
        void OnRefreshStarted();
    }

    public interface OnPullDownCompleteListener {
        void OnPullDownCompleted();
    }

    public interface OnDataLoadCompleteListener {
        /**
         * The method declares its own T, separate from the class's T. onSuccess passes the parsed
         * JSONObject to this listener and the List to OnDataLoadComplete2Listener.
         */
        public <T> void OnLoadDataCompleted(T t);
    }

    public interface OnDataLoadComplete2Listener {
        public <T> void OnLoadDataCompleted(T t);
    }
}
