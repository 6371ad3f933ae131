/*
 * Builds the signed-in user's own profile page. It inflates one layout, binds its views, and sends
 * each tap to another screen, either by an Intent to ParentActivity carrying a fragment id and
 * title or through ParentActivity.showFragment. On every onStart it first paints fields already
 * cached in AceApplication.userInfo, then requests the full profile over HTTP. When the profile
 * arrives, setContent fills the counters, level, rating, visitors and labels, and copies many of
 * those values back into the shared userInfo. Unread counts for friend requests and group messages
 * are kept in PreferenceSetting under keys prefixed with the user id, and updateRemind redraws
 * their badges from there.
 */
package direct.contact.demo.app.fragment;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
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
import direct.contact.android.ParentActivity;
import direct.contact.android.PhotoGalleryAdapter;
import direct.contact.android.R;
import direct.contact.android.UserInfoFragment;
import direct.contact.android.chat.ChatContentActivity;
import direct.contact.android.crowdfunding.PreHeatProjectFragment;
import direct.contact.android.own.OwnDetailsGradeFragment;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.entity.WOM;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceConstant;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.PreferenceSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description My space home page
 * 
 */
public class HomeFragment extends AceFragment implements View.OnClickListener {

	private RelativeLayout mAlbum; //album

	private RelativeLayout mCard; //e-card

	private RelativeLayout mCoupon; //coupon

	private RelativeLayout mEvent; //event

	private RelativeLayout mSpace; //my space

	private TextView tv_own_age; //age

	private TextView tv_own_level_number; //experience value
	
	private TextView mLevel ;//level
	

	private RelativeLayout mSetting; //setting

	private ProgressBar progressBar1; //experience progress bar
	
	private ImageView iv_own_male; //gender icon
	
	private LinearLayout ll_base;
	
	/**
	 * Holds the AP explanation dialog most recently built by showABPDialog, so that its two
	 * buttons can dismiss it. It stays null until the AP text is tapped for the first time.
	 */
	private Dialog dialog;
	
	RelativeLayout mAccount; //account
	
	RelativeLayout mProject; //my project

	/**
	 * Profile returned by loadMyInformation. It stays null until the first successful reply, so
	 * updateInformation and updateLabel check for null, while setContent is only called once it is
	 * set.
	 */
	private AceUser mUser;
	
	private View rl_accountRecharge;
	
	/**
	 * Badge for unread friend requests. updateRemind shows or hides it and sets its text.
	 */
	private TextView tv_request_message;
	
	private LayoutInflater mInflater;


	private LinearLayout mInfo ;
	private LinearLayout mVisitors ;
	
	private View mContacts;

	private RelativeLayout mAddFriend;

	private RelativeLayout mNewFriends;
	
	private RelativeLayout mLikeList;
	
	private RelativeLayout rl_own_floor;
	
	
	private RelativeLayout mGroup;
	
	/**
	 * Badge for unread group messages. updateRemind drives it from the same per-user preferences
	 * as the friend-request badge.
	 */
	private TextView remindGroup;
	
	/** Representative labels**/
	private GridView gv_lable;
	/**
	 * Created by the first setLable call and reused by later calls, which only swap in the new
	 * list.
	 */
	private AddUserInfoLableApdater adapter;
	/**
	 * Strip of visitor images. Its adapter is replaced only when the first two visitors differ
	 * from the ones stored under visitorRefush.
	 */
	private HorizontalListView mGallery;
	private ImageView ivAuth;
	
	/** Representative small icon**/
	private TextView tvCertificate;// Number of reservations
	private TextView tvAuth;
	private TextView tvFriendNum;
	private TextView tvFieldNum;
	private RatingBar rbWom;
	private TextView tvRanking; //The unified evaluation of the word of mouth with the main page
	
	/**
	 * Raised inside initView once both badge views are bound. The broadcast receiver checks it, so
	 * updateRemind cannot run against views that are not bound yet.
	 */
	private boolean initViewCompleted = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is cast to ParentActivity here, and every later method relies on this cached
		// reference for title bar access, navigation and preferences.
		mParent = (ParentActivity) getActivity();
		// Only index 0 of this array is read, as the title of the visitors list screen opened from
		// the gallery or the visitors row.
		userListTypes = getResources().getStringArray(R.array.user_type_list);

