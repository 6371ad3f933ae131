/*
 * Runs the home screen: onCreate prepares local database tables and login-wide state, registers
 * three broadcast receivers and starts separate requests for the demand list, the banner carousel,
 * the coupon offer and background profile data. The list view and the banner request each raise a
 * completion flag, and judgeMainDataLoadCompleted builds the header only after both flags are set.
 * mHandler advances the carousel every 15 seconds until onDestroy clears its queue. onResume
 * consumes a pending deep-link target left on the application object. The receivers turn polling
 * broadcasts into badge updates and forwarded broadcasts. initLayout must run before the list and
 * banner requests, which use holder and loader.
 */
package direct.contact.demo.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceShareDialog;
import direct.contact.android.ExpandableAceListView2;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.chat.ChatUtil;
import direct.contact.android.xmpp.LoginXmpp;
import direct.contact.demo.app.adapter.MainAdapter;
import direct.contact.demo.app.adapter.MainPagerAdapter;
import direct.contact.demo.app.base.BaseActivity;
import direct.contact.demo.app.view.FixedSpeedScroller;
import direct.contact.demo.app.view.SearchScopeDialog;
import direct.contact.demo.app.view.VoucherDialog;
import direct.contact.demo.core.util.ShakeListenerUtils;
import direct.contact.demo.model.Banner;
import direct.contact.demo.model.Requirement;
import direct.contact.demo.model.ShareUrl;
import direct.contact.entity.AceUser;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceConstant;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.CacheUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpHelper.OnJsonDataReturnListener;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;
import direct.contact.util.SimpleCache;
import direct.contact.util.VersionUpdate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home activity that also serves as the click listener for every navigation and header control it
 * wires up, dispatching on view id in onClick.
 */
