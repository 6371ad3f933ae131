/*
 * Lists notification messages read from DBUtil. Tapping a row opens a detail screen chosen by
 * message type, and a long press deletes the row after a confirmation dialog. The list loads when
 * the view is created and reloads whenever the "chatMainFragment" broadcast arrives while the
 * fragment is started. As the adapter's callback target, intoFragment either opens a user profile
 * or first asks the server for the user's virtual account. It then routes to a recharge screen
 * when the balance is negative and to an appointment screen otherwise.
 */
package direct.contact.demo.app.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoFragment;
import direct.contact.android.find.SlideListview;
import direct.contact.demo.app.adapter.MsgNotificationAdapter;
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

public class MsgNotificationFragment extends AceFragment implements InterfaceUtil.AdapterIntoFragmentInterface {

	/**
	 * Backing list handed to the adapter. loadDate refills it in place, the delete dialog removes
	 * from it by position, and onDestroy sets it to null.
	 */
	private List<MessagelistInfo> data = new ArrayList<MessagelistInfo>();

	/**
	 * Kept from onCreateView so createDelete can inflate its dialog later.
	 */
	private LayoutInflater inflater;
	private SlideListview sortListView;
	private ListView mListView;
	private MsgNotificationAdapter mAdapter;

	private ParentActivity mParent;
	private String title;
	
	private DBUtil db;

	private MyBroadReceiver receiver;

	private View v;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mParent = (ParentActivity) getActivity();
		this.title = getString(R.string.msg_tab3);
		// Database helper fetched once here. loadDate and the delete dialog both go through it, so
		// onCreate must run before the view is built.
		db =  DBUtil.getInstance(mParent);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;

		this.v = inflater.inflate(R.layout.fragment_find_newmenber_main, null);

		init();
		// init must run first so that mAdapter exists before loadDate feeds it.
		loadDate();
		return this.v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Same action the main page listens for; each broadcast triggers loadDate through
		// MyBroadReceiver.
		IntentFilter filter = new IntentFilter("acebirdge.android.chatMainFragment");
		receiver = new MyBroadReceiver();
		mParent.registerReceiver(receiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The null check tolerates onStop without a prior registration and prevents unregistering
		// twice.
		if(null != receiver){
			mParent.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void init() {

		((LinearLayout) this.v.findViewById(R.id.ll_search)).setVisibility(View.GONE);
		sortListView = (SlideListview) this.v.findViewById(R.id.country_lvcountry);
		// The layout's search bar is hidden and pull refresh, pull load and scroll load are all
		// turned off, so the view behaves as a plain list.
		sortListView.setPullRefreshEnabled(false);
		sortListView.setPullLoadEnabled(false);
		sortListView.setScrollLoadEnabled(false);

		this.mListView = this.sortListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mAdapter = new MsgNotificationAdapter(this);
		mListView.setSelector(R.color.default_transparent);
		mListView.setAdapter(mAdapter);



		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessagelistInfo info = (MessagelistInfo) parent.getItemAtPosition(position);
				// Rows with no type do nothing. Types 15, 16 and 17 each add a target fragment id,
				// a title and the row's uniId parsed as an int; Integer.parseInt throws if uniId
				// is not numeric. Any other non-null type still starts ParentActivity, but with
				// none of these extras.
				if(info.getMsg_type() != null){
					Intent intent = new Intent(mParent, ParentActivity.class);
					if (info.getMsg_type().equals(15)) { //怎么解决的
						intent.putExtra("intentFragmentId", 30002);
						intent.putExtra("intentFragmentTitle",getString(R.string.demo_title_solution));
						intent.putExtra("replyId", Integer.parseInt(info.getUniId()));

					}else if (info.getMsg_type().equals(16)) {  //问题回复通知
						// Only type 16 checks uniId first: the tap is dropped when
						// AceUtil.judgeStr is true for it, before any parsing.
						if (AceUtil.judgeStr(info.getUniId())) {
							return;
						}
						intent.putExtra("intentFragmentId", 30005);
						intent.putExtra("intentFragmentTitle",getString(R.string.search_recognition_problem));
						intent.putExtra("questionId", Integer.parseInt(info.getUniId()));

					}else if (info.getMsg_type().equals(17)) { //预约代表：订单通知
						intent.putExtra("intentFragmentId", 20016);
						intent.putExtra("intentFragmentTitle",getString(R.string.demo_direct_details));
						intent.putExtra("reservationId", Integer.parseInt(info.getUniId()));
					}
					startActivity(intent);
				}
			}
		});
 

