/*
 * Shows a sign-in wall: a refreshable list of nearby people loaded from the daily sign-in
 * endpoint, with the user's followed fields shown as tags in a header. The list needs a position
 * first. If global coordinates already exist, the list is built at once. Otherwise the Baidu
 * location client starts, or, with GPS off, the parent's reminder view asks the user to open
 * location settings. The shared params JSON is filled by initFields (field names) and init (user,
 * coordinates, signIn), and the list's load callback fills the group, coupon and spare-time state.
 * A handler then chains slide-in and slide-out animations of the remind, voucher and group
 * banners.
 */
package direct.contact.demo.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.ExpandableAceListView2;
import direct.contact.android.ExpandableAceListView2.OnDataLoadCompleteListener;
import direct.contact.android.NoScrollGridView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoFragment;
import direct.contact.android.find.FindPeopleAdapter;
import direct.contact.entity.AceUser;
import direct.contact.entity.FieldInfo;
import direct.contact.entity.Interest;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInWallFragment extends AceFragment implements OnClickListener {
	private ParentActivity mParent;
	private String title;

	private ListView mListView;
	private ExpandableAceListView2 mAceListView;
	/**
	 * Backing list for FindPeopleAdapter, reused by every adapter that init creates; onDestroy
	 * clears it and sets it to null.
	 */
	private List<AceUser> data = new ArrayList<AceUser>();
	private FindPeopleAdapter mAdapter;

	/**
	 * Request body shared by initFields and init; the same JSONObject reference is passed to every
	 * list that init builds, and to RefreshData in onStart.
	 */
	private JSONObject params = new JSONObject();
	/**
	 * Comma-joined followed field names, or "" when the user follows none; onStart uses the empty
	 * case to drop the filter key.
	 */
	private String favFieldsText = "";
	private View header;
	private NoScrollGridView gvFields;
	private List<String> fieldData = new ArrayList<String>();
	private FieldAdapter fieldAdapter;

	private LocationClient mLocClient;
	private LocationManager locationManager;
	public MyLocationListener myListener = new MyLocationListener();
	/**
	 * Set when view_retry opens location settings, so the next onStart checks the GPS provider
	 * again.
	 */
	private boolean isFromSetting = false;
	/**
	 * Becomes 1 on the first creation after a quit or send flag was stored, and is sent as the
	 * "signIn" parameter on every init.
	 */
	private int signIn = 0;
	/**
	 * Set when the field edit page is opened, so onStart reloads fields and refreshes the list on
	 * return.
	 */
	private boolean isRefresh = false;
	private FrameLayout holder;
	/**
	 * Taken from the first entry of nearByGroupList and passed by btn_apply to the group details
	 * page; stays 0 until a load returns at least one group.
	 */
	private int groupId = 0;
	TextView tvApply;
	private List<String> spareTimeList = new ArrayList<String>();
	/**
	 * True from onCreate until the first non-null load, so the banner animation runs once per
	 * creation even though each location fix rebuilds the list.
	 */
	private boolean isCreate = false;

	private View vGroup, vVoucher;
	View vRemind, bottomView;
	TextView tvRemind, tvReceive;
	Button btnRemind, btnReceive, btnApply;
	/**
	 * Mirrors the "notRemindSignIn" preference; when true, vRemind is hidden and the handler never
	 * animates it.
	 */
	private boolean flag;
	/**
	 * Taken from the load result; a positive value makes btn_remind open the voucher page instead
	 * of the account page.
	 */
	private int userCouponId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreate = true;
		mParent = (ParentActivity) getActivity();
		title = getString(R.string.demo_sign_wall);
		// The header is inflated once here and kept hidden until a load succeeds; every list that
		// init builds reuses this same view.
		header = LayoutInflater.from(mParent).inflate(R.layout.component_header_nearby, null);
		header.setVisibility(View.GONE);
		fieldAdapter = new FieldAdapter(mParent, fieldData);
		// initFields calls fieldAdapter.setData, so the adapter must be created before this call.
		initFields();

		gvFields = (NoScrollGridView) header.findViewById(R.id.gv_fields);
		gvFields.setAdapter(fieldAdapter);

		TextView tvEdit = (TextView) header.findViewById(R.id.tv_edit);
		tvEdit.setOnClickListener(this);

		locationManager = (LocationManager) mParent.getSystemService(Context.LOCATION_SERVICE);

		// 退出或发送签到后首次进入时标记 signIn，并清除标志
		boolean b1 = PreferenceSetting.getBooleanValues(mParent, "quitSignIn");
		// quitSignIn is checked first; when it is set, sendSignIn is neither read nor cleared, so
		// a pending sendSignIn gives signIn = 1 again on the next creation.
		if (b1) {
			signIn = 1;
			PreferenceSetting.setBooleanValues(mParent, "quitSignIn", false);
		} else {
			boolean b2 = PreferenceSetting.getBooleanValues(mParent, "sendSignIn");
			if (b2) {
				signIn = 1;
				PreferenceSetting.setBooleanValues(mParent, "sendSignIn", false);
			} else {
				signIn = 0;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.demo_fragment_wall, null);
		bottomView = v.findViewById(R.id.ll_bottom);
		bottomView.setVisibility(View.GONE);
		vGroup = v.findViewById(R.id.view_group);
		vVoucher = v.findViewById(R.id.view_voucher);
		vRemind = v.findViewById(R.id.view_remind);
		tvRemind = (TextView) v.findViewById(R.id.tv_remind);
		btnRemind = (Button) v.findViewById(R.id.btn_remind);
		flag = PreferenceSetting.getBooleanValues(mParent, "notRemindSignIn");
		if (flag) {
			vRemind.setVisibility(View.GONE);
		}
		btnRemind.setOnClickListener(this);
		tvReceive = (TextView) v.findViewById(R.id.tv_receive);
		btnReceive = (Button) v.findViewById(R.id.btn_receive);
		tvApply = (TextView) v.findViewById(R.id.tv_apply);
		btnApply = (Button) v.findViewById(R.id.btn_apply);
		btnApply.setOnClickListener(this);

		holder = (FrameLayout) v.findViewById(R.id.ll_holder);
		// Both coordinates being nonzero counts as a known position, so the list is built at once.
		// The dialog only offers the settings screen through plain startActivity, without setting
		// isFromSetting, so returning from it does not restart location.
		if (AceApplication.longitude != 0 && AceApplication.latitude != 0) {
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				final AceDialog dialog = new AceDialog(mParent, false);
				dialog.setDialogTitle(AceApplication.context.getString(R.string.alert_title_kindly_reminder));
				dialog.setDialogContent(AceApplication.context.getString(R.string.demo_signinwall_script3));
				dialog.setDialogLeftButton(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancelDialog();
					}
				}, AceApplication.context.getString(R.string.msg_cancel));
				dialog.setDialogRightButton(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						dialog.cancelDialog();
					}
				}, AceApplication.context.getString(R.string.msg_true));
				dialog.showDialog();
			}

			init();
		} else {
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				mParent.remindText1.setText(R.string.demo_signinwall_script1);
				mParent.remindText2.setText(R.string.demo_signinwall_script2);
				mParent.remindText.setText(R.string.demo_position);
				mParent.remindView.setOnClickListener(this);
				mParent.remindView.setVisibility(View.VISIBLE);
			} else {
				startLocation();
			}
		}
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Title bar changes apply only when this is the parent's current fragment, but onStop
		// resets the icon and right button in every case.
		if (mParent.currentFragment == this) {
			mParent.titleBarName.setText(title);
			mParent.titleBarLeftIcon.setImageResource(R.drawable.ic_home);

			mParent.titleBarRightCText.setText(R.string.demo_sign_setting);
			mParent.titleBarRightC.setVisibility(View.VISIBLE);
			mParent.titleBarRightC.setOnClickListener(this);
		}

		// 从关注领域编辑页面返回时刷新
		if (isRefresh) {
			isRefresh = false;
			// initFields rewrites interestCatalogName. When no fields remain, the key is removed
			// and the list refreshes without params; otherwise it refreshes with the updated
			// params.
			initFields();

			if (TextUtils.isEmpty(favFieldsText)) {
				params.remove("interestCatalogName");
				mAceListView.RefreshData();
			} else {
				mAceListView.RefreshData(params);
			}
		}

		// Returning from settings also triggers onActivityResult with code 102, which runs the
		// same check. startLocation may therefore run twice, and it stops the earlier client each
		// time.
		if (isFromSetting) {
			isFromSetting = false;
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				mParent.remindText1.setText(R.string.demo_signinwall_script1);
				mParent.remindText2.setText(R.string.demo_signinwall_script2);
				mParent.remindText.setText(R.string.demo_position);
				mParent.remindView.setOnClickListener(this);
				mParent.remindView.setVisibility(View.VISIBLE);
			} else {
				startLocation();
			}
		}
	}

	/**
	 * 初始化已关注领域
	 */
	@SuppressWarnings("unchecked")
	private void initFields() {
		if (fieldData != null) {
			fieldData.clear();
		} else {
			fieldData = new ArrayList<String>();
		}

		List<Interest> fieldList = AceApplication.userInfo.getLikeList();
		for (int i = 0; i < fieldList.size(); i++) {
			fieldData.add(fieldList.get(i).getName());
		}
		// fieldData is already the adapter's list; setData is still needed because it calls
		// notifyDataSetChanged to redraw the tag grid.
		fieldAdapter.setData(fieldData);

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < fieldData.size(); i++) {
			if (!TextUtils.isEmpty(fieldData.get(i))) {
				buffer.append(fieldData.get(i)).append(",");
			}
		}
		// Drops the trailing comma; skipped when no names were added, which leaves favFieldsText
		// as "".
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		favFieldsText = buffer.toString();

		try {
			// Stored even when empty; onStart removes the key in that case before refreshing.
			params.put("interestCatalogName", favFieldsText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// 恢复TitleBar右侧按钮
		mParent.titleBarLeftIcon.setImageResource(R.drawable.ic_titlebar_back);
		mParent.titleBarRightC.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 with result 107 closes this fragment through the parent's back handling.
		if (requestCode == 101 && resultCode == 107) {
			mParent.onBackPressed();
		}
		// 102 is the request code view_retry uses for the location settings screen.
		if (requestCode == 102) {
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				mParent.remindText1.setText(R.string.demo_signinwall_script1);
				mParent.remindText2.setText(R.string.demo_signinwall_script2);
				mParent.remindText.setText(R.string.demo_position);
				mParent.remindView.setOnClickListener(this);
				mParent.remindView.setVisibility(View.VISIBLE);
			} else {
				startLocation();
			}
		}
	}

	/**
	 * 启动定位监听
	 */
	private void startLocation() {
		// The loader stays visible until the list's load callback hides it.
		mParent.loader.setVisibility(View.VISIBLE);
		AceTools.showToast(AceApplication.context.getString(R.string.demo_signinwall_script4));
		// Stopping any earlier client keeps repeated calls from leaving two clients reporting to
		// myListener.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(AceApplication.context);
		mLocClient.registerLocationListener(myListener);
		setLocationOption();
		mLocClient.start();
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationMode.Hight_Accuracy);
		// bd09ll asks the client for coordinates in Baidu's own latitude/longitude system, and
		// these are written to the global coordinates.
		option.setCoorType("bd09ll");
		// A 5000 ms scan span makes the client report repeatedly. Each valid report overwrites the
		// global coordinates and calls init, which rebuilds the list.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * Ignores fixes that AceUtil.isLocated rejects. Accepted fixes overwrite the global
	 * coordinates, which onCreateView also checks on later visits, and then rebuild the list.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (!AceUtil.isLocated(location)) {
				return;
			}
			AceApplication.latitude = location.getLatitude();
			AceApplication.longitude = location.getLongitude();

			init();
		}
	}

	/**
	 * Discards the previous list view and builds a new adapter and list from the current params.
	 * It runs on every accepted location fix, not just once.
	 */
	private void init() {
		holder.removeAllViews();
		mAdapter = new FindPeopleAdapter(getActivity(), data, 1);

		try {
			params.put("userId", AceApplication.userID);
			params.put("longitude", AceApplication.longitude);
			params.put("latitude", AceApplication.latitude);
			// signIn is sent with every rebuild and stays the same for the fragment's lifetime.
			params.put("signIn", signIn);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String httpPost = HttpUtil.DAILYSIGNIN;

		// "nearByPeopleList" names the response array that is parsed into AceUser items; the
		// shared header is attached to each new list.
		mAceListView = new ExpandableAceListView2<AceUser>(mParent, mAdapter, new AceUser(), httpPost, params, "nearByPeopleList", header, null);
		mAceListView.setOnDataLoadCompletedListener(new OnDataLoadCompleteListener() {
			@Override
			public <T> void OnLoadDataCompleted(T loadData) {
				// A null result skips parsing, but the loader is still hidden. Parsing runs in one
				// try block, so a missing key stops the remaining steps. For example, without
				// userCouponId the group banner and spare times are not updated, and userCouponId
				// keeps its old value.
				if (loadData != null) {
					header.setVisibility(View.VISIBLE);
					JSONObject json = (JSONObject) loadData;
					String array;
					try {
						array = json.getString("nearByGroupList");
						userCouponId = json.getInt("userCouponId");
						JSONArray jsonArray = new JSONArray(array);
						if (jsonArray.length() > 0) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							groupId = jsonObject.getInt("groupId");
							tvApply.setText(AceApplication.context.getString(R.string.demo_signinwall_script5) + jsonObject.getString("groupName"));
						}
						JSONObject object = new JSONObject(json.getString("selfPeopleExt"));
						JSONArray jsonArray1 = new JSONArray(object.getString("spareTimeList"));
						if (spareTimeList != null) {
							spareTimeList.clear();
						}
						for (int i = 0; i < jsonArray1.length(); i++) {
							// Each entry is cast to String; a non-string entry throws and leaves
							// spareTimeList partly filled.
							String time = (String) jsonArray1.get(i);
							spareTimeList.add(time);
						}
						// The parent receives this same list reference, so the next parse clears
						// and refills what the parent sees.
						mParent.stringList = spareTimeList;
					} catch (Exception e) {
						e.printStackTrace();
					}

					// On the first load, vRemind is set to INVISIBLE so it keeps its layout space,
					// and MSG_APPEAR_1 then slides it in unless flag is set.
					if (isCreate) {
						isCreate = false;
						vRemind.setVisibility(View.INVISIBLE);
						bottomView.setVisibility(View.VISIBLE);
						handler.sendEmptyMessage(MSG_APPEAR_1);
					}
				}

				mParent.loader.setVisibility(View.GONE);
			}
		});

		mListView = mAceListView.getRefreshableView();

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					int userId = ((AceUser) parent.getItemAtPosition(position)).getUserId();
					mParent.userId = userId;
					// The tapped user's id is both stored on the parent and passed as the fragment
					// argument.
					mParent.showFragment(11001, UserInfoFragment.class.getName(), SignInWallFragment.this, new int[] { userId });
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

		// A view that already has a parent cannot be added to another, so the list is detached
		// before it goes into holder.
		ViewGroup parent = (ViewGroup) mAceListView.getParent();
		if (null != parent) {
			parent.removeView(mAceListView);
		}

		holder.addView(mAceListView);
	}

	@Override
	public void onDestroy() {
		// The location listener is unregistered and the client stopped before teardown, so no
		// further fix calls init after the fields below are nulled.
		mParent.loader.setVisibility(View.GONE);
		AceApplication.isShake = true;
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
		if (data != null) {
			data.clear();
			data = null;
		}
		if (mAceListView != null) {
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

	@Override
	public void onClick(View v) {
		// Dispatches clicks from the bottom buttons, the parent's reminder view, the title bar's
		// right button and the header's edit label.
		switch (v.getId()) {
		case R.id.btn_apply: {
			Intent i = new Intent(mParent, ParentActivity.class);
			i.putExtra("intentFragmentId", 20029);
			i.putExtra("intentFragmentTitle",
					AceApplication.context.getString(R.string.demo_details_circle));
			i.putExtra("groupId", groupId);
			startActivity(i);
			break;
		}
		case R.id.view_retry: {
			// The result comes back as request 102, and isFromSetting makes onStart re-check GPS
			// as well.
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, 102);
			isFromSetting = true;

			mParent.remindView.setVisibility(View.GONE);
			break;
		}

		case R.id.ll_titlebar_right_C:
			mParent.showFragment(20031, SignInWallSetting.class.getName(), this);
			break;

		case R.id.tv_edit:
			mParent.showFragment(20012, FieldModifyFragment.class.getName(), this);

			// 尚未设置 YiduLikeList 时，用已关注领域初始化
			if (AceApplication.userInfo.getLikeList() != null && AceApplication.userInfo.getYiduLikeList() == null) {
				List<FieldInfo> fileList = new ArrayList<FieldInfo>();
				for (int i = 0; i < AceApplication.userInfo.getLikeList().size(); i++) {
					Interest interest = AceApplication.userInfo.getLikeList().get(i);
					fileList.add(new FieldInfo(interest.getId(), interest.getName()));
				}
				AceApplication.userInfo.setYiduLikeList(fileList);
			}

			// Tells onStart to reload the followed fields when this fragment becomes visible
			// again.
			isRefresh = true;
			break;

		case R.id.btn_remind:
			// Before any load, userCouponId is 0, so the account page opens.
			if (userCouponId > 0) {
				mParent.id = userCouponId;
				mParent.showFragment(20032, VoucherInfoFragment.class.getName(), this);
			} else {
				mParent.showFragment(20015,
						MyAccountFragment.class.getName(), this);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Grid adapter for the followed-field tags; getView inflates a fresh tag view on each call and
	 * does not reuse convertView.
	 */
	class FieldAdapter extends AceAdapter {
		private List<String> data;
		private LayoutInflater inflater;

		public FieldAdapter(Context context, List<String> data) {
			this.data = data;
			inflater = LayoutInflater.from(context);
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T> void setData(List<T> data) {
			// Unchecked cast: callers must pass a List<String>.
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
	
	/**
	 * Message codes for the banner animation chain. The disappear codes end with MSG_DISAPPEAR_3,
	 * and the appear codes run vVoucher into vGroup through MSG_APPEAR_3.
	 */
	private final int MSG_DISAPPEAR_1 = 1, MSG_DISAPPEAR_2 = 2, MSG_DISAPPEAR_3 = 3;
	private final int MSG_APPEAR_1 = 11, MSG_APPEAR_2 = 12, MSG_APPEAR_3 = 13;
	
	/**
	 * Created during fragment construction, so it posts to that thread's looper. The Timer thread
	 * in appearWithAnimate sends MSG_DISAPPEAR_3 here to get back to it. On the first load the
	 * chain runs MSG_APPEAR_1, then vRemind slides in, waits 5 seconds, and MSG_DISAPPEAR_3 slides
	 * it out.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			
			switch (msg.what) {
			case MSG_DISAPPEAR_1:
				disappearWithAnimate(vGroup, MSG_DISAPPEAR_3);
				break;
			case MSG_DISAPPEAR_2:
				disappearWithAnimate(vVoucher, MSG_DISAPPEAR_3);
				break;
			case MSG_DISAPPEAR_3:
				if (!flag) {
					disappearWithAnimate(vRemind, 0);
				}
				break;

			case MSG_APPEAR_1:
				if (!flag) {
					appearWithAnimate(vRemind, 0);
				}
				break;
			case MSG_APPEAR_2:
				appearWithAnimate(vVoucher, MSG_APPEAR_3);
				break;
			case MSG_APPEAR_3:
				appearWithAnimate(vGroup, 0);
				break;
			default:
				break;
			}
		}
	};
	
	/** next: 动画结束后发送的消息，0 表示 5 秒后隐藏提醒 */
	private void appearWithAnimate(final View v, final int next) {
		if (v != null) {
			AlphaAnimation alpha = new AlphaAnimation(0f, 1);
			alpha.setDuration(600);
			alpha.setFillAfter(true);
			alpha.setFillBefore(false);

			// Starts one screen width to the left and slides into place. The fade ends at 600 ms
			// while the slide runs for 800 ms.
			TranslateAnimation translate = new TranslateAnimation(-AceApplication.screenWidth, 0, 0, 0);
			translate.setDuration(800);
			translate.setFillAfter(true);
			translate.setFillBefore(false);

			AnimationSet set = new AnimationSet(true);
			set.setFillAfter(true);
			set.setFillBefore(true);
			set.addAnimation(alpha);
			set.addAnimation(translate);
			set.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (next > 0) {
						handler.sendEmptyMessage(next);
					} else {
						// A next value of 0 schedules the hide after 5000 ms on a Timer thread.
						// The task cancels its own timer so that thread ends after one run.
						Timer timer = new Timer();
					    timer.schedule(new TimerTask() {
					        @Override
					        public void run() {
								handler.sendEmptyMessage(MSG_DISAPPEAR_3);
								timer.cancel();
					        }
					    }, 5000);
					}
				}
			});
			
			// The view is set VISIBLE first because vRemind is INVISIBLE here and other banners
			// may be GONE.
			v.setVisibility(View.VISIBLE);
			v.startAnimation(set);
		}
	}

	/** next: 动画结束后发送的消息，0 表示不发送 */
	private void disappearWithAnimate(final View v, final int next) {
		if (v != null) {
			AlphaAnimation alpha = new AlphaAnimation(1F, 0f);
			alpha.setDuration(600);
			alpha.setFillAfter(true);
			alpha.setFillBefore(false);

			// Slides one screen width to the right while fading out, and the fill-after keeps it
			// faded until the end callback runs.
			TranslateAnimation translate = new TranslateAnimation(0, AceApplication.screenWidth, 0, 0);
			translate.setDuration(800);
			translate.setFillAfter(true);
			translate.setFillBefore(false);

			AnimationSet set = new AnimationSet(true);
			set.setFillAfter(true);
			set.setFillBefore(false);
			set.addAnimation(alpha);
			set.addAnimation(translate);
			set.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// GONE removes the view from layout after the animation, and only then is the
					// next message in the chain sent.
					v.setVisibility(View.GONE);
					if (next > 0) {
						handler.sendEmptyMessage(next);
					}
				}
			});
			
			v.startAnimation(set);
		}
	}
}
