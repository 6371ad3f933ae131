/*
 * Shows a pull-to-refresh list fed page by page from a JSON endpoint, with each array element
 * converted to the model's class for the adapter. Every request goes through requestDataByNew,
 * which writes the current user id and page number into mParams before posting. A pull-down or
 * RefreshData resets to page 1, and a pull-up advances one page. The shared mHandler reads
 * isRefresh to replace or append rows and steps pageNo back when a pull-up fails. Params may be
 * given as a JSONObject or as a map copied into one.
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
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pageNo and isRefresh are written by the request starters and read by mHandler when the response
 * returns, so they describe the right page only while one request is in flight.
 */
public class ExpandableAceListView3<T> extends PullToRefreshListView {

    /**
     * 列表适配器
     */
    private AceAdapter mAdapter;

    /**
     * 统一给T list赋值 本类任意赋值
     */
    public List<T> mLoadList = new ArrayList<T>();

    /**
     * 当前页码
     */
    private int pageNo = 1;

    /**
     * 每页条数
     */
    private int rows = 10;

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
        // Called with the response text on success. It closes the active indicator and checks the
        // status. It reports the full JSON to OnDataLoadCompleteListener before touching rows,
        // then replaces or extends mLoadList from the array under key mStr.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Log.e("responseString", "" + responseString);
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
            if (responseString != null && !responseString.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int opResult = 0;
                    // Only "0000" counts as success in result mode. In the default mode, a missing
                    // opResult throws; it is logged and rolls back a pull-up page.
                    if (isResolveWay) {
                        if (jsonObject.getString("result").equals("0000")) {
                            opResult = 1;
                        }
                    } else {
                        opResult = jsonObject.getInt("opResult");
                    }
                    if (opResult == 1) {
                        // Fires before the key mStr is read. If that key is missing, the listener
                        // has already run when the JSONException rolls back a pull-up page. It
                        // also fires when the data is null or mLoadList was cleared.
                        if (mOnDataLoadCompleteListener != null) {
                            mOnDataLoadCompleteListener.OnLoadDataCompleted(jsonObject);
                        }
                        String info = jsonObject.getString(mStr);
                        if (mLoadList != null) {
                            // A null value under the key empties the list only on a refresh; on a
                            // pull-up the existing rows stay.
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
                                // Example: after page 1 with 10 rows, a pull-up returning 3 rows
                                // leaves 13 in mLoadList, while a pull-down returning 10 replaces
                                // them with those 10.
                                if (isRefresh) {
                                    mLoadList.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Uses the runtime class of the sample model passed to the
                                    // constructor, so that model must be non-null; the cast to T
                                    // is unchecked.
                                    T object = (T) AceUtil
                                            .convert(jsonArray.getString(i).toString(),
                                                    mTargetObject.getClass());
                                    mLoadList.add(object);
                                }
                                if (mAdapter != null) {
                                    mAdapter.setData(mLoadList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // Restores the page the rejected pull-up had claimed: a rejected page 4
                        // leaves pageNo at 3, so the next pull-up asks for 4 again.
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
            // Accumulates for the current request. The timeout toast appears from the second
            // retry onward.
            retry++;
        }

        // Closes both indicators and notifies OnPullDownCompleteListener whatever started the
        // request. A pull-down that reached onSuccess has notified it there as well.
        @Override
        public void onFinish() {
            onPullDownRefreshComplete();
            if (mOnPullDownCompleteListener != null) {
                mOnPullDownCompleteListener.OnPullDownCompleted();
            }
            onPullUpRefreshComplete();
            if (retry >= 2) {
                AceUtil.showToast(ExpandableAceListView3.this.context, "网络请求超时， 请检查网络后重试...");
            }
            retry = 0;
        }

        // Only the page rollback and the toast cancel happen here; rows and listeners are
        // untouched, and the indicators close in onFinish.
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
     * 目的是为了想让Activity 知道 List已经加载完成，重新为 mAdapter添加信息后通知
     */
    private OnPullDownCompleteListener mOnPullDownCompleteListener;

    /**
     * Called only from the pull-down handler, before the page is reset; RefreshData does not
     * notify it.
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
    public ExpandableAceListView3(Context context, AceAdapter adapter,
                                  T targetmodel, String Url, Map<String, Object> params, String str,
                                  View headerView, View footerView) {
        // The map is copied into a new JSONObject, so the userId and pageNo written later go into
        // that copy, not the caller's map. init() runs last because it may start the first load,
        // which reads these fields.
        super(context);
        this.context = context;
        mAdapter = adapter;
        mTargetObject = targetmodel;
        mPostUrl = Url;
        mParams = new JSONObject(params);
        mStr = str;
        this.headerView = headerView;
        this.footerView = footerView;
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
    public ExpandableAceListView3(Context context, AceAdapter adapter,
                                  T targetmodel, String Url, Map<String, Object> params, String str) {
        super(context);
        this.context = context;
        mAdapter = adapter;
        mTargetObject = targetmodel;
        mPostUrl = Url;
        mParams = new JSONObject(params);
        mStr = str;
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
    public ExpandableAceListView3(Context context, AceAdapter adapter,
                                  T targetmodel, String Url, JSONObject params, String str) {
        // This overload keeps the caller's JSONObject itself, so requestDataByNew writes userId
        // and pageNo into that object.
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
     * Only the adapter and refresh flag are set; while mParams is null the pull handlers send no
     * request.
     */
    public ExpandableAceListView3(Context context, AceAdapter adapter, boolean refresh) {
        super(context);
        mAdapter = adapter;
        this.refresh = refresh;
        init();
    }

    /**
     * 清空列表
     */
    public void clear() {
        // Nulls the list, so later responses skip row handling, while OnDataLoadCompleteListener
        // still receives the JSON.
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
        // Both pull directions follow one flag, and loading on scroll is off. With refresh false,
        // no listener is installed and nothing is requested here.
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
                    // isRefresh is set before the request so mHandler replaces rows; pageNo is
                    // reset only when there are params to post.
                    isRefresh = true;
                    if (mParams != null) {
                        pageNo = 1;
                        requestDataByNew();
                    }

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // pageNo advances even when mParams is null and no request is sent.
                    isRefresh = false;
                    pageNo++;
                    if (mParams != null) {
                        requestDataByNew();
                    }
                }
            });
            // Starts a pull-down on the base view with the delay argument 500, which is how the
            // first page is requested.
            doPullRefreshing(true, 500);
        }
    }

