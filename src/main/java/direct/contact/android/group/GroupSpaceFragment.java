/*
 * Shows a scrollable list of space posts in one of three modes chosen by spaceType: 0 and 1 use
 * the current user's id with request types 1 and 2, and 2 uses targetUserId with type 2. Above the
 * posts, a header row shows a message reminder. onCreate reads the mode from the host
 * ParentActivity. onCreateView builds the ExpandableAceListView once through init(), and it loads
 * pages from HttpUtil.SPQCE. When a load completes, the ServiceMessage result goes to initRemind,
 * which fills the header, stores the count and sends two broadcasts. onStart and onStop set up and
 * reset the title bar's right button, whose clicks, like header taps, arrive in onClick.
 */
package direct.contact.android.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ExpandableAceListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserHelpActivity;
import direct.contact.android.find.FindSpaceAdapter;
import direct.contact.android.find.FindSpaceMsgRemindFragment;
import direct.contact.android.find.FindSpacePublishFragment;
import direct.contact.entity.AceSpace;
import direct.contact.entity.ServiceMessage;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSpaceFragment extends AceFragment implements View.OnClickListener {
	private ParentActivity mParent;
	private ExpandableAceListView mAceListView;
	private ListView mListView;
	/**
	 * Backing list handed to FindSpaceAdapter in init(), so the adapter and the list view share
	 * this one instance.
	 */
	private List<AceSpace> data = new ArrayList<AceSpace>();
	private FindSpaceAdapter mAdapter;
	private ImageView remindAvatar;
	private TextView remindCount;
	private LinearLayout llSpaceMsgRemind;
	private View headerView;
    /**
     * Indexed by spaceType in onStart, so spaceType must be 0, 1 or 2 or that lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"人脉圈","我的人脉圈","Ta的人脉圈"};
	/**
	 * Display options for the reminder avatar in initRemind; onDestroy sets them to null.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.imageScaleType(ImageScaleType.EXACTLY)
	.showImageOnLoading(R.drawable.ic_photo_default)
	.showImageForEmptyUri(R.drawable.ic_photo_failed)
	.showImageOnFail(R.drawable.ic_photo_failed)
	.cacheOnDisc(true)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
    /**
     * Mode 0 is the default when neither the bundle nor the intent supplies one.
     */
    private int spaceType = 0;
    /**
     * Only read from the parent bundle and only sent in mode 2; the intent path leaves it at 0.
     */
    private int targetUserId = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// When the stored flag reads false, the help screen opens with page extra 6 and the
			// flag is set to true first, so later creations skip it.
			boolean unSpaceHelp = PreferenceSetting.getBooleanValues(getActivity(), "userHelpSpace");
			if(!unSpaceHelp){
				PreferenceSetting.setBooleanValues(getActivity(), "userHelpSpace", true);
				Intent intent=new Intent(getActivity(), UserHelpActivity.class);
				intent.putExtra("userHelpPage", 6);
				startActivity(intent);
			}
		// The host activity must be a ParentActivity or this cast throws ClassCastException.
		mParent = (ParentActivity) getActivity();
		// The parent's bundle takes priority over the launching intent; only the bundle path also
		// supplies targetUserId.
		if(mParent.bundle!=null){
			spaceType = mParent.bundle.getInt("spaceType");
			targetUserId = mParent.bundle.getInt("targetUserId");
		}else{
			spaceType = mParent.getIntent().getIntExtra("spaceType", 0);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The list view and its header are built once and reused when the view is recreated; init
		// errors are only printed.
		if(mAceListView == null) {
			headerView = inflater.inflate(R.layout.component_header_space_msg_remind, null);
			remindAvatar = (ImageView) headerView.findViewById(R.id.iv_avatar);
			remindCount = (TextView) headerView.findViewById(R.id.tv_count);
			llSpaceMsgRemind = (LinearLayout) headerView.findViewById(R.id.ll_space_msgRemind);
			llSpaceMsgRemind.setVisibility(View.GONE);
			llSpaceMsgRemind.setOnClickListener(this);
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The reused list view may still be attached to the previous container, and returning a
		// view that already has a parent would make the framework throw IllegalStateException when
		// adding it.
		ViewGroup parent = (ViewGroup) mAceListView.getParent();
		if (parent != null) {
			parent.removeView(mAceListView);
		}
		return mAceListView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// 监听数据刷新
		AceApplication app_ = (AceApplication) getActivity().getApplication();

		// The app-wide flag is cleared right after refreshing, so one set request causes exactly
		// one reload.
		if (app_.isRefresh) {
			mAceListView.RefreshData();
			app_.isRefresh = false;
		}
		if (mParent != null) {
			//显示发布按钮
			mParent.titleBarName.setText(titles[spaceType]);
			// The publish button is shown only in modes 0 and 1 and only when this fragment is the
			// parent's current one.
			if((spaceType==0||spaceType ==1)&&mParent.currentFragment == this){
				mParent.titleBarRightCText.setText("发布");
				mParent.titleBarRightC.setOnClickListener(this);
				mParent.titleBarRightC.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Undoes onStart's title bar changes so the next fragment starts with a hidden right
		// button and no listener.
		if (mParent != null) {
			//隐藏发布按钮
			mParent.titleBarRightC.setVisibility(View.GONE);
			mParent.titleBarRightC.setOnClickListener(null);
			mParent.titleBarRightCText.setText("完成");
		}
	}

	private void init() {
		mAdapter = new FindSpaceAdapter(getActivity(), mParent,this, data);
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			// Request mapping: mode 0 sends type 1 and own id, mode 1 sends type 2 and own id, and
			// mode 2 sends type 2 and targetUserId. Any other mode adds neither key.
			switch (spaceType){
				case 0:
					params.put("type", 1);
					params.put("targetUserId", AceApplication.userID);
					break;
				case 1:
					params.put("type", 2);
					params.put("targetUserId", AceApplication.userID);
					break;
				case 2:
					params.put("type", 2);
					params.put("targetUserId", targetUserId);
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String httpPost = HttpUtil.SPQCE;
		// The header view is passed in here, so onCreateView must inflate it before calling
		// init(); "messageList" names the response field that holds the posts.
		mAceListView = new ExpandableAceListView(getActivity(), mAdapter, new AceSpace(), httpPost, params, "messageList", headerView, null);
		mAceListView.setOnDataLoadCompletedListener(new ExpandableAceListView.OnDataLoadCompleteListener() {
			@Override
			public <T> void OnLoadDataCompleted(T loadData) {
				// The loaded object is cast to ServiceMessage; a null result leaves the header
				// unchanged.
				if (loadData != null) {
					ServiceMessage message = (ServiceMessage) loadData;
					initRemind(message);
				}
			}
		
		});
		mListView = mAceListView.getRefreshableView();
		mListView.setDivider(null);
	}

	private void initRemind(ServiceMessage message) {
		String avatar_Url = message.getAvatar_re();
		Integer count = message.getCount_re();
		// The header fills only when there is an avatar URL and a positive count; for example, a
		// count of 3 shows "3条消息提醒".
		if (avatar_Url!=null&&count!=null&&count>0) {
			ImageLoaderManager.chatDisplayImage(avatar_Url, remindAvatar,options);
			remindCount.setText(count+"条消息提醒");
			// In mode 2 the header stays hidden, although the count is still saved and both
			// broadcasts still go out.
			if(spaceType == 0||spaceType ==1)
			llSpaceMsgRemind.setVisibility(View.VISIBLE);
			else
			llSpaceMsgRemind.setVisibility(View.GONE);
			llSpaceMsgRemind.setOnClickListener(this);
			// 保存消息数目
			PreferenceSetting.setIntValues(mParent,AceApplication.userID+PreferenceSetting.FINDNEWCOUNT, count);
			Intent it = new Intent("acebirdge.android.mainActivity");
			// getActivity() is null once the fragment is detached, and then only the global
			// broadcast is skipped, because the local one goes through mParent.
			if(getActivity()!=null){
				getActivity().sendBroadcast(it);	
			}
			Intent space_it = new Intent("ACTION_SPACE_REMIND");
			LocalBroadcastManager.getInstance(mParent).sendBroadcast(space_it);
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_space_msgRemind:
			// 微友未读消息显示
			PreferenceSetting.setIntValues(mParent,AceApplication.userID+PreferenceSetting.FINDNEWCOUNT, 0);

			Intent it = new Intent("acebirdge.android.mainActivity");
			getActivity().sendBroadcast(it);
			Intent space_it = new Intent("ACTION_SPACE_REMIND");
			LocalBroadcastManager.getInstance(mParent).sendBroadcast(space_it);

			mParent.showFragment(1404, FindSpaceMsgRemindFragment.class.getName(), this);
			llSpaceMsgRemind.setVisibility(View.GONE);
			break;
		case R.id.ll_titlebar_right_C:
			// Publishing needs loaded user info: user type 99 gets a toast instead, and null user
			// info makes the click do nothing.
			if (AceApplication.userInfo != null){
				Integer type = AceApplication.userInfo.getUserType();
				if (type != null && type == 99) {
					AceUtil.showToast(mParent, "您的资料信息需进一步完善，有待审核！");
				} else {
					mParent.showFragment(1403, FindSpacePublishFragment.class.getName(), this);
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the list view and adapter so a new instance rebuilds them through init().
		if (mAceListView != null) {
			mAceListView.clear();
			mAceListView = null;
		}
		if(mAdapter!=null){
			mAdapter.clear();
		}
		mAdapter = null;
		options = null;
	}
}
