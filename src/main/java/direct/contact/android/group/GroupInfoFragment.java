/*
 * Shows one group's detail screen. It fetches the group from the server, renders the profile, the
 * membership state, the member and invitee galleries and the group's dynamic feed, and offers
 * actions: join or chat, invite and share, quit or dissolve, report, and links to related screens.
 * One response handler serves the info, feed, quit and dissolve requests. It tells them apart by
 * the joinGOrInfo field, which each request path sets before posting. A successful info response
 * is rendered by setViewValue, saved to the database, and then triggers the feed request. Values
 * for other screens go through the host activity's shared bundle or params map before
 * showFragment, and onStart reads that bundle and clears it when control returns here.
 */
package direct.contact.android.group;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.AceShareDialog;
import direct.contact.android.HorizontalListView;
import direct.contact.android.MyWebViewActivity;
import direct.contact.android.NoScrollListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.PhotoGalleryAdapter;
import direct.contact.android.R;
import direct.contact.android.ShareCardGroup;
import direct.contact.android.chat.ChatContentActivity;
import direct.contact.android.find.FindSpaceInfoFragment;
import direct.contact.android.own.AllFriendListShowFragment;
import direct.contact.demo.app.adapter.GroupDynamicAdapter;
import direct.contact.entity.AceSpace;
import direct.contact.entity.NewGroupInfo;
import direct.contact.library.database_model.GroupMember;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.popup.ActionItem;
import direct.contact.popup.MyTitlePopup;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.Log;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks from the layout views, the title bar menu button and the share dialog all land in the
 * single onClick switch on view id. A new clickable view therefore needs both a
 * setOnClickListener(this) call and a matching case.
 */
@SuppressLint("CutPasteId") public class GroupInfoFragment extends AceFragment implements View.OnClickListener {

