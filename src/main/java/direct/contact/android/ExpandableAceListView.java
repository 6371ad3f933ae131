package direct.contact.android;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import direct.contact.entity.ServiceMessage;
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
 * 带头（脚）信息的分页列表：把 mParams（加上 pageNo）post 到 mPostUrl，把 {"opResult":1} 返回中
 * mStr 键下的数组逐项转换为 T 交给 mAdapter。构造时自动加载第1页，下拉回到第1页，上拉加载下一页。
 * <p>
 * 每次收到被接受的返回时，整个返回转换为 {@link ServiceMessage} 交给 OnDataLoadCompleteListener
 * （例如空间列表的新回复提醒 avatar_re、count_re）。
 */
public class ExpandableAceListView<T> extends PullToRefreshListView {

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
     * 是否是下拉刷新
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
     * 加载数据监听器
     */
    private OnDataLoadCompleteListener mOnDataLoadCompleteListener;

    /**
     * 网络请求事件监听
     */
    private TextHttpResponseHandler mHandler = new TextHttpResponseHandler(this.getContext()) {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            onPullDownRefreshComplete();
            onPullUpRefreshComplete();
            setLastUpdatedLabel(AceUtil.formatDateTime(System.currentTimeMillis()));
            boolean accepted = false;
            if (responseString != null && !responseString.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("opResult", 0) == 1) {
                        resolveInfo(jsonObject);
                        accepted = true;
                        if (mOnDataLoadCompleteListener != null) {
                            ServiceMessage message = null;
                            try {
                                message = (ServiceMessage) AceUtil.convert(responseString,
                                        ServiceMessage.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mOnDataLoadCompleteListener.OnLoadDataCompleted(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 被拒绝的一页回退页码，下次上拉重新请求这一页
            if (!accepted && !isRefresh && pageNo > 1) {
                pageNo--;
            }
            HttpUtil.cancelPgToast();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            Log.e("responseString", "" + responseString);
            onPullDownRefreshComplete();
            onPullUpRefreshComplete();
            if (!isRefresh && pageNo > 1) {
                pageNo--;
            }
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
     * @param headerView  列表头信息，可为null
     * @param footerView  列表脚信息，可为null
     */
    public ExpandableAceListView(Context context, AceAdapter adapter, T targetmodel, String Url,
                                 JSONObject params, String str, View headerView, View footerView) {
        super(context);
        this.context = context;
        mAdapter = adapter;
        mTargetObject = targetmodel;
        mPostUrl = Url;
        mParams = params;
        mStr = str;
        ListView listView = getRefreshableView();
        // 头脚信息要在 setAdapter 之前添加
        if (headerView != null) {
            listView.addHeaderView(headerView, null, false);
        }
        if (footerView != null) {
            listView.addFooterView(footerView, null, false);
        }
        listView.setAdapter(mAdapter);
        init();
    }

    /**
     * ListView初始化动作
     */
    private void init() {
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setScrollLoadEnabled(false);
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

    private void post() {
        if (mParams == null || mPostUrl == null) {
            onPullDownRefreshComplete();
            onPullUpRefreshComplete();
            return;
        }
        try {
            mParams.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(mPostUrl, mParams, mHandler, context, false, null);
    }

    /**
     * Function:处理服务器返回数据
     */
    @SuppressWarnings("unchecked")
    private void resolveInfo(JSONObject jsonObject) throws JSONException {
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
        if (isRefresh) {
            mLoadList.clear();
        }
        mLoadList.addAll(rows);
        if (mAdapter != null) {
            mAdapter.setData(mLoadList);
            mAdapter.notifyDataSetChanged();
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
     * 清空列表；之后的返回不再更新列表
     */
    public void clear() {
        if (mLoadList != null) {
            mLoadList.clear();
            mLoadList = null;
        }
    }

    /********************************接口回调函数***********************************/
    public void setOnDataLoadCompletedListener(
            OnDataLoadCompleteListener onDataLoadCompleteListener) {
        mOnDataLoadCompleteListener = onDataLoadCompleteListener;
    }

    public interface OnDataLoadCompleteListener {
        /**
         * 收到整个返回转换成的 ServiceMessage（转换失败时为 null）
         */
        public <T> void OnLoadDataCompleted(T t);
    }
}