		// Lets the first setBaseContent and setContent calls load the avatar. The profile callback
		// clears it after its first successful reply, and later avatar reloads come only from the
		// isUpdatePro flag.
		isFrist = true;
		AceUtil.getGradeInfo(mParent) ;
	}
	
	/**
	 * Word-of-mouth row. A tap opens the evaluation screen through onClick.
	 */
	private RelativeLayout llWom ;
	
	
	
	//Broadcast receiver that refreshes the reminder counts
	private MyReceiver receiver;
	/**
	 * Refreshes the badges when a broadcast with the AceConstant.MYSELRECEIVER action arrives.
	 * Broadcasts received before initView has finished are ignored.
	 */
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(initViewCompleted){
				updateRemind() ;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// The receiver is registered only once per fragment instance, even if onCreateView runs
		// again for a new view. This keeps it matched by the single unregister call in onDestroy.
		if (receiver == null) {
			receiver = new MyReceiver();
			IntentFilter filter = new IntentFilter(AceConstant.MYSELRECEIVER);
			getActivity().registerReceiver(receiver, filter);
		}
		
		v = inflater.inflate(R.layout.fragment_tab_own_main, null);
		// Clearing the stored visitor signature forces setContent to build a gallery adapter for
		// the newly inflated view. A real signature always contains "_", so it can never equal the
		// empty string.
		PreferenceSetting.setStringValues(mParent, "visitorRefush", "") ;
		initView();
		return v;
	}


	/**
	 * Loaded once in onCreate from the user_type_list string array resource.
	 */
	private String[] userListTypes;

	@Override
	public void onStart() {
		super.onStart();
		// The title bar belongs to the host activity and is shared with other fragments. It is
		// reconfigured only while this fragment is the current one, and onStop reverts the same
		// views under the same condition.
		if (mParent.currentFragment == this) {
			mParent.titleBarName.setText(R.string.demo_my_title);
			mParent.titleBarRightAIcon
					.setImageResource(R.drawable.ic_demo_home);
			mParent.titleBarRightA.setOnClickListener(this);
			mParent.titleBarRightA.setVisibility(View.VISIBLE);
			mParent.titleBarLeft.setVisibility(View.GONE);
		}

		AceTools.judgeRestartApp(mParent);
		// With no cached user info, a prompt appears. Its left button opens the same profile edit
		// screen as the edit icon (fragment id 5201), and its right button only closes the prompt.
		// The cached and network refreshes below still run either way.
		if(AceApplication.userInfo==null){
			final AceDialog dialog = new AceDialog(mParent, false);
			dialog.setDialogTitle(getString(R.string.alert_title_kindly_reminder));
			dialog.setDialogContent(getString(R.string.alert_avar_content));
			dialog.setDialogLeftButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startIntent(5201,AceApplication.context.getString(R.string.demo_own_title));
					dialog.cancelDialog();
					
				}
			}, getString(R.string.immediately_modify));
			
			dialog.setDialogRightButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancelDialog();
				}
			}, getString(R.string.alert_welcome_tips_left_btn));
			dialog.showDialog();
		}
		
		//Because thr user info may be updated when user modiflly his own info , should reset this info when return again here
		setBaseContent();
		
		// my information
		loadMyInformation();

		//Refresh the name, avatar, labels and push setting
		updateInformation() ;
		
		//Loading group prompt information
		updateGroupRemind();
		
		// The number of hanging group information prompts, friends request processing the method will be updated according to the need to refresh
		updateRemind() ;
	
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the title bar button and drops its listener, so a later tap on the shared bar is
		// not routed to this stopped fragment.
		if (mParent.currentFragment == this) {
			mParent.titleBarRightA.setVisibility(View.GONE);
			mParent.titleBarRightA.setOnClickListener(null);
			mParent.titleBarLeft.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Applies changes that other screens flag in PreferenceSetting. Each flag (isUpdatePro for the
	 * avatar, OWN_UPDATELABLE for the labels) is reset to false after use, so each change is
	 * applied once. Nothing happens while userInfo is null.
	 */
	private void updateInformation(){
		if (AceApplication.userInfo != null) {
			String name = AceApplication.userInfo.getUserName();
			// The name is shown only when AceUtil.judgeStr returns false for it. Otherwise the
			// label keeps its previous text.
			if (!AceUtil.judgeStr(name))
				mName.setText("" + name);
			boolean isUpdatePro = PreferenceSetting.getBooleanValues(getActivity(), "isUpdatePro");
			if (isUpdatePro) {
				ImageLoaderManager.display( AceApplication.userInfo.getUserAvatar(), mPortrait, options);
				PreferenceSetting.setBooleanValues(getActivity(), "isUpdatePro", false);
			}
			boolean isUpdate = PreferenceSetting.getBooleanValues(mParent, PreferenceSetting.OWN_UPDATELABLE);
			if(isUpdate){
				
				setLable(AceApplication.userInfo.getTabList()) ;
				PreferenceSetting.setBooleanValues(mParent, PreferenceSetting.OWN_UPDATELABLE,  false) ;
			}
			
			
			
			// The push setting is stored per user by prefixing the user id to the key. A value of
			// zero or below, or a profile that has not loaded yet (mUser null), leaves both copies
			// unchanged.
			int isPushMessage = PreferenceSetting.getIntValues(mParent,  AceApplication.userID+PreferenceSetting.SETTINGONLINE);
			if(mUser!=null&&isPushMessage>0){
				mUser.setIsPushMessage(isPushMessage);
				AceApplication.userInfo.setIsPushMessage(isPushMessage) ;
			}
		}
	}

	/**
	 * Get the interface element
	 */
	private void initView() {
		// Runs right after inflation in onCreateView, so every field used later is bound before
		// onStart starts any refresh. Most views register this fragment as their click listener,
		// and onClick tells them apart by view id.
		ImageView ivEdit = (ImageView) v.findViewById(R.id.iv_edit) ;
		ivEdit.setOnClickListener(this) ;
		
		Button btnInvite = (Button) v.findViewById(R.id.btn_invite) ;
		btnInvite.setOnClickListener(this) ;
		
		mId = (TextView) v.findViewById(R.id.tv_userid);
		mPortrait = (ImageView) v.findViewById(R.id.iv_own_portrait);
		mPortrait.setOnClickListener(this) ;
		
		mName = (TextView) v.findViewById(R.id.tv_own_name);
		investor = (LinearLayout) v.findViewById(R.id.ll_investor);
		ivAuth = (ImageView) v.findViewById(R.id.iv_Auth) ;
		iv_own_male = (ImageView) v.findViewById(R.id.iv_own_male) ;
		tv_own_age = (TextView) v.findViewById(R.id.tv_own_age) ;
		
		mABPTextView = (TextView) v.findViewById(R.id.tv_abp) ;
		mABPTextView.setOnClickListener(this) ;
		
		mLevel  = (TextView) v.findViewById(R.id.tv_own_level) ;
		tv_own_level_number  = (TextView) v.findViewById(R.id.tv_own_level_number) ;
		progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1) ;

		tvAuth = (TextView) v.findViewById(R.id.tv_authenticateNum); //Number of evaluations
		authSelf = (Button) v.findViewById(R.id.btn_authenticateSelf);
		authSelf.setOnClickListener(this) ;
		
		tvRanking = (TextView) v.findViewById(R.id.tv_ranking); //word of mouth ranking
		
		//wom line evaluation
		llWom = (RelativeLayout) v.findViewById(R.id.ll_wom);
		llWom.setOnClickListener(this);
		
		gv_lable = (GridView) v.findViewById(R.id.gv_lable);
		// Pressing anywhere on the label grid opens the label editor on ACTION_DOWN. Returning
		// false still lets the grid handle the rest of the touch itself.
		gv_lable.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					updateLabel();
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		mGallery = (HorizontalListView) v.findViewById(R.id.lv_gallery) ;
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
		
		mSpace = (RelativeLayout)v.findViewById(R.id.rl_own_space) ;
		mSpace.setOnClickListener(this);
		mContacts = v.findViewById(R.id.rl_own_contacts);
		mContacts.setOnClickListener(this);

		mAddFriend = (RelativeLayout) v.findViewById(R.id.rl_own_addfriend);
		mAddFriend.setOnClickListener(this);
		mNewFriends = (RelativeLayout) v.findViewById(R.id.rl_own_newFriendsList);
		mNewFriends.setOnClickListener(this);
		
		mCard = (RelativeLayout) v.findViewById(R.id.rl_own_card) ;
		mCard.setOnClickListener(this) ;
		
		mCoupon = (RelativeLayout) v.findViewById(R.id.rl_own_coupon) ;
		mCoupon.setOnClickListener(this) ;
		
		
		tv_request_message =  (TextView) v.findViewById(R.id.tv_request_message) ;
		mLikeList = (RelativeLayout) v.findViewById(R.id.rl_own_likeList);
		mLikeList.setOnClickListener(this);
		
		rl_own_floor = (RelativeLayout) v.findViewById(R.id.rl_own_floor);
		rl_own_floor.setOnClickListener(this);
		
		mAlbum = (RelativeLayout) v.findViewById(R.id.rl_own_album);
		mAlbum.setOnClickListener(this) ;
		
		mSetting = (RelativeLayout) v.findViewById(R.id.rl_own_setting);
		mSetting.setOnClickListener(this) ;
		
		ll_base = (LinearLayout) v.findViewById(R.id.ll_base);

		View nearbyPeopoe = v.findViewById(R.id.rl_nearbyPeople);
		nearbyPeopoe.setOnClickListener(this);
		//Region
		View field = v.findViewById(R.id.rl_field);
		field.setOnClickListener(this);
		//Resource
		View resource = v.findViewById(R.id.rl_resource);
		resource.setOnClickListener(this);
		//Reservation
		View appointment = v.findViewById(R.id.rl_appointment);
		appointment.setOnClickListener(this);
		//Search history
		View searchHistory = v.findViewById(R.id.rl_searchHistory);
		searchHistory.setOnClickListener(this);
		
		View myCollection = v.findViewById(R.id.rl_collection);
		myCollection.setOnClickListener(this);
		
		View level = v.findViewById(R.id.ll_level);
		level.setOnClickListener(this);
		
		// The flag is raised only after both badge views (tv_request_message and remindGroup) are
		// bound above. From here on the receiver may also redraw them.
		initViewCompleted = true;
		updateRemind() ;
		
		//Account recharge
		rl_accountRecharge = v.findViewById(R.id.rl_accountRecharge2);
		rl_accountRecharge.setOnClickListener(this);
		// These views are bound here in onCreateView, and setContent writes to them only after a
		// network reply that onStart requests. So they are bound by the time setContent uses them.
		tvFieldNum = (TextView) v.findViewById(R.id.tv_fieldNum);
		tvFriendNum = (TextView) v.findViewById(R.id.tv_friendNum);
		tvCertificate = (TextView) v.findViewById(R.id.tv_certificate);
		
		rbWom = (RatingBar) v.findViewById(R.id.rb_wom);
		
	}

	/**
	 * The base interface is set
	 */
	private void setBaseContent(){
		// Shows what is already cached, before the profile reply arrives. A background alpha of
		// 100 out of 255 leaves the ID backdrop at about 39% opacity.
		mId.getBackground().setAlpha(100);
		mId.setText("ID: " + AceApplication.userID);
		if (AceApplication.userInfo != null) {
			// The avatar is loaded here only on the first start. On later starts,
			// updateInformation reloads it only when the isUpdatePro flag is set.
			if (isFrist)
				ImageLoaderManager.display(AceApplication.userInfo.getUserAvatar(), mPortrait, options);
			
			String name = AceApplication.userInfo.getUserName() ;
			if(name!=null)
			mName.setText(name);
			
			// Gender 1 selects the male icon. Any other value, including null, selects the female
			// icon.
			Integer gender = AceApplication.userInfo.getGender();
			if(gender!=null&&gender.equals(1))
				iv_own_male.setImageResource(R.drawable.ic_gender_male);
			else{
				iv_own_male.setImageResource(R.drawable.ic_gender_female);
			}
			// A null age is replaced by 0 in the shared userInfo itself, so later readers of the
			// cached profile also see 0.
			if(AceApplication.userInfo.getAge()==null){
				AceApplication.userInfo.setAge(0);
			}
			tv_own_age.setText(""+AceApplication.userInfo.getAge());
			
		}
		
	}

	/**
	 * Fills the interface with the loaded user information and copies it into the cached user info
	 */
	private void setContent() {
		// Called only from the profile callback once mUser is set. It repeats the cached fields
		// and adds the server-only ones.
		mId.getBackground().setAlpha(100);
		
		// A userID of zero is taken from the cached profile. This way the ID label and the
		// per-user preference keys built from userID use the same id.
		if(AceApplication.userID==0 && AceApplication.userInfo != null){
			AceApplication.userID = AceApplication.userInfo.getUserId() ;
		}
		mId.setText("ID: " + AceApplication.userID);
		if (AceApplication.userInfo != null) {
			// Copies the share URL into userInfo, where the authenticate button reads it to build
			// the WOM passed to the share dialog.
			AceApplication.userInfo.setShareProfileURL(mUser.getShareProfileURL()) ;
			if (isFrist)
				ImageLoaderManager.display(AceApplication.userInfo.getUserAvatar(), mPortrait, options);
			String name = AceApplication.userInfo.getUserName() ;
			if(name!=null){
				mName.setText(name);
				int length = name.length();
			}
			WindowManager wm = mParent.getWindowManager();  
			int width = wm.getDefaultDisplay().getWidth();  
			investor.setVisibility(View.GONE);
			if(AceApplication.userInfo.getInvestor_state() == 2){ 
				// Investor state 2 limits the name to a third of the screen width, and any other
				// state to half of it. width/4*2 uses integer division, so a 1080-pixel screen
				// gives 360 in the first case and 270*2 = 540 in the second.
				mName.setMaxWidth(width/3);
				investor.setVisibility(View.GONE);
			} else{
				mName.setMaxWidth(width/4*2);
				investor.setVisibility(View.GONE);
			}
			
			Integer gender = AceApplication.userInfo.getGender();
			if(gender!=null&&gender.equals(1))
				iv_own_male.setImageResource(R.drawable.ic_gender_male);
			else{
				iv_own_male.setImageResource(R.drawable.ic_gender_female);
			}
			if(AceApplication.userInfo.getAge()==null){
				AceApplication.userInfo.setAge(0);
			}
			tv_own_age.setText(""+AceApplication.userInfo.getAge());
			
			// A null AP value is shown as "AP: 0" and stored as 0, so the cached profile never
			// keeps a null there.
			if(mUser.getAbp()!=null){
				mABPTextView.setText("AP: "+mUser.getAbp()) ;
				AceApplication.userInfo.setAbp(mUser.getAbp()) ;
			}else{
				mABPTextView.setText("AP: 0") ;
				AceApplication.userInfo.setAbp(0) ;
			}
			// The level is shown and cached only when judgeStr returns false for it. Otherwise
			// both the label and the cached level stay as they were.
			if(!AceUtil.judgeStr(mUser.getLevel())){
				mLevel.setText(""+mUser.getLevel());
				AceApplication.userInfo.setLevel(mUser.getLevel()) ;
			}
			
			//Determine whether it is a V certified user
			if(mUser.getVip()==1){
				ivAuth.setVisibility(View.VISIBLE) ;
			} else{
				ivAuth.setVisibility(View.GONE) ;
			}
			
			// Rank strings "0" through "4" select the labels Lv1 through Lv5. Any other rank
			// leaves tvFieldNum with its previous text.
			if(mUser.getRank().equals("0")){
				tvFieldNum.setText("Lv1.新人");
			} else if(mUser.getRank().equals("1")){
				tvFieldNum.setText("Lv2.达人");
			} else if(mUser.getRank().equals("2")){
				tvFieldNum.setText("Lv3.精英");
			} else if(mUser.getRank().equals("3")){
				tvFieldNum.setText("Lv4.专家");
			} else if(mUser.getRank().equals("4")){
				tvFieldNum.setText("Lv5.大咖");
			}
			
			rbWom.setRating(mUser.getAvgScroe().floatValue());
			
			// Null experience values become 0, so the text, the cached copy and the progress bar
			// below all receive numbers. For example, exp 30 with max 100 reads as 30/100 and
			// fills 30% of the bar.
			if(mUser.getMaxExp()==null){
				mUser.setMaxExp(0);
			}
			
			if(mUser.getExp()==null){
				mUser.setExp(0);
			}
			
			
			tv_own_level_number.setText(getString(R.string.empiric_value)+mUser.getExp()+"/"+mUser.getMaxExp()) ;
			
			AceApplication.userInfo.setExp(mUser.getExp()) ;
			AceApplication.userInfo.setMaxExp(mUser.getMaxExp()) ;
			
			// The attestation flag is normalised to 1 or 0 in userInfo, and null counts as 0.
			if(mUser.getIsAttestation()!=null&&mUser.getIsAttestation()==1){
				AceApplication.userInfo.setIsAttestation(1) ;
			}else{
				AceApplication.userInfo.setIsAttestation(0) ;
			}
			
			if(mUser.getAttCount()!=null){
				AceApplication.userInfo.setAttCount(mUser.getAttCount()) ;
			}
			
			// With at least one evaluation, the count uses the word-of-mouth suffix and the
			// average score is shown. With zero, the plain suffix is used and tvRanking is left
			// unchanged.
			if(mUser.getJudgeCount()>0){
				tvAuth.setText(getString(R.string.exisiting)+mUser.getJudgeCount()+getString(R.string.human_evaluation_word_of_mouth));
				tvRanking.setText(getString(R.string.public_praise) + ":" + mUser.getAvgScroe());
				
			}else{
				tvAuth.setText(getString(R.string.exisiting)+mUser.getJudgeCount()+getString(R.string.human_evaluation));
			}
			
			AceApplication.userInfo.setTopZ(mUser.getTopZ()) ;
			
			
			
			// The maximum is set before the progress because ProgressBar clamps progress to its
			// current maximum. Reversing the two calls would cap exp at the old maximum.
			progressBar1.setMax(mUser.getMaxExp());
			progressBar1.setProgress(mUser.getExp().intValue());
			progressBar1.setPressed(true);
			
			// The gallery adapter needs a live activity, so the visitor refresh is skipped when
			// the fragment is detached.
			if(mUser.getVisitorList()!=null&&getActivity()!=null){
				List<String> visitor = mUser.getVisitorList() ;
				AceApplication.userInfo.setVisitorList(visitor) ;
				//Update visitors when the top two users are different
				String firstName = null ;
				String twoName = null ;
				if(visitor.size()>0){
					String first = visitor.get(0) ;
					if(!AceUtil.judgeStr(first)){
						String[] fistList = first.split("/") ;
						firstName = fistList[fistList.length-1] ;
					}
				}
				if(visitor.size()>1){
					String two = visitor.get(1) ;
					if(!AceUtil.judgeStr(two)){
						String[] twoList = two.split("/") ;
						twoName = twoList[twoList.length-1] ;
					}
				}
				
				// The gallery is rebuilt only when the signature differs from the stored one, and
				// the new signature is stored either way. A missing second visitor is concatenated
				// as the text "null", so one visitor gives "c.jpg_null".
				boolean isRefush = true ;
				String newName = firstName+"_"+twoName ;
				String oldName = PreferenceSetting.getStringValues(mParent, "visitorRefush") ;
				if(newName.equals(oldName)){
					isRefush = false ;
				}
				PreferenceSetting.setStringValues(mParent, "visitorRefush", newName) ;
				
				if(isRefush){
					PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(getActivity(),visitor) ;
					mGallery.setAdapter(adapter);
					// A touch on the gallery opens the visitors list only on ACTION_UP. Returning
					// false leaves scrolling to the gallery, although an Intent is built for every
					// touch event.
					mGallery.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							Intent intent = new Intent(getActivity(), ParentActivity.class);
							intent.putExtra("loadType", 0);
							intent.putExtra("intentFragmentId", 5306);
							intent.putExtra("intentFragmentTitle", userListTypes[0]);
							if (event.getAction() == MotionEvent.ACTION_UP) {
								startActivity(intent);
							}
							return false;
						}
					}) ;
				}
			}
			// The labels and the YiduLikeList are copied into userInfo before setLable draws the
			// grid. The friend and reservation counts are turned into text by concatenation.
			List<Interest> lableList = mUser.getTabList() ;
			AceApplication.userInfo.setTabList(lableList) ;
			AceApplication.userInfo.setYiduLikeList(mUser.getYiduLikeList()) ;
			setLable(lableList);
			tvFriendNum.setText(mUser.getFriendCount()+"");
			tvCertificate.setText(mUser.getReservationCount()+"");
		}

	}
	
	/**
	 * A null list leaves both the grid and the cached interest catalog untouched.
	 */
	private void setLable(List<Interest> lableList) {
		if (lableList != null) {
			if(AceApplication.userInfo!=null){
				AceApplication.userInfo.setInterestCatalogArray(lableList) ;
			}
			// isExit records whether the adapter already existed before this call. Only an
			// existing adapter needs its list replaced and a refresh, because a new one is built
			// with the list.
			boolean isExit = true ;
			if (adapter == null){
				isExit = false ;
				adapter = new AddUserInfoLableApdater(mParent, lableList);
			}
			adapter.setType(0);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_lable.getLayoutParams();
			
			// Grid height depends on the screen width and the number of label rows
			if(AceApplication.screenWidth<=480){
				linearParams.height = 40;
			}else if(AceApplication.screenWidth>480&&AceApplication.screenWidth<=720){
				linearParams.height = 50;
			}else{
				linearParams.height = 60;
			}
			
			// The label count can override the base height set above. For example, 6 labels on a
			// 720-pixel screen first get 50, then this branch raises it to 110. With 4 or fewer
			// labels the base height stands.
			if(lableList.size()>4 && lableList.size()<=8){
				if(AceApplication.screenWidth<=480){
					linearParams.height = 80;
				}else if(AceApplication.screenWidth>480&&AceApplication.screenWidth<=720){
					linearParams.height = 110;
				}else{
					linearParams.height = 150;
				}
			}else if(lableList.size()>8){
				if(AceApplication.screenWidth<=480){
					linearParams.height = 130;
				}else if(AceApplication.screenWidth>480&&AceApplication.screenWidth<=720){
					linearParams.height = 180;
				}else{
					linearParams.height = 245;
				}
			}
			gv_lable.setLayoutParams(linearParams);
			
			// A reused adapter gets the new list and a refresh. The adapter is attached whenever the
			// grid does not hold it yet.
			if(isExit){
				adapter.setList(lableList);
				adapter.notifyDataSetChanged();
			}
			if (gv_lable.getAdapter() != adapter) {
				gv_lable.setAdapter(adapter);
			}
		
		}
	}

	private ImageView mPortrait; // Head portrait
	private TextView mName; // Name
	private LinearLayout investor;
	private TextView mABPTextView ;
	private TextView mId;

	private View v;
	
	private Button authSelf;
	private boolean isFrist = false ;
	
	
	/**
	 * Cast from getActivity in onCreate. updateRemind checks it for null before touching any view.
	 */
	private ParentActivity mParent;
	// Set the display picture parameters
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false) // Cache image in memory
			.cacheOnDisc(true) // Caching pictures in local
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(180)) // set the rounded corner is
															// displayed
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	@Override
	public void onClick(View view) {
		// One Intent to ParentActivity is created for every click. Cases that open a screen this
		// way add intentFragmentId and intentFragmentTitle, and the other cases ignore it.
		Intent intent = new Intent(getActivity(), ParentActivity.class);
		switch (view.getId()) {
		
		case R.id.tv_ranking: //word of mouth ranking
			startIntent(3001, AceApplication.context.getString(R.string.demo_global_appeal_rankings));
			break;
		case R.id.ll_visitors: // visitors
			intent.putExtra("loadType", 0);
			intent.putExtra("intentFragmentId", 5306);
			intent.putExtra("intentFragmentTitle", userListTypes[0]);
			startActivity(intent) ;
			break;
		// This is the title bar button that onStart wires to this fragment while it is current.
		// Tapping it goes back through the host.
		case R.id.ll_titlebar_right_A:
			mParent.onBackPressed();
			break;
		case R.id.rl_field:
			mParent.showFragment(20012, FieldModifyFragment.class.getName(), HomeFragment.this , getString(R.string.areas_of_concern));
			break;
		
		
		// The contacts cached in AceApplication are handed over through mParent.setParams before
		// the invite fragment is shown.
		case R.id.btn_invite://invite
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("mobileContacts", AceApplication.mobileContacts);
			mParent.setParams(map);
			mParent.showFragment(20022, InviteContactsFragment.class.getName(), HomeFragment.this);
			break;
		case R.id.iv_own_portrait: //head portrait
			
			// mParent.userId is set before showFragment, and the own id is also passed as an int
			// array argument.
			mParent.userId  = AceApplication.userID ;
			mParent.showFragment(11001, UserInfoFragment.class.getName(), HomeFragment.this , new int[]{AceApplication.userID});
			break;
		case R.id.iv_edit: //to editor
			startIntent(5201,AceApplication.context.getString(R.string.demo_own_title));
			break;

		case R.id.tv_abp: //more about ap
			showABPDialog() ;
			
			break;

		case R.id.ll_wom:
			startIntent(10005, AceApplication.context.getString(R.string.ace_userinfo_judge_text));
			
			break;
		case R.id.btn_authenticateSelf: //to authenticate
			
			
			// The share dialog needs the cached profile. Without it the tap does nothing. The
			// share URL comes from the copy made in setContent.
			if (AceApplication.userInfo == null) {
				break;
			}
			WOM wom = new WOM(AceApplication.userInfo.getUserName(), AceApplication.userInfo.getUserAvatar(), AceApplication.userInfo.getShareProfileURL()) ;
			
			final AceShareDialog shareDialog = new AceShareDialog(getActivity(), 8, wom);
			shareDialog.showDialog();
			break;
		case R.id.rl_own_account:
			intent.putExtra("intentFragmentId", 10120);
			intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.my_account));
			startActivity(intent);
			break;
		case R.id.rl_own_project:
			intent.putExtra("intentFragmentId", 10121);
			intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.my_project));
			startActivity(intent);
			break;
		case R.id.ll_level: //jump to level detail page
			// Replaces whatever bundle was left on mParent with an empty one before the level page
			// is shown.
			mParent.bundle = new Bundle() ;
			mParent.showFragment(5203, OwnDetailsGradeFragment.class.getName(), HomeFragment.this , AceApplication.context.getString(R.string.demo_resource_member_level));
			
			break;
		case R.id.rl_own_contacts: //my friend
			startIntent(5302,AceApplication.context.getString(R.string.demo_my_friend));
			break;
		case R.id.rl_appointment: //my reservation page
			intent.putExtra("intentFragmentId", 20011);
			intent.putExtra("intentFragmentTitle", getString(R.string.my_reservation));
			startActivity(intent);
			break;
		case R.id.rl_resource: //resourcee page
			mParent.showFragment(20008, ResourceFragment.class.getName(), HomeFragment.this);
			break;
		case R.id.rl_own_newFriendsList: //Adding friends requests the page
			//simultaneously reset the records which is new friend
			PreferenceSetting.setIntValues(getActivity(), AceApplication.userID+PreferenceSetting.MYNOTREADFRIENDR, 0);
			
			intent.putExtra("loadType", 1);
			intent.putExtra("intentFragmentId", 5305);
			intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.tab_own_list_item_name_friendsApplication));
			startActivity(intent);
			
			PreferenceSetting.setBooleanValues(getActivity(), "isAddNewFriend", true) ;
			
			updateRemind() ;
			break;

		case R.id.rl_nearbyPeople: // people nearby
			intent.putExtra("intentFragmentId", 1003);
			intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.people_nearby));
			startActivity(intent);
			break;

		case R.id.rl_own_group:
			intent.putExtra("intentFragmentId", 5507);
			intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.my_circle));
			startActivity(intent);
			break;
		case R.id.rl_searchHistory: //search history
			mParent.showFragment(20010, SearchHistoryFragment.class.getName(), HomeFragment.this);
			break;
		case R.id.rl_collection:	//my collection
			mParent.flag = true ;
			mParent.showFragment(20034, MyCollectionFragment.class.getName(), HomeFragment.this);
			break;
		case R.id.rl_own_event: //my event
			intent.putExtra("intentFragmentId", 10011);
			intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_my_event));
			startActivity(intent);
			break;
		case R.id.rl_own_space: //my space
			
			// The type value 1 is handed to PreHeatProjectFragment through mParent.bundle rather
			// than through the Intent.
			mParent.bundle = new Bundle() ;
			mParent.bundle.putInt("type", 1) ;
			mParent.showFragment(20049, PreHeatProjectFragment.class.getName(), HomeFragment.this);
			
			break;
		case R.id.rl_accountRecharge2://Recharge interface
			mParent.showFragment(20015, MyAccountFragment.class.getName(), HomeFragment.this);
			break;
			
		case R.id.rl_own_card://card
			// mUser is put into the Intent as it stands, so it is null if the profile has not
			// loaded yet.
			intent.putExtra("mUser", mUser);
			intent.putExtra("intentFragmentId", 10004);
			intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.my_card));
			startActivity(intent);
			break;
		case R.id.rl_own_album: //my album
			startIntent(5307, AceApplication.context.getString(R.string.tab_own_list_item_name_myAlbum));
			break;
		case R.id.rl_own_coupon:
			startIntent(10006,AceApplication.context.getString(R.string.my_coupons));
			break;
		case R.id.rl_own_addfriend: //add friend
			startIntent(9003,AceApplication.context.getString(R.string.demo_find_friend));
			break;
		case R.id.rl_own_floor:
			AceUtil.showToast(mParent, getString(R.string.this_function_is_not_yet_open));
			break;
			
		case R.id.rl_own_likeList://open the chat with the official account
			// The chat screen gets no extras. Instead, the conversation record is placed in the
			// shared AceApplication.msginfo first, with the current time in milliseconds as text.
			AceApplication.msginfo = new MessagelistInfo(AceApplication.userID,
					0, 0, AceUtil.createUserId(4,0), 3,
					AceApplication.context.getString(R.string.demo_groupinfo_ace), 0,
					AceApplication.context.getString(R.string.demo_msg_welcome),
					"", System.currentTimeMillis() + "", 0);
			startActivity(new Intent(mParent, ChatContentActivity.class));	
			
			break;
		case R.id.rl_own_setting://setting
			startIntent(5401, AceApplication.context.getString(R.string.setting));
			break;

		default:
			break;
		}

	}
	

	
	/**
	 * Open the label editing page
	 */
	private void updateLabel(){
		// The tab list is copied into the interest catalog array before mUser is sent to the label
		// editor. A null mUser is passed as is.
		if(mUser!=null&&mUser.getTabList()!=null){
			mUser.setInterestCatalogArray(mUser.getTabList()) ; 
		}
		Intent intent = new Intent(getActivity(), ParentActivity.class);
		intent.putExtra("intentobject", mUser);
		intent.putExtra("intenttext", 6);
		intent.putExtra("intentFragmentId", 5204);
		intent.putExtra("intentFragmentTitle",
				AceApplication.context.getString(R.string.register_character_lable));
		startActivity(intent);
	}

	/**
	 * Common path for screens hosted by a new ParentActivity. It passes the fragment id and title
	 * as the only extras.
	 */
	private void startIntent(int fragmentId, String fragmentTitle) {
		Intent intent = new Intent(getActivity(), ParentActivity.class);
		intent.putExtra("intentFragmentId", fragmentId);
		intent.putExtra("intentFragmentTitle", fragmentTitle);
		startActivity(intent);
	}

	/**
	 * Get my information
	 */
	private void loadMyInformation() {
		// The request carries only the user id. A JSONException here is printed, and the request
		// is still sent.
		JSONObject params = new JSONObject() ;
		try{
			params.put("userId", AceApplication.userID) ;
		}catch(JSONException e){
			e.printStackTrace() ;
		}
		@SuppressWarnings("unchecked")
		HttpHelper<AceUser> helper = new HttpHelper<AceUser>(HttpUtil.USERINFORMATION_3,params, AceUser.class.getName(), null, getActivity()) ;
		// A null reply is ignored, which leaves the cached fields painted by setBaseContent.
		// isFrist is cleared only after setContent, so the avatar is loaded once per fragment
		// instance.
		helper.setOnDataLoadCompletedListener(new HttpHelper.OnDataLoadCompleteListener() {
			@Override
			public <T> void OnLoadDataCompleted(T loadData) {
				if (loadData != null) {
					mUser = (AceUser)loadData ;
					if (AceApplication.userInfo != null) {
						AceApplication.userInfo.setYiduLikeList(mUser.getYiduLikeList()) ;
					}
					setContent();
					isFrist = false ;
				}
			}

			
		}) ;
		helper.loadSingleData(false, null) ;
	}
	

	/**
	 *Pop up dialog
	 */
	private void showABPDialog(){
		// Each tap builds a new dialog and stores it in the dialog field. Both buttons dismiss
		// whatever that field holds, and touching outside the dialog cancels it.
		View popupWindow = mInflater.inflate(R.layout.dialog_abp, null);
		TextView text = (TextView)popupWindow.findViewById(R.id.tv_text);
		text.setText(AceApplication.context.getString(R.string.demo_home_alert_content)) ;
		Button left = (Button)popupWindow.findViewById(R.id.btn_left);
		left.setText(AceApplication.context.getString(R.string.alert_welcome_tips_left_btn)) ;
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss() ;
				}
			}
		}) ;
		Button right = (Button)popupWindow.findViewById(R.id.btn_right);
		right.setText(AceApplication.context.getString(R.string.post_a_reward_task)) ;
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss() ;
				}
				// post a task
				startIntent(200,AceApplication.context.getString(R.string.post_a_reward_task));
			}
		}) ;
		dialog = new Dialog(mParent, R.style.NoTitleDialog);
		dialog.setContentView(popupWindow);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	
	
	/**
	 * Reads two per-user counters and sets each badge on its own. A badge is hidden at zero or
	 * below, shows the number from 1 to 99, and shows "99+" above that. For example, 120 requests
	 * and 0 group messages show "99+" on requests and hide the group badge.
	 */
	public void updateRemind(){
		if(mParent!=null){
			int notCount = PreferenceSetting.getIntValues(getActivity(), AceApplication.userID+PreferenceSetting.MYNOTREADFRIENDR) ;
			//--groupCountMessage is a local information, is set when update local data
			int groupCount = PreferenceSetting.getIntValues(mParent, AceApplication.userID+PreferenceSetting.GROUPCOUNTMESSAGE) ;
			// The sum only decides whether both badges are hidden at once. Each count is still
			// checked separately below.
			int count = groupCount+notCount ;
			if(count >0){
				
				if(notCount<=0){
					tv_request_message.setVisibility(View.GONE) ;
				}else if(notCount>0&&notCount<=99){
					tv_request_message.setVisibility(View.VISIBLE) ;
					tv_request_message.setText(""+notCount) ;
				}else{
					tv_request_message.setVisibility(View.VISIBLE) ;
					tv_request_message.setText("99+") ;
				}
				
				if(groupCount<=0){
					remindGroup.setVisibility(View.GONE) ;
				}else if(groupCount>0&&groupCount<=99){
					remindGroup.setVisibility(View.VISIBLE) ;
					remindGroup.setText(""+groupCount) ;
				}else{
					remindGroup.setVisibility(View.VISIBLE) ;
					remindGroup.setText("99+") ;
				}
			}else{
				remindGroup.setVisibility(View.GONE) ;
				
				tv_request_message.setVisibility(View.GONE) ;
				
			}
			
		}
	}
	
	/**
	 * Posts the user id, the last known coordinates and page 1 to NEARGROUPS. mHandler handles the
	 * reply, and a JSONException while building the request means nothing is sent.
	 */
	private void updateGroupRemind(){
		JSONObject params = new JSONObject() ;
		try{
			params.put("userId", AceApplication.userID) ;
			params.put("longitude", AceApplication.longitude) ;
			params.put("latitude", AceApplication.latitude) ;
			params.put("pageNo", 1) ;
			HttpUtil.post(HttpUtil.NEARGROUPS, params, mHandler, getActivity(),false,null) ;
		}catch(JSONException e){
			e.printStackTrace() ;
		}
	}
	
	/**
	 * Failures are ignored. On success, groupNotReadMessage is stored and the badges are redrawn
	 * only if it is positive, so a zero reply leaves the previous stored count in place.
	 */
	private TextHttpResponseHandler mHandler = new TextHttpResponseHandler(getActivity()) {
		
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String result) {
			if (result != null && !result.equals("")) {
				try {
					JSONObject json = new JSONObject(result) ;
					// getInt throws JSONException when the key is missing or not a number. The
					// catch below then skips the update, and the progress toast is still
					// cancelled.
					int groupUnRead = json.getInt("groupNotReadMessage") ;
					if(groupUnRead>0){
						PreferenceSetting.setIntValues(mParent, AceApplication.userID+PreferenceSetting.GROUPCOUNTMESSAGE, groupUnRead);
						updateRemind();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			HttpUtil.cancelPgToast();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}
}