	private ImageView iv_group_pro;
	private TextView tv_group_name;
	private LinearLayout btn_add;
	private RelativeLayout optionWom, optionDock;
	private TextView textWom, remindDock;
	private Button btn_add_text;
	private TextView tv_group_number;
	private TextView tv_group_type;
	private TextView tv_group_industry;
	private TextView tv_group_position;
	private TextView tv_gallery_title;
	private LinearLayout ll_space_members;
	private HorizontalListView lv_gallery;
	private RelativeLayout rv_add_member;
	private RelativeLayout rv_member;
	private TextView tv_group_audit_number;
	private LinearLayout lv_group_audit;
	private RelativeLayout rl_audit;
	private TextView tv_explain;
	/**
	 * Database helper obtained in onCreate; each parsed group info response is cached through it.
	 */
	private DBUtil db;
	private LinearLayout ll_body;
	private LinearLayout llZCZY;// 是否显示资本资源
	private TextView tvZCZY1, tvZCZY2, tvZCZY3, tvZCZY4;
	private View view, ll_space_my_members;
	private FrameLayout ll_all_layout;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private TextView tv_my_gallery_title;
	private HorizontalListView lv_my_gallery;
	private NoScrollListView listview;
	private Button btn_show_notice;
	private Button btn_group_dynamic;
	/**
	 * Group being shown. It is read from the host bundle first, then from the launching intent,
	 * and is 0 when neither supplies it. It is sent as groupId in the info request and passed to
	 * the docking screens.
	 */
	private int groupId;
	private ParentActivity mParent;
	/**
	 * Latest group info, from the server or from the host bundle. It stays null until one arrives,
	 * which is why most click cases check it first.
	 */
	private NewGroupInfo groupInfo;
	/**
	 * Set true by setViewValue only when the user has joined and the application is approved
	 * (isJoinGroup 1 and applyJoin 1); each render of that branch resets it to false first.
	 */
	private  boolean isJoin;// 是否加入
	private LinearLayout ll_isVerify;
	/**
	 * Share body text used by all three social share cases in onClick.
	 */
	private String eventMessage;
	private MyTitlePopup popup;
	/**
	 * Share and invite dialog, built once by createShareDialog and then reused; onStart cancels it
	 * and onDestroy drops it.
	 */
	private Dialog newUerDialog;
	private LinearLayout lv_group_addpro;
	private RelativeLayout ll_group_addpro, ll_group_daochu;
	private LinearLayout lv_group_daochu;
	/**
	 * Share thumbnail built by createBit on the first share and reused for every later share.
	 */
	private Bitmap bit;
	private TextView tv_notdate;
	/**
	 * Tells mSingleHandler how to read a response: 0 for group info (set by loadDate), 5 for the
	 * feed (loadDatespace), 2 for quit and 4 for dissolve (set by titleClick before the confirm
	 * dialog). Because one field is shared, a response is read under whichever value was set last.
	 */
	private int joinGOrInfo = 0;// 0,获取群组信息，1欲参加该群组，2，退出群组 4:解散该群组 5:获取群动态
	private AceDialog delDialog;
	private LinearLayout btn_transmit;
	private Button btn_group_script;
	private LinearLayout ll_descript;
	private ProgressBar progressBar1;
	private String[] groupTypes;
	private String[] industryNames;
    private RelativeLayout lv_group_card;
    private RelativeLayout rl_list_visib;// 加入之前过滤群动态
    /**
     * Adapter behind the dynamic list; each feed response replaces its data.
     */
    private GroupDynamicAdapter dynamicAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a ParentActivity; its title bar, loader, bundle and showFragment are
		// used throughout.
		mParent = (ParentActivity) getActivity();
		inflater = LayoutInflater.from(mParent);
		// The view is inflated here and onCreateView only returns it, so every field set by
		// initView exists before the first request is sent.
		view = inflater.inflate(R.layout.fragment_group_info, null);
		initView(view);
		// When this screen is launched right after a group is created (isCreate extra plus a
		// serialized group), the share dialog opens at once.
		boolean flag = getActivity().getIntent().getBooleanExtra("isCreate", false);
		if (flag) {
			NewGroupInfo group = (NewGroupInfo) getActivity().getIntent().getSerializableExtra("group");
			if (group != null) {
				AceShareDialog dialog = new AceShareDialog(mParent, 2, group);
				dialog.showDialog();
			}
		}
		// The host bundle takes precedence over the intent extra. It is not cleared here; onStart
		// reads its remaining keys and then sets it to null.
		if (mParent.bundle != null) {
			groupId = mParent.bundle.getInt("groupId", 0);
		} else {
			groupId = getActivity().getIntent().getIntExtra("groupId", 0);
		}
		eventMessage = AceApplication.context.getString(R.string.entrepreneurship_group_share_content);
		groupTypes = getResources().getStringArray(R.array.grouptypes);
		industryNames = getActivity().getResources().getStringArray(R.array.array_industry_name);
		// The main layout stays hidden until a successful response in mSingleHandler makes it
		// visible.
		ll_all_layout.setVisibility(View.GONE);
		// Sends the info request with joinGOrInfo 0. Handling its response uses options and db,
		// which are assigned just below.
		loadDate(true);
		// Avatar options use the same placeholder for loading, an empty URI and failure, and cache
		// on disk only. RGB_565 takes two bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.group_pro_new).showImageForEmptyUri(R.drawable.group_pro_new)
				.showImageOnFail(R.drawable.group_pro_new).cacheInMemory(false).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		db = DBUtil.getInstance(getActivity());
		mParent.setFragmentBackBoard(null);
	}

	@Override
	public void onStart() {
		super.onStart();
		// An application-wide flag asks for a full reload when this screen returns; it is reset
		// right away so the reload happens once.
		boolean flag = ((AceApplication) getActivity().getApplication()).flag;
		if (flag) {
			loadDate(true);
			((AceApplication) getActivity().getApplication()).flag = false;
		}
		mParent.titleBarName.setText(R.string.demo_group_details);
		// Closes the share dialog if it was left open when the user moved on to an invite or share
		// screen.
		if (newUerDialog != null) {
			newUerDialog.cancel();
		}
		// The title bar buttons belong to the host and are shared by all of its fragments, so they
		// are set up only while this fragment is current. Button A opens the menu through the
		// ll_titlebar_right_A case.
		if (mParent != null && mParent.currentFragment == this) {
			if (mParent.titleBarName != null) {
				mParent.titleBarName.setText(R.string.demo_group_details);
			}

			if (mParent.titleBarRightA != null) {
				mParent.titleBarRightAIcon.setImageResource(R.drawable.ic_titlebar_menu);
				mParent.titleBarRightA.setVisibility(View.VISIBLE);
				mParent.titleBarRightA.setOnClickListener(this);
			}
			if (mParent.titleBarRightB != null) {
				mParent.titleBarRightB.setVisibility(View.INVISIBLE);
			}
			if (mParent.titleBarRightC != null) {
				mParent.titleBarRightC.setVisibility(View.INVISIBLE);
			}

		}

		// A positive unread message count from the last info, or the GROUPSPACE preference being
		// set, triggers a reload. The loader that loadDate shows is hidden right after, and the
		// preference is reset so this fires once.
		int count = 0;
		if (groupInfo != null && groupInfo.getMessageCount() != null) {
			count = groupInfo.getMessageCount();
		}
		if (PreferenceSetting.getBooleanValues(mParent, PreferenceSetting.GROUPSPACE) || (count > 0)) {
			loadDate(false);
			mParent.loader.setVisibility(View.GONE);
			PreferenceSetting.setBooleanValues(mParent, PreferenceSetting.GROUPSPACE, false);
		}

		// The host bundle carries results back from screens opened here. An edited group under
		// "intentobject" replaces groupInfo and is rendered at once. success 1 after group
		// creation opens the share dialog and sets applyJoin to 3, which the btn_add case treats
		// as an application already pending. Nulling the bundle makes these values apply once.
		if (mParent != null && mParent.bundle != null) {
			NewGroupInfo info = (NewGroupInfo) mParent.bundle.getSerializable("intentobject");
			if (info != null) {
				this.groupInfo = info;
				setViewValue();
			}
			int success = mParent.bundle.getInt("success");
			if (success == 1) {// 创建群组
				AceShareDialog dialog = new AceShareDialog(getActivity(), 2, groupInfo);
				dialog.showDialog();
				btn_add_text.setText(R.string.update_group_btn2);
				if (groupInfo != null) {
					groupInfo.setApplyJoin(3);
				}
			}
			mParent.bundle = null;
		}

		// Rebinds the back button on every start so that it runs the host's back handling.
		mParent.titleBarLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mParent.onBackPressed();

			}
		});

	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides title buttons A and B so they do not stay visible for the next fragment.
		if (mParent.titleBarRightA != null) {
			mParent.titleBarRightA.setVisibility(View.INVISIBLE);
		}
		if (mParent.titleBarRightB != null) {
			mParent.titleBarRightB.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return view;
	}

	/**
	 * Looks up every view in the inflated layout and binds the click listeners; onCreate calls it
	 * once, before any data arrives.
	 */
	private void initView(View v) {
        lv_group_card = (RelativeLayout) v.findViewById(R.id.lv_group_card);
        lv_group_card.setOnClickListener(this);
		ll_all_layout = (FrameLayout) v.findViewById(R.id.ll_all_layout);
		iv_group_pro = (ImageView) v.findViewById(R.id.iv_group_pro);
		tv_group_name = (TextView) v.findViewById(R.id.tv_group_name);
		btn_add = (LinearLayout) v.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		btn_add_text = (Button) v.findViewById(R.id.btn_add_text);
		tv_group_number = (TextView) v.findViewById(R.id.tv_group_number);
		tv_group_type = (TextView) v.findViewById(R.id.tv_group_type);
		tv_group_industry = (TextView) v.findViewById(R.id.tv_group_industry);
		tv_group_position = (TextView) v.findViewById(R.id.tv_group_position);
		tv_gallery_title = (TextView) v.findViewById(R.id.tv_gallery_title);
		ll_space_members = (LinearLayout) v.findViewById(R.id.ll_space_members);
		lv_gallery = (HorizontalListView) v.findViewById(R.id.lv_gallery);
		rv_add_member = (RelativeLayout) v.findViewById(R.id.rv_add_member);
		rv_member = (RelativeLayout) v.findViewById(R.id.rv_member);
		rv_member.setOnClickListener(this);
		tv_group_audit_number = (TextView) v.findViewById(R.id.tv_group_audit_number);
		lv_group_audit = (LinearLayout) v.findViewById(R.id.lv_group_audit);
		rl_audit = (RelativeLayout) v.findViewById(R.id.rl_audit);
		rl_audit.setOnClickListener(this);
		tv_explain = (TextView) v.findViewById(R.id.tv_explain);
		ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
		ll_isVerify = (LinearLayout) v.findViewById(R.id.ll_isVerify);
		llZCZY = (LinearLayout) v.findViewById(R.id.ll_ZCZY);
		tvZCZY1 = (TextView) v.findViewById(R.id.tv_item1);
		tvZCZY2 = (TextView) v.findViewById(R.id.tv_item2);
		tvZCZY3 = (TextView) v.findViewById(R.id.tv_item3);
		tvZCZY4 = (TextView) v.findViewById(R.id.tv_item4);
		ll_space_my_members = v.findViewById(R.id.ll_space_my_members);
		ll_space_my_members.setOnClickListener(this);
		tv_my_gallery_title = (TextView) v.findViewById(R.id.tv_gallery_my_title);
		lv_my_gallery = (HorizontalListView) v.findViewById(R.id.lv_my_gallery);
		lv_group_addpro = (LinearLayout) v.findViewById(R.id.lv_group_addpro);
		ll_group_addpro = (RelativeLayout) v.findViewById(R.id.ll_group_addpro);
		ll_group_addpro.setOnClickListener(this);
		lv_group_daochu = (LinearLayout) v.findViewById(R.id.lv_group_daochu);
		ll_group_daochu = (RelativeLayout) v.findViewById(R.id.ll_group_daochu);
		ll_group_daochu.setOnClickListener(this);
		progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1);
		optionWom = (RelativeLayout) v.findViewById(R.id.rl_wom);
		optionWom.setOnClickListener(this);
		textWom = (TextView) v.findViewById(R.id.tv_wom);
		optionDock = (RelativeLayout) v.findViewById(R.id.rl_dock);
		optionDock.setOnClickListener(this);
		remindDock = (TextView) v.findViewById(R.id.tv_dock_remind);
		btn_show_notice = (Button) v.findViewById(R.id.btn_show_notice);
		btn_show_notice.setOnClickListener(this);
		btn_transmit = (LinearLayout) v.findViewById(R.id.btn_transmit);
		btn_transmit.setOnClickListener(this);
		btn_group_script = (Button) v.findViewById(R.id.btn_group_script);
		btn_group_script.setOnClickListener(this);
		btn_group_dynamic = (Button) v.findViewById(R.id.btn_group_dynamic);
		btn_group_dynamic.setOnClickListener(this);
		ll_descript = (LinearLayout) v.findViewById(R.id.ll_descript);
		listview = (NoScrollListView) v.findViewById(R.id.listview);
		// The adapter starts empty; the feed branch of mSingleHandler fills it.
		dynamicAdapter = new GroupDynamicAdapter(mParent);
		listview.setDividerHeight(0);
		listview.setAdapter(dynamicAdapter);
		// Opening a feed item: a reshared entry opens its shareSpaceId, otherwise the entry's own
		// id is used. For example, id 7 with shareSpaceId 3 opens 3. The owner id, the show flag
		// and spaceType 3 travel through the host for FindSpaceInfoFragment.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 跳转到详情
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						AceSpace space = (AceSpace) parent.getItemAtPosition(position);
						Bundle b = new Bundle();
						b.putSerializable("space", space);
						if (space.getShareSpaceId() != null) {
							mParent.id = space.getShareSpaceId();
						} else {
							mParent.id = space.getId();
						}
						mParent.userId = space.getUserId();
						mParent.bundle = new Bundle();
						mParent.bundle.putBoolean("show", true);
						mParent.bundle.putInt("spaceType", 3);
						 mParent.showFragment(1402,
						 FindSpaceInfoFragment.class.getName(),
						   GroupInfoFragment.this);

					}
				});

		// The empty-feed text and the feed container both start hidden. The feed tab button shows
		// the container, and the feed response chooses between the list and the empty text.
		tv_notdate = (TextView) v.findViewById(R.id.tv_notdate);
		tv_notdate.setVisibility(View.GONE);
		rl_list_visib=(RelativeLayout)v.findViewById(R.id.rl_list_visib);
		rl_list_visib.setVisibility(View.GONE);
	}

	/**
	 * @param isShow
	 * @description 获取群信息
	 */
	private void loadDate(boolean isShow) {
		// Resetting the selector to 0 makes the handler parse the next response as group info; the
		// loader is shown on every call.
		joinGOrInfo = 0;
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.post(HttpUtil.GROUPINFO, params, mSingleHandler, getActivity(), false, null);
		mParent.loader.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取空间
	 */
	private void loadDatespace(int groupId) {
		// Selector 5 makes the handler treat the next response as the feed. The request carries
		// type 1, the group id and the current user as targetUserId.
		joinGOrInfo = 5;
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("type", 1);
			params.put("groupId", groupId);
			params.put("targetUserId", AceApplication.userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.post(HttpUtil.SPQCE, params, mSingleHandler, getActivity(), false, null);
	}

	/**
	 * Shared callback for every request this screen posts. opResult 1 means success and leads to
	 * the branch chosen by joinGOrInfo; any other value shows the server's errMessage through
	 * errView.
	 */
	private TextHttpResponseHandler mSingleHandler = new TextHttpResponseHandler(getActivity()) {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			HttpUtil.cancelPgToast();
			if (responseString != null && !responseString.equals("")) {
				Log.d("responseString", responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					if (jsonObject.getInt("opResult") == 1) {
						mParent.loader.setVisibility(View.GONE);
						ll_all_layout.setVisibility(View.VISIBLE);
					if (joinGOrInfo == 0) {// 获取群信息
								// Info branch. The whole JSON is converted to the group. Its type
								// is 0 while rendering and 2 before saving, so the cached copy,
								// and the in-memory object from then on, carry type 2. The feed
								// request that follows uses the group id from the response and
								// switches the selector to 5.
								groupInfo = (NewGroupInfo) AceUtil.convert(jsonObject.toString(), NewGroupInfo.class);
								if (groupInfo != null) {
									groupInfo.setType(0);
									setViewValue();
									groupInfo.setType(2);
									db.savaGroupInfo(groupInfo);
									//加载别的用户加入的空间
									loadDatespace(groupInfo.getGroupId());
								}
						} else if (joinGOrInfo == 1) {// 与群主联系,不改变界面

							// Branch 1 only changes the button label to the pending text and
							// leaves the rest of the screen as it is.
							btn_add_text.setText(R.string.update_group_btn2);

						} else if (joinGOrInfo == 2) {// 退出群组
							// Quit branch, updated locally without a refetch. Membership becomes
							// 0, the member count drops by one and is clamped at 0 (5 gives 4, 0
							// stays 0), the button goes back to the apply label, and shareFlag
							// turns true so menu position 1 shares again.
							shareFlag = true;
							groupInfo.setIsJoinGroup(0);
							if (groupInfo.getGroupMemberNumber() != null) {
								int member = groupInfo.getGroupMemberNumber();
								int allMember = member - 1;
								if (allMember >= 0) {
									groupInfo.setGroupMemberNumber(allMember);
								} else {
									groupInfo.setGroupMemberNumber(0);
								}
							}
							btn_add_text.setText(R.string.update_group_btn1);
							// Removes the first member whose id equals the current user and
							// redraws the gallery; a null or empty list leaves the gallery
							// untouched.
							List<GroupMember> lists = groupInfo.getGroupMemberList();
							if (lists != null && lists.size() > 0) {
								for (int i = 0; i < lists.size(); i++) {
									if (AceApplication.userID == lists.get(i).getGroupMemberId()) {
										lists.remove(i);
										break;
									}
								}
								setGrally(lists, isJoin);
							}
						} else if (joinGOrInfo == 4) {// 解散群组
							// Dissolve branch: the GROUPDELETE preference tells the previous
							// screen that the group is gone, then the host navigates back.
							PreferenceSetting.setBooleanValues(mParent, PreferenceSetting.GROUPDELETE, true);
							mParent.onBackPressed();

						}
						else if (joinGOrInfo == 5) {
							// Feed branch. messageList arrives as a string holding a JSON array,
							// and each element is converted to an AceSpace. A parse error falls
							// into the catch below and shows the failure toast.
							String messageList = jsonObject.getString("messageList");
							JSONArray array = new JSONArray(messageList);
							List<AceSpace> listSpace = new ArrayList<AceSpace>();
							for (int i = 0; i < array.length(); i++) {
								AceSpace space = (AceSpace) AceUtil.convert(array.getString(i).toString(), AceSpace.class);
								listSpace.add(space);
							}
							// The list is shown when it has at least one entry; otherwise the
							// empty text appears in its place.
							if(listSpace.size()>0){
								listview.setVisibility(View.VISIBLE);
								tv_notdate.setVisibility(View.GONE);
							}else{
								listview.setVisibility(View.GONE);
								tv_notdate.setVisibility(View.VISIBLE);
							}
							dynamicAdapter.setData(listSpace);
						}
					} else {
						errView(jsonObject.getString("errMessage"));
						mParent.loader.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mParent.loader.setVisibility(View.GONE);
					AceUtil.showToast(getActivity(), AceApplication.context.getString(R.string.request_failure));
				}

			} else {
				// A null or empty body counts as a failed request.
				mParent.loader.setVisibility(View.GONE);
				AceUtil.showToast(getActivity(), AceApplication.context.getString(R.string.request_failure));
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// A transport failure only hides the loader; no message is shown and the layout keeps
			// its previous state.
			mParent.loader.setVisibility(View.GONE);
		}

	};

	/**
	 * @param str error view
	 */
	public void errView(String str) {
		// Hides the body, the whole layout and the menu button so no action can be taken on a
		// group that failed to load, and resets the avatar to the default drawable.
		ll_body.setVisibility(View.GONE);
		ll_all_layout.setVisibility(View.GONE);
		if (mParent.titleBarRightA != null) {
			mParent.titleBarRightA.setVisibility(View.GONE);
		}
		iv_group_pro.setImageResource(R.drawable.ic_group_pro);
		if (mParent.titleBarRightB != null) {
			mParent.titleBarRightB.setVisibility(View.INVISIBLE);
		}
		AceUtil.showToast(mParent, str);
	}

	/**
	 * Viewer role, used by the docking row in setViewValue and by the rl_dock case. It starts as
	 * guest. A joined user whose application is still pending keeps whatever value it already had.
	 */
	private int roleType = 2;
	private final int GROUP_CREATOR = 0;// 群主
	private final int GROUP_MEMBER = 1;// 正式成员
	private final int GROUP_GUEST = 2;// 游客

	/**
	 * @description 显示
	 */
	private void setViewValue() {
		// Renders every field of groupInfo. It runs after an info response, after a member is
		// removed (through setGrally only), and from onStart when the host bundle brings back a
		// group.
		if (groupInfo != null) {
			ll_body.setVisibility(View.VISIBLE);
			groupInfo.setVerify(1);
			if (groupInfo.getVerify() != null && groupInfo.getVerify().equals(0)) {
				ll_isVerify.setVisibility(View.GONE);

			} else {
				ll_isVerify.setVisibility(View.VISIBLE);
				btn_add.setClickable(true);
				isJoin = false;
				lv_group_addpro.setVisibility(View.GONE);

				// Joined and approved means member: the related-members row appears and the button
				// switches to the chat label. Joined but not approved disables the button and
				// shows the pending label. Not joined means guest with the apply label. In that
				// case a member count above the maximum disables joining and hides add-member: 51
				// of 50 disables, while 50 of 50 does not, although the btn_add case still refuses
				// it because it needs count < max.
				if (groupInfo.getIsJoinGroup() != null && groupInfo.getIsJoinGroup().equals(1)) {// 已经加入该群
					if (groupInfo.getApplyJoin() != null && groupInfo.getApplyJoin().equals(1)) {
						roleType = GROUP_MEMBER;
						lv_group_addpro.setVisibility(View.VISIBLE);
						btn_add_text.setText(R.string.update_group_btn3);
						isJoin = true;

					} else {
						btn_add.setClickable(false);
						btn_add_text.setText(R.string.update_group_btn2);// 审核中
					}
				} else {// 未加入该群
					roleType = GROUP_GUEST;
					btn_add_text.setText(R.string.update_group_btn1);// 提交申请
					// 限制人数
					if (groupInfo.getMaxCount() != null && groupInfo.getGroupMemberNumber() != null) {
						if (groupInfo.getGroupMemberNumber() > groupInfo.getMaxCount()) {
							btn_add.setClickable(false);
							rv_add_member.setVisibility(View.GONE);
						}
					}
				}

				// A creator id equal to the current user overrides any role set above.
				if (groupInfo.getGroupCreatorId() == AceApplication.userID) {
					roleType = GROUP_CREATOR ;
				}

				List<GroupMember> myLists = groupInfo.getMyinviteList();
				setMyGrally(myLists, isJoin);

				ll_space_members.setOnClickListener(this);

				// The audit badge shows the number of new applicants and is hidden when that
				// number is null or 0.
				if (groupInfo.getNewMember() != null && groupInfo.getNewMember() > 0) {
					// 审核成员数目
					tv_group_audit_number.setText("" + groupInfo.getNewMember());
					tv_group_audit_number.setVisibility(View.VISIBLE);
				} else {
					tv_group_audit_number.setVisibility(View.GONE);
				}
			}
			// The member gallery is refreshed on every render, whichever verify branch ran.
			List<GroupMember> lists = groupInfo.getGroupMemberList();
			setGrally(lists, isJoin);

			// && binds tighter than ||, so the add-member row shows for the group master alone, or
			// for an approved member whose group allows user invites.
			if (isJoin && (groupInfo.getUserInvite() != null && groupInfo.getUserInvite().equals(1))
					|| (groupInfo.getIsGroupMaster() != null && groupInfo.getIsGroupMaster().equals(1))) {
				rv_add_member.setVisibility(View.VISIBLE);
			} else {
				rv_add_member.setVisibility(View.GONE);
			}

			tv_group_name.setText(groupInfo.getGroupName());

			// Purpose is a comma-separated list of labels, and each of the four tags appears only
			// when its exact label is present. For example, "投资人,客户" shows the first and fourth
			// tags. A space after a comma stays part of the next label and stops it from matching.
			if (!AceUtil.judgeStr(groupInfo.getPurpose())) {
				llZCZY.setVisibility(View.VISIBLE);
				String[] temp = groupInfo.getPurpose().split(",");
				List<String> array = Arrays.asList(temp);
				if (array.contains("投资人")) {
					tvZCZY1.setVisibility(View.VISIBLE);
				} else {
					tvZCZY1.setVisibility(View.GONE);
				}

				if (array.contains("合伙人")) {
					tvZCZY2.setVisibility(View.VISIBLE);
				} else {
					tvZCZY2.setVisibility(View.GONE);
				}

				if (array.contains("市场资源")) {
					tvZCZY3.setVisibility(View.VISIBLE);
				} else {
					tvZCZY3.setVisibility(View.GONE);
				}

				if (array.contains("客户")) {
					tvZCZY4.setVisibility(View.VISIBLE);
				} else {
					tvZCZY4.setVisibility(View.GONE);
				}
			} else {
				llZCZY.setVisibility(View.GONE);
			}
			// A picture held by the host takes priority over the URL. The URL is loaded only when
			// it differs from oldGroupAvater, so repeated renders of the same group do not reload
			// the image.
			if (mParent != null && mParent.picture != null) {
				iv_group_pro.setImageDrawable(mParent.picture);
			} else {
				if (!AceUtil.judgeStr(groupInfo.getGroupAlbum())) {
					if (oldGroupAvater == null || !groupInfo.getGroupAlbum().equals(oldGroupAvater)) {
						oldGroupAvater = groupInfo.getGroupAlbum();
						// The placeholder and cancelled loads use FIT_CENTER; a loaded image or
						// the failure drawable uses CENTER_CROP to fill the frame.
						ImageLoaderManager.chatDisplayImageListener(groupInfo.getGroupAlbum(), iv_group_pro, options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								iv_group_pro.setScaleType(ImageView.ScaleType.FIT_CENTER);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								iv_group_pro.setScaleType(ImageView.ScaleType.CENTER_CROP);
								iv_group_pro.setImageResource(R.drawable.crow_funding_pro);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								iv_group_pro.setScaleType(ImageView.ScaleType.CENTER_CROP);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								iv_group_pro.setScaleType(ImageView.ScaleType.FIT_CENTER);
							}

						});
					}

				} else {
					// Without an album URL the default drawable is shown.
					iv_group_pro.setImageResource(R.drawable.crow_funding_pro);
				}
			}
			tv_group_number.setText("" + groupInfo.getGroupId());
			// Catalog ids 0 and 3 swap places when indexing the grouptypes array: 0 reads index 3,
			// 3 reads index 0, and 1 stays 1. Any other id indexes the array directly, so it must
			// lie within the array's bounds.
			if (groupInfo.getGroupCatalogId() != null) {
				int type = groupInfo.getGroupCatalogId();
				if (type == 0) {// 互助群
					type = 3;
				} else if (type == 3) {
					type = 0;
				}
				tv_group_type.setText(groupTypes[type]);
			} else {
				tv_group_type.setText("");
			}

            if (groupInfo.getGroupIndustry() != null) {
				// The industry text uses the index returned by AceUtil.getIndustry, which must be
				// a valid position in array_industry_name.
				int industryId = AceUtil.getIndustry(groupInfo.getGroupIndustry());
				tv_group_industry.setText(industryNames[industryId]);
			} else {
				tv_group_industry.setText("");
			}

			tv_group_position.setText(groupInfo.getGroupAddress());
			// The "more" button appears only for a description longer than 30 characters: 31
			// characters shows it, 30 hides it, and so does a description for which judgeStr is
			// true.
			if (AceUtil.judgeStr(groupInfo.getDescription()) || groupInfo.getDescription().length() <= 30) {// 数量太少，没必要写更多
				btn_show_notice.setVisibility(View.GONE);
			} else {
				btn_show_notice.setVisibility(View.VISIBLE);
			}
			tv_explain.setText(groupInfo.getDescription());

			if (groupInfo.getIsGroupMaster() != null && groupInfo.getIsGroupMaster().equals(1)) {
				lv_group_audit.setVisibility(View.VISIBLE);
			} else {
				lv_group_audit.setVisibility(View.GONE);
			}

			// The export row appears only when csvOutPut is 1; its click opens csvOutPutUrl.
			if (groupInfo.getCsvOutPut() != null && groupInfo.getCsvOutPut().equals(1)) {
				lv_group_daochu.setVisibility(View.VISIBLE);
			} else {
				lv_group_daochu.setVisibility(View.GONE);
			}

			// wom
			Integer need = groupInfo.getRmzcNeedInviteNum();
			if (need == null){
				need = 0;
			}
			Integer progress = groupInfo.getGroupMemberNumber();
			if (progress == null){
				progress = 0;
			}
			progressBar1.setMax(need);
			progressBar1.setProgress(progress);
			progressBar1.setPressed(true);
			textWom.setText(groupInfo.getScore());

			// Docking
			if (roleType == GROUP_MEMBER) {
				optionDock.setVisibility(View.GONE);
			} else if (roleType == GROUP_CREATOR) {
				optionDock.setVisibility(View.VISIBLE);
				if (groupInfo.getAbutmentCount() > 0) {
					remindDock.setVisibility(View.VISIBLE);
					remindDock.setText("" + groupInfo.getAbutmentCount());
				} else {
					remindDock.setVisibility(View.GONE);
				}
			} else {
				optionDock.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setGrally(List<GroupMember> lists, boolean isJoin) {
		// The member count is unboxed, so the group must carry one; a negative value is shown as
		// 0.
		int count = groupInfo.getGroupMemberNumber();
		if (count < 0) {
			count = 0;
		}

		// Builds the title as the label plus " (count/max)", for example "… (12/50)", and colours
		// its first three characters black.
		String groupMember = AceApplication.context.getString(R.string.update_group_content1) + " (" + count
				+ "/" + groupInfo.getMaxCount() + ")";
		SpannableString span = new SpannableString(groupMember);
		span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_gallery_title.setText(span);
		ll_space_members.setVisibility(View.VISIBLE);

		// Avatars are listed in member order; a null list leaves the previous adapter in place.
		if (lists != null) {
			List<String> mList = new ArrayList<String>();
			for (GroupMember aceUser : lists) {
				mList.add(aceUser.getUserAvatar());
			}
			PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(getActivity(), mList);
			lv_gallery.setAdapter(adapter);
		}
	}

	/**
	 * @param lists
	 * @param isJoin
	 * @description 显示我邀请的
	 */
	private void setMyGrally(List<GroupMember> lists, boolean isJoin) {
		// The invitee section shows the list size in its title, with the first six characters
		// black; a null or empty list hides the section.
		ll_space_my_members.setVisibility(View.VISIBLE);
		if (lists != null && lists.size() > 0) {
			String groupMember = AceApplication.context.getString(R.string.entrepreneurship_group_title) + " ("
					+ lists.size() + ")";
			SpannableString span = new SpannableString(groupMember);
			span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_my_gallery_title.setText(span);
			List<String> mList = new ArrayList<String>();
			for (GroupMember aceUser : lists) {
				mList.add(aceUser.getUserAvatar());
			}
			PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(getActivity(), mList);
			lv_my_gallery.setAdapter(adapter);
		} else {
			ll_space_my_members.setVisibility(View.GONE);
		}
	}

    /**
     * Last album URL handed to the image loader. It is null at first, so the first URL found is
     * always loaded.
     */
    String oldGroupAvater = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_retry:
			loadDate(true);
			break;
		case R.id.btn_shareCancel:
			if (newUerDialog != null) {
				newUerDialog.cancel();
			}
			break;
		// The invite screen receives the free slots, max minus current members: 50 and 12 give 38.
		// Both values are unboxed.
		case R.id.ll_acefriend:// ace好友
			if (groupInfo != null) {
				int count = groupInfo.getGroupMemberNumber();
				int allCount = groupInfo.getMaxCount();
				int newCount = allCount - count;
				Intent intent = new Intent(mParent, GroupMemberInviteActivity.class);
				if (groupInfo != null) {
					intent.putExtra("groupId", groupInfo.getGroupId());
					intent.putExtra("groupName", groupInfo.getGroupName());
					intent.putExtra("count", newCount);
				}
				startActivity(intent);
			}
			break;
		case R.id.ll_weixin:// 微信
			if (groupInfo != null) {
				// Each share case builds the thumbnail only on first use, then shares the group's
				// share URL with the same body text.
				if (bit == null) {
					createBit(groupInfo.getGroupAlbum());
				}
				if (groupInfo != null) {
					AceUtil.shareWeixin(mParent, 0, "我已加入Ace群组，迅速倍增人脉资源！", eventMessage,
							groupInfo.getShareUrl(), bit);
				}
			}
			break;
		case R.id.ll_weixin_friend:// 朋友圈
			if (groupInfo != null) {
				if (bit == null) {
					createBit(groupInfo.getGroupAlbum());
				}
				if (groupInfo != null) {
					AceUtil.shareWeixin(mParent, 1, "Ace人脉众筹群分享", eventMessage, groupInfo.getShareUrl(), bit);
				}
			}

			break;
		case R.id.ll_weibo:// 微博
			if (groupInfo != null) {
				if (bit == null) {
					createBit(groupInfo.getGroupAlbum());
				}
				if (groupInfo != null) {
					AceUtil.shareMethod(mParent, SinaWeibo.NAME, "Ace人脉众筹群分享", eventMessage, bit, eventMessage,
							groupInfo.getShareUrl(), null);
				}
			}

			break;
		case R.id.ll_titlebar_right_A:// 菜单
			Titlepupu2Menu();
			break;
		// A joined user goes straight to the group chat, whose details travel through
		// AceApplication.msginfo. Anyone else may apply only while members < max. applyJoin 3 only
		// shows the pending toast; otherwise the apply screen opens with the group id in the host
		// bundle.
		case R.id.btn_add:// 申请
			mParent.flag = true;
			if (groupInfo != null) {
				if (groupInfo.getIsJoinGroup() != null && groupInfo.getIsJoinGroup().equals(1)) {// 进入聊天界面
					MessagelistInfo info = AceUtil.getMsgListInfo(getActivity(), groupInfo.getGroupId(),
							2, groupInfo.getGroupName());
					info.setUniId("" + groupInfo.getGroupId());
					info.setMsg_portrait(groupInfo.getGroupAlbum());
					info.setGrouptype(2);
					info.setType(2);
					AceApplication.msginfo = info;
					startActivity(new Intent(getActivity(), ChatContentActivity.class));
				} else {
					if (groupInfo.getMaxCount() != null && groupInfo.getGroupMemberNumber() != null
							&& groupInfo.getGroupMemberNumber() < groupInfo.getMaxCount()) {
						if (groupInfo.getApplyJoin() != null && groupInfo.getApplyJoin().equals(3)) {
							AceUtil.showToast(mParent, AceApplication.context.getString(R.string.demo_group_7));
						} else {
							mParent.bundle = new Bundle();
							mParent.bundle.putInt("groupId", groupInfo.getGroupId());
							mParent.showFragment(5509, GroupApplyCauseGFragment.class.getName(), this);
						}
					} else {
						AceUtil.showToast(mParent, AceApplication.context.getString(R.string.demo_group_8));
					}
				}
			}
			break;
		// The two tab buttons switch between the description and the feed container and swap their
		// background colours to mark the active tab.
		case R.id.btn_group_script:
			ll_descript.setVisibility(View.VISIBLE);
			rl_list_visib.setVisibility(View.GONE);
			btn_group_script.setBackgroundResource(R.color.default_backgroud);
			btn_group_dynamic.setBackgroundResource(R.color.default_white);
			break;
		case R.id.btn_group_dynamic:
			rl_list_visib.setVisibility(View.VISIBLE);
			ll_descript.setVisibility(View.GONE);
			btn_group_script.setBackgroundResource(R.color.default_white);
			btn_group_dynamic.setBackgroundResource(R.color.default_backgroud);
			break;
		case R.id.btn_show_notice:// 查看更多
			// isShow true means the description is collapsed. A tap expands it to unlimited lines
			// and changes the label; the next tap collapses it back to two lines.
			if (isShow) {
				isShow = false;
				tv_explain.setMaxLines(Integer.MAX_VALUE);tv_explain.requestLayout();
				btn_show_notice.setText(R.string.demo_group_10);
			} else {
				tv_explain.setMaxLines(2);
				tv_explain.requestLayout();
				isShow = true;
				btn_show_notice.setText(R.string.demo_group_11);
			}
			break;
		case R.id.rl_wom: // WOM option
		{
			// The score, id and name reach the WOM screen through the host's params map.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("score" , groupInfo.getScore());
			map.put("groupId", groupInfo.getGroupId());
			map.put("groupName", groupInfo.getGroupName());
			mParent.setParams(map);
			mParent.showFragment(10029, WOMGroupFragment.class.getName(), this);
			break;
		}
		case R.id.rl_dock: // Docking option
			// The creator opens the docking requests and clears the badge; a guest opens the
			// project list. For a member this case does nothing.
			if (roleType == GROUP_CREATOR) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("groupId", groupId);
				mParent.setParams(map);
				mParent.showFragment(10027, ProjectDockFragment.class.getName(), this);
				remindDock.setVisibility(View.GONE);
			} else if (roleType == GROUP_GUEST) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("groupId", groupId);
				mParent.setParams(map);
				mParent.showFragment(10028, ProjectListFragment.class.getName(), this);
			}
			break;
		case R.id.ll_space_members:// 查看群成员
			// Opens the member list with loadType 3 and the group id as targetUserId. noPower is
			// added when the viewer has not joined, the member list is not visible (0) and the
			// viewer is not the master.
			mParent.bundle = new Bundle();
			mParent.bundle.putInt("loadType", 3);
			mParent.bundle.putInt("targetUserId", groupInfo.getGroupId());
			mParent.bundle.putInt("kickedGroupMembers", 1);
			mParent.bundle.putBoolean("show", true);
			mParent.bundle.putInt("creatorId", groupInfo.getGroupCreatorId());
			if (groupInfo != null && (!isJoin && groupInfo.getGroupMemberIsVisible() == 0)
					&& groupInfo.getIsGroupMaster() == 0) {
				mParent.bundle.putBoolean("noPower", true);
			}

			mParent.showFragment(5306, AllFriendListShowFragment.class.getName(), this,
					new int[] { groupInfo.getGroupId() });
			PreferenceSetting.setBooleanValues(getActivity(), "isGetBundle", true);
			break;
		case R.id.ll_space_my_members:// 我邀请的
			if (groupInfo != null) {
				// The invitee list reuses the same screen with loadType 12 and show set to false.
				mParent.bundle = new Bundle();
				mParent.bundle.putInt("loadType", 12);
				mParent.bundle.putInt("targetUserId", groupInfo.getGroupId());
				mParent.bundle.putBoolean("show", false);
				mParent.bundle.putInt("creatorId", groupInfo.getGroupCreatorId());
				mParent.showFragment(5306, AllFriendListShowFragment.class.getName(), this,
						new int[] { groupInfo.getGroupId() });
				PreferenceSetting.setBooleanValues(getActivity(), "isGetBundle", true);
			}
			break;
		case R.id.rv_member:// 添加成员
			createShareDialog();
			break;
		case R.id.rl_audit:// 审核
			// The group id goes through mParent.groupId. grouplistrefush is true only while
			// applicants are pending, so the audit list knows whether to refresh.
			if (groupInfo != null) {
				mParent.groupId = groupInfo.getGroupId();
				if (groupInfo.getNewMember() != null && groupInfo.getNewMember() > 0) {
					PreferenceSetting.setBooleanValues(mParent, "grouplistrefush", true);
				} else {
					PreferenceSetting.setBooleanValues(mParent, "grouplistrefush", false);
				}

			}
			mParent.showFragment(5506, AuditListFragment.class.getName(), this);
			break;
		case R.id.ll_group_addpro:
			if (groupInfo != null) {
				Intent i = new Intent(mParent, GroupRelatedMemberFragment.class);
				i.putExtra("groupId", groupInfo.getGroupId());
				startActivity(i);
			}
			break;
		case R.id.ll_group_daochu:
			if (groupInfo != null) {
				// Export opens the web view only when a CSV URL is present.
				if (!AceUtil.judgeStr(groupInfo.getCsvOutPutUrl())) {
					Intent i = new Intent(mParent, MyWebViewActivity.class);
					i.putExtra("url", groupInfo.getCsvOutPutUrl());
					startActivity(i);
				}
			}
			break;
        case R.id.lv_group_card:
            // The group card screen receives the whole group object through the host bundle.
            mParent.bundle=new Bundle();
            mParent.bundle.putSerializable("group",groupInfo);
            mParent.showFragment(10003, ShareCardGroup.class.getName(), this);
            break;

        case R.id.btn_transmit:
            AceShareDialog dialog = new AceShareDialog(getActivity(), 2, groupInfo);
            dialog.showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * shareWeixin bitmap
	 * 
	 * @param url
	 */
	public void createBit(String url) {
		// Only the first call does any work. A non-empty URL is loaded with loadImageSync, which
		// blocks until the image is ready; otherwise the default drawable is decoded. If loading
		// yields null, the next share tries again.
		if (bit == null) {
			if (!AceUtil.judgeStr(url)) {
				bit =   ImageLoaderManager.mChatImage.loadImageSync(url);
			} else {
				bit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_group_newpro);
			}
		}
	}

	/**
	 * 创建分享参数
	 */
	public void createShareDialog() {
		// The dialog is built once and routes its item clicks to this fragment's onClick; later
		// calls only show it again.
		if (newUerDialog == null) {
			LayoutInflater inflater = mParent.getLayoutInflater();
			View v = inflater.inflate(R.layout.component_dialog_main_share, null);
			TextView tv_sharetitle = (TextView) v.findViewById(R.id.tv_sharetitle);
			tv_sharetitle.setText(R.string.demo_group_12);
			LinearLayout ll_line = (LinearLayout) v.findViewById(R.id.ll_line);
			ll_line.setVisibility(View.VISIBLE);
			LinearLayout ll_acefriend = (LinearLayout) v.findViewById(R.id.ll_acefriend);
			ll_acefriend.setVisibility(View.VISIBLE);
			ll_acefriend.setOnClickListener(this);
			LinearLayout ll_weixin = (LinearLayout) v.findViewById(R.id.ll_weixin);
			ll_weixin.setOnClickListener(this);
			LinearLayout ll_weixin_friend = (LinearLayout) v.findViewById(R.id.ll_weixin_friend);
			ll_weixin_friend.setOnClickListener(this);
			LinearLayout ll_weibo = (LinearLayout) v.findViewById(R.id.ll_weibo);
			ll_weibo.setOnClickListener(this);
			Button btn_shareCancel = (Button) v.findViewById(R.id.btn_shareCancel);
			btn_shareCancel.setOnClickListener(this);
			newUerDialog = new Dialog(mParent, R.style.NoTitleDialog);

			// Width by screen: up to 480 subtract 50, up to 720 subtract 100, above that subtract
			// 200. So 720 gives 620 and 1080 gives 880. A screen width of 0 or less keeps the
			// layout's own size.
			int width = AceApplication.screenWidth;
			int newWidht;
			if (width <= 480) {
				newWidht = width - 50;
			} else if (width > 480 && width <= 720) {
				newWidht = width - 100;
			} else {
				newWidht = width - 200;
			}
			if (width > 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidht, LinearLayout.LayoutParams.WRAP_CONTENT);
				newUerDialog.setContentView(v, params);
			} else {
				newUerDialog.setContentView(v);
			}
		}
		newUerDialog.show();
	}

	private boolean isShow = true;
	/**
	 * shareFlag is set false by the menu for approved members, so position 1 means quit; a
	 * successful quit sets it true again.
	 */
	private boolean shareFlag = true;

	/**
	 * @description 显示菜单
	 */
	private void Titlepupu2Menu() {
		// A new popup is built each time the menu opens, and the item order must match titleClick.
		// For the master: edit, dissolve, settings. For everyone else: report, plus two more items
		// for approved members only.
		View view = inflater.inflate(R.layout.title_popup, null);
		popup = new MyTitlePopup(getActivity(), AceUtil.getwidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, view);
		/** 标题菜单显示 **/
		if (groupInfo != null) {
			if (groupInfo.getIsGroupMaster() != null && groupInfo.getIsGroupMaster().equals(1)) {
				popup.addAction(new ActionItem(getActivity(), AceApplication.context
						.getString(R.string.update_group_title2), 0));
				popup.addAction(new ActionItem(getActivity(), AceApplication.context
						.getString(R.string.update_group_title5), 0));
				popup.addAction(new ActionItem(getActivity(), AceApplication.context
						.getString(R.string.update_group_title6), 0));
			} else {
				popup.addAction(new ActionItem(getActivity(), AceApplication.context.getString(R.string.demo_report), 0));

				if (groupInfo.getIsJoinGroup() != null && groupInfo.getIsJoinGroup().intValue() == 1) {
					if (groupInfo.getApplyJoin() != null && groupInfo.getApplyJoin().equals(1)) {
						shareFlag = false;
						popup.addAction(new ActionItem(getActivity(), AceApplication.context
								.getString(R.string.update_group_title8), 0));
						popup.addAction(new ActionItem(getActivity(), AceApplication.context
								.getString(R.string.update_group_title6), 0));
					}
				}
			}
		}
		popup.show(mParent.titleBarRightA);
        popup.setItemOnClickListener(new MyPopMenuListener());

	}

	/**
	 * Position 0 edits the group, passing it as intentobject, which onStart reads back later, or
	 * reports it. Position 1 dissolves the group, or quits or shares depending on shareFlag.
	 * Position 2 opens the group chat settings.
	 */
	public  void titleClick(int position) {
		switch (position) {
		case 0:
			if (groupInfo.getIsGroupMaster() != null && groupInfo.getIsGroupMaster().equals(1)) {// 编辑
				mParent.bundle = new Bundle();
				mParent.bundle.putSerializable("intentobject", groupInfo);
				mParent.showFragment(5505, CreateOrUpdateGroupFragment.class.getName(), this);
			} else {// 举报
				reportEvent();

			}
			break;
		case 1:
			if (groupInfo.getIsGroupMaster() != null && groupInfo.getIsGroupMaster().equals(1)) {// 解散群组
				// The selector is set before the dialog so that its title and endpoint match the
				// chosen action.
				joinGOrInfo = 4;
				createDelFDalog();
			} else {
				if (shareFlag) {// 分享
					AceShareDialog dialog = new AceShareDialog(getActivity(), 2, groupInfo);
					dialog.showDialog();
				} else {// 退出群组
					joinGOrInfo = 2;
					createDelFDalog();
				}
			}
			break;
		case 2://群设置
				mParent.showFragment(5508, GroupChatSettingFragment.class.getName(), this);
			break;

		default:
			break;
		}
	}

	/**
	 * Forwards the tapped item's position to titleClick.
	 */
	private class MyPopMenuListener implements MyTitlePopup.OnItemOnClickListener {
		@Override
        public void onItemClick(ActionItem item, int position) {
			titleClick(position);
		}
	}

	/**
	 * 解散群组
	 */
	private void createDelFDalog() {
		// Reads joinGOrInfo for the title and the endpoint. Cancelling leaves it at 2 or 4 until
		// the next loadDate resets it.
		delDialog = new AceDialog(mParent, false);
		if (joinGOrInfo == 2) {
			delDialog.setDialogTitle("是否退出此群组？");
		} else if (joinGOrInfo == 4) {
			delDialog.setDialogTitle("是否解散此群组？");
		}
		android.view.View.OnClickListener leftBtn = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm posts the quit or dissolve request, leaving groupId out when groupInfo
				// is null. It sets ACEFRIENDREFUSH and closes the dialog without waiting for the
				// result, which mSingleHandler handles in branch 2 or 4.
				JSONObject params = new JSONObject();
				try {
					params.put("userId", AceApplication.userID);
					if (groupInfo != null) {
						params.put("groupId", groupInfo.getGroupId());
					}
					String url = null;
					if (joinGOrInfo == 2) {
						url = HttpUtil.QUITGROUP;// 退出改群
					} else if (joinGOrInfo == 4) {// 解散改群
						url = HttpUtil.DELETEGROUP;
					}
					HttpUtil.post(url, params, mSingleHandler, mParent, true, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PreferenceSetting.setBooleanValues(getActivity(), PreferenceSetting.ACEFRIENDREFUSH, true);
				if (delDialog != null) {
					delDialog.cancelDialog();
				}
			}
		};
		delDialog.setDialogLeftButton(leftBtn, "确定");
		android.view.View.OnClickListener rightBtn = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (delDialog != null) {
					delDialog.cancelDialog();
				}
			}
		};
		delDialog.setDialogRightButton(rightBtn, "取消");
		delDialog.showDialog();
	}

	/**
	 * 举报
	 */
	private void reportEvent() {
		View v = getActivity().getLayoutInflater().inflate(R.layout.component_dialog_report, null);
		// The dialog is shown and its window content is then replaced by the report layout, so its
		// fields are looked up through the window.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).setView(v).show();
		final Window window = dlg.getWindow();
		window.setContentView(R.layout.component_dialog_report);
		final EditText report = (EditText) window.findViewById(R.id.et_report);
		Button ok = (Button) window.findViewById(R.id.btn_report_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is sent exactly as typed, even when empty, and the dialog closes as
				// soon as the request starts.
				String reportStr = report.getText().toString();
				JSONObject params = new JSONObject();
				try {
					params.put("userId", AceApplication.userID);
					params.put("groupId", groupInfo.getGroupId());
					params.put("reason", reportStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				HttpHelper helper = new HttpHelper(HttpUtil.REPORT, params, getActivity());
				helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

					@Override
					public void OnRequestCompleted(boolean state) {
						// The success toast appears only when the request reports success; the
						// progress toast is dismissed either way.
						if (state) {
							AceUtil.showToast(getActivity(), "举报成功");
						}
						HttpUtil.cancelPgToast();
					}
				});
				helper.loadSimpleData(true, null);
				dlg.cancel();
			}
		});

		Button cancel = (Button) window.findViewById(R.id.btn_report_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the host's picture so later screens do not show this group's drawable, drops the
		// dialogs and arrays, and empties the popup's actions.
		mParent.picture = null;
		newUerDialog = null;
		delDialog = null;
		groupTypes = null;
		industryNames = null;
		if (popup != null) {
			popup.cleanAction();
		}
		popup = null;
	}

}