public class MainActivity extends BaseActivity implements OnClickListener {
	/**
	 * Header view inflated once in initLayout and handed to each list view built by getListView2,
	 * so reloading the list keeps the same carousel and shortcut controls.
	 */
	private View header;
	/**
	 * Action string for the coupon broadcast handled by VoucherBroadReceiver.
	 */
	public static final String BROADCAST_Aoucher = "ACTION_Aoucher";
	/**
	 * Action string for the polling broadcast handled by PollBroadReceiver.
	 */
	public static final String BROADCAST_POLL = "ACTION_POLL";
	private MyBroadReceiver mainReceiver;
	private LinearLayout lleveryDayTake;
	private PollBroadReceiver pollReceiver;
	private final String App_ID = "WECHAT_APP_ID_PLACEHOLDER";
	private FrameLayout holder;
	private View retry;
	private List<Banner> banners = new ArrayList<Banner>();
	private LinearLayout navigation;
	private ImageView[] dots;
	private ViewPager viewPager;
	private MainPagerAdapter pagerAdapter;
	// 数据列表
	private List<AceUser> recommendData = new ArrayList<AceUser>();
	/**
	 * Set only on the first list load, together with isBannerDataLoadCompleted; both must be true
	 * before initView runs and before onStart may reload the list.
	 */
	private boolean isDemandDataLoadCompleted = false;
	/**
	 * Set by the first banner callback whether the request succeeded or not, so a failed banner
	 * request never leaves the screen waiting forever.
	 */
	private boolean isBannerDataLoadCompleted = false;
	/**
	 * Current demand list view; replaced by each reload, and the first-load callback clears this
	 * instance's data when the profile is incomplete.
	 */
	private ExpandableAceListView2 aceListView1;
	/**
	 * Progress bar shown once the banner request is sent and hidden by judgeMainDataLoadCompleted
	 * when both initial loads are done.
	 */
	private ProgressBar loader;
	/**
	 * Sent to the server as the "type" parameter of the demand list request; changed only through
	 * the filter dialog, which triggers a reload.
	 */
	private int searchScope = 0; // 搜索范围
	// 代金券广播
	private VoucherBroadReceiver voucherReceiver;
	/**
	 * Sign-in state from the banner endpoint; 1 means already signed in, which decides the
	 * sendSignIn flag written when the sign-in view is clicked.
	 */
	private int signState = 0;
	// 加速测试相关
	private ShakeListenerUtils shakeUtils;
	private SensorManager mSensorManager;
	/**
	 * Guards the completion step in the list callback so only the first load raises
	 * isDemandDataLoadCompleted; later refreshes skip it.
	 */
	private boolean isFirstLoad = true;
	private String title;
	// 活动滚动初始化
	private final int AUTO_SCROLL_PAGE = 0;
	/**
	 * Carousel auto-advance interval in milliseconds (15 seconds).
	 */
	private final long DELAY_TIME = 15000;
	// 轮播图自动翻页
	private Handler mHandler = new Handler() {
		// Each AUTO_SCROLL_PAGE message moves the pager one page forward and posts the next
		// message, so one message started by initView keeps the carousel moving until onDestroy
		// removes pending messages.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case AUTO_SCROLL_PAGE:
				// Example: with three banners the pager starts at 300, so the first tick shows 301
				// and the page listener lights dot 301 % 3 = 1.
				int index = viewPager.getCurrentItem();
				index++;
				viewPager.setCurrentItem(index);
				mHandler.sendEmptyMessageDelayed(AUTO_SCROLL_PAGE, DELAY_TIME);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Application object; assigned first in initLoginUserData and read later by onResume for
	 * deep-link data and by PollBroadReceiver.
	 */
	private AceApplication app;
	
	/**
	 * Order matters here: initLayout creates holder and loader before requestDemandListData and
	 * requestBannerListData use them, and initLoginUserData sets app before onResume reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity_main2);
		title = getString(com.huewu.pla.sample.R.string.app_name);
		//新需求相关处理
		if(PreferenceSetting.getBooleanDefaultValues(this,AceApplication.userID+"_IsFirstCreateInfoTable")){//再次加一个表字段
			// Runs once per user while the per-user preference flag is true, creating the user
			// info table and adding its extra column, then clearing the flag so it is not
			// repeated.
			DBUtil  mdb = DBUtil.getInstance(this);
			mdb.createUserInfo(this);
			mdb.addUserInfoTableField();
			PreferenceSetting.setBooleanValues(this,AceApplication.userID+"_IsFirstCreateInfoTable",false);
		}
		// The search record table is created on every start.
		DBUtil.getInstance(this).createSearchRecordTable(this);
		initLayout();
		// 初始化变量
		initLoginUserData();
		// 请求服务器加载需求数据
		requestDemandListData();
		// 加载轮播图
		requestBannerListData();
		// 后台请求其它信息
		requestInBackground();
		// 获取可用代金券
		getAvailableCoupon();
		// The coupon receiver is registered for the whole activity lifetime and unregistered in
		// onDestroy.
		voucherReceiver = new VoucherBroadReceiver();
		IntentFilter voucherFilter = new IntentFilter(BROADCAST_Aoucher);
		registerReceiver(voucherReceiver, voucherFilter);
		// 升级数据库
		boolean isAddFirld = PreferenceSetting.getBooleanDefaultValues(
				MainActivity.this, "AddContactsField");
		// Contacts table column upgrade, guarded by a global preference flag that is cleared once
		// it has run.
		if (isAddFirld) {
			DBUtil.getInstance(MainActivity.this).addContactTableField();
			PreferenceSetting.setBooleanValues(MainActivity.this,
					"AddContactsField", false);
		}
		//加速测试初始化mSensorManager、shakeUtils
		mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer listener is created here but registered only in onStart and removed in
		// onStop, so shake detection works only while the screen is visible.
		shakeUtils = new ShakeListenerUtils(AceApplication.context);
		getFieldFromService();
	}

	/**
	 * 从后台获取最新的标签库
	 */
	private void getFieldFromService() {
		// Fetches the hot catalog tag library for this user (type 1); on opResult 1 the whole
		// response replaces the "newFields" entry in SimpleCache, any other result leaves the old
		// cache, and a null response shows a timeout toast.
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("type", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpHelper<JSONObject> httpHelper = new HttpHelper<JSONObject>(
				HttpUtil.SEARCHHOTCATALOG, params, this);
		httpHelper
				.setOnJsonDataReturnListener(new OnJsonDataReturnListener<JSONObject>() {

					@Override
					public void OnJsonDataReturned(JSONObject json, String info) {
						if (json != null) {
							try {
								int result = json.getInt("opResult");
								SimpleCache cache = SimpleCache.get(context);
								if (result == 1) {
									// The old entry is removed before the new one is put, so the
									// cache holds only the latest tag library.
									cache.remove("newFields");
									cache.put("newFields", json);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							AceTools.showToast(getString(R.string.request_timeout));
						}
					}

				});
		httpHelper.loadJsonData();
	}

	/**
	 * 检测是否所有数据都已经加载完毕
	 */
	private void judgeMainDataLoadCompleted() {
		// Called from both initial-load callbacks; only the one that arrives second finds both
		// flags true and builds the header.
		if (isDemandDataLoadCompleted && isBannerDataLoadCompleted) {
			initView();
			loader.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		// Navigation bar title and listeners are reassigned each time the activity becomes
		// visible.
		super.onStart();
		naviBar.titleName.setText(title);
		naviBar.naviHome.setOnClickListener(this);
		naviBar.naviMsg.setOnClickListener(this);
		naviBar.naviSearch.setOnClickListener(this);
		// isMainNeedRefresh is set elsewhere, for example by the sign-in click, to ask for a
		// reload on return; the flag is cleared even when the initial loads are unfinished,
		// because the first load will bring fresh data anyway.
		if (AceApplication.isMainNeedRefresh) {
			AceApplication.isMainNeedRefresh = false;
			if (isDemandDataLoadCompleted && isBannerDataLoadCompleted)
				// 重新请求首页数据
				reloadDemandListData();
		}
		//加速测试注册监听
		mSensorManager.registerListener(shakeUtils,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Pairs with the registration in onStart so the sensor does not keep firing while the
		// screen is hidden.
		mSensorManager.unregisterListener(shakeUtils);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the stored unread chat count and passes it to updateMsgRemind, which redraws the
		// badge and writes the count back.
		int ChatAllCount = PreferenceSetting.getIntValues(MainActivity.this,AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE);
		updateMsgRemind(ChatAllCount);
		// A value of 0 or more means a web page left a navigation target: 0 user, 1 event, 2
		// group, 3 reservation, 4 question, 5 solution, each opened in ParentActivity with its
		// fragment id and the stored id.
		if(app.dataTypeFromHTML >=0){
			Intent intent = new Intent(MainActivity.this,ParentActivity.class);
			switch (app.dataTypeFromHTML) {
			case 0:
				intent.putExtra("intentFragmentId",11001);
				intent.putExtra("intentFragmentTitle",AceApplication.context.getString(R.string.demo_userinfo_details));
				intent.putExtra("userid", app.idFromHTML);
				startActivity(intent);
				break;
			case 1:
				intent.putExtra("intentFragmentId",4002);
				intent.putExtra("intentFragmentTitle",AceApplication.context.getString(R.string.demo_event_destails));
				intent.putExtra("eventId", app.idFromHTML);
				startActivity(intent);
				break;
			case 2:
				intent.putExtra("intentFragmentId",5502);
				intent.putExtra("intentFragmentTitle",AceApplication.context.getString(R.string.demo_group_details));
				intent.putExtra("groupId", app.idFromHTML);
				startActivity(intent);
				break;
			case 3:
				intent.putExtra("intentFragmentId", 20016);
				intent.putExtra("intentFragmentTitle", getString(R.string.demo_direct_details));
				intent.putExtra("reservationId", app.idFromHTML);
				startActivity(intent);
				break;
			case 4:
				intent.putExtra("intentFragmentId", 30005);
				intent.putExtra("intentFragmentTitle", getString(R.string.search_recognition_problem));
				intent.putExtra("questionId", app.idFromHTML);
				startActivity(intent);
				break;
			case 5:
				intent.putExtra("intentFragmentId", 30002);
				intent.putExtra("intentFragmentTitle", getString(R.string.demo_title_solution));
				intent.putExtra("replyId", app.idFromHTML);
				startActivity(intent);
				break;
	         default:
				break;
			}
			// Both values are reset to -1 so the target is handled once; a value of 6 or more
			// opens nothing and is cleared the same way.
			app.dataTypeFromHTML = -1;
			app.idFromHTML = -1;
		}
		// MobclickAgent.onResume here and onPause in onPause keep the analytics session paired
		// with the visible lifetime.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Most cases reuse this one intent to ParentActivity and differ only in the fragment id,
		// title and extras they put on it.
		Intent intent = new Intent(MainActivity.this,ParentActivity.class);
		switch (v.getId()) {
		case R.id.func_ceoGroup://CEO群
			intent.putExtra("intentFragmentId", 20050);
			intent.putExtra("intentFragmentTitle", getString(R.string.ceo_group));
			startActivity(intent);
			break;
		case R.id.more_recommendList://精选收藏列表
			intent.putExtra("intentFragmentId", 20017);
			intent.putExtra("intentFragmentTitle", getString(R.string.tab_own_list_item_name_recommendList));
			startActivity(intent);
			break;
		case R.id.more_projectList://项目推荐
			intent.putExtra("isMyFavorite", false);
			intent.putExtra("intentFragmentId", 20049);
			intent.putExtra("intentFragmentTitle", getString(R.string.project_recommend));
			startActivity(intent);
			break;
		case R.id.my_reservation:
			// Builds the web page address from AceApplication.shareUrl, which requestShareUrl
			// fills in, by appending userId and token as query parameters, and opens it in
			// HtmlActivity.
			StringBuffer url = new StringBuffer(AceApplication.shareUrl.getAceH5_create_bp());
			url.append("?userId="+AceApplication.userID);
			url.append("&token="+AceApplication.token);
			Intent it = new Intent(this, HtmlActivity.class);
			it.putExtra("url", url.toString());
			it.putExtra("title", getString(R.string.demand_content4));
			startActivity(it);
			break;
		case R.id.func_ventureChoice://创业精选
			intent.putExtra("intentFragmentId", 20051);
			intent.putExtra("intentFragmentTitle", getString(R.string.entrepreneurship_choice_title));
			startActivity(intent);
			break;
		case R.id.ll_everyday_take:
			intent.putExtra("isMyFavorite", false);
			intent.putExtra("intentFragmentId", 20034);
			intent.putExtra("intentFragmentTitle", "每日订阅");
			startActivity(intent);
			break;
		case R.id.view_signIn: // 签到相关
			// Already signed in stores sendSignIn false; otherwise it stores true and sets
			// isMainNeedRefresh so onStart reloads the list after the sign-in screen closes.
			if (signState == 1) {// 已签到
				PreferenceSetting.setBooleanValues(MainActivity.this,
						"sendSignIn", false);
			} else {// 未签到
				AceApplication.isMainNeedRefresh = true;
				PreferenceSetting.setBooleanValues(MainActivity.this,
						"sendSignIn", true);
			}
			intent.putExtra("intentFragmentId", 20030);
			intent.putExtra("intentFragmentTitle", getString(R.string.demo_sign_wall));
			startActivity(intent);
			// Clicking sign-in resets the per-user sign-in notification counter to 0.
			PreferenceSetting.setIntValues(MainActivity.this, AceApplication.userID + "_notifySignIn", 0);
			break;
		case R.id.view_search://发表需求
			boolean result = AceUtil.showAlertFinishInfo(this,AceApplication.userInfo);
			if(result){
				intent.putExtra("intentFragmentId",30004);
				intent.putExtra("intentFragmentTitle",getString(R.string.release_demand));
				startActivity(intent);
				MainActivity.this.overridePendingTransition(R.anim.activity_open_frombottom, R.anim.activity_close);
			}
			break;
		case R.id.iv_filter://找人找事筛选
			// The dialog opens with the current scope, and the list is rebuilt only when the user
			// picks a different one, so choosing the same scope sends no request.
			final SearchScopeDialog d = new SearchScopeDialog(MainActivity.this, searchScope);
			d.setOnCheckListener(new SearchScopeDialog.OnCheckListener() {
				@Override
				public void OnChecked(int scope) {
					if (searchScope != scope) {
						searchScope = scope;
						reloadDemandListData();
					}
				}
			});
			d.showDialog();
			break;
		case R.id.iv_field:// 默认展示的项目标签
			intent.putExtra("intentFragmentId", 20012);
			intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.areas_of_concern));
			startActivity(intent);
			break;
		// With user type 99, a name that judgeStr does not reject and that lacks the default-name
		// prefix, and an avatar that judgeStr does not reject, this only shows a toast; otherwise
		// it opens the profile editor with intoType 1.
		case R.id.view_retry:
			// 资料已完善时只做提示，否则进入资料编辑
			if (AceApplication.userInfo.getUserType() != null && AceApplication.userInfo.getUserType().equals(99)
					&& !AceUtil.judgeStr(AceApplication.userInfo.getUserName())
					&& !AceApplication.userInfo.getUserName().startsWith(getString(R.string.demo_userinfo))
					&& !AceUtil.judgeStr(AceApplication.userInfo.getUserAvatar())) {
			    // The toast goes through AceUtil with the inherited context, unlike the AceTools
			    // toasts used in the request callbacks.
			    AceUtil.showToast(context,getString(R.string.alert_information));
			}else{
				intent.putExtra("intentFragmentId", 5201);
				intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_own_title));
				intent.putExtra("intoType", 1);
				startActivity(intent);
			}
			break;
		case R.id.navi_search:
			startActivity(new Intent(MainActivity.this, SearchNewActivity.class));
			break;
		case R.id.navi_home://个人中心
			intent.putExtra("intentFragmentId",20003);
			intent.putExtra("intentFragmentTitle",getString(R.string.demo_my_title));
			startActivity(intent);
			MainActivity.this.overridePendingTransition(R.anim.activity_open_fromleft, R.anim.activity_close);
			break;
		case R.id.navi_msg:
			intent.putExtra("intentFragmentId",20002);
			intent.putExtra("intentFragmentTitle",getString(R.string.msg_tab1));
			startActivity(intent);
			MainActivity.this.overridePendingTransition(R.anim.activity_open_fromright, R.anim.activity_close);
			break;
		}
	}

	/**
	 * Finds the fixed views and wires the header shortcuts; holder and retry stay hidden until
	 * data arrives, and header is inflated without a parent so getListView2 can attach it to the
	 * list.
	 */
	private void initLayout() {
		header = LayoutInflater.from(this).inflate(R.layout.component_demo_main_header, null);
		holder = (FrameLayout) findViewById(R.id.ll_holder);
		holder.setVisibility(View.GONE);
		// 视图刷新/重试
		retry = findViewById(R.id.view_retry);
		retry.setOnClickListener(this);
		retry.setVisibility(View.GONE);
		TextView retryText = (TextView) findViewById(R.id.tv_text);
		loader = (ProgressBar) findViewById(R.id.pb_loader);
		// The shortcuts wired here are in the inflated header, not the activity layout, so they
		// are found through header.findViewById.
		lleveryDayTake = (LinearLayout) header.findViewById(R.id.ll_everyday_take);
		lleveryDayTake.setOnClickListener(this);
		LinearLayout more_projectList = (LinearLayout) header.findViewById(R.id.more_projectList);
		more_projectList.setOnClickListener(this);
		LinearLayout func_ceoGroup = (LinearLayout) header.findViewById(R.id.func_ceoGroup);
		func_ceoGroup.setOnClickListener(this);
		LinearLayout func_ventureChoice = (LinearLayout) header.findViewById(R.id.func_ventureChoice);
		func_ventureChoice.setOnClickListener(this);
    }

	/**
	 * 初始化主界面视图
	 */
	private void initView() {
		// Runs once, after both initial loads; banner views and the remaining click targets are
		// set up here, and holder is shown at the end.
		View banner = header.findViewById(R.id.view_banner);
		navigation = (LinearLayout) header.findViewById(R.id.ll_navigation);
		viewPager = (ViewPager) header.findViewById(R.id.vp_viewPager);
		// With no banners the carousel area is hidden and neither the dots nor the auto-scroll
		// message are created.
		if (banners != null && banners.size() > 0) {
			banner.setVisibility(View.VISIBLE);
			// 初始化导航条
		    initNavigation(banners.size());
			// 初始化活动
			pagerAdapter = new MainPagerAdapter(MainActivity.this, banners);
			//控制速度
			try {
				Field mScroller;
				// Reflection swaps the pager's private scroller for a FixedSpeedScroller with a
				// 300 ms duration; if the field cannot be set, the exception is printed and the
				// default scroller stays.
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				FixedSpeedScroller scroller = new FixedSpeedScroller(MainActivity.this,new AccelerateInterpolator());
				mScroller.set(viewPager, scroller);
				scroller.setDuration(300);
			} catch (Exception e) {
				e.printStackTrace();
			}
            viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageSelected(int position) {
					// Pager positions run far past the banner count, so the position modulo the
					// count picks the dot; with four banners, position 405 lights dot 1.
					setNavigationDot(position % banners.size());
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
			// The adapter is set before setCurrentItem so the jump to banners.size() * 100 has
			// pages to land on.
			viewPager.setAdapter(pagerAdapter);
			// Starting at a large multiple of the banner count leaves room to swipe backwards
			// while still mapping to dot 0, because that multiple modulo the count is 0.
			viewPager.setCurrentItem(banners.size() * 100);
			// Starts the self-reposting auto-scroll loop in mHandler.
			mHandler.sendEmptyMessageDelayed(AUTO_SCROLL_PAGE, DELAY_TIME);
		} else {
			banner.setVisibility(View.GONE);
		}
		View moreRecommend = header.findViewById(R.id.more_recommendList);
		moreRecommend.setOnClickListener(this);
		View myReservation = header.findViewById(R.id.my_reservation);
		myReservation.setOnClickListener(this);
		View vSearch = findViewById(R.id.view_search);
		vSearch.setOnClickListener(this);
		View vSignIn = findViewById(R.id.view_signIn);
		vSignIn.setOnClickListener(this);
		View filter = header.findViewById(R.id.iv_filter);
		filter.setOnClickListener(this);
		View field = header.findViewById(R.id.iv_field);
		field.setOnClickListener(this);
		// Showing holder here reveals the list together with the finished header.
		holder.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates one 20 by 20 pixel dot per banner with 5 pixel side margins; navigation must start
	 * with no children, because each dot is read back by index with getChildAt(i).
	 */
	private void initNavigation(int pageNum) {
		dots = new ImageView[pageNum];
		for (int i = 0; i < pageNum; i++) {
			ImageView image = new ImageView(this);
			image.setImageResource(R.drawable.slip);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(20, 20);
			param.setMargins(5, 0, 5, 0);
			navigation.addView(image, param);
			dots[i] = (ImageView) navigation.getChildAt(i);
		}
		// 初始化完成，将第一个点选中
		setNavigationDot(0);
	}
	
	/**
	 * 选中指定的点
	 */
	private void setNavigationDot(int currentIndex) {
		// Exactly one dot gets the selected image and the others the plain one; an index outside 0
		// to dots.length - 1 leaves every dot plain.
		for (int i = 0; i < dots.length; i++) {
			if (i == currentIndex) {
				dots[i].setImageResource(R.drawable.slip1);
			} else {
				dots[i].setImageResource(R.drawable.slip);
			}
		}
	}

	private void initLoginUserData() {
		// Assigned before anything else because onResume and PollBroadReceiver read app.
		app = (AceApplication) getApplication();
		AceApplication.getAppManager().addActivity(this);
		ShareSDK.initSDK(this);
		// The WeChat API object is registered with the app id and published through
		// AceConstant.api for use elsewhere.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(MainActivity.this, null);
		msgApi.registerApp(App_ID);
		AceConstant.api = msgApi;
		// Marks the session as logged in and no longer in the registration flow.
		PreferenceSetting.setBooleanValues(MainActivity.this, PreferenceSetting.ISLOGIN, true);
		// 标记是否为注册流程，
		PreferenceSetting.setBooleanValues(this, PreferenceSetting.isRegister, false);
		// 设置登录成功
		PreferenceSetting.setBooleanValues(this, "isLonginTrue", true);
		// 注册广播
		mainReceiver = new MyBroadReceiver();
		// Receives the chat refresh broadcast handled by MyBroadReceiver.
		IntentFilter filter = new IntentFilter("acebirdge.android.mainActivity");
		registerReceiver(mainReceiver, filter);
		// 注册广播--定时轮询
		pollReceiver = new PollBroadReceiver();
		// Receives the periodic polling results handled by PollBroadReceiver.
		IntentFilter pollFilter = new IntentFilter(BROADCAST_POLL);
		registerReceiver(pollReceiver, pollFilter);
		// 获取屏幕高度和宽度
		Display display = getWindowManager().getDefaultDisplay();
		// The screen size is stored both in static fields and in preferences.
		Point size = new Point();
		display.getSize(size);
		int windowsHeigh = size.y;
		int windowsWidth = size.x;
		AceApplication.screenHeight = windowsHeigh;
		AceApplication.screenWidth = windowsWidth;
		PreferenceSetting.setIntValues(this, PreferenceSetting.WINDOWHEIGHT, windowsHeigh);
		PreferenceSetting.setIntValues(this, PreferenceSetting.WINDOWWIDTH, windowsWidth);
		/** 本地通知处理 */
		initPush();
		// 拉入黑名单
		getBackFriedInfo();
		// 保存userId和token
		saveUserIdAndToken();
		//IM新消息消息提醒控制及是否显示消息数量
		int ChatAllCount = PreferenceSetting.getIntValues(MainActivity.this,AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE);
		// Badge rule shared with updateMsgRemind and MyBroadReceiver: 0 or less hides the badge, 1
		// to 99 shows the number, and more than 99 shows "99+", so 150 displays "99+".
		if (ChatAllCount > 0) {
			naviBar.naviMsgRemind.setVisibility(View.VISIBLE);
			if(ChatAllCount > 99)
				naviBar.naviMsgRemind.setText("99+");
			else
				naviBar.naviMsgRemind.setText(""+ChatAllCount);
		} else {
			naviBar.naviMsgRemind.setVisibility(View.GONE);
		}
		//版本升级
		VersionUpdate.checkUpdate(this, false);
		// 账号类型为99时标记为非正式用户
		if (AceApplication.userInfo.getIsAceBridgeAcc() == 99)
			AceApplication.isInformal = true;
		
		// 友推操作
		if(AceApplication.userInfo!=null&&!AceApplication.userInfo.isFlag()&&AceApplication.userInfo.getUserType()!= null&&AceApplication.userInfo.getUserType().equals(99)&&PreferenceSetting.getBooleanDefaultValues(this,AceApplication.userID+PreferenceSetting.SETTINGNOTIFACAIONT)){//判断是否弹TIPS的条件
			// The welcome tip is shown once: the per-user notification flag is cleared and
			// userInfo's flag is set, so later starts skip it.
			AceApplication.userInfo.setIsPushMessage(1);
			PreferenceSetting.setBooleanValues(MainActivity.this,AceApplication.userID+PreferenceSetting.SETTINGNOTIFACAIONT ,false);
			alertNewUserDialog();
			AceApplication.userInfo.setFlag(true);
		}
		// 新用户相关
		savaFirst();
		// 开始轮询
		AceUtil.pollChatService(MainActivity.this, true);
		// 登陆openfire
		LoginXmpp xmpp = LoginXmpp.getLoginXmpp(MainActivity.this);
		xmpp.login("" + AceApplication.userID,PreferenceSetting.getStringValues(MainActivity.this, PreferenceSetting.LOGINPWD));
		// 将个人信息缓存到本地
		AceUtil.savaObjectInfo(AceApplication.userInfo, MainActivity.this, "data.s");
		//加载可选的项目标签和需要筛选的标签
		HttpHelper<String> paramsHelper = new HttpHelper<String>(this);
		paramsHelper.loadProjectParams(false);
		paramsHelper.loadFilterProjectParams(false);
	}

	private void saveUserIdAndToken() {
		// A user id of 0 is not saved, and the token is saved only when judgeStr does not reject
		// it.
		if (AceApplication.userID != 0)
			PreferenceSetting.setIntValues(this, "userId", AceApplication.userID);
		if(!AceUtil.judgeStr(AceApplication.token)){
			PreferenceSetting.setStringValues(this,"token",AceApplication.token);
		}
	}
    
	private void initPush(){
		try {
			// Push setup is wrapped in one try block, so a failure prints the exception and the
			// rest of onCreate continues.
			Context context = MainActivity.this;
			// 注册推送的参数
			JPushInterface.init(context);
			// The push alias is "Android" followed by the device's ANDROID_ID setting, with no
			// tags.
			String push = "Android"+ Settings.System.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			// Notifications are cleared on entry, and the latest-notification limit is set to 1.
			JPushInterface.setAliasAndTags(context, push, null);// 推送信息
			/** 本地通知处理 */
			JPushInterface.clearAllNotifications(context);// 进来就清楚通知
			//全部清楚黑体字通知
			JPushInterface.setLatestNotifactionNumber(context, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Downloads this user's blacklist and saves each listed user id into the local black list
	 * table.
	 */
	private void getBackFriedInfo() {
		TextHttpResponseHandler response = new TextHttpResponseHandler(MainActivity.this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				// A null or empty body is ignored; failures are also ignored because onFailure is
				// empty.
				if (responseString != null && !responseString.equals("")) {
					try {
						JSONObject jsStr = new JSONObject(responseString);
						int opResult = jsStr.getInt("opResult");
						String strArr = jsStr.getString("userIdList");
						// opResult 1 with a userIdList that judgeStr accepts saves the ids; any
						// other result shows the server's errMessage.
						if (opResult == 1 && !AceUtil.judgeStr(strArr)) {
							JSONArray jsonArr = new JSONArray(strArr);
							DBUtil db = DBUtil.getInstance(MainActivity.this);
							for (int iRow = 0; iRow < jsonArr.length(); iRow++) {
								String curTelUserId = jsonArr.get(iRow).toString();
								// 黑名单
								if (!AceUtil.judgeStr(curTelUserId)) {
									// Each id is parsed as an int, so a non-numeric entry throws,
									// the outer catch ends the loop, and later ids are not saved.
									int _curTelUserId = Integer.parseInt(curTelUserId);
									db.savaBlack(AceApplication.userID,_curTelUserId, MainActivity.this);
								}
							}
						} else {
							AceUtil.showToast(MainActivity.this,jsStr.getString("errMessage"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {

			}

		};
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The request is posted with only the userId parameter.
		HttpUtil.post(HttpUtil.OPENFIREBLACKMAIL, params, response, this);
	}

	/**
	 * 新用户dialog 首次登录
	 */
	private void alertNewUserDialog() {
		// Two-button welcome dialog: the left button only closes it, the right one opens the share
		// dialog before closing it.
		final AceDialog dialog = new AceDialog(MainActivity.this, false);
		dialog.setDialogTitle(getString(R.string.alert_title_welcome_tips));
		dialog.setDialogContent(MainActivity.this.getResources().getString(R.string.newUserAlert));
		dialog.setDialogLeftButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancelDialog();
			}
		}, getString(R.string.alert_welcome_tips_left_btn));
		dialog.setDialogRightButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url ="";
				// Uses the main page address from shareUrl when it has been loaded and judgeStr
				// accepts it, otherwise a fixed default address.
				if (AceApplication.shareUrl != null && !AceUtil.judgeStr(AceApplication.shareUrl.getAceH5_main())) {
					url = AceApplication.shareUrl.getAceH5_main();
				} else {
					url = "http://share.example/show.jsp";
				}
				AceShareDialog shareDialog = new AceShareDialog(MainActivity.this,11, url);
				shareDialog.showDialog();
				dialog.cancelDialog();
			}
		}, getString(R.string.msg_true));
		dialog.showDialog();
	}

	/**
	 * Creates the per-user tables on every start and, the first time for each user, adds a welcome
	 * message from the assistant to the message list.
	 */
	private void savaFirst() {
		// 建立对应存储表
		DBUtil db = DBUtil.getInstance(this);
		// The message list, black list and notification list tables take the user id, so each
		// account gets its own tables.
		db.createMsgListInfo(AceApplication.userID);
		db.createEventInfo(this);
		db.createUserInfo(this);
		db.createGroupInfo(this);
		db.createSpaceInfo(this);
		db.createProjectInfo(this);
		db.createProjectRedPackageInfo(this);
		db.createBlackListTable(AceApplication.userID, this);
		// CHATFIRSTINTO is keyed by user id, so each account on the device gets the welcome
		// message once.
		boolean isFirstChat = PreferenceSetting.getBooleanValues(this,AceApplication.userID+ PreferenceSetting.CHATFIRSTINTO);
		db.createMsgNotificationListInfo(AceApplication.userID);
		// 新增助手欢迎消息
		if (!isFirstChat) {
			PreferenceSetting.setBooleanValues(this,AceApplication.userID + PreferenceSetting.UPDATEMSG, true);
			// The assistant conversation uses AceUtil.createUserId(4, 0) as its partner id and the
			// current time as its date.
			MessagelistInfo infos = new MessagelistInfo(AceApplication.userID,0,0,AceUtil.createUserId(4, 0), 3, "星桥助手",0,
							"欢迎使用星桥，中国首个基于人脉资源共享的创投服务平台，若您在预约过程中有任何问题，可随时与我们联系，谢谢!",
							"",System.currentTimeMillis()+"",0);
			// The message key is marked in preferences and its content table is created before the
			// list entry and the first content row are saved.
			PreferenceSetting.setBooleanValues(this, infos.getMsg_key(),true);
			db.createMsgInfo(infos.getMsg_key());
			MsgContentInfo msgInfo = new MsgContentInfo(infos.getMsg_key(), 0, AceApplication.userID, infos.getMsg_content(), 0,
					infos.getDate(), infos.getMsg_name(), 3,
					System.currentTimeMillis() + "");
			db.savaMsgInfo(infos);
			db.savaSingleMsgContent(msgInfo, 0);
			// The flag is set only after both saves, and NEWMSGINFO is raised so the new message
			// is reported.
			PreferenceSetting.setBooleanValues(this, AceApplication.userID + PreferenceSetting.CHATFIRSTINTO, true);
			// 标记有新消息
			PreferenceSetting.setBooleanValues(this, AceApplication.userID + PreferenceSetting.NEWMSGINFO, true);
		}
	}
    
	/**
	 * Starts the requests that do not block the home screen: investor status, resource check, H5
	 * share links and the tag library.
	 */
	private void requestInBackground() {
		// 初始化个人喜好列表
		AceApplication.userInfo.setLikeList(AceApplication.userInfo.getLikeCatalogArray());
		// Fills the like list from the user's catalog array before the requests start.
		getInvestorState();
		if(!PreferenceSetting.getBooleanValues(this, "resourceCompleted")){
		   
		}
		checkResource();
		requestShareUrl();
		getFieldFromService();
	}

	/**
	 * 获取当前投资人的认证状态
	 * 
	 */
	private void getInvestorState() {
		// Result code "0000" means success; the investor state is then stored both statically and
		// on userInfo, and any other result leaves them unchanged.
		HttpHelper<JSONObject> helper = new HttpHelper<JSONObject>(this, HttpUtil.ISINVESTOR, null);
		helper.setOnJsonDataReturnListener(new OnJsonDataReturnListener<JSONObject>() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String info) {
				try {
					if (json != null && json.getString("result").equals("0000")) {
						AceApplication.investorState = json.getInt("investorState");
						AceApplication.userInfo.setInvestor_state(AceApplication.investorState);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		helper.requestDataByNew();
	}

	//查询是否录入资源
	private void checkResource(){
		// Marks resources as completed, in preferences and on userInfo, only when opResult is 1
		// and userResourcesList is a non-empty array; an empty list changes nothing.
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String postUrl = HttpUtil.FINDUSERRESOURCES;
		HttpHelper<JSONObject> helper = new HttpHelper<JSONObject>(postUrl,params, this);
		helper.setOnJsonDataReturnListener(new OnJsonDataReturnListener<JSONObject>() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String info) {
				if (json != null) {
					try {
						int opResult = json.getInt("opResult");
						if (opResult == 1) {
							String Resourcejsonarray = json.getString("userResourcesList");
							JSONArray array =null;
							if(Resourcejsonarray!=null){
								array = new JSONArray(Resourcejsonarray);
							}
							// An empty array leaves the resourceCompleted flag as it was.
							if(array !=null&&array.length()>0){
								PreferenceSetting.setBooleanValues(MainActivity.this, "resourceCompleted", true);
								AceApplication.userInfo.setResourceCompleted(true);
							}
						} else {
							AceTools.showToast(json.getString("errMessage"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		helper.loadJsonData();
	}
	
	/**
	 * 请求H5界面url资源
	 */
	private void requestShareUrl() {
		// On opResult 1 the whole response is converted into a ShareUrl and stored in
		// AceApplication.shareUrl, which the reservation click and the welcome dialog read.
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpHelper<JSONObject> helper = new HttpHelper<JSONObject>(HttpUtil.GETSHAREURL, params, this);
		helper.setOnJsonDataReturnListener(new OnJsonDataReturnListener<JSONObject>() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String info) {
				if (json != null) {
					try {
						int opResult = json.getInt("opResult");
						if (opResult == 1) {
							ShareUrl shareUrl = (ShareUrl) AceUtil.convert(json.toString(), ShareUrl.class);
							AceApplication.shareUrl = shareUrl;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					AceTools.showToast(getString(R.string.request_timeout));
			}
		});
		helper.loadJsonData();
	}

	/**
	 * 更改消息提醒控制，并保存未读数量
	 */
	private void updateMsgRemind(int count) {
		// Shows the badge and stores the count for counts above 0; otherwise hides the badge and
		// stores 0, so a negative count is also saved as 0.
		if (count > 0) {
			naviBar.naviMsgRemind.setVisibility(View.VISIBLE);
			PreferenceSetting.setIntValues(this,AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE,count);
			if(count > 99)
				naviBar.naviMsgRemind.setText("99+");
			else
				naviBar.naviMsgRemind.setText(""+count);
		} else {
			naviBar.naviMsgRemind.setVisibility(View.GONE);
			PreferenceSetting.setIntValues(this,AceApplication.userID+ PreferenceSetting.CHATNEWMESSAGE, 0);
		}
	}

	/**
	 * Builds a fresh list view for the current scope and puts it in holder as its only child.
	 */
	private void requestDemandListData() {
		holder.removeAllViews();
		aceListView1 = getListView2(1);
		ViewGroup vg = (ViewGroup) aceListView1.getParent();
		// A view can have only one parent, so it is detached from any old parent before addView.
		if (vg != null)
			vg.removeView(aceListView1);
		holder.addView(aceListView1);
	}

	/**
	 * Builds a paging list view for requirements using the current searchScope; type only controls
	 * whether the retry branch empties the list, and both callers pass 1.
	 */
	private ExpandableAceListView2 getListView2(final int type) {
		// 传递参数 请求参数
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			// The scope is read when the view is built, so a scope change takes effect only
			// through a new view from reloadDemandListData.
			params.put("type", searchScope);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String postUrl = HttpUtil.GETALLREQUIREMENTS;
		ArrayList<Requirement> data = new ArrayList<Requirement>();
		MainAdapter adapter = new MainAdapter(this, data);
		// The shared header is passed in, so every list built here shows the carousel and
		// shortcuts above the requirements.
		ExpandableAceListView2<Requirement> aceListView = new ExpandableAceListView2<Requirement>(MainActivity.this,
				adapter, new Requirement(), postUrl,params, "requirementsList", header, null);
		// 刷新开始时监听
		aceListView.setOnRefreshStartListener(new ExpandableAceListView2.OnRefreshStartListener() {

			@Override
			public void OnRefreshStarted() {
				// Pull-to-refresh also refreshes the sign-in state from the banner endpoint, but
				// only after the first banner load has finished.
				if (isBannerDataLoadCompleted)
					requestBannerListData2();
			}
		});
		aceListView.setOnDataLoadCompletedListener(new ExpandableAceListView2.OnDataLoadCompleteListener() {
			@Override
			public <T> void OnLoadDataCompleted(T loadData) {
				// Only a non-null result is handled; a null result neither checks the profile nor
				// marks the first load done.
				if (loadData != null) {
					try {
						JSONObject json = (JSONObject) loadData;
						// If userSearchHisList is missing, the JSONException skips the profile
						// check, but the finally block still records the first load.
						json.getJSONArray("userSearchHisList");
						// A complete profile (name not rejected by judgeStr and without the
						// default prefix, avatar not rejected) hides the retry prompt; otherwise
						// the prompt shows and the list is emptied.
						if (!AceUtil.judgeStr(AceApplication.userInfo.getUserName())
								&& !AceApplication.userInfo.getUserName().startsWith(getString(R.string.demo_userinfo))
								&& !AceUtil.judgeStr(AceApplication.userInfo.getUserAvatar())) {
							retry.setVisibility(View.GONE);
						} else{
							retry.setVisibility(View.VISIBLE);
							if(type==1){
							aceListView1.mLoadList.clear();
							aceListView1.mAdapter.setData(aceListView1.mLoadList);
							aceListView1.mAdapter.notifyDataSetChanged();}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// Only the first completed load raises isDemandDataLoadCompleted and
						// checks whether the header can be built.
						if(isFirstLoad){
							isFirstLoad = false;
							isDemandDataLoadCompleted = true;
							judgeMainDataLoadCompleted();
						}
					}
				}
			}
		});
		final ListView listView = aceListView.getRefreshableView();
		// Transparent dividers with zero height so the rows sit directly against each other.
		listView.setDivider(getResources().getDrawable(R.color.default_transparent));
		listView.setDividerHeight(0);
		return aceListView;
	}

	/**
	 * 重新加载需求列表的数据
	 */
	private void reloadDemandListData() {
		holder.removeAllViews();
		// The new view is stored in aceListView1 too, so the retry branch in the load callback
		// clears the list that is on screen.
		ExpandableAceListView2 aceListView = aceListView1 = getListView2(1);
		ViewGroup vg = (ViewGroup) aceListView.getParent();
		if (vg != null)
			vg.removeView(aceListView);
		holder.addView(aceListView);
	}

	/**
	 * Fills banners and signState from the banner endpoint and then raises
	 * isBannerDataLoadCompleted; it runs once, from onCreate.
	 */
	private void requestBannerListData() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpHelper<JSONObject> helper = new HttpHelper<JSONObject>(HttpUtil.GETBANNER, params, this);
		helper.setOnJsonDataReturnListener(new OnJsonDataReturnListener<JSONObject>() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String info) {
				// The progress toast is cancelled before the response is checked, so it closes on
				// both success and failure.
				HttpUtil.cancelPgToast();
				if (json != null) {
					try {
						int opResult = json.getInt("opResult");
						if (opResult == 1) {
							String bannerListStr = json.getString("bannerList");
							json.getString("recommandInfo");
							json.getString("reservationInfo");
							signState = json.getInt("signState");
							// A null bannerList becomes an empty array, which leaves the carousel
							// hidden.
							JSONArray bannerList = bannerListStr != null ? new JSONArray(bannerListStr) : new JSONArray();
							for (int i = 0; i < bannerList.length(); i++) {
								// Each entry is converted into a Banner and appended, so banners
								// keeps the server's order.
								Banner temp = (Banner) AceUtil.convert(bannerList.getString(i).toString(),Banner.class);
								banners.add(temp);
							}
						} else {
							AceTools.showToast(json.getString("errMessage"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					AceTools.showToast(getString(R.string.request_timeout));
				// The flag is raised after success, error or timeout alike, so the home screen is
				// still built without banners.
				isBannerDataLoadCompleted = true;
				judgeMainDataLoadCompleted();
			}
		});
		helper.loadJsonData();
		// The loader is shown after the request is sent and hidden by judgeMainDataLoadCompleted.
		loader.setVisibility(View.VISIBLE);
	}

	/**
	 * 重新请求主界面数据，更新签到状态
	 */
	private void requestBannerListData2() {
		// Refresh-only variant of the banner request: it updates signState and leaves the banners
		// list and completion flags unchanged.
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpHelper<JSONObject> helper = new HttpHelper<JSONObject>(HttpUtil.GETBANNER, params, this);
		helper.setOnJsonDataReturnListener(new OnJsonDataReturnListener<JSONObject>() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String info) {
				try {
					if (json != null) {
						int opResult = json.getInt("opResult");
						if (opResult == 1) {
							json.getString("recommandInfo");// 精选收藏
							json.getString("reservationInfo");
							json.getString("userTopic");
							json.getString("userTopicDesc");// 每日订阅
							// signState changes only when opResult is 1; errors and null responses
							// keep the old value.
							signState = json.getInt("signState");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
		helper.loadJsonData();
	}
	
	/**
	 * Asks whether the user can receive a coupon; when opResult is 1 and permitted is true, it
	 * shows a VoucherDialog with maxAdditive, and a false permitted shows nothing.
	 */
	private void getAvailableCoupon(){
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("token", AceApplication.token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<JSONObject> helper = new HttpHelper<JSONObject>(HttpUtil.FUELFILLINIT, params, this);
		helper.setOnJsonDataReturnListener(new OnJsonDataReturnListener<JSONObject>() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String info) {
				if (json != null) {
					try {
						int opResult = json.getInt("opResult");
						if (opResult == 1) {
							boolean permitted = json.getBoolean("permitted");
							if(permitted){
								int maxAdditive = json.getInt("maxAdditive");
								VoucherDialog mDialog = new VoucherDialog(MainActivity.this, maxAdditive);
								mDialog.showDialog();
							}
						} else {
							AceTools.showToast(json.getString("errMessage"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					AceTools.showToast(getString(R.string.request_timeout));
			}
		});
		helper.loadJsonData();
	}
	
	/**
	 * Saves the coupon with the given id for the user and shows a success toast on opResult 1; it
	 * runs only from VoucherBroadReceiver.
	 */
	private void getsavercoupone(String couponId){
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("token", AceApplication.token);
			params.put("couponId", couponId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<JSONObject> helper = new HttpHelper<JSONObject>(HttpUtil.SAVEUSERCOUPONE, params, this);
		helper.setOnJsonDataReturnListener(new OnJsonDataReturnListener<JSONObject>() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String info) {
				if (json != null) {
					try {
						int opResult = json.getInt("opResult");
						if (opResult == 1) {
							AceUtil.showToast(MainActivity.this, getString(R.string.voucher_success));
						} else {
							AceTools.showToast(json.getString("errMessage"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					AceTools.showToast(getString(R.string.request_timeout));
			}
		});
		helper.loadJsonData();
	}

	/**
	 * 注销广播接收器
	 */
	@Override
	protected void onDestroy() {
		// Removing all handler messages stops the carousel loop so it no longer touches viewPager
		// after the activity is gone.
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		// Each receiver is unregistered only when it was created, matching the registrations in
		// onCreate and initLoginUserData.
		if(voucherReceiver != null){
			unregisterReceiver(voucherReceiver);
		}
		if(mainReceiver != null){
			unregisterReceiver(mainReceiver);
		}
		if(pollReceiver != null){
			unregisterReceiver(pollReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed and opens the exit dialog; all other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alertQuitDialog();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The left button moves the whole task to the background instead of finishing, so this
	 * activity and its receivers stay alive; the right button only closes the dialog.
	 */
	private void alertQuitDialog() {
		final AceDialog dialog = new AceDialog(MainActivity.this, false);
		dialog.setDialogTitle(getString(R.string.alert_title_kindly_reminder));
		dialog.setDialogContent(getString(R.string.alert_content_exit_once_person));
		dialog.setDialogLeftButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancelDialog();
				moveTaskToBack(true);
			}
		}, getString(R.string.alert_btn_left));
		dialog.setDialogRightButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancelDialog();
			}
		}, getString(R.string.alert_btn_right));
		dialog.showDialog();
	}

	/**
	 * Claims the coupon only when the shareVoucher preference is set; the flag is cleared before
	 * the request, so a repeated broadcast does not submit the same coupon again.
	 */
	class VoucherBroadReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(PreferenceSetting.getBooleanValues(MainActivity.this, "shareVoucher")){
				PreferenceSetting.setBooleanValues(MainActivity.this, "shareVoucher", false);
				getsavercoupone(PreferenceSetting.getStringValues(MainActivity.this, "getvoucherId"));
			}
		}
		
	}
	/**
	 * Forwards the polling results to other screens: group timer data, a contacts refresh and
	 * mutual-like alerts.
	 */
	class PollBroadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean zhutiRemind = intent.getBooleanExtra("zhutiRemind", false);
			int rightToSpeak = intent.getIntExtra("rightToSpeak", 0);
			int leftTime = intent.getIntExtra("leftTime", 0);
			
			// When zhutiRemind is true, the remaining seconds and the current time are stored
			// under keys that end with the running group's id.
			if(zhutiRemind){
				CacheUtil.saveIntValuesWithSP("zhuti_remainSeconds_"+app.runingGroup.getGroupId(), leftTime);
				CacheUtil.saveLongValuesWithSP("zhuti_lastTime_"+app.runingGroup.getGroupId(), System.currentTimeMillis());
			}
			// The group reminder is forwarded as a local broadcast on every poll, even when
			// zhutiRemind is false, carrying all three values.
			Intent zhutiIntent = new Intent("ACTION_ZHUTIGROUP_REMIND");
			zhutiIntent.putExtra("zhutiRemind", zhutiRemind);
			zhutiIntent.putExtra("rightToSpeak", rightToSpeak);
			zhutiIntent.putExtra("leftTime", leftTime);
			LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(zhutiIntent);
			
			//联系人
			int contactsCount = intent.getIntExtra("contacts", 0);
			// A contacts count above 0 sends the MYSELRECEIVER broadcast app-wide.
			if (contactsCount > 0) {
				Intent selReceiverIntent = new Intent(AceConstant.MYSELRECEIVER);
				sendBroadcast(selReceiverIntent);
			}
			//发现新消息
			int notReadDis = intent.getIntExtra("notReadDis",0);
			if(0==notReadDis){//未读的消息==0;
				PreferenceSetting.getIntValues(MainActivity.this, AceApplication.userID+PreferenceSetting.FINDNEWCOUNT);
			}
			// 互相喜欢提醒
			int Likecount = intent.getIntExtra("Likecount",0);
			// A mutual-like count above 0 sets isMutualLikePushed on the application and sends
			// ACTION_MUTUAL_LIKE locally.
			if(Likecount > 0){
				((AceApplication) getApplication()).isMutualLikePushed = true;
				LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("ACTION_MUTUAL_LIKE"));
			}
		}
	}

	/**
	 * Handles the chat refresh broadcast: raises the refresh flags, forwards a refresh to the chat
	 * screen named in CHATCONTENTSTR, and redraws the message badge from the stored count.
	 */
	class MyBroadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 定时轮询刷新
			PreferenceSetting.setBooleanValues(MainActivity.this,PreferenceSetting.ISCHATREFUSH, true);
			// The refresh request is stored in preferences and in ChatUtil's static flag.
			ChatUtil.RefushFlag = true;
			String isChatContent = PreferenceSetting.getStringValues(MainActivity.this, PreferenceSetting.CHATCONTENTSTR);
			// CHATCONTENTSTR selects the target: "chatContent" gets the message id (when judgeStr
			// accepts it) and type, "chatmainfragment" and "chatEventListFragment" get a plain
			// broadcast, and any other value forwards nothing.
			if(isChatContent.equals("chatContent")){
				String messgaeId = intent.getStringExtra("MessageId");
				Intent receiverCount = new Intent("acebirdge.android.chatContentActivity");
				if(!AceUtil.judgeStr(messgaeId))
				receiverCount.putExtra("MessageId", messgaeId);
				int msgType = intent.getIntExtra("msgType", 0);
				receiverCount.putExtra("msgType", msgType);
				sendBroadcast(receiverCount);
			}else if(isChatContent.equals("chatmainfragment")){//消息列表
				Intent receiverCount = new Intent("acebirdge.android.chatMainFragment");
				sendBroadcast(receiverCount);
			}else if(isChatContent.equals("chatEventListFragment")){
				Intent receiverCount = new Intent("acebridge.android.chat.ChatEventGroupFragment");
				sendBroadcast(receiverCount);
			}
			int allCount = PreferenceSetting.getIntValues(MainActivity.this,AceApplication.userID+ PreferenceSetting.CHATNEWMESSAGE);
			// Same badge rule as updateMsgRemind: a count of 120 shows "99+" and 0 hides the badge
			// and stores 0.
			if (allCount > 0) {
				PreferenceSetting.setBooleanValues(getApplicationContext(),PreferenceSetting.ISCHATREFUSH, true);
				if(allCount > 99)
					naviBar.naviMsgRemind.setText("99+");
				else
					naviBar.naviMsgRemind.setText(allCount + "");
				naviBar.naviMsgRemind.setVisibility(View.VISIBLE);
			} else {
				naviBar.naviMsgRemind.setText(0 + "");
				naviBar.naviMsgRemind.setVisibility(View.GONE);
				PreferenceSetting.setIntValues(MainActivity.this,AceApplication.userID+ PreferenceSetting.CHATNEWMESSAGE, 0);
			}
			int signInCount = PreferenceSetting.getIntValues(MainActivity.this, AceApplication.userID + "_notifySignIn");
			// A sign-in notification count of 0 or less is stored as 0, so a negative count is
			// clamped.
			if (signInCount <= 0) {
				PreferenceSetting.setIntValues(MainActivity.this, AceApplication.userID + "_notifySignIn", 0);
			}
		}
	}

}
