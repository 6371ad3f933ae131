/*
 * Shows the signed-in user's own profile tab: identity, avatar, level and experience, verification
 * state, recent visitors, interest labels, and badges for friend requests and circle messages.
 * Each row opens a screen hosted by ParentActivity, chosen by a numeric fragment id and a title.
 * onStart first paints cached values from AceApplication.userInfo, then requests fresh user data.
 * The load callback stores the result in mUser and calls setContent, which copies server values
 * back into userInfo and clears isFrist. Badge counts live in preferences keyed by user id; an
 * HTTP call and a registered broadcast receiver both end in updateRemind.
 */
package direct.contact.android.own;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.AceShareDialog;
import direct.contact.android.AddUserInfoLableApdater;
import direct.contact.android.HorizontalListView;
import direct.contact.android.MainActivity;
import direct.contact.android.ParentActivity;
import direct.contact.android.PhotoGalleryAdapter;
import direct.contact.android.R;
import direct.contact.android.UserHelpActivity;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.entity.WOM;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceConstant;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpHelper.OnDataLoadCompleteListener;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.PreferenceSetting;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnMainFragment extends AceFragment implements OnClickListener {

	/**
	 * Loaded from R.array.user_type_list in onCreate; only element 0 is read, as the title of the
	 * visitor list screen.
	 */
	private String[] userListTypes;									//Intent传递参数
	
	private RelativeLayout llWom;

	private TextView mABPTextView;

	private AceUser mUser;

	private GridView gv_lable;

	private TextView mLevel, tv_own_level_number;

	private TextView tv_own_age;

	private ProgressBar progressBar1;

	private Button authSelf;

	private TextView mId, mName, tvAuth,tvRanking;

	private ImageView mPortrait, iv_own_male, ivAuth; // userInfo

	private LinearLayout investor;

	private LayoutInflater mInflater;

	RelativeLayout mAccount;							//股东和财务

	RelativeLayout mProject;								//我的项目

	private View mContacts;								//通讯录

	private RelativeLayout mCoupon;						//优惠券

	private RelativeLayout mCard;							//我的名片

	private RelativeLayout mNewFriends;						//新朋友

	private RelativeLayout mAddFriend;						//添加朋友

	private LinearLayout  mVisitors;						//我的访客

	/**
	 * Holds the most recent ABP dialog so its button listeners can dismiss it; each tap on the AP
	 * text replaces it.
	 */
	private Dialog dialog;

	private RelativeLayout mSpace;							//我的空间

	private RelativeLayout mLikeList;

	private RelativeLayout rl_own_floor;

	private RelativeLayout mAlbum, mGroup, mEvent;			//我的相册, 我的圈子, 我的活动
	
	private TextView remindGroup;							//圈子提醒

	private HorizontalListView mGallery;

	private RelativeLayout mSetting;						//设置

	/**
	 * Created on the first setLable call with a non-null list and reused afterwards, so later
	 * label updates swap its list instead of building a new adapter.
	 */
	private AddUserInfoLableApdater adapter;

	private MainActivity mParent;

	/**
	 * True from onCreate until the first successful profile load; while true, setBaseContent and
	 * setContent also load the avatar image.
	 */
	private boolean isFrist = false;

	/**
	 * Registered in onCreateView and unregistered in onDestroy, or before a replacement is
	 * registered when the view is created again.
	 */
	private MyReceiver receiver;

	private TextView tv_request_message;					//新朋友请求条数

	/**
	 * Set only at the end of initView; the receiver checks it because updateRemind writes to views
	 * that initView looks up.
	 */
	private boolean initViewCompleted = false;				//控件是否初始化完成

	/**
	 * Root view inflated in onCreateView; initView finds every widget inside it.
	 */
	private View v;

	private LinearLayout ll_base, mInfo;

	/********************************** lifecycle **********************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here rather than when used, so onClick and the gallery listener can index it
		// without a Context lookup.
		userListTypes = getResources().getStringArray(R.array.user_type_list);		
		// 用户帮助界面(用户个人界面)
		boolean unActiveHelp = PreferenceSetting.getBooleanValues(
				getActivity(), "userHelpOwn");
		// The flag is written before the help screen starts, so the help page opens once per
		// install, on the first creation of this fragment.
		if (!unActiveHelp) {
			PreferenceSetting.setBooleanValues(getActivity(),
					"userHelpOwn", true);
			Intent intent = new Intent(getActivity(), UserHelpActivity.class);
			intent.putExtra("userHelpPage", 5);
			startActivity(intent);
		}
		// The cast requires the host to be MainActivity; updateRemind reads that activity's
		// tv_message_newFriend badge.
		mParent = (MainActivity) getActivity();
		isFrist = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// A new view means a new receiver, so any earlier receiver is unregistered first and only
		// one stays registered for this fragment.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter(AceConstant.MYSELRECEIVER);
		getActivity().registerReceiver(receiver, filter);
		v = inflater.inflate(R.layout.fragment_tab_own_main, null);
		// 刷新我的访客
		PreferenceSetting.setStringValues(mParent, "visitorRefush",
				"");
		// initView finishes by calling updateRemind, so the badges show the stored counts before
		// any network result arrives.
		initView();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		AceTools.judgeRestartApp(mParent); // 应用被杀后重启
		// 弹出编辑头像对话框
		if (AceApplication.userInfo != null
				&& AceUtil.judgeStr(AceApplication.userInfo.getUserAvatar())) {
			final AceDialog dialog = new AceDialog(mParent, false);
			dialog.setDialogTitle("温馨提示");
			dialog.setDialogContent("请上传个人头像，如果信息不真实完整，部分功能将不能使用。谢谢！");
			dialog.setDialogLeftButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startIntent(5201, AceApplication.context
							.getString(R.string.demo_own_title));
					dialog.cancelDialog();
				}
			}, "马上修改");
			dialog.setDialogRightButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancelDialog();
				}
			}, "知道了");
			dialog.showDialog();
		}
		// Cached values are painted synchronously first. loadMyInformation is asynchronous, so its
		// setContent repaints later with server data.
		setBaseContent();
		loadMyInformation(); // 加载最新数据

		// Applies the one-shot preference flags for name, avatar and labels; updateGroupRemind
		// refreshes the circle count over HTTP, and updateRemind shows the counts stored now.
		updateInformation();
		updateGroupRemind();							//更新圈子提醒
		updateRemind(); // 更新新朋友和圈子提醒
	}

	/**
	 * 更新信息
	 */
	private void updateInformation() {
		if (AceApplication.userInfo != null) {
			// 修改昵称
			String userName = AceApplication.userInfo.getUserName();
			// The name is written only when AceUtil.judgeStr rejects it, the same negated test
			// setContent uses before showing the level.
			if (!AceUtil.judgeStr(userName)) {
				mName.setText(userName + "");
			}
			// 修改头像
			boolean isUpdatePro = PreferenceSetting.getBooleanValues(
					getActivity(), "isUpdatePro");
			// The avatar is reloaded only when isUpdatePro is set, and the flag is reset at once,
			// so each set of the flag causes exactly one reload.
			if (isUpdatePro) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false)
						.cacheOnDisc(true)
						.considerExifParams(true)
						.displayer(
								new RoundedBitmapDisplayer(180))
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoaderManager.display(AceApplication.userInfo.getUserAvatar(), mPortrait,
						options);
				// Without this reset the image would be fetched again on every start.
				PreferenceSetting.setBooleanValues(getActivity(),
						"isUpdatePro", false);
			}

			// 修改标签
			boolean isUpdate = PreferenceSetting.getBooleanValues(mParent,
					PreferenceSetting.OWN_UPDATELABLE);
			// The same one-shot pattern as the avatar: labels are rebuilt from userInfo only while
			// OWN_UPDATELABLE is true, then the flag goes back to false.
			if (isUpdate) {
				setLable(AceApplication.userInfo.getTabList());
				PreferenceSetting.setBooleanValues(mParent,
						PreferenceSetting.OWN_UPDATELABLE, false);
			}

			// 修改设置开关
			int isPushMessage = PreferenceSetting.getIntValues(mParent,
					AceApplication.userID + PreferenceSetting.SETTINGONLINE);
			if (mUser != null && isPushMessage > 0) {
				mUser.setIsPushMessage(isPushMessage);
				AceApplication.userInfo.setIsPushMessage(isPushMessage);
			}
		}
	}

	/**
	 * View 初始化
	 */
	private void initView() {
		mInfo = (LinearLayout) v.findViewById(R.id.ll_own_info);
		mInfo.setOnClickListener(this);
		mId = (TextView) v.findViewById(R.id.tv_userid);
		mPortrait = (ImageView) v.findViewById(R.id.iv_own_portrait);
		mName = (TextView) v.findViewById(R.id.tv_own_name);
		investor = (LinearLayout) v.findViewById(R.id.ll_investor);
		// The investor block starts hidden, and both branches in setContent keep it hidden.
		investor.setVisibility(View.GONE);
		ivAuth = (ImageView) v.findViewById(R.id.iv_Auth);
		iv_own_male = (ImageView) v.findViewById(R.id.iv_own_male);
		tv_own_age = (TextView) v.findViewById(R.id.tv_own_age);
		mABPTextView = (TextView) v.findViewById(R.id.tv_abp);
		mABPTextView.setOnClickListener(this);

		mLevel = (TextView) v.findViewById(R.id.tv_own_level);
		tv_own_level_number = (TextView) v
				.findViewById(R.id.tv_own_level_number);
		progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1);
		tvAuth = (TextView) v.findViewById(R.id.tv_authenticateNum);
		authSelf = (Button) v.findViewById(R.id.btn_authenticateSelf);
		authSelf.setOnClickListener(this);

		tvRanking = (TextView) v.findViewById(R.id.tv_ranking);
		llWom = (RelativeLayout) v.findViewById(R.id.ll_wom);
		llWom.setOnClickListener(this);

		gv_lable = (GridView) v.findViewById(R.id.gv_lable);
		// Every ACTION_DOWN on the grid opens the label editor. Returning false leaves the event
		// unconsumed, so the grid still gets it.
		gv_lable.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下gridView更新标签
					updateLabel();
					break;
				default:
					break;
				}
				return false;
			}
		});
		mGallery = (HorizontalListView) v.findViewById(R.id.lv_gallery);
		mVisitors = (LinearLayout) v.findViewById(R.id.ll_visitors);
		mVisitors.setOnClickListener(this);
		mProject = (RelativeLayout) v.findViewById(R.id.rl_own_project);
		mProject.setOnClickListener(this);
		mAccount = (RelativeLayout) v.findViewById(R.id.rl_own_account);
		mAccount.setOnClickListener(this);

		mGroup = (RelativeLayout) v.findViewById(R.id.rl_own_group);
		mGroup.setOnClickListener(this);
		
		mEvent = (RelativeLayout) v.findViewById(R.id.rl_own_event);
		mEvent.setOnClickListener(this);
		
		remindGroup = (TextView) v.findViewById(R.id.tv_remind_group);
		
		mSpace = (RelativeLayout) v.findViewById(R.id.rl_own_space);
		mSpace.setOnClickListener(this);

		mContacts = v.findViewById(R.id.rl_own_contacts);
		mContacts.setOnClickListener(this);

		mAddFriend = (RelativeLayout) v.findViewById(R.id.rl_own_addfriend);
		mAddFriend.setOnClickListener(this);

		mNewFriends = (RelativeLayout) v
				.findViewById(R.id.rl_own_newFriendsList);
		mNewFriends.setOnClickListener(this);

		mCard = (RelativeLayout) v.findViewById(R.id.rl_own_card);
		mCard.setOnClickListener(this);

		mCoupon = (RelativeLayout) v.findViewById(R.id.rl_own_coupon);
		mCoupon.setOnClickListener(this);
		tv_request_message = (TextView) v
				.findViewById(R.id.tv_request_message); // 请求条数

		mLikeList = (RelativeLayout) v.findViewById(R.id.rl_own_likeList);
		mLikeList.setOnClickListener(this);

		rl_own_floor = (RelativeLayout) v.findViewById(R.id.rl_own_floor);
		rl_own_floor.setOnClickListener(this);

		mAlbum = (RelativeLayout) v.findViewById(R.id.rl_own_album);
		mAlbum.setOnClickListener(this);

		mSetting = (RelativeLayout) v.findViewById(R.id.rl_own_setting);
		mSetting.setOnClickListener(this);

		ll_base = (LinearLayout) v.findViewById(R.id.ll_base);
		// Set before updateRemind and before any broadcast can reach the receiver, so badge
		// updates never touch unset views.
		initViewCompleted = true;
		updateRemind();
	}

	/**
	 * content of base
	 */
	private void setBaseContent() {
		// Alpha 100 of 255 makes the ID background partly transparent; setContent repeats this
		// after each load.
		mId.getBackground().setAlpha(100); // 半透明
		mId.setText("ID: " + AceApplication.userID);
		if (AceApplication.userInfo != null) {
			// The avatar is loaded only on the first display; later changes arrive through the
			// isUpdatePro flag in updateInformation.
			if (isFrist) { // 如果是第一次
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false)
						.cacheOnDisc(true)
						.considerExifParams(true)
						.displayer(
								new RoundedBitmapDisplayer(180))
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoaderManager.display(AceApplication.userInfo.getUserAvatar(), mPortrait,
						options);
			}

			String userName = AceApplication.userInfo.getUserName();
			if (userName != null) {
				mName.setText(userName);
			}

			Integer gender = AceApplication.userInfo.getGender();
			// Only gender 1 shows the male icon; null and any other value show the female icon.
			if (gender != null && gender.equals(1)) {
				iv_own_male.setImageResource(R.drawable.ic_gender_male);
			} else {
				iv_own_male.setImageResource(R.drawable.ic_gender_female);
			}
			// A null age is written back as 0 into the shared userInfo, so later readers see 0
			// instead of null.
			if (AceApplication.userInfo.getAge() == null) {
				AceApplication.userInfo.setAge(0);
			}
			tv_own_age.setText("" + AceApplication.userInfo.getAge());
		}
	}

	/**
	 * Set content for own fragment
	 */
	private void setContent() {
		mId.getBackground().setAlpha(100); // 半透明
		// A user id of 0 is treated as unset and recovered from userInfo before it is shown.
		if (AceApplication.userID == 0 && AceApplication.userInfo != null) {
			AceApplication.userID = AceApplication.userInfo.getUserId();
		}
		mId.setText("ID: " + AceApplication.userID);
		if (AceApplication.userInfo != null) {
			// mUser is dereferenced without a check; the only caller is the load callback, which
			// calls this method only after storing a non-null result.
			AceApplication.userInfo.setShareProfileURL(mUser
					.getShareProfileURL());
			// isFrist is still true during the first successful load, since the callback clears it
			// only after this method returns.
			if (isFrist) { // 如果是第一次

				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false)
						.cacheOnDisc(true)
						.considerExifParams(true)
						.displayer(
								new RoundedBitmapDisplayer(180))
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoaderManager.display(AceApplication.userInfo.getUserAvatar(), mPortrait,
						options);
			}

			String userName = AceApplication.userInfo.getUserName();
			if (userName != null) {
				mName.setText(userName);
				userName.length();
			}
			WindowManager wm = mParent.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();

			// Integer arithmetic caps the name width. On a 720-pixel-wide display, state 2 gives
			// 720/3 = 240 and any other state gives 720/4*2 = 360.
			if (AceApplication.userInfo.getInvestor_state() == 2) {
				mName.setMaxWidth(width / 3);
				investor.setVisibility(View.GONE);
			} else {
				mName.setMaxWidth(width / 4 * 2);
				investor.setVisibility(View.GONE);
			}

			Integer gender = AceApplication.userInfo.getGender();
			if (gender != null && gender.equals(1)) {
				iv_own_male.setImageResource(R.drawable.ic_gender_male);
			} else {
				iv_own_male.setImageResource(R.drawable.ic_gender_female);
			}
			if (AceApplication.userInfo.getAge() == null) {
				AceApplication.userInfo.setAge(0);
			}
			tv_own_age.setText("" + AceApplication.userInfo.getAge());

			// A missing AP value is shown and stored as 0, so userInfo never keeps a stale value
			// from an earlier load.
			if (mUser.getAbp() != null) {
				mABPTextView.setText("AP: " + mUser.getAbp());
				AceApplication.userInfo.setAbp(mUser.getAbp());
			} else {
				mABPTextView.setText("AP: 0");
				AceApplication.userInfo.setAbp(0);
			}
			if (!AceUtil.judgeStr(mUser.getLevel())) {
				mLevel.setText("" + mUser.getLevel());
				AceApplication.userInfo.setLevel(mUser.getLevel());
			}
			// Null experience values become 0 before they are shown and passed to the progress
			// bar, whose setters take primitive ints.
			if (mUser.getMaxExp() == null) {
				mUser.setMaxExp(0);
			}
			if (mUser.getExp() == null) {
				mUser.setExp(0);
			}

			tv_own_level_number.setText("经验值" + mUser.getExp() + "/"
					+ mUser.getMaxExp());
			AceApplication.userInfo.setExp(mUser.getExp());
			AceApplication.userInfo.setMaxExp(mUser.getMaxExp());
			// Only exactly 1 counts as verified. A null or any other value hides the badge and
			// stores 0.
			if (mUser.getIsAttestation() != null
					&& mUser.getIsAttestation() == 1) {
				ivAuth.setVisibility(View.VISIBLE);
				AceApplication.userInfo.setIsAttestation(1);
			} else {
				ivAuth.setVisibility(View.GONE);
				AceApplication.userInfo.setIsAttestation(0);
			}
			if (mUser.getAttCount() != null) {
				AceApplication.userInfo.setAttCount(mUser.getAttCount());
			}
			// The score line appears only when at least one review exists. For example, 3 reviews
			// show "已有3人评价，口碑指数" plus the score, and 0 hides the score.
			if (mUser.getJudgeCount() > 0) {
				tvAuth.setText("已有" + mUser.getJudgeCount()
						+ "人评价，口碑指数");
				tvRanking.setVisibility(View.VISIBLE);
				tvRanking.setText("口碑：" + mUser.getAvgScroe());
			} else {
				tvAuth.setText("已有" + mUser.getJudgeCount()
						+ "人评价");
				tvRanking.setVisibility(View.GONE);
			}

			AceApplication.userInfo.setTopZ(mUser.getTopZ());
			// The maximum is set before the progress. For example, exp 30 with max 100 fills the
			// bar to 30 percent.
			progressBar1.setMax(mUser.getMaxExp());
			progressBar1.setProgress(mUser.getExp());
			progressBar1.setPressed(true);

			// The check on getActivity skips the visitor block when the fragment is no longer
			// attached, since the adapter below needs a Context.
			if (mUser.getVisitorList() != null && getActivity() != null) {
				List<String> visitor = mUser.getVisitorList();
				AceApplication.userInfo.setVisitorList(visitor);
				String firstName = null;
				if (visitor.size() > 0) {
					String first = visitor.get(0);
					if (!AceUtil.judgeStr(first)) {
						// The last "/" segment of each of the first two entries becomes a key.
						// Entries "a/b/p1.jpg" and "a/b/p2.jpg" give "p1.jpg_p2.jpg"; a single
						// visitor gives "p1.jpg_null" through Java's null concatenation.
						String[] fistList = first.split("/");
						firstName = fistList[fistList.length - 1];
					}
				}
				String twoName = null;
				if (visitor.size() > 1) {
					String two = visitor.get(1);
					if (!AceUtil.judgeStr(two)) {
						String[] twoList = two.split("/");
						twoName = twoList[twoList.length - 1];
					}
				}
				boolean isRefush = true; // 判断访客图片是否需要刷新
				String newName = firstName + "_" + twoName;
				String oldName = PreferenceSetting.getStringValues(mParent,
						"visitorRefush");
				// When the key matches the stored one, the existing gallery adapter is kept, so
				// unchanged visitors do not rebuild the list.
				if (newName.equals(oldName)) {
					isRefush = false;
				}
				PreferenceSetting.setStringValues(mParent,
						"visitorRefush", newName);
				if (isRefush) {
					PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(
							getActivity(), visitor);
					mGallery.setAdapter(adapter);
					// The intent is built on every touch event but started only on ACTION_UP.
					// Returning false leaves the event to the list's own handling.
					mGallery.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							Intent intent = new Intent(getActivity(),
									ParentActivity.class);
							intent.putExtra("loadType", 0);
							intent.putExtra(
									"intentFragmentId",
									5306);
							intent.putExtra(
									"intentFragmentTitle",
									userListTypes[0]);
							if (event.getAction() == MotionEvent.ACTION_UP) {
								startActivity(intent);
							}
							return false;
						}
					});
				}
			}

			// Labels from the server replace those in userInfo, and setLable redraws the grid from
			// them.
			List<Interest> lableList = mUser.getTabList();
			AceApplication.userInfo.setTabList(lableList);
			setLable(lableList);
		}
	}

	/**
	 * update lable
	 */
	private void setLable(List<Interest> lableList) {
		// A null list is ignored entirely: the grid keeps its old adapter, height and contents.
		if (lableList != null) {
			if (AceApplication.userInfo != null) {
				AceApplication.userInfo.setInterestCatalogArray(lableList);
			}
			boolean isExit = true;
			// The adapter is created once. Later calls swap its list and notify it; it is set on
			// the grid whenever the grid does not hold it yet.
			if (adapter == null) {
				isExit = false;
				adapter = new AddUserInfoLableApdater(mParent, lableList);
			}
			adapter.setType(0);
			// The cast requires gv_lable's parent to be a LinearLayout; the height set below is in
			// pixels.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_lable
					.getLayoutParams(); // 取控件gv_lable当前的布局参数
			// The height is set by screen-width bucket (≤480, ≤720, wider) and label count. Up to
			// 4 labels gives 40/50/60, 5 to 8 gives 80/110/150, more than 8 gives 130/180/245; a
			// 720-wide screen with 6 labels gives 110.
			int height = 60;

			if (AceApplication.screenWidth <= 480) {
				height = 40;
			} else if (AceApplication.screenWidth > 480
					&& AceApplication.screenWidth <= 720) {
				height = 50;
			} else {
				height = 60;
			}

			if (lableList.size() > 4 && lableList.size() <= 8) {
				if (AceApplication.screenWidth <= 480) {
					height = 80;
				} else if (AceApplication.screenWidth > 480
						&& AceApplication.screenWidth <= 720) {
					height = 110;
				} else {
					height = 150;
				}
			} else if (lableList.size() > 8) {
				if (AceApplication.screenWidth <= 480) {
					height = 130;
				} else if (AceApplication.screenWidth > 480
						&& AceApplication.screenWidth <= 720) {
					height = 180;
				} else {
					height = 245;
				}
			}
			linearParams.height = height;
			gv_lable.setLayoutParams(linearParams);

			// A newly created adapter already got the list in its constructor, so only a reused
			// adapter needs its list swapped and a change notification.
			if (isExit) {
				adapter.setList(lableList);
				adapter.notifyDataSetChanged();
			}
			// Covers the first call and a recreated view, whose new grid does not yet hold the
			// retained adapter.
			if (gv_lable.getAdapter() != adapter) {
				gv_lable.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Built up front for the branches that fill in extras themselves; the other branches go
		// through startIntent, which builds its own intent.
		Intent intent = new Intent(getActivity(), ParentActivity.class);
		switch (v.getId()) {
		case R.id.tv_ranking:
			startIntent(3001, AceApplication.context
					.getString(R.string.demo_global_appeal_rankings));
			break;
		case R.id.ll_visitors: // Visitors
			intent.putExtra("loadType", 0);
			intent.putExtra("intentFragmentId",
					5306);
			intent.putExtra("intentFragmentTitle",
					userListTypes[0]);
			startActivity(intent);
			break;
		case R.id.ll_own_info: // info
			startIntent(5201, AceApplication.context
					.getString(R.string.demo_own_title));
			break;
		case R.id.tv_abp: // ABP
			showABPDialog();
			break;
		case R.id.ll_wom: // wom
			startIntent(10005, AceApplication.context
					.getString(R.string.ace_userinfo_judge_text));
			break;
		case R.id.btn_authenticateSelf: // Authenticate Self
			// The share dialog needs name, avatar and profile URL from userInfo, so the tap does
			// nothing while userInfo is null.
			if (AceApplication.userInfo == null) {
				break;
			}
			WOM wom = new WOM(AceApplication.userInfo.getUserName(),
					AceApplication.userInfo.getUserAvatar(),
					AceApplication.userInfo.getShareProfileURL());
			AceShareDialog dialog = new AceShareDialog(getActivity(),
					8, wom);
			dialog.showDialog();
			break;
		case R.id.rl_own_account: // 股东和财务
			intent.putExtra("intentFragmentId",
					10120);
			intent.putExtra("intentFragmentTitle",
				AceApplication.context.getString(R.string.my_account));
			startActivity(intent);
			break;
		case R.id.rl_own_project: // 我的项目
			intent.putExtra("intentFragmentId",
					10121);
			intent.putExtra("intentFragmentTitle",
				AceApplication.context.getString(R.string.my_project));				
			startActivity(intent);
			break;
		case R.id.rl_own_contacts: // 我的通讯录
			startIntent(5302, AceApplication.context
					.getString(R.string.demo_my_friend));
			break;
		case R.id.rl_own_newFriendsList: // New Friends
			// The stored unread request count is zeroed before the list opens, and updateRemind
			// below then drops the badge immediately.
			PreferenceSetting.setIntValues(getActivity(), AceApplication.userID
					+ PreferenceSetting.MYNOTREADFRIENDR, 0);// 清空新的朋友请求数
			intent.putExtra("loadType", 1);
			intent.putExtra("intentFragmentId",
					5305);
			intent.putExtra(
					"intentFragmentTitle",
					AceApplication.context
							.getString(R.string.tab_own_list_item_name_friendsApplication));
			startActivity(intent);
			PreferenceSetting.setBooleanValues(getActivity(),
					"isAddNewFriend", true);// 清空新的朋友请求数圆点

			updateRemind();
			break;
		case R.id.rl_own_group: // 我的圈子
			intent.putExtra("intentFragmentId",
					5507);
			intent.putExtra("intentFragmentTitle",
				AceApplication.context.getString(R.string.my_circle));	

			startActivity(intent);
			break;
		case R.id.rl_own_event:// 我的活动
			intent.putExtra("intentFragmentId",
					10011);
			intent.putExtra("intentFragmentTitle",
					AceApplication.context.getString(R.string.demo_my_event));	
			startActivity(intent);
			break;
		case R.id.rl_own_space: // 我的空间
			// The user's own id and spaceType 1 go to fragment 1401 along with the title.
			intent.putExtra("userId",
					AceApplication.userID);
			intent.putExtra("spaceType", 1);
			intent.putExtra("intentFragmentId",
					1401);
			intent.putExtra("intentFragmentTitle",
					AceApplication.context.getString(R.string.demo_perfect_light));
			startActivity(intent);
			break;
		case R.id.rl_own_card: // 我的名片
			// mUser, the last loaded profile, is passed to the card screen as an extra.
			intent.putExtra("mUser", mUser);
			intent.putExtra("intentFragmentId",
					10004);
			intent.putExtra("intentFragmentTitle",
				AceApplication.context.getString(R.string.my_card));
			startActivity(intent);
			break;
		case R.id.rl_own_album: // 我的相册
			startIntent(5307, AceApplication.context
					.getString(R.string.tab_own_list_item_name_myAlbum));
			break;
		case R.id.rl_own_coupon: // 优惠券
			startIntent(10006, AceApplication.context
					.getString(R.string.my_coupons));
			break;
		case R.id.rl_own_addfriend: // Add Friends
			startIntent(9003, AceApplication.context
					.getString(R.string.demo_find_friend));
			break;
		case R.id.rl_own_floor: // 我+楼
			// This row only shows a toast; no screen opens.
			AceUtil.showToast(mParent, "此功能暂未开放");
			break;
		case R.id.rl_own_likeList: // 点赞榜
			// Reuses the visitor list fragment 5306 with loadType 4; the visitors row uses
			// loadType 0.
			intent.putExtra("loadType", 4);
			intent.putExtra("intentFragmentId",
					5306);
			intent.putExtra("intentFragmentTitle",
					AceApplication.context.getString(R.string.demo_thumb_member));	
			startActivity(intent);
			break;
		case R.id.rl_own_setting: // 设置
			startIntent(5401, AceApplication.context
					.getString(R.string.setting));
			break;
		default:
			break;
		}
	}

	/**
	 * 更新用户标签
	 */
	private void updateLabel() {
		// The tab list is copied into the interest catalog field before mUser goes to the label
		// editor (fragment 5204).
		if (mUser != null && mUser.getTabList() != null) {
			mUser.setInterestCatalogArray(mUser.getTabList());
		}
		Intent intent = new Intent(getActivity(), ParentActivity.class);
		intent.putExtra("intentobject", mUser);
		intent.putExtra("intenttext", 6);
		intent.putExtra("intentFragmentId",
				5204);
		intent.putExtra("intentFragmentTitle",
				AceApplication.context.getString(R.string.register_character_lable));	
		startActivity(intent);
	}

	/**
	 * Fragment Request
	 * 
	 * @param fragmentId
	 * @param fragmentTitle
	 */
	private void startIntent(int fragmentId, String fragmentTitle) {
		// Shared launcher: every call opens ParentActivity with just a fragment id and title, so a
		// new simple row needs only its id and string.
		Intent intent = new Intent(getActivity(), ParentActivity.class);
		intent.putExtra("intentFragmentId", fragmentId);
		intent.putExtra("intentFragmentTitle", fragmentTitle);
		startActivity(intent);
	}

	/**
	 * load my information
	 */
	private void loadMyInformation() {
		JSONObject params = new JSONObject();
		try {
			// If put fails, the error is only logged and the request is still sent without a user
			// id.
			params.put("userId", AceApplication.userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<Object> helper = new HttpHelper<Object>(
				HttpUtil.USERINFORMATION_3, params, AceUser.class.getName(),
				null, getActivity());
		helper.setOnDataLoadCompletedListener(new OnDataLoadCompleteListener() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void OnLoadDataCompleted(T loadData) {
				// A null result is ignored. The screen keeps its cached values, and isFrist stays
				// true, so the next successful load still fetches the avatar.
				if (loadData != null) {
					OwnMainFragment.this.mUser = (AceUser) loadData;
					setContent(); // Set content for This AceFragment
					// Cleared after setContent so that the first successful load still loads the
					// avatar.
					isFrist = false;
				}
			}
		});
		helper.loadSingleData(false, null);
	}

	private void showABPDialog() {
		// A new view and dialog are built on every tap. The listeners read the dialog field when
		// clicked, so they dismiss the one assigned below.
		View view = mInflater.inflate(R.layout.dialog_abp, null);

		TextView ABP_text = (TextView) view.findViewById(R.id.tv_text);
		ABP_text.setText("ABP:Exampleapp积分，可通过悬赏任务获得，更可兑换各种奖励！");

		Button left = (Button) view.findViewById(R.id.btn_left);
		left.setText("知道了");
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		Button right = (Button) view.findViewById(R.id.btn_right);
		right.setText("悬赏任务");
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// The dialog is dismissed first, then the reward task screen (fragment 200) opens.
				startIntent(200,
						AceApplication.context.getString(R.string.post_a_reward_task));
			}
		});

		dialog = new Dialog(mParent, R.style.NoTitleDialog);
		dialog.setContentView(view);
		// Tapping outside closes the dialog as well as the "知道了" button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * update Remind(新朋友，群)
	 */
	public void updateRemind() {
		// Nothing happens unless the host activity and its tab badge exist.
		if (mParent != null && mParent.tv_message_newFriend != null) {
			// 更新好友请求的条数
			int notCount = PreferenceSetting.getIntValues(getActivity(),
					AceApplication.userID + PreferenceSetting.MYNOTREADFRIENDR);
			int groupCount = PreferenceSetting.getIntValues(mParent,
					AceApplication.userID + PreferenceSetting.GROUPCOUNTMESSAGE);

			// Both counts come from per-user preference keys. For example, 3 requests and 120
			// circle messages show "3", "99+" on the circle row, and "99+" on the tab for the
			// total of 123.
			int count = groupCount + notCount;
			 // When the total is 0 or less, all three badges are hidden. Otherwise each row badge
			 // is hidden on its own when its count is 0 or less.
			 if (count > 0) {		
				if (notCount <= 0) {
					tv_request_message.setVisibility(View.GONE);
				} else if (notCount > 0 && notCount <= 99) {
					tv_request_message.setVisibility(View.VISIBLE);
					tv_request_message.setText("" + notCount);
				} else {
					tv_request_message.setVisibility(View.VISIBLE);
					tv_request_message.setText("99+");
				}
				
				if (groupCount <= 0) {
					remindGroup.setVisibility(View.GONE);
				} else if (groupCount > 0 && groupCount <= 99) {
					remindGroup.setVisibility(View.VISIBLE);
					remindGroup.setText("" + groupCount);
				} else {
					remindGroup.setVisibility(View.VISIBLE);
					remindGroup.setText("99+");
				}
				
				mParent.tv_message_newFriend.setVisibility(View.VISIBLE);
				if (count > 99) {
					mParent.tv_message_newFriend.setText("99+");
				} else {
					mParent.tv_message_newFriend.setText("" + count);
				}
			} else {
				remindGroup.setVisibility(View.GONE);
				tv_request_message.setVisibility(View.GONE);
				mParent.tv_message_newFriend.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Page 1 of the nearby group query is requested with the current location; mHandler only reads
	 * the unread circle count from the response.
	 */
	private void updateGroupRemind(){
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("longitude", AceApplication.longitude);
			params.put("latitude", AceApplication.latitude);
			params.put("pageNo", 1);
			// The post sits inside the try, so a failure while building the parameters skips the
			// request.
			HttpUtil.post(HttpUtil.NEARGROUPS, params, mHandler, getActivity(), false, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private TextHttpResponseHandler mHandler = new TextHttpResponseHandler(getActivity()) {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// Empty or null responses are not parsed. A missing "groupNotReadMessage" key throws
			// JSONException, which is only logged.
			if (responseString != null && !responseString.equals(""))
				try {
					JSONObject groupObject = new JSONObject(responseString);				
					int groupCount = groupObject.getInt("groupNotReadMessage");
					// Only positive counts are stored, so a response of 0 leaves the previously
					// stored count in place.
					if (groupCount > 0) {
						PreferenceSetting.setIntValues(mParent,
								AceApplication.userID
										+ PreferenceSetting.GROUPCOUNTMESSAGE,
										groupCount);
						updateRemind();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			// The progress toast is cancelled whether or not parsing succeeded.
			HttpUtil.cancelPgToast();
		}

		// Failures are ignored; the badges keep the stored counts.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * 刷新提醒的广播
	 */
	class MyReceiver extends BroadcastReceiver {
		/**
		 * Receives broadcasts on AceConstant.MYSELRECEIVER and redraws the badges from the stored
		 * counts; broadcasts that arrive before initView has finished are dropped.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (initViewCompleted) {
				updateRemind();
			}
		}
	}

}