	 this.mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MessagelistInfo info = (MessagelistInfo) parent.getItemAtPosition(position);
                // Returning true consumes the long press, so the tap handler does not also fire.
                createDelete(info,position);
                return true;
            }
        });
	}

	public void loadDate() {

		// A null result leaves the current list untouched. Otherwise data is cleared and refilled,
		// so the adapter is handed the same list object every time.
		List<MessagelistInfo> lists = db.getMsgNotificationListInfo(mParent);
	    if ( lists != null ){
	    	data.clear();
			data.addAll(lists);
			mAdapter.setData(data);
			mAdapter.notifyDataSetChanged();
			// Clearing the returned list after copying does not empty data, which holds its own
			// references to the entries.
			lists.clear();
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
 
			// Type 1 means obj is an AceUser, whose id goes into mParent before profile fragment
			// 11001 opens. Any other type sends the virtual-account request; obj is later cast to
			// AceUser or passed on in the params map.
			if (type == 1) {
				AceUser info = (AceUser) obj;
				mParent.userId = info.getUserId();
				mParent.showFragment(11001, UserInfoFragment.class.getName(),
						MsgNotificationFragment.this);
			} else {

				TextHttpResponseHandler handler = new TextHttpResponseHandler(
						mParent) {
					// Starts at 0.0, so a reply whose accountNum is empty counts as non-negative
					// and leads to the appointment screen.
					private double accountNum;

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						HttpUtil.cancelPgToast();
						// The progress toast is dismissed first in every case. A body for which
						// judgeStr is true is not parsed at all.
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
									// Example: "accountNum":"-20" parses to -20.0 and opens
									// recharge fragment 20014, with type 1, the user and a new
									// Resources in mParent.bundle. "15.5" instead passes the user
									// and resources through setParams to appointment fragment
									// 20004.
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
												MsgNotificationFragment.this);
									} else {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("user", obj);
										map.put("res", new Resources());
										mParent.setParams(map);
										mParent.showFragment(
												20004,
												AppointmentFragment.class
														.getName(),
												MsgNotificationFragment.this,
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
						// A failed request shows a generic failure message and dismisses the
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
					// A JSONException here is only printed, and the request is still posted with
					// whatever fields were added.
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
     *  删除通知的弹框
     * @param info
     * @param position
     */
 public void createDelete(final MessagelistInfo info , final int position) {
 	
             // Uses the inflater saved in onCreateView, so the dialog can only be built after the
             // view exists.
             final View dialogView = inflater.inflate(R.layout.chatdelet_dialog_view, null);
             final Dialog dialog = new Dialog(mParent, R.style.NoTitleDialog);
             TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
             tv_name.setText(R.string.msg_delete_notification_content);

             Button btn_delete = (Button) dialogView.findViewById(R.id.btn_delete);
             btn_delete.setText(R.string.msg_delete_notification);
             btn_delete.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) { 
             		// Deletes the row in the database by its key and type, then removes the same
             		// entry from data by list position so the screen matches without a reload.
             		db.deleteNotificationMsg(info.getMsg_key(),info.getMsg_type()) ;
             		data.remove(position);
             		mAdapter.notifyDataSetChanged();
                     dialog.cancel();
                 }
             });
             dialog.setContentView(dialogView);
             dialog.setCanceledOnTouchOutside(true);//点击屏幕任意地方，弹框消失
             dialog.show();
 }
 
	/**
	 * 好友通知
	 */
	class MyBroadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			android.util.Log.e("onReceive: ","好友通知");		
			// Re-reads all notifications from the database and replaces the list contents.
			loadDate();
		}
	}



}
