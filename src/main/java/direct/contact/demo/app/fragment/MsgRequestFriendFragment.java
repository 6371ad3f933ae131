/*
 * Shows friend-request messages read from DBUtil in a plain list. The list reloads whenever the
 * "chatMainFragment" broadcast arrives while the fragment is started. The adapter calls back into
 * intoFragment, which either opens a user's profile or checks the user's virtual account on the
 * server. Depending on the sign of the returned balance, it then opens a recharge screen or an
 * appointment screen. Unlike the notification tab, this fragment sets no tap or long-press
 * handlers on the rows.
 */
package direct.contact.demo.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoFragment;
import direct.contact.android.find.SlideListview;
import direct.contact.demo.app.adapter.MsgRequestFriendAdapter;
import direct.contact.demo.model.Resources;
import direct.contact.entity.AceUser;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.InterfaceUtil;
import direct.contact.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgRequestFriendFragment extends AceFragment implements InterfaceUtil.AdapterIntoFragmentInterface {

    private View v;
    private SlideListview sortListView;
    private ListView mListView;
    private ParentActivity mParent;
    private MsgRequestFriendAdapter mAdapter;
    private List<MessagelistInfo> data = new ArrayList<MessagelistInfo>();
    private String title;

    private DBUtil db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent = (ParentActivity) getActivity();
        title = getString(R.string.tab_own_list_item_name_friendsApplication);
        // Database helper fetched once here. loadDate reads through it, so onCreate must run
        // before the view is built.
        db = DBUtil.getInstance(mParent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_find_newmenber_main, null);

        // init creates mAdapter, which loadDate needs, so init must come first.
        init();

        loadDate();

        return v;
    }

    /**
     * 添加广播监听,收到后重新加载好友请求列表
     */
    private MyBroadReceiver receiver;

    @Override
    public void onStart() {
        super.onStart();
        // Same action the main page and the notification tab listen for, so one broadcast reloads
        // every one of them that is started.
        IntentFilter filter = new IntentFilter("acebirdge.android.chatMainFragment");
        receiver = new MyBroadReceiver();
        mParent.registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check tolerates onStop without a prior registration and prevents unregistering
        // twice.
        if (null != receiver) {
            mParent.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void init() {

        ((LinearLayout) v.findViewById(R.id.ll_search)).setVisibility(View.GONE);
        sortListView = (SlideListview) v.findViewById(R.id.country_lvcountry);
        // The layout's search bar is hidden and pull refresh, pull load and scroll load are all
        // turned off, so the view acts as a plain list.
        sortListView.setPullRefreshEnabled(false);
        sortListView.setPullLoadEnabled(false);
        sortListView.setScrollLoadEnabled(false);

        mListView = sortListView.getRefreshableView();

        mAdapter = new MsgRequestFriendAdapter(this);
        mListView.setSelector(R.color.default_transparent);
        mListView.setAdapter(mAdapter);

   }

    public void loadDate() {

        // A null result keeps whatever the adapter showed before. Otherwise the returned list
        // itself is handed to the adapter, with no copy made here.
        List<MessagelistInfo> lists = db.getMsgRequestListInfo(mParent);
        if (lists != null) {
            mAdapter.setData(lists);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (data != null) {
            data.clear();
            data = null;
        }

    }

    @Override
    public void intoFragment(Object obj, int type) {

        // Type 1 means obj is an AceUser, whose id goes into mParent before profile fragment 11001
        // opens. Any other type sends the virtual-account request; obj is later cast to AceUser or
        // placed in the params map.
        if (type == 1) {
            AceUser info = (AceUser) obj;
            mParent.userId = info.getUserId();
            mParent.showFragment(11001, UserInfoFragment.class.getName(),
                    MsgRequestFriendFragment.this);
        } else {

            TextHttpResponseHandler handler = new TextHttpResponseHandler(
                    mParent) {
                // Starts at 0.0, so an empty accountNum in the reply counts as non-negative and
                // leads to the appointment screen.
                private double accountNum;

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    // The progress toast is dismissed before anything else. A body for which
                    // judgeStr is true is not parsed.
                    HttpUtil.cancelPgToast();
                    if (!AceUtil.judgeStr(responseString)) {
                        Log.e("onSuccess", responseString);
                        try {

                            JSONObject object = new JSONObject(
                                    responseString);
                            int result = object.getInt("opResult");
                            if (result == 1) {
                                String account = object
                                        .getString("accountNum");
                                if (!AceUtil.judgeStr(account)) {
                                    accountNum = Double
                                            .parseDouble(account);
                                }
                                // Example: "accountNum":"-8.5" parses to -8.5 and opens recharge
                                // fragment 20014, with type 1, the user and a new Resources in
                                // mParent.bundle. "0" or "30" instead passes the user and
                                // resources through setParams to appointment fragment 20004.
                                if (accountNum < 0) {
                                    // 跳转到账户充值界面
                                    mParent.bundle = new Bundle();
                                    mParent.bundle.putInt("type", 1);
                                    mParent.bundle.putSerializable("user",(AceUser) obj);
                                    mParent.bundle.putSerializable("res",new Resources());
                                    mParent.showFragment(
                                            20014,
                                            AccountRechargeFragment.class
                                                    .getName(),
                                            MsgRequestFriendFragment.this);
                                } else {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("user", obj);
                                    map.put("res", new Resources());
                                    mParent.setParams(map);
                                    mParent.showFragment(
                                            20004,
                                            AppointmentFragment.class
                                                    .getName(),
                                            MsgRequestFriendFragment.this,
                                            AceApplication.context
                                                    .getString(R.string.demo_order));
                                }
                            } else {
                                // Any opResult other than 1 shows the server's errMessage as a
                                // toast.
                                AceUtil.showToast(
                                        mParent,
                                        object.getString("errMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    // A failed request shows a generic failure message and then dismisses the
                    // progress toast.
                    AceUtil.showToast(
                            mParent,
                            AceApplication.context
                                    .getString(R.string.request_failure));
                    HttpUtil.cancelPgToast();
                }
            };
            // 检测是否开通虚拟账户
            JSONObject params = new JSONObject();
            try {
                // A JSONException while building the parameters is only printed, and the request
                // is still posted with whatever fields were added.
                params.put("userId", AceApplication.userID);
                params.put("token", AceApplication.token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpUtil.post(HttpUtil.GETVIRTUALACCOUNT, params, handler,
                    mParent, true, null);
        }
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity captured in onCreate.
        return mParent;
    }

 
    /**
     * 好友请求通知
     */
    class MyBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            android.util.Log.e("onReceive: ", "好友请求");
            // Re-reads the friend requests from the database and hands the new list to the
            // adapter.
            loadDate();
        }
    }

}
