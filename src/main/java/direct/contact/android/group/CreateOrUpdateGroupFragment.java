/*
 * Shows a form for creating a group or editing an existing one, and sends it to the server as
 * JSON. The mode lives in titileId: 0 creates, 1 modifies and 2 updates. It is chosen in
 * onCreateView from the parent activity's bundle and then read by onStart, setViewInfo, onClick
 * and the load callback. Picked values come back through shared places rather than return values:
 * the industry picker writes preferences, a chosen address arrives through app.address or an
 * intent extra, and the purpose travels in the parent's text field. Submitting builds the
 * parameters, disables the button, and re-enables it on a reply or after ten seconds.
 */
package direct.contact.android.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.AceVerticalDialog;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceAddress;
import direct.contact.entity.NewGroupInfo;
import direct.contact.util.AceConstant;
import direct.contact.util.AceUtil;
import direct.contact.util.Base64;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.PreferenceSetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建或修改群组
 * 
 */
public class CreateOrUpdateGroupFragment extends AceFragment implements
		View.OnClickListener {
	/**
	 * Hosting activity; it also carries the bundle, the title bar views and the text used to pass
	 * the purpose between screens.
	 */
	private ParentActivity mParent;
	private View v;
	// 类型
	private Integer type = 0;
	// 行业
	private Integer industry = 114;
	/**
	 * Index chosen in the invite-count dialog; because arrayNumber holds its own indices, the
	 * index is also the number sent as rmzcNeedInviteNum.
	 */
	private int selectNumber = 1;
	/**
	 * Flags of 1 or 0 that mirror the three checkboxes; onClick refreshes them on each tap and
	 * setViewInfo loads them from the group.
	 */
	private int space_visibility = 1;
	private int member_invite = 1;
	private int member_visibility = 1;
	// 群组用途
	private String purpose = "";
	/**
	 * Choices for the invite-count dialog, each string equal to its position.
	 */
	private String[] arrayNumber = { "0", "1", "2", "3" };
	// 初始化传过来的对象
	private NewGroupInfo groupInfo;
	private EditText et_group_name;
	private RelativeLayout rl_group_type;
	private TextView tv_group_type;
	private RelativeLayout rl_group_industry;
	private TextView tv_group_industry;
	private RelativeLayout rl_group_position;
	private TextView tv_group_position;
	private EditText et_explain;
	private ImageView iv_add_pro;
	private CheckBox cb_space_visibility;
	private CheckBox cb_member_visibility;
	private CheckBox cb_member_invite;
	private Button btn_search;
	private RelativeLayout rl_group_zc_number;
	private TextView tv_group_zc_number;
	private EditText et_group_number;
	/**
	 * Display names indexed by typeIndex, not by the raw type value.
	 */
	private String[] groupTypes;
	/**
	 * Indexed by the value AceUtil.getIndustry returns for an industry id.
	 */
	private String[] industryNames;
	/**
	 * Address chosen on this screen; when set, submit sends its address and coordinates instead of
	 * the group's stored ones.
	 */
	private AceAddress aceAddress;
	private AceApplication app;
	private String address;
	private LinearLayout ll_group_zczy;
	private RelativeLayout rl_group_zczy;
	private TextView tv_group_zczy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the fragment is hosted by ParentActivity; mParent is used by nearly
		// every other method.
		mParent = (ParentActivity) getActivity();
		app = (AceApplication) mParent.getApplication();
		// 创建群类型数组
		groupTypes = getResources().getStringArray(R.array.grouptypes);
		//获取行业名称
		industryNames = getActivity().getResources().getStringArray(R.array.array_industry_name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = LayoutInflater.from(mParent)
				.inflate(R.layout.fragment_group_create, null);
		initView();
		// With no bundle, titileId stays at 0, the create mode; a bundle means an existing group,
		// where update equal to 1 selects mode 2 and anything else selects mode 1.
		if (mParent.bundle != null) {
			groupInfo = (NewGroupInfo) mParent.bundle
					.getSerializable("intentobject");
			int update = mParent.bundle.getInt("update");
			titileId = 1;
			if (update == 1) {
				titileId = 2;
			}
			// setViewInfo must run after initView, since it writes into the views found there.
			setViewInfo();
		}
		return v;
	}

	/**
	 * 进入页面后设置标题
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning from a picker screen restores the title that matches
		// the current mode.
		if (mParent != null && mParent.titleBarName != null) {
			if (titileId == 0) {
				mParent.titleBarName.setText(R.string.update_group_title3);
			} else if (titileId == 1) {
				mParent.titleBarName.setText(R.string.update_group_title2);
			} else if (titileId == 2) {
				mParent.titleBarName.setText(R.string.update_group_title1);
			}
		}
		// isSava is set just before opening the industry picker; while it is true, the stored name
		// and id are applied once and all three keys are reset so a later start does not apply
		// them again. An id of 0 counts as no choice and keeps the current industry.
		boolean isSava = PreferenceSetting.getBooleanValues(getActivity(),
				"isSava");
		String inName = null;
		int inId;
		if (isSava) {
			inName = PreferenceSetting
					.getStringValues(getActivity(), "industryName");
			if (inName != null && !inName.equals("")) {
				String industryName = inName;
				tv_group_industry.setText(industryName);
			}
			inId = PreferenceSetting.getIntValues(getActivity(), "industryId");
			if (inId != 0)
				industry = inId;
			PreferenceSetting.setBooleanValues(getActivity(), "isSava", false);
			PreferenceSetting.setStringValues(getActivity(), "industryName", "");
			PreferenceSetting.setIntValues(getActivity(), "industryId", 0);
		}

		// 群组用途
		if (mParent != null) {
			// Purpose is reread on each start because the purpose screen and setViewInfo leave it
			// in mParent.text rather than in this fragment.
			purpose = mParent.text;
			if (mParent.titleBarRightA != null) {
				mParent.titleBarRightA.setVisibility(View.GONE);
			}
			if (mParent.titleBarRightB != null) {
				mParent.titleBarRightB.setVisibility(View.INVISIBLE);
			}
			if (mParent.titleBarRightC != null) {
				mParent.titleBarRightC.setVisibility(View.INVISIBLE);
			}
		}
		// An address picked elsewhere is handed over through the application object; it is copied
		// into aceAddress and then cleared so it is used only once. A blank address shows the
		// update_group_script text instead.
		if (app != null && app.address != null && app.address.getAddress() != null) {
			aceAddress = app.address;
			address = aceAddress.getAddress();
			if (address != null && !"".equals(address.trim())) {
				tv_group_position.setText(address);
			} else {
				tv_group_position
						.setText(R.string.update_group_script);
			}
			app.address = null;
		}
		// The purpose row is shown only for type 0, matching the rule in the type dialog.
		if (type != null && type == 0) {
			ll_group_zczy.setVisibility(View.VISIBLE);
		} else {
			ll_group_zczy.setVisibility(View.GONE);
		}
		// When judgeStr is true for purpose, the fixed text 无 is shown instead.
		if (!AceUtil.judgeStr(purpose)) {
			tv_group_zczy.setText(purpose);
		} else {
			tv_group_zczy.setText("无");
		}

	}

	/**
	 * 隐藏键盘
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Guards against onStop before the views exist; closes the keyboard opened for the name
		// field.
		if(et_group_name != null){
			AceUtil.closeKeyBoard(mParent, et_group_name.getWindowToken());
		}
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		et_group_name = (EditText) v.findViewById(R.id.et_group_name);
		// Caps the name at 15 characters: longer text is cut to its first 15 and the cursor moved
		// to the end. The setText call fires the watcher again, but the length is then 15, so
		// nothing more happens.
		et_group_name.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() > 15) {
					AceUtil.showToast(getActivity(), "群组名字的长度不能大于15字！");
					String ss = temp.toString().substring(0, 15);
					et_group_name.setText(ss);
					et_group_name.setSelection(ss.length());
				}
			}
		});
		rl_group_type = (RelativeLayout) v.findViewById(R.id.rl_group_type);
		rl_group_type.setOnClickListener(this);
		tv_group_type = (TextView) v.findViewById(R.id.tv_group_type);
		rl_group_industry = (RelativeLayout) v
				.findViewById(R.id.rl_group_industry);
		rl_group_industry.setOnClickListener(this);
		tv_group_industry = (TextView) v.findViewById(R.id.tv_group_industry);
		rl_group_position = (RelativeLayout) v
				.findViewById(R.id.rl_group_position);
		rl_group_position.setOnClickListener(this);
		ll_group_zczy = (LinearLayout) v.findViewById(R.id.ll_group_zczy);
		rl_group_zczy = (RelativeLayout) v.findViewById(R.id.rl_group_zczy);
		rl_group_zczy.setOnClickListener(this);
		tv_group_zczy = (TextView) v.findViewById(R.id.tv_group_zczy);
		tv_group_position = (TextView) v.findViewById(R.id.tv_group_position);
		et_explain = (EditText) v.findViewById(R.id.et_explain);
		// Same cap as the name field, at 1000 characters for the description.
		et_explain.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() > 1000) {
					AceUtil.showToast(getActivity(), "群说明的长度不能大于1000字！");
					String ss = temp.toString().substring(0, 1000);
					et_explain.setText(ss);
					et_explain.setSelection(ss.length());
				}
			}
		});
		iv_add_pro = (ImageView) v.findViewById(R.id.iv_add_pro);
		iv_add_pro.setOnClickListener(this);
		cb_space_visibility = (CheckBox) v
				.findViewById(R.id.cb_space_visibility);
		cb_space_visibility.setOnClickListener(this);
		cb_member_visibility = (CheckBox) v
				.findViewById(R.id.cb_member_visibility);
		cb_member_visibility.setOnClickListener(this);
		cb_member_invite = (CheckBox) v.findViewById(R.id.cb_member_invite);
		cb_member_invite.setOnClickListener(this);
		btn_search = (Button) v.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		et_group_number = (EditText) v.findViewById(R.id.et_group_number);
		// Caps the target count at 1000: for example, typing 1500 replaces the text with 1000 and
		// puts the cursor after its four digits. Empty text skips the parse.
		et_group_number.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() > 0 && Integer.parseInt(temp.toString()) > 1000) {
					AceUtil.showToast(getActivity(), "目标人数不能大于1000人");
					et_group_number.setText("1000");
					et_group_number.setSelection(4);
				}
			}
		});
		rl_group_zc_number = (RelativeLayout) v
				.findViewById(R.id.rl_group_zc_number);
		rl_group_zc_number.setOnClickListener(this);
		tv_group_zc_number = (TextView) v.findViewById(R.id.tv_group_zc_number);

	}

	/**
	 * 返回进行页面展示
	 */

	private void setViewInfo() {
		// The name is filled in every mode; the other fields are filled only when titileId is not
		// 2.
		if (groupInfo != null) {
			if (!AceUtil.judgeStr(groupInfo.getGroupName()))
				et_group_name.setText(groupInfo.getGroupName());
			
			if(titileId != 2){
				//群类别
				if (groupInfo.getGroupCatalogId() != null) {
					// Stored types are mapped to list positions by typeIndex; for example, type 0
					// shows groupTypes[3].
					type = groupInfo.getGroupCatalogId();
					// 默认选中
					int position = typeIndex(type);
					tv_group_type.setText(groupTypes[position]);
				}
				//获取行业名称，不存在时置空
				if (groupInfo.getGroupIndustry() != null) {
					industry = groupInfo.getGroupIndustry();
					
				
					// 获取行业名称
					
					int industryId = AceUtil.getIndustry(groupInfo.getGroupIndustry());
				
					tv_group_industry.setText(industryNames[industryId]);
					
				} else {
					tv_group_industry.setText("");
				}
				tv_group_position.setText(groupInfo.getGroupAddress());
				et_explain.setText(groupInfo.getDescription());
				// The purpose is handed to onStart through mParent.text, since onStart runs after
				// this method and sets purpose from that field.
				mParent.text = groupInfo.getPurpose();
					if (!AceUtil.judgeStr(groupInfo.getGroupAlbum()))
						ImageLoaderManager.chatDisImage(groupInfo.getGroupAlbum(), iv_add_pro);
					
					// The stored target count only becomes a hint, so the field stays empty until
					// the user types; 100 is the hint when none is stored.
					if(groupInfo.getRmzcTargetNum() != null){
						et_group_number.setHint(groupInfo.getRmzcTargetNum()+"");
					}else{
						et_group_number.setHint("100");
					}
					
					// selectNumber changes only when a count is stored; otherwise the label shows
					// 1, matching the default of selectNumber.
					if(groupInfo.getRmzcNeedInviteNum() != null){
						tv_group_zc_number.setText(groupInfo.getRmzcNeedInviteNum()+"");
						selectNumber = groupInfo.getRmzcNeedInviteNum();
					}else{
						tv_group_zc_number.setText("1");
					}
					
					// Each visibility or invite flag counts as on only when the stored value
					// equals 1; null or any other value turns it off, in both the field and its
					// checkbox.
					if (groupInfo.getGroupMemberIsVisible() != null && groupInfo.getGroupMemberIsVisible().equals(1)) {
						member_visibility = 1;
						cb_member_visibility.setChecked(true);
					} else {
						member_visibility = 0;
						cb_member_visibility.setChecked(false);
					}
					if (groupInfo.getUserInvite() != null && groupInfo.getUserInvite().equals(1)) {
						member_invite = 1;
						cb_member_invite.setChecked(true);
					} else {
						member_invite = 0;
						cb_member_invite.setChecked(false);
					}
					if (groupInfo.getSpaceIsVisible() != null && groupInfo.getSpaceIsVisible().equals(1)) {
					
						space_visibility = 1;
						cb_space_visibility.setChecked(true);
					} else {
						cb_space_visibility.setChecked(false);
						space_visibility = 0;
					}
				}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// On submit, the name must not be judged empty by judgeStr, and the target count needs
			// at least two characters, so a single digit such as 9 is rejected with the
			// not-under-10 message.
			groupName = et_group_name.getText().toString();
			if (AceUtil.judgeStr(groupName)) {
				AceUtil.showToast(getActivity(),"群组名字不能为空！");
				break;
			}
			String group_number = et_group_number.getText().toString();
			
			
			if(TextUtils.isEmpty(group_number) || group_number.length() < 2){
				AceUtil.showToast(getActivity(),"目标人数不能少于10人！");
				break;
			}
			
			JSONObject params = new JSONObject();
			try {
				params.put("userId", AceApplication.userID);
				// isExit marks that mode 1 with no newly chosen address has already sent the
				// group's stored address and coordinates, so the aceAddress branch below is
				// skipped.
				boolean isExit = false;
				if (titileId == 1 && groupInfo != null) {
					if (aceAddress == null) {
						params.put("address", groupInfo.getGroupAddress());
						params.put("longitude", groupInfo.getLongitude());
						params.put("latitude", groupInfo.getLatitude());
						isExit=true;
					}
					params.put("groupId", groupInfo.getGroupId());
				} else {
					if (titileId == 2 && groupInfo != null) {
						params.put("groupId", groupInfo.getGroupId());
					}
					// Outside mode 1, a type of -1 becomes null; JSONObject.put with a null value
					// removes the key, so no type is sent.
					if(type == -1){
						type = null;
					}
				}
				if(!isExit && aceAddress != null){
					params.put("address", aceAddress.getAddress());
					params.put("longitude", aceAddress.getLongitude());
					params.put("latitude", aceAddress.getLatitude());
					// In mode 1, the local group copy takes the new address and coordinates so the
					// previous screen shows them.
					if (titileId == 1 && groupInfo != null){
						groupInfo.setGroupAddress(tv_group_position.getText().toString());
						groupInfo.setLatitude(aceAddress.getLatitude());
						groupInfo.setLongitude(aceAddress.getLongitude());
					}
				}
				
				params.put("groupName", groupName);
				params.put("description", et_explain.getText().toString());
				params.put("type", type);
				params.put("industryCatalogId", industry);
				params.put("spaceIsVisible", space_visibility);
				params.put("groupMemberIsVisible", member_visibility);
				params.put("isMemberInvite", member_invite);
				params.put("purpose", purpose);
				// 100 is used only when judgeStr treats the text as empty; otherwise the typed
				// count is parsed.
				int number=100;
				if (!AceUtil.judgeStr(group_number)){
					number = Integer.parseInt(group_number);
				}
				params.put("rmzcNeedInviteNum", selectNumber);
				params.put("rmzcTargetNum", number);
				// 判断是否有更改图片
				if (titileId == 1 || !AceUtil.judgeStr(pictureStr)) {
					params.put("pictureStr", pictureStr);
				} else {
					AceUtil
							.showToast(
									mParent,
									AceApplication.context
											.getString(R.string.update_group_script1));
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("jack", params.toString());
			String postUrl = null;
			// Mode 1 also writes the edited values into groupInfo before sending, so the copy
			// handed back to the previous screen reflects them.
			if (titileId == 1) {
				// 更新本地群组信息
				postUrl = HttpUtil.MODIFYGROUP;
				groupInfo.setDescription(et_explain.getText().toString());
				groupInfo.setGroupName(groupName);
				groupInfo.setGroupCatalogId(type);
				groupInfo.setGroupIndustry(industry);
				groupInfo.setGroupMemberIsVisible(member_visibility);
				groupInfo.setSpaceIsVisible(space_visibility);
				groupInfo.setUserInvite(member_invite);
				groupInfo.setPurpose(purpose);
			} else if (titileId == 0) {
				postUrl = HttpUtil.CREATEGROUP;
			} else if (titileId == 2) {
				postUrl = HttpUtil.UPDATEGROUP;
			}
			Log.d("jack", params.toString());
			// The button stays disabled until a non-null reply arrives or mhandler re-enables it
			// ten seconds later, which blocks repeated submits in the meantime.
			btn_search.setClickable(false);
			HttpHelper helper = new HttpHelper<NewGroupInfo>(postUrl, params,
					NewGroupInfo.class.getName(), null, getActivity());
			helper.setOnDataLoadCompletedListener(new HttpHelper.OnDataLoadCompleteListener() {

				@Override
				public <T> void OnLoadDataCompleted(T loadData) {
					// A null reply leaves the button disabled; the delayed message then restores
					// it.
					if (loadData != null) {
						if (titileId == 0) {// 创建群组
							NewGroupInfo info = (NewGroupInfo) loadData;
							// For a created group, a smaller NewGroupInfo with id, name,
							// description, avatar and share URL is passed to ParentActivity with
							// fragment id 5502, and this activity is then closed.
							NewGroupInfo temp = new NewGroupInfo(
									info.getGroupId(), info.getGroupName(),
									info.getDescription(),
									info.getGroupAvatar(),
									info.getGroupShareURL());

							Intent intent = new Intent(getActivity(),
									ParentActivity.class);

							intent.putExtra("intentFragmentId", 5502);

							intent.putExtra("groupId", info.getGroupId());
							intent.putExtra("isCreate", true);
							intent.putExtra("group", temp);
							startActivity(intent);
							mParent.onActivityDestory();
						} else if (titileId == 1) {// 更新群组
							// For a modify, the updated groupInfo and the current picture are put
							// on the parent activity and app.flag is set before going back, so the
							// previous screen can read them.
							app.flag = true;
							mParent.bundle = new Bundle();
							mParent.picture = iv_add_pro.getDrawable();
							mParent.bundle.putSerializable("intentobject",
									groupInfo);
							mParent.onBackPressed();
						} else if (titileId == 2) {
							mParent.onBackPressed();
						}
						
						btn_search.setClickable(true);
					}
				}
			});

			helper.loadSingleData(true, null);
			// Message 1 after 10000 ms is the fallback that cancels the progress toast and
			// re-enables the button.
			mhandler.sendEmptyMessageDelayed(1, 10000);
			break;
		case R.id.rl_group_industry:
			// Opens the industry picker with the current industry; setting isSava first tells
			// onStart to read the picker's result from preferences.
			Intent intent = new Intent(getActivity(), ParentActivity.class);
			intent.putExtra("intentFragmentId", 5003);
			intent.putExtra("intentFragmentTitle",
					AceApplication.context.getString(R.string.demo_industry_selecet));
			intent.putExtra("industryId", industry);
			PreferenceSetting.setBooleanValues(getActivity(), "isSava", true);
			startActivity(intent);
			break;
		// Address picker; a chosen address is read either from app.address in onStart or from an
		// intentobject extra in onActivityResult.
		case R.id.rl_group_position:
			// 地址
			mParent.showFragment(5510,
					GroupAddressChooseFragment.class.getName(), this);
			break;
		case R.id.rl_group_type:
			// 群组类型
			createGroupTypeAlert();
			break;
		// The current purpose is placed in mParent.text for the purpose screen and is read back in
		// onStart.
		case R.id.rl_group_zczy:
			mParent.text = purpose;
			mParent.showFragment(9012, GroupZCZY.class.getName(), this);
			break;
		case R.id.iv_add_pro:
			// 改变图片
			createPhotoDialog();
			break;
		case R.id.rl_group_zc_number:
			// 创建传群人数
			createSelectDialog();
			break;
		// Each checkbox tap recomputes its flag from the checked state after the tap.
		case R.id.cb_space_visibility:
			// 空间可见度
			space_visibility = 0;
			if (cb_space_visibility.isChecked()) {
				space_visibility = 1;
			}
			break;
		case R.id.cb_member_visibility:
			// 成员可见度
			member_visibility = 0;
			if (cb_member_visibility.isChecked()) {
				member_visibility = 1;
			}
			break;
		case R.id.cb_member_invite:
			// 成员邀请
			member_invite = 0;
			if (cb_member_invite.isChecked()) {
				member_invite = 1;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 创建群组选择框,更改群组类型
	 */
	private void createGroupTypeAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mParent);
		builder.setTitle("群组类别");
		// The current type is preselected, and the type of the chosen row is stored.
		builder.setSingleChoiceItems(groupTypes, typeIndex(type),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// typeIndex is its own inverse, so applying it to the row gives the type;
						// for example, row 3 stores type 0 and row 0 stores type 3.
						type = typeIndex(which);

						String typeName = groupTypes[which];

						tv_group_type.setText(typeName);
						// Type 0 shows the purpose row and any other type hides it, as in onStart.
						if (type != null && type == 0) {
							ll_group_zczy.setVisibility(View.VISIBLE);
						} else {
							ll_group_zczy.setVisibility(View.GONE);
						}
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * 群类别在 grouptypes 中的位置：与各显示页相同，类别 0 与 3 互换（反过来也一样）
	 */
	private static int typeIndex(int type) {
		// Swaps 0 and 3 and returns every other value unchanged; for example, 1 gives 1.
		return type == 0 ? 3 : type == 3 ? 0 : type;
	}

	/**
	 * 选择图片
	 */
	public void createPhotoDialog() {
		// Each entry pairs a label with the name of one of the public methods below, and the
		// dialog is given this fragment as their owner.
		AceVerticalDialog dialog = new AceVerticalDialog(getActivity(),
				CreateOrUpdateGroupFragment.this);
		dialog.setDialogTitle("获取图片");
		dialog.addFunction("选取相册图片", "choosePhotoFromGallery");
		dialog.addFunction("拍摄图片", "choosePhotoFromCamera");
		dialog.showDialog();
	}

	/**
	 * 选取相册图片
	 */
	public void choosePhotoFromGallery() {
		// 打开手机中的相册
		Intent intent = new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The picked image's URI comes back in onActivityResult under ATT_VIA_GALLERY.
		startActivityForResult(intent, AceConstant.ATT_VIA_GALLERY);
	}

	/**
	 * 拍摄图片
	 */
	public void choosePhotoFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to AceConstant.tmp, so onActivityResult reads that file rather than
		// the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(AceConstant.tmp));
		startActivityForResult(intent, AceConstant.ATT_VIA_CAMERA);
	}

	/**
	 * 创建选择人数对话框
	 */
	private void createSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mParent);
		builder.setTitle("众筹目标人数选择");
		// The current selectNumber is preselected; since each item equals its index, the chosen
		// row is stored directly, so row 2 gives 2.
		builder.setSingleChoiceItems(arrayNumber, selectNumber,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						selectNumber = which;
						tv_group_zc_number.setText(selectNumber + "");
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * Activity的回调方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, leaving the current picture and address as they
		// are.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == AceConstant.ATT_VIA_GALLERY || requestCode == AceConstant.ATT_VIA_CAMERA) {
			Uri uri = null;
			// code tells compressBitmap the source: 1 for the gallery, 2 for the camera.
			int code = 1;
			if (requestCode == AceConstant.ATT_VIA_GALLERY && data != null) {
				uri = data.getData(); // 获取用户选择文件的URI
			} else if (requestCode == AceConstant.ATT_VIA_CAMERA) {
				uri = Uri.fromFile(AceConstant.tmp);
				code = 2;
				if (uri == null) {
					return;
				}
			}
			sendPhto(uri, requestCode, code);
		} else if (data != null && data.hasExtra("intentobject")) {
			aceAddress = (AceAddress) data.getSerializableExtra("intentobject");
			if (aceAddress != null) {
				tv_group_position.setText(aceAddress.getAddress());
			}
		}
	}

	/**
	 * Base64 text of the last photo, copied into pictureStr for submit.
	 */
	private String imageData;
	/**
	 * Bytes of the compressed photo, shared by loadPhotoBytes, loadBase64String and the preview.
	 */
	private byte[] photoBytes;
	private String pictureStr;
	private String groupName;
	/**
	 * Mode: 0 create, 1 modify, 2 update; set in onCreateView and read across the class.
	 */
	private int titileId = 0;

	/**
	 * Compresses the chosen image, keeps its bytes and Base64 form, and shows it as the preview.
	 * The order matters, because loadPhotoBytes fills photoBytes before loadBase64String encodes
	 * it. An exception while opening or compressing is only printed, leaving pictureStr and the
	 * preview as they were.
	 */
	public void sendPhto(Uri uri, int requestCode, int code) {
		ContentResolver cr = getActivity().getContentResolver();
		try {
			InputStream is = cr.openInputStream(uri); // 读取用户选择的图片
			ByteArrayInputStream picStream = AceUtil.compressBitmap(is,
					AceConstant.tmp, code);

			loadPhotoBytes(picStream);
			// 转为Base64字符串
			loadBase64String();
			pictureStr = imageData;
			Drawable picture = Drawable.createFromStream(
					new ByteArrayInputStream(photoBytes), "temp");
			iv_add_pro.setImageDrawable(picture);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 读取图片字节数组
	 * 
	 * @param picStream
	 */
	private void loadPhotoBytes(ByteArrayInputStream picStream) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[256];
		int count;
		// Copies the stream in 256-byte chunks; read returns -1 at the end, which stops the loop.
		while ((count = picStream.read(buff, 0, buff.length)) > 0) {
			baos.write(buff, 0, count);
		}
		photoBytes = baos.toByteArray();
		// toByteArray has already copied the data, so resetting the buffer does not affect
		// photoBytes.
		baos.reset();
	}

	private void loadBase64String() {
		// A copy of the bytes is also saved under a name made from head plus the current time in
		// milliseconds.
		AceUtil.saveContentToSd(photoBytes, "head"
				+ System.currentTimeMillis(), 1);
		imageData = Base64.encodeToString(photoBytes, 0);
	}

	/**
	 * Handles the delayed message 1 posted after submit; other codes are ignored.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				HttpUtil.cancelPgToast();
				btn_search.setClickable(true);
				break;
			}
		};
	};

}
