/*
 * Shows the signed-in user's friends as a letter-indexed list that can also be grouped by
 * industry, company or university, and can upload the phone's address book once. loadDate asks
 * ContactsHttp for the friends, and ContactsHttp calls back into setListAdapter. setListAdapter
 * copies the result into lists, puts the assistant entry first, and clears the cached groupings.
 * The radio tabs build groups from lists and hand them to MyAdapter; picking a group opens a
 * result fragment with that group's members. The address-book upload reads contacts on a worker
 * thread, stores joined strings in contacts, and posts to handler so syncContacts runs on the
 * thread that created the fragment.
 */
package direct.contact.android.own;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.ClearEditText;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.SideBar;
import direct.contact.android.chat.ChatActivitySendCardAdapter;
import direct.contact.android.chat.ChatContentActivity;
import direct.contact.android.find.SlideListview;
import direct.contact.demo.app.fragment.AutoGroupContactsFragment;
import direct.contact.entity.ContactsType;
import direct.contact.library.database_model.FriendInfo;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.ContactsHttp;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OwnContactsFragment extends AceFragment implements
		ContactsHttp.IHandlerContacts, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private View v;
	private ParentActivity mParent;
	private ListView mListView, contactsListView;
	private RadioGroup filterRadioGroup;
	private LinearLayout contactsLinearLayout, filterLinearLayout;
	private ClearEditText filter_edit;
	private ContactsHttp contactsHttp;
	private ChatActivitySendCardAdapter adapter;
	/**
	 * Only ever cleared, in onDestroy; the filter and callback methods use their own local or
	 * parameter named list, which hides this field.
	 */
	private List<FriendInfo> list = new ArrayList<FriendInfo>();
	/**
	 * Master copy of the friends shown in the letter list: filled by setListAdapter, read by
	 * search, grouping and the group-chat header, and set to null in onDestroy.
	 */
	private ArrayList<FriendInfo> lists;
	private MyAdapter mAdapter;
	private LinearLayout interest;
	private List<ContactsType> industryTypeList = new ArrayList<ContactsType>();
	private List<ContactsType> companyTypeList = new ArrayList<ContactsType>();
	private List<ContactsType> universityTypeList = new ArrayList<ContactsType>();
	/**
	 * Each isFirst flag is true while its grouping list is stale; setListAdapter sets all three
	 * back to true whenever new data arrives.
	 */
	private boolean isFirstIndustry = true;
	private boolean isFirstCompany = true;
	private boolean isFirstUniversity = true;
	/**
	 * Number of setListAdapter calls so far; when it is 1 during a call, that is the second
	 * callback, and the loader is hidden even if the list is empty.
	 */
	private int count = 0;
	/**
	 * True when lists has just been refilled and still needs the assistant entry at index 0; it is
	 * cleared once the entry is added, so a callback with no data adds no duplicate.
	 */
	private boolean isExit = true;
	private View headerView;

	/** 显示首字母弹出框 */
	private TextView dialog;
	private SideBar sideBar;
	private SlideListview sortListView;

	/**
	 * Created with no Looper, so it is bound to the thread that builds the fragment; queryContacts
	 * runs on a worker thread and posts SYNC_CONTACTS here, so the upload is started from that
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case SYNC_CONTACTS:
				syncContacts();
				break;
			}
		};
	};
	private final int SYNC_CONTACTS = 0;
	/**
	 * Written by queryContacts on the worker thread and read by syncContacts after the handler
	 * message, under the keys nameStr, phoneStr, companyStr and emailStr.
	 */
	private Map<String, String> contacts = new HashMap<String, String>();
	
	/**
	 * The sync prompt appears on every creation until syncContacts records a successful upload
	 * under isSyncMobileContacts, so cancelling it or a failed upload brings it back next time.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParent = (ParentActivity)getActivity();
		// 判断是否已经同步过。
		boolean flag = PreferenceSetting.getBooleanValues(mParent, "isSyncMobileContacts");
		if(!flag){
			alertSyncContacts();
		}
	}
	
	/**
	 * headerView must be inflated before initView, which looks up its children and adds it to the
	 * list; loadDate then starts the request that fills the list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_contacts, null);
		headerView = inflater.inflate(R.layout.component_headerview_interest,
				null);
		initView();
		loadDate();
		return v;
	}

	/**
	 * Shows the parent's loader first; setListAdapter hides it again once data arrives or on the
	 * second callback.
	 */
	public void loadDate() {
		if (mParent != null && mParent.loader != null) {
			mParent.loader.setVisibility(android.view.View.VISIBLE);
		}
		contactsHttp = new ContactsHttp();
		contactsHttp.getContactsLists(this, true, null);
	}

	/**
	 * lists is created before the letter adapter so that adapter and the field share one list;
	 * later edits to lists in setListAdapter show up after notifyDataSetChanged.
	 */
	public void initView() {
		filterRadioGroup = (RadioGroup) v.findViewById(R.id.rg_filter);
		filterRadioGroup.setOnCheckedChangeListener(this);

		contactsLinearLayout = (LinearLayout) v.findViewById(R.id.ll_contacts);
		filterLinearLayout = (LinearLayout) v.findViewById(R.id.ll_filter);

		contactsListView = (ListView) v.findViewById(R.id.lv_contacts);
		mAdapter = new MyAdapter(mParent, null);
		contactsListView.setAdapter(mAdapter);
		contactsListView.setOnItemClickListener(this);

		interest = (LinearLayout) headerView.findViewById(R.id.ll_interest);
		interest.setOnClickListener(this);

		TextView interestTV = (TextView) headerView
				.findViewById(R.id.tv_interest);
		interestTV.setText(R.string.own_contacts_group);

		if (lists == null) {
			lists = new ArrayList<FriendInfo>();
		}

		adapter = new ChatActivitySendCardAdapter(getActivity(), lists);
		sideBar = (SideBar) v.findViewById(R.id.sidrbar);
		dialog = (TextView) v.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (s.length() > 0) {
					// The section position counts rows in the adapter only, so the header row is
					// added back before scrolling; a letter with no friends gives -1 and nothing
					// moves.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						mListView.setSelection(position + mListView.getHeaderViewsCount());
					}
				}
			}
		});

		sortListView = (SlideListview) v.findViewById(R.id.country_lvcountry);
		sortListView.setPullRefreshEnabled(false);
		sortListView.setPullLoadEnabled(false);
		sortListView.setScrollLoadEnabled(false);

		mListView = sortListView.getRefreshableView();
		// Added before setAdapter, as ListView needs on older Android versions; with isSelectable
		// false the header row cannot be picked as an item.
		mListView.addHeaderView(headerView, null, false);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FriendInfo info = (FriendInfo) parent.getAdapter().getItem(
						position);
				int userId = info.getUserId();
				// The assistant entry made in setListAdapter has user id 0 and opens the chat
				// screen; getAceMsg must run first because it sets the message that screen reads
				// from AceApplication.msginfo.
				if (userId == 0) {
					getAceMsg();
					startActivity(new Intent(mParent,
							ChatContentActivity.class));
				} else {
					skipUserInfoFragment(getActivity(), userId);
				}
			}
		});
		filter_edit = (ClearEditText) v.findViewById(R.id.filter_edit);
		ProgressBar loader = (ProgressBar) v.findViewById(R.id.pb_loader);
		loader.setVisibility(View.GONE);
		
		/** 根据输入框输入值的改变来过滤搜索 */
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 这里的s表示用户输入的关键字
				if (s.length() > 0) {
					// Empty input puts the full lists back in the adapter; any other text filters
					// through onTextChange.
					onTextChange(s.toString());
				} else {
					adapter.setDate(lists);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Keeps a friend when the query appears, ignoring case, in the user name or, failing that, in
	 * the first-char letters; isTrue stops one friend being added twice. Example: "li" matches a
	 * name holding "Li" even if the letters are "W". When nothing matches, the adapter is left
	 * unchanged and keeps showing its previous rows.
	 */
	public void onTextChange(String chart) {
		List<FriendInfo> list = new ArrayList<FriendInfo>();
		if (null != lists && lists.size() > 0) {
			for (FriendInfo friend : lists) {
				boolean isTrue = false;
				String chinaName = friend.getUserName();
				if (chinaName.toLowerCase().contains(chart.toLowerCase())) {
					isTrue = true;
					list.add(friend);
				}
				String letters = friend.getUserNameFirstChar();
				if (!isTrue && letters.toLowerCase().contains(chart.toLowerCase())) {
					list.add(friend);
				}
			}
			if (list.size() > 0) {
				adapter.setDate(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Opens a new ParentActivity, which is told by intentFragmentId 11001 which fragment to show
	 * and gets the user id as an extra.
	 */
	private void skipUserInfoFragment(Context context, int userid) {
		Intent intent = new Intent(context, ParentActivity.class);
		intent.putExtra("intentFragmentId", 11001);
		intent.putExtra("intentFragmentTitle",
				AceApplication.context
						.getString(R.string.demo_userinfo_details));
		intent.putExtra("userid", userid);
		context.startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each grouping tab hides the letter list and shows the group list; the All tab does the
		// reverse and clears MyAdapter. notifyDataSetChanged at the end covers every case.
		switch (checkedId) {
		case R.id.rb_tab_industry:
			filterLinearLayout.setVisibility(View.VISIBLE);
			contactsLinearLayout.setVisibility(View.GONE);
			// Groups are built the first time this tab is chosen and again after new data arrives.
			// Other selections reuse industryTypeList as it was built.
			if (isFirstIndustry) {
				SparseArray<List<FriendInfo>> map = filterByIndustryId(lists);
				// SparseArray keeps keys in ascending order, so groups come out sorted by the
				// adjusted industry id, not by name.
				for (int i = 0; i < map.size(); i++) {
					int key = map.keyAt(i);
					List<FriendInfo> value = map.get(key);
					String[] industryNames = getActivity().getResources()
							.getStringArray(R.array.array_industry_name);
						// The name index comes from the first member's raw industry id through
						// AceUtil.getIndustry, not from the adjusted key.
						int industryId = AceUtil.getIndustry(value.get(0).getIndustryId());
						String typeName = industryNames[industryId];
						Integer typeCount = value.size();
						industryTypeList.add(new ContactsType(typeName,typeCount, value));
				}
				isFirstIndustry = false;
			}
			mAdapter.setData(industryTypeList);
			break;
		case R.id.rb_tab_company:
			filterLinearLayout.setVisibility(View.VISIBLE);
			contactsLinearLayout.setVisibility(View.GONE);
			if (isFirstCompany) {
				SparseArray<List<FriendInfo>> map = filterByCompanyId(lists);
				for (int i = 0; i < map.size(); i++) {
					int key = map.keyAt(i);
					List<FriendInfo> value = map.get(key);
					String typeName = value.get(0).getStandardCompanyName();
					// Friends with company id 0 form one group, which takes a fixed fallback label
					// instead of the first member's company name.
					if(value.get(0).getCompanyId() == 0){
						typeName = "其他";
					}
					Integer typeCount = value.size();
					companyTypeList.add(new ContactsType(typeName, typeCount,
							value));
				}
				isFirstCompany = false;
			}
			mAdapter.setData(companyTypeList);
			break;
		case R.id.rb_tab_university:
			filterLinearLayout.setVisibility(View.VISIBLE);
			contactsLinearLayout.setVisibility(View.GONE);
			if (isFirstUniversity) {
				SparseArray<List<FriendInfo>> map = filterByUniversityId(lists);
				for (int i = 0; i < map.size(); i++) {
					int key = map.keyAt(i);
					List<FriendInfo> value = map.get(key);
					String typeName = value.get(0).getStandardUniversityName();
					// Same rule as for companies: university id 0 collects its friends under the
					// fallback label.
					if(value.get(0).getUniversityId() == 0){
						typeName = "其他";
					}
					Integer typeCount = value.size();
					universityTypeList.add(new ContactsType(typeName,
							typeCount, value));
				}
				isFirstUniversity = false;
			}
			mAdapter.setData(universityTypeList);
			break;
		case R.id.rb_tab_all:
			contactsLinearLayout.setVisibility(View.VISIBLE);
			filterLinearLayout.setVisibility(View.GONE);
			mAdapter.setData(null);
			break;
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_interest:
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("contacts", lists);
			mParent.setParams(map);
			if(lists!=null && lists.size()>0){
			mParent.showFragment(20021, AutoGroupContactsFragment.class.getName(), this);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		mParent.titleBarName.setText(R.string.demo_my_friend);
	}

	@Override
	public void onStop() {
		super.onStop();
		HttpUtil.cancelPgToast();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (lists != null) {
			lists.clear();
			lists = null;
		}
		if (list != null) {
			list.clear();
		}
		if (contactsHttp != null && contactsHttp.ContactsList != null) {
			contactsHttp.ContactsList.clear();
			contactsHttp.ContactsList = null;
		}
		if (adapter != null) {
			adapter.clear();
		}
		contactsHttp = null;
		adapter = null;
		AceApplication.msginfo = null;
	}

	@Override
	public void setListAdapter(List list) {
		HttpUtil.cancelPgToast();
		// 构造adapter
		if (lists == null) {
			lists = new ArrayList<FriendInfo>();
		}
		if (adapter != null) {
			mListView.setSelected(true);
			if (list != null && list.size() > 0) {
				lists.clear();
				lists.addAll(list);
				isExit = true;
				isFirstIndustry = true;
				industryTypeList.clear();
				isFirstCompany = true;
				companyTypeList.clear();
				isFirstUniversity = true;
				universityTypeList.clear();
			}
			if (isExit) {
				// Index 0 holds the assistant entry with user id 0, which the click handlers treat
				// as the chat shortcut.
				lists.add(0, new FriendInfo(0, "一度助手", "AceBridge", "A"));
				isExit = false;
			}
			adapter.notifyDataSetChanged();
			// If a grouping tab is already checked, it is run again here so its groups are built
			// from the new data right away.
			if (isFirstIndustry && filterRadioGroup.getCheckedRadioButtonId() != -1) {
				onCheckedChanged(filterRadioGroup, filterRadioGroup.getCheckedRadioButtonId());
			}
			if ((list != null && list.size() > 0) || count == 1) {
				mParent.loader
						.setVisibility(android.view.View.GONE);
			}
			if (lists.size() > 0) {
				Handler handler = new Handler();
				// A zero delay still defers the scroll until after the current message, so it runs
				// once the list has taken the change.
				handler.postDelayed(new Runnable() {
					public void run() {
						mListView.setSelection(0);
					}
				}, 0);
			}
			if (list != null) {
				// Empties the caller's list after its items were copied into lists, so the caller
				// must not count on it afterwards.
				list.clear();
			}
		}
		count++;
	}

	@Override
	public Activity getActivitys() {
		return getActivity();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContactsType cType = (ContactsType) parent.getItemAtPosition(position);
		mParent.title = cType.getTypeName();
		mParent.listData = cType.getContactsList();
		mParent.showFragment(9002, OwnContatcsResultFragment.class.getName(),
				OwnContactsFragment.this);
	}

	/**
	 * Turns a short press on a row into a tap: on release, a leftward move under 45 pixels and a
	 * vertical move under 20 opens the row. A rightward move gives a negative distance and is
	 * ignored. Example: down at rawX 300, up at 280 gives 20, a tap; up at 240 gives 60, no tap.
	 */
	class MyOnTouchListener implements View.OnTouchListener {
		float x, y;
		int position1;
		float startRawX;

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				y = event.getY();
				position1 = ((ListView) v).pointToPosition((int) x, (int) y);
				startRawX = event.getRawX();
				break;
			case MotionEvent.ACTION_UP: {
				float allRawx = startRawX - event.getRawX();
				float allRawy = y - event.getY();
				if (allRawy < 0) {
					allRawy = -allRawy;
				}
				if (position1 >= 0 && allRawx >= 0 && allRawx < 45
						&& allRawy < 20) {
					// Position 0 here is read as the assistant entry; any other position is looked
					// up in the letter adapter.
					if (position1 == 0) {
						getAceMsg();
						startActivity(new Intent(mParent,
								ChatContentActivity.class));
					} else {
						skipUserInfoFragment(getActivity(),
								((FriendInfo) adapter.getItem(position1))
										.getUserId());
					}
				}
			}

				break;
			default:
				break;
			}
			// Each event whose down landed on a row is also handed to the sliding list; returning
			// false lets the list do its own touch handling.
			if (position1 >= 0) {
				sortListView.onTouch(event, mListView, 3);
			}
			return false;
		}
	}

	/**
	 * Builds a local assistant message stamped with the current time and stores it in
	 * AceApplication.msginfo for the chat screen; it is not sent anywhere.
	 */
	private void getAceMsg() {
		MessagelistInfo infos = new MessagelistInfo(AceApplication.userID, 0,
				0, AceUtil.createUserId(4, 0), 3, "一度助手", 0, "欢迎使用一度人脉，针对时尚菁英打造的精准社交平台！我是您的一度助手，如遇任何问题，可以随时反馈给我，谢谢！", "",
				System.currentTimeMillis() + "", 0);
		AceApplication.msginfo = infos;
	}
	
	/**
	 * 根据行业Id筛选
	 * @param list
	 * @return
	 */
	private SparseArray<List<FriendInfo>> filterByIndustryId(List<FriendInfo> list) {
		// Groups by industry id, leaving out friends whose id is null; ids under 100 have 100
		// added, so 5 and 105 end in the same group under key 105.
		SparseArray<List<FriendInfo>> map = new SparseArray<List<FriendInfo>>();
		for (int i = 0; i < list.size(); i++) {
			FriendInfo info = list.get(i);
			Integer typeId = info.getIndustryId();
			if(typeId != null){
				if(typeId < 100){
					typeId = typeId + 100;
				}
				if (map.get(typeId) == null) {
					List<FriendInfo> value = new ArrayList<FriendInfo>();
					value.add(info);
					map.put(typeId, value);
				} else {
					List<FriendInfo> value = map.get(typeId);
					value.add(info);
					map.put(typeId, value);
				}
			}
		}
		return map;
	}
	
	/**
	 * 根据公司Id筛选
	 * @param list
	 * @return
	 */
	private SparseArray<List<FriendInfo>> filterByCompanyId(List<FriendInfo> list) {
		// Groups by company id, leaving out null ids; id 0 is kept as its own group, which the
		// caller labels as the fallback.
		SparseArray<List<FriendInfo>> map = new SparseArray<List<FriendInfo>>();
		for (int i = 0; i < list.size(); i++) {
			FriendInfo info = list.get(i);
			Integer typeId = info.getCompanyId();
			if(typeId != null){
				if (map.get(typeId) == null) {
					List<FriendInfo> value = new ArrayList<FriendInfo>();
					value.add(info);
					map.put(typeId, value);
				} else {
					List<FriendInfo> value = map.get(typeId);
					value.add(info);
					map.put(typeId, value);
				}
			}
		}
		return map;
	}
	
	/**
	 * 根据大学Id筛选
	 * @param list
	 * @return
	 */
	private SparseArray<List<FriendInfo>> filterByUniversityId(List<FriendInfo> list) {
		// Same grouping as the company one, keyed on university id.
		SparseArray<List<FriendInfo>> map = new SparseArray<List<FriendInfo>>();
		for (int i = 0; i < list.size(); i++) {
			FriendInfo info = list.get(i);
			Integer typeId = info.getUniversityId();
			if(typeId != null){
				if (map.get(typeId) == null) {
					List<FriendInfo> value = new ArrayList<FriendInfo>();
					value.add(info);
					map.put(typeId, value);
				} else {
					List<FriendInfo> value = map.get(typeId);
					value.add(info);
					map.put(typeId, value);
				}
			}
		}
		return map;
	}
	
	/**
	 * 提示同步通讯录提示框
	 */
	private void alertSyncContacts() {
		// The right button starts the contact read on a new thread because queryContacts runs
		// content queries, and closes the dialog without waiting; errors on that thread are only
		// printed.
		final AceDialog dialog = new AceDialog(mParent, false);
		dialog.setDialogTitle(AceApplication.context
				.getString(R.string.alert_title_kindly_reminder));
		dialog.setDialogContent(AceApplication.context
				.getString(R.string.own_contacts1));
		dialog.setDialogLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancelDialog();
			}
		}, AceApplication.context.getString(R.string.msg_cancel));

		dialog.setDialogRightButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							queryContacts(mParent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				dialog.cancelDialog();
			}
		}, AceApplication.context.getString(R.string.msg_true));
		dialog.showDialog();
	}
	
	/**
	 * 查询通讯录
	 * @param context
	 * @throws Exception
	 */
	public void queryContacts(Context context) throws Exception {
		// 1、获得ContentResolver
		Uri uri = Uri.parse("content://com.android.contacts/contacts");
		ContentResolver resolver = context.getContentResolver();
		// 2、获得联系人的ID号
		Cursor cursor = resolver.query(uri, new String[] { "_id" }, null,
				null, null);
		// 3、获取联系人
		StringBuilder phoneStr = new StringBuilder();// 存储电话
		StringBuilder nameStr = new StringBuilder();// 存储名字
		StringBuilder companyStr = new StringBuilder();// 存储公司
		StringBuilder emailStr = new StringBuilder();// 存储Email
		while (cursor != null && cursor.moveToNext()) {
			// 3.1、获取通讯录的ID
			int contractID = cursor.getInt(0);
			// 3.2、获取联系人ID号
			// content://com.android.contacts/contacts/1/data
			uri = Uri.parse("content://com.android.contacts/contacts/"
					+ contractID + "/data");
			Cursor cursor1 = resolver
					.query(uri, new String[] { "mimetype", "data1",
							"data2" }, null, null, null);

			String phone = "";
			String name = "";
			String email = "";
			String company = "";
			// 3.3、获取联系人 内容
			while (cursor1 != null && cursor1.moveToNext()) {
				String data1 = cursor1.getString(cursor1
						.getColumnIndex("data1"));

				String mimeType = cursor1.getString(cursor1
						.getColumnIndex("mimetype"));
				if ("vnd.android.cursor.item/name".equals(mimeType)) {
					name = data1;
				} else if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
					email = data1;
				} else if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
					// Only the first phone row of a contact is kept; later phone rows are ignored.
					// Name, email and company keep the last row seen.
					if (phone == null || phone.equals("")) {
						phone = data1;
					}
				} else if ("vnd.android.cursor.item/organization"
						.equals(mimeType)) {
					company = data1;
				}
			}
			if (cursor1 != null) {
				cursor1.close();
			}
			if (name == null || name.equals("")) {
				name = " ";
			}
			if (company == null || company.equals("")) {
				company = " ";
			}
			if (email == null || email.equals("")) {
				email = " ";
			}
			// 处理电话
			if (phone != null && !phone.equals("")) {
				nameStr.append(",").append(name.replaceAll(",", ""));
				phoneStr.append(",").append(phone.replaceAll(",", ""));
				companyStr.append(",").append(company.replaceAll(",", ""));
				emailStr.append(",").append(email.replaceAll(",", ""));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		// Each field was written with a leading comma, so only the first character is dropped; an
		// empty builder is left empty.
		if (nameStr.length() > 0) {
			nameStr.deleteCharAt(0);
		}
		if (phoneStr.length() > 0) {
			phoneStr.deleteCharAt(0);
		}
		if (companyStr.length() > 0) {
			companyStr.deleteCharAt(0);
		}
		if (emailStr.length() > 0) {
			emailStr.deleteCharAt(0);
		}
		String nameStr1 = nameStr.toString();
		String phoneStr1 = phoneStr.toString();
		String companyStr1 = companyStr.toString();
		String emailStr1 = emailStr.toString();
		
		contacts.put("nameStr", nameStr1);
		contacts.put("phoneStr", phoneStr1);
		contacts.put("companyStr", companyStr1);
		contacts.put("emailStr", emailStr1);
		// Hands the upload to the handler's thread; the joined strings travel through the contacts
		// field.
		handler.sendEmptyMessage(SYNC_CONTACTS);
	}
	
	/** 同步通讯录 */
	private void syncContacts() {
		try {
			JSONObject params = new JSONObject();
			params.put("userId", AceApplication.userID);
			params.put("name", contacts.get("nameStr"));
			params.put("phoneList", contacts.get("phoneStr"));
			params.put("firstCompanyName", contacts.get("companyStr"));
			params.put("email", contacts.get("emailStr"));
			String postUrl = HttpUtil.SYNCCONTACTS_4;
			HttpHelper helper = new HttpHelper<>(postUrl,
					params, mParent);
			helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
				@Override
				public void OnRequestCompleted(boolean state) {
					if(state) {
						PreferenceSetting.setBooleanValues(mParent, "isSyncMobileContacts", true);
					}
				}
			});
			helper.loadSimpleData(false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * List adapter for the grouping tabs; a null data list shows no rows. setData only swaps the
	 * list, so callers must call notifyDataSetChanged afterwards, as onCheckedChanged does.
	 */
	class MyAdapter extends AceAdapter {
		private LayoutInflater inflater;
		private List<ContactsType> data;

		public MyAdapter(Context context, List<ContactsType> data) {
			inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Recycled rows keep their text views in a Holder tag, so findViewById runs only when
			// a row is first inflated; the count is shown in the form "( 3 )".
			ContactsType info = (ContactsType) getItem(position);
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_contacts_type,
						null);
				holder.typeName = (TextView) convertView
						.findViewById(R.id.tv_typeName);
				holder.typeCount = (TextView) convertView
						.findViewById(R.id.tv_typeCount);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.typeName.setText(info.getTypeName());
			holder.typeCount.setText("( " + info.getTypeCount() + " )");
			return convertView;
		}

		@Override
		public <T> void setData(List<T> data) {
			this.data = (List<ContactsType>) data;
		}

		class Holder {
			TextView typeName, typeCount;
		}
	}
}
