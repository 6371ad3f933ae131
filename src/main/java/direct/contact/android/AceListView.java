package direct.contact.android;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import direct.contact.entity.GroupInfo;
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
 * 分页列表：把 mParams（加上 pageNo）post 到 mPostUrl，把返回的 {"opResult":1} 中 mStr 键下的数组
 * 逐项转换为 T，保存在 mLoadList 中并交给 mAdapter。构造时自动加载第1页；下拉刷新回到第1页，
 * 上拉加载下一页。
 * <p>
 * 若给出 groupKey，返回中该键下的对象会解析为 {@link #groupInfo}。
 */
public class AceListView<T> extends PullToRefreshListView {

    /**
     * 从返回的 groupKey 对象解析出的群组信息，没有则为 null
     */
    public GroupInfo groupInfo;

    /**
     * 列表适配器
     */
    private AceAdapter mAdapter;

    /**
     * 已加载的数据
     */
    private List<T> mLoadList = new ArrayList<T>();

    /**
     * 当前页码
     */
    private int pageNo = 1;

    /**
     * 是否是刷新（第1页）
     */
    private boolean isRefresh = true;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 实体类对象，其运行时类型决定每行数据的类型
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
     * 返回数组的字段名称
     */
    private String mStr;

    /**
     * 返回群组信息的字段名称
     */
    private String mGroupKey;

    /**
     * 加载数据监听器（收到 List&lt;T&gt;）
     */
    private OnDataLoadCompleteListener mOnDataLoadCompleteListener;

    /**
     * 加载数据监听器（收到 List&lt;T&gt;）
     */
    private OnDataLoadComplete2Listener mOnDataLoadComplete2Listener;

    /**
     * 网络请求事件监听
     */
    private TextHttpResponseHandler mHandler = new TextHttpResponseHandler(this.getContext()) {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            completeRefresh();
            setLastUpdatedLabel(AceUtil.formatDateTime(System.currentTimeMillis()));
            boolean accepted = false;
            if (responseString != null && !responseString.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("opResult", 0) == 1) {
                        resolveInfo(jsonObject);
                        accepted = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!accepted) {
                onLoadFailed();
            }
            HttpUtil.cancelPgToast();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            Log.e("AceListView", "" + responseString);
            completeRefresh();
            onLoadFailed();
            HttpUtil.cancelPgToast();
        }
    };

    /**
     * @param context     Activity对象
     * @param adapter     列表适配器
     * @param targetmodel 实体类对象
     * @param Url         请求URL地址
     * @param params      URL参数
     * @param str         URL请求返回字段名称
     */
    public AceListView(Context context, AceAdapter adapter, T targetmodel, String Url,
                       JSONObject params, String str) {
        this(context, adapter, targetmodel, Url, null, params, str);
    }

    /**
     * @param context     Activity对象
     * @param adapter     列表适配器
     * @param targetmodel 实体类对象
     * @param Url         请求URL地址
     * @param groupKey    返回群组信息的字段名称
     * @param params      URL参数
     * @param str         URL请求返回字段名称
     */
    public AceListView(Context context, AceAdapter adapter, T targetmodel, String Url,
                       String groupKey, JSONObject params, String str) {
        super(context);
        this.context = context;
        mAdapter = adapter;
        mTargetObject = targetmodel;
        mPostUrl = Url;
        mGroupKey = groupKey;
        mParams = params;
        mStr = str;
        init();
    }

    private void init() {
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setScrollLoadEnabled(false);
        getRefreshableView().setAdapter(mAdapter);
        setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                RefreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                pageNo++;
                post();
            }
        });
        // 自动加载第1页
        RefreshData();
    }

    /**
     * 发送当前页的请求
     */
    private void post() {
        if (mParams == null || mPostUrl == null) {
            completeRefresh();
            return;
        }
        try {
            mParams.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(mPostUrl, mParams, mHandler, context, false, null);
    }

    private void completeRefresh() {
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }

    /**
     * 请求失败或被拒绝：页码回退；第1页失败时以 null 通知监听器
     */
    private void onLoadFailed() {
        if (isRefresh) {
            notifyListeners(null);
        } else if (pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * Function:处理服务器返回数据
     */
    @SuppressWarnings("unchecked")
    private void resolveInfo(JSONObject jsonObject) throws JSONException {
        if (mGroupKey != null) {
            String group = jsonObject.optString(mGroupKey, "null");
            if (!"null".equals(group) && group.length() > 0) {
                try {
                    groupInfo = (GroupInfo) AceUtil.convert(group, GroupInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (mLoadList == null) {
            return;
        }
        String info = jsonObject.optString(mStr, "null");
        List<T> rows = new ArrayList<T>();
        if (!"null".equals(info) && info.length() > 0) {
            JSONArray jsonArray = new JSONArray(info);
            for (int i = 0; i < jsonArray.length(); i++) {
                T object = (T) AceUtil.convert(jsonArray.getString(i), mTargetObject.getClass());
                rows.add(object);
            }
        }
        boolean hasRows = !rows.isEmpty();
        if (isRefresh) {
            mLoadList.clear();
        }
        mLoadList.addAll(rows);
        if (mAdapter != null) {
            mAdapter.setData(mLoadList);
            mAdapter.notifyDataSetChanged();
        }
        if (hasRows || isRefresh) {
            notifyListeners(hasRows ? mLoadList : null);
        }
    }

    private void notifyListeners(List<T> list) {
        if (mOnDataLoadCompleteListener != null) {
            mOnDataLoadCompleteListener.OnLoadDataCompleted(list);
        }
        if (mOnDataLoadComplete2Listener != null) {
            mOnDataLoadComplete2Listener.OnLoadDataCompleted(list);
        }
    }

    /**
     * 刷新数据：回到第1页
     */
    public void RefreshData() {
        isRefresh = true;
        pageNo = 1;
        post();
    }

    /**
     * 用新的参数刷新数据
     */
    public void RefreshData(JSONObject params) {
        mParams = params;
        RefreshData();
    }

    /**
     * 更换请求参数、地址和返回字段，下次 RefreshData 时生效
     */
    public void chageParams(JSONObject params, String url, String str) {
        mParams = params;
        mPostUrl = url;
        mStr = str;
    }

    /**
     * 取消刷新请求
     */
    public void cancelPost() {
        HttpUtil.client.cancelRequests(context, false);
    }

    /**
     * 删除列表缓存数据；之后不再发送请求
     */
    public void clearList() {
        if (mLoadList != null) {
            mLoadList.clear();
            mLoadList = null;
        }
        mAdapter = null;
        mParams = null;
        mOnDataLoadCompleteListener = null;
        mOnDataLoadComplete2Listener = null;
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

    public interface OnDataLoadCompleteListener {
        /**
         * 收到已加载的 List&lt;T&gt;；第1页失败或没有数据时为 null
         */
        public <T> void OnLoadDataCompleted(T t);
    }

    public interface OnDataLoadComplete2Listener {
        /**
         * 收到已加载的 List&lt;T&gt;；第1页失败或没有数据时为 null
         */
        public <T> void OnLoadDataCompleted(T t);
    }
}
