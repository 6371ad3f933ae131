/*
 * Shows nearby users in a pull-to-refresh AceListView, filtered by the current user's favourite
 * interest fields, and gets a position from the Baidu LocationClient when none is stored. onCreate
 * builds the list at once when global coordinates are set, starts locating when GPS is on, and
 * otherwise shows a reminder that sends the user to location settings. init assembles the request
 * params, adapter, list and header grid; onCreateView builds them if still missing. Each location
 * fix writes the global coordinates and rebuilds or refreshes the list. A finished load enables a
 * map button that hands the loaded people to Map2Activity through AceApplication.object. onDestroy
 * stops locating and releases the list, params and adapter.
 */
package direct.contact.android.find;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.AceListView;
import direct.contact.android.NoScrollGridView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoFragment;
import direct.contact.demo.app.activity.Map2Activity;
import direct.contact.demo.app.fragment.FieldModifyFragment;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的人
 * 
 */
public class FindPeopleFragment extends AceFragment implements View.OnClickListener{
	private ListView mListView;
	private FindPeopleAdapter mAdapter;
	private AceListView mAceListView;
	private String title;
	private View header;
	private NoScrollGridView gvFields;
	private FieldAdapter fieldAdapter;
	/**
	 * Backing list handed to FindPeopleAdapter; the adapter's clear empties this same instance.
	 */
	private List<AceUser> data = new ArrayList<AceUser>();
	/**
	 * One request object shared by init, initFields and the location listener; each edit is sent
	 * with the next RefreshData.
	 */
	private JSONObject params = new JSONObject();
	private ParentActivity mParent;
	/**
	 * Set once data has loaded; onStart uses it to restore the map button when this fragment
	 * becomes current again.
	 */
	private boolean isCanMap = false;
	/**
	 * Last filter string written to params; initFields compares against it to skip reloads. It
	 * starts empty, so a user with no fields never triggers one.
	 */
	private String favFieldsText = "";
	private LocationClient mLocClient;
	public MyLocationListener myListener = new MyLocationListener();
	private List<String> fieldData = new ArrayList<String>();
	/**
	 * Last loaded people, handed to the map screen through AceApplication.object.
	 */
	private List<AceUser> peopleList;
	private LocationManager locationManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = AceApplication.context.getString(R.string.people_nearby);
		mParent = (ParentActivity) getActivity();
		// The header is inflated here, hidden, so the field grid exists before the list; init
		// shows it after adding it to the list.
		header = LayoutInflater.from(mParent).inflate(R.layout.component_header_nearby, null);
		header.setVisibility(View.GONE);
		// 初始化喜好列表
		fieldAdapter = new FieldAdapter(mParent, fieldData);
		gvFields = (NoScrollGridView) header.findViewById(R.id.gv_fields);
		gvFields.setAdapter(fieldAdapter);
		TextView tvEdit = (TextView) header.findViewById(R.id.tv_edit);
		tvEdit.setOnClickListener(this);
		locationManager = (LocationManager) mParent
				.getSystemService(Context.LOCATION_SERVICE);
		// Stored coordinates count as known only when both are non-zero. Otherwise the list waits
		// for a fix, though onCreateView still builds it from whatever coordinates are stored.
		if(AceApplication.longitude != 0 && AceApplication.latitude != 0 ){
			// The GPS prompt is advisory only; init runs whichever button is pressed.
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				final AceDialog dialog = new AceDialog(mParent,false);
				dialog.setDialogTitle("温馨提示");
				dialog.setDialogContent("当前未开启GPS卫星定位，开启GPS定位能更准确地获取您的位置信息，是否开启？");
				dialog.setDialogLeftButton(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancelDialog();
					}
				},"取消");
				dialog.setDialogRightButton(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens system location settings without waiting for a result, unlike the
						// retry path, which uses request 102.
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						dialog.cancelDialog();
					}
				}, "确定");
				dialog.showDialog();
			}
			init();
		}else{
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				
				// The fragment itself handles clicks on this reminder in onClick.
				mParent.remindText1.setText("无法发现附近朋友 >_<");
				mParent.remindText2.setText("请在手机隐私设置打开，");
				mParent.remindText.setText("地理位置");
				mParent.remindView.setOnClickListener(this);
				mParent.remindView.setVisibility(View.VISIBLE);
			}else{
				startLocation();
			}
			
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init may already have run in onCreate or from a location fix; otherwise the list is
		// built here.
		if (mAceListView == null) {
			init();
		}

		// The same AceListView survives view recreation, so it is detached from its old parent
		// first; Android throws IllegalStateException when adding a view that already has a
		// parent.
		ViewGroup parent = (ViewGroup) mAceListView.getParent();
		if (parent != null)
			parent.removeView(mAceListView);

		return mAceListView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The title bar belongs to the parent activity, so only the fragment currently on top
		// writes it.
		if (mParent.currentFragment == this) {
			mParent.titleBarName.setText(title);
			mParent.titleBarLeftIcon.setImageResource(R.drawable.ic_home);
			if (isCanMap) {
				mParent.titleBarRightAIcon.setImageResource(R.drawable.ic_map);
				mParent.titleBarRightA.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mParent, Map2Activity.class);
						intent.putExtra("longitude", AceApplication.longitude);
						intent.putExtra("latitude",AceApplication.latitude);
						AceApplication.object = peopleList;
						mParent.startActivityForResult(intent, 101);
					}
				});
				mParent.titleBarRightA.setVisibility(View.VISIBLE);
			}
			// 关注的领域可能刚在 20012 改过：按它们重新筛选
			initFields();
		}
		// Set by the retry click; returning from settings rechecks GPS here, as request 102 does
		// in onActivityResult.
		if(isFromSetting){
			isFromSetting = false;
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				mParent.remindText1.setText("无法发现附近朋友 >_<");
				mParent.remindText2.setText("请在手机隐私设置打开，");
				mParent.remindText.setText("地理位置");
				mParent.remindView.setOnClickListener(this);
				mParent.remindView.setVisibility(View.VISIBLE);
			}else{
				startLocation();
			}
		}
		
	}
	
	/**
	 * Interest names are joined with commas, skipping empty ones, so ["a", "", "b"] becomes "a,b".
	 * An empty result drops the filter. The list reloads only when the fields changed.
	 */
	private void initFields() {
		// Previous filter, kept to decide below whether the list must reload.
		String shown = favFieldsText;
		if (fieldData != null) {
			fieldData.clear();
		} else {
			fieldData = new ArrayList<String>();
		}
		List<Interest> fieldList = AceApplication.userInfo.getLikeList();
		for (int i=0; i < fieldList.size(); i++) {
			fieldData.add(fieldList.get(i).getName());
		}
		// The grid adapter receives the same list instance and notifies itself.
		fieldAdapter.setData(fieldData);
		StringBuffer buffer = new StringBuffer();
		for (int i=0; i<fieldData.size(); i++) {
			if(TextUtils.isEmpty(fieldData.get(i))){
				continue;
			}
			buffer.append(fieldData.get(i)).append(",");
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		favFieldsText = buffer.toString();
		try {
			params.put("interestCatalogName", favFieldsText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(favFieldsText)){
			params.remove("interestCatalogName");
		}
		// 列表还没建好，或领域没有变时，不必重新加载
		if (mAceListView == null || shown.equals(favFieldsText)) {
			return;
		}
		// The reload sends the whole params object, so coordinates updated earlier go along with
		// the new filter.
		mAceListView.RefreshData(params);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// 控制返回按钮是否显示
		mParent.titleBarLeftIcon.setImageResource(R.drawable.ic_titlebar_back);
		mParent.titleBarRightA.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the map screen; a result of 107 from it closes this fragment through the
		// activity's back handling.
		if (requestCode == 101) {
			if (resultCode == 107) {
				mParent.onBackPressed();
			}
		}
		// 102 is the return from location settings opened by the retry click.
		if(requestCode == 102){
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				mParent.remindText1.setText("无法发现附近朋友 >_<");
				mParent.remindText2.setText("请在手机隐私设置打开，");
				mParent.remindText.setText("地理位置");
				mParent.remindView.setOnClickListener(this);
				mParent.remindView.setVisibility(View.VISIBLE);
			}else{
				startLocation();
			}
		}
	}
	
	/**
	 * Each call replaces the client, stopping any earlier one. The loader shown here is hidden by
	 * the load-complete callback.
	 */
	private void startLocation() {
		mParent.loader.setVisibility(View.VISIBLE);
		AceTools.showToast("定位中...");
		if (mLocClient != null) {
			mLocClient.stop();
		}
        // The client keeps delivering fixes at the scan span until it is stopped in onDestroy or
        // replaced by the next call.
        mLocClient = new LocationClient(AceApplication.context);
        mLocClient.registerLocationListener(myListener);
        setLocationOption();
        mLocClient.start();
    }
	
	/**
	 * 设置定位参数
	 */
	private void setLocationOption() {
	        // 定位客户端参数
	        LocationClientOption option = new LocationClientOption();
	        option.setOpenGps(true);// 打开gps
	        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位优先级
	        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
	        option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
	        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
	        option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
	        mLocClient.setLocOption(option);
	}
	

	private void init() {
		// Type 1 makes the adapter show online-state icons.
		mAdapter = new FindPeopleAdapter(getActivity(), data,1);

		try {
			// Coordinates are a snapshot; the location listener overwrites them on each fix.
			params.put("userId", AceApplication.userID);
			params.put("longitude", AceApplication.longitude);
			params.put("latitude", AceApplication.latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// At this point mAceListView is still null, so initFields only writes the filter into
		// params without reloading, and the first request already carries it.
		initFields();
		String httpPost = HttpUtil.NEARBYUSERS;
		// params is passed as the same object, so later puts and removes reach the list's refresh
		// requests.
		mAceListView = new AceListView<AceUser>(mParent, mAdapter,new AceUser(), httpPost, params,"nearByPeopleList");
		
		mAceListView.setOnDataLoadCompleted2Listener(new AceListView.OnDataLoadComplete2Listener() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void OnLoadDataCompleted(T loadData) {
				// Any non-null result, even an empty list, enables the map button; the loader is
				// hidden either way.
				if (loadData != null) {
					isCanMap = true;
					peopleList = (List<AceUser>) loadData;
					mParent.titleBarRightAIcon.setImageResource(R.drawable.ic_map);
					mParent.titleBarRightA.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mParent,Map2Activity.class);
							intent.putExtra("longitude", AceApplication.longitude);
							intent.putExtra("latitude",AceApplication.latitude);
							AceApplication.object = peopleList;
							mParent.startActivityForResult(intent, 101);
						}
					});
					mParent.titleBarRightA.setVisibility(View.VISIBLE);
				}
				mParent.loader.setVisibility(View.GONE);
			}
		});

		mListView = mAceListView.getRefreshableView();
		// 列表头：我关注的领域（列表按它们筛选）和修改入口
		mListView.addHeaderView(header);
		header.setVisibility(View.VISIBLE);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// 查看详细信息
				try {
					// getItemAtPosition counts header rows, so positions line up with the data; a
					// tap on a header yields no AceUser, and the resulting exception is caught
					// below.
					int userId = ((AceUser) parent.getItemAtPosition(position)).getUserId();
					mParent.userId = userId;
					// Opens the profile of the tapped user, with the id also stored on the parent
					// activity.
					mParent.showFragment(11001, UserInfoFragment.class.getName(), FindPeopleFragment.this, new int[] { userId });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		mParent.loader.setVisibility(View.GONE);
		AceApplication.isShake = true;
		// Stopping the client first keeps a late fix from calling init or RefreshData while the
		// fields below are being nulled.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
		if (data != null) {
			data.clear();
			data = null;
		}
		if (mAceListView != null) {
			// Pending requests are cancelled before the list is cleared, so a late response does
			// not fill the cleared list.
			mAceListView.cancelPost();
			mAceListView.clearList();
		}
		mAceListView = null;
		params = null;
		if (mAdapter != null) {
			mAdapter.clear();
		}
		mAdapter = null;
	}
	

	/**
	 * Feeds the header grid of favourite field names; each getView inflates a fresh tag view
	 * without recycling.
	 */
	class FieldAdapter extends AceAdapter {

		private List<String> data;
		private LayoutInflater inflater;

		public FieldAdapter(Context context, List<String> data) {
			this.data = data;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public <T> void setData(List<T> data) {
			// Unlike FindPeopleAdapter.setData, this notifies at once, so the grid redraws on
			// every initFields.
			this.data = (List<String>) data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = inflater.inflate(R.layout.demo_item_tag, null);
			TextView tag = (TextView) v.findViewById(R.id.tv_tag);
			tag.setText("" + data.get(position));
			return v;
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the field editor; on return onStart reruns initFields and reloads only if the
		// fields changed.
		case R.id.tv_edit:
			mParent.showFragment(20012, FieldModifyFragment.class.getName(), this);
			break;
		case R.id.view_retry:
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// The settings screen returns through request 102, and the flag below makes onStart
			// recheck GPS as well.
			startActivityForResult(intent, 102);
			isFromSetting = true;
			mParent.remindView.setVisibility(View.GONE);
			break;
		}
	}
	private boolean isFromSetting = false;
	public class MyLocationListener implements BDLocationListener {
		
        @Override
        public void onReceiveLocation(BDLocation location) {
        	// Every valid fix overwrites the global coordinates. The list shown (built in onCreateView,
        	// maybe at 0/0) reloads with them; with the 5000 ms scan span this repeats.
        	if (!AceUtil.isLocated(location)) {
        		return;
        	}
        	AceApplication.latitude = location.getLatitude();
			AceApplication.longitude = location.getLongitude();
			// A fix can arrive before any list exists, in which case init builds it with the new
			// coordinates.
			if (mAceListView == null) {
				init();
			} else {
				try {
					params.put("longitude", AceApplication.longitude);
					params.put("latitude", AceApplication.latitude);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mAceListView.RefreshData(params);
			}
        }
    }

}