    /**
     * Function:处理服务器返回数据
     */
    private void resolveInfo(JSONObject jsonObject) {
        // Parses rows as onSuccess does but without the status check or page rollback, notifying
        // OnDataLoadCompleteListener first.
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
        // Stamps the label with the current time as formatted by AceUtil.
        String text = AceUtil.formatDateTime(System.currentTimeMillis());
        setLastUpdatedLabel(text);
    }

    @Override
    public ListView getRefreshableView() {
        // Each call adds the header and footer, if set, as non-selectable rows before setAdapter,
        // then gives the list a 1-pixel ace_line divider, no scroll listener and no auto-scroll.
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
        // Forces a replace-style reload of page 1 without the pull animation or
        // OnRefreshStartListener; the current mParams, including fields written by earlier
        // requests, is posted again.
        isRefresh = true;
        pageNo = 1;
        requestDataByNew();
    }

    /**
     * 删除列表缓存数据
     */
    public void clearList() {
        // Releases every reference used for loading; afterwards the pull handlers skip requests
        // because mParams is null.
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
     * Overwrites userId with AceApplication.userID and pageNo with its string form in mParams,
     * logs the body and posts it with mHandler. mParams must be non-null here because it is used
     * without a check.
     */
    public void requestDataByNew() {
        try {
            mParams.put("userId", AceApplication.userID);
            mParams.put("pageNo", "" + pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("requestDataByNew: ", mParams.toString());
        HttpUtil.post(mPostUrl, mParams, mHandler, this.getContext());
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
         * The method declares its own T, separate from the class's T; onSuccess passes the parsed
         * JSONObject.
         */
        public <T> void OnLoadDataCompleted(T t);
    }
}
