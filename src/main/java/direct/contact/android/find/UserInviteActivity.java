/*
 * Shows the contact list in a filterable list and lets the user pick friends to invite, then hands
 * the picks back to the calling screen. onCreate wires the views and starts loadDate, which asks
 * ContactsHttp for contacts with this activity as the handler. setListAdapter copies each
 * delivered list into lists. Taps and the select-all title button keep checkList and each
 * FriendInfo's check flag in step, and mirror the picks in the horizontal gallery. The confirm
 * button packs checkList into a result Intent and finishes.
 */
package direct.contact.android.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import direct.contact.android.R;
import direct.contact.android.chat.ChatContactsHorizontalListviewAdapter;
import direct.contact.android.chat.ChatContactsParentActivity;
import direct.contact.library.database_model.FriendInfo;
import direct.contact.util.ContactsHttp;
import direct.contact.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友
 *
 */
public class UserInviteActivity extends ChatContactsParentActivity implements
		ContactsHttp.IHandlerContacts {

	private List<FriendInfo> list = new ArrayList<FriendInfo>();
	/**
	 * Selected friends in tap order; the gallery adapter is built on this same list and is handed
	 * it again after each change.
	 */
	private List<FriendInfo> checkList = new ArrayList<FriendInfo>();
	private ChatContactsHorizontalListviewAdapter horizonAdapter;
	private ContactsHttp contactsHttp;
	/**
	 * Counts calls to setListAdapter, so an empty first delivery keeps the loader and an empty
	 * second one hides it.
	 */
	private int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter.isShowSelectBitmap(false);
		filter_edit.setVisibility(View.VISIBLE);
		ll_invite_show.setVisibility(View.VISIBLE);
		mListView.setOnItemClickListener(new MyOnItemclickListener());
		mListView.setDividerHeight(0);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				if (adapter != null) {
					adapter.setRefreshPro(true);
				}
			}
		});
		horizonAdapter = new ChatContactsHorizontalListviewAdapter(this, checkList);
		lv_gallery.setAdapter(horizonAdapter);
		btn_invite_true.setOnClickListener(this);

		titleBarLeft.setVisibility(View.VISIBLE);
		titleBarLeft.setOnClickListener(this);
		titleBarRightCText.setText("全选");
		titleBarRightC.setVisibility(View.VISIBLE);
		titleBarRightC.setOnClickListener(this);
		titleBarName.setText("好友列表");

		loadDate();
	}

	public void loadDate() {
		pb_loader.setVisibility(View.VISIBLE);
		contactsHttp = new ContactsHttp();
		contactsHttp.getContactsLists(this, true, null);
	}

	@Override
	public void setListAdapter(List list) {
		try {
			if (list != null && adapter != null && list.size() > 0) {
				lists.clear();
				lists.addAll(list);
				adapter.notifyDataSetChanged();
				// Inside this branch list.size() > 0 is already true, so any non-empty delivery
				// hides the loader.
				if (list.size() > 0 || count == 1) {
					pb_loader.setVisibility(View.GONE);
				}
				// Empties the caller's list after copying, so the same objects are held only
				// through lists.
				list.clear();
			} else {
				// Empty or null delivery: the loader is hidden only on the second call (count 1),
				// e.g. empty, then empty hides it at the second.
				if (count == 1) {
					pb_loader.setVisibility(View.GONE);
				}
			}
			count++;
		} catch (Exception e) {
		}

	}

	class MyOnItemclickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FriendInfo info = (FriendInfo) adapter.getItem(position);
			// Rows already flagged by isFristerCheck cannot be toggled; the button label below
			// still refreshes.
			if (info != null && !info.isFristerCheck()) {
				boolean ischeck = false;
				// Toggle by user id: a match is unchecked and removed; otherwise the row is
				// checked and appended.
				if (checkList != null && checkList.size() > 0) {
					for (int i = 0; i < checkList.size(); i++) {
						if (checkList.get(i).getUserId()
								.equals(info.getUserId())) {
							info.setIscheck(false);
							ischeck = true;
							checkList.remove(i);
						}
					}
				}
				if (!ischeck) {
					info.setIscheck(true);
					checkList.add(info);
				}
				adapter.setNotRefreshPro(false);
				adapter.notifyDataSetChanged();

				if (checkList != null && checkList.size() >= 0) {
					horizonAdapter.setData(checkList);
					horizonAdapter.notifyDataSetChanged();
					// Scrolls the gallery to the newest pick; with nothing picked this passes -1.
					lv_gallery.setSelection(checkList.size() - 1);
				}
			}
			btn_invite_true.setText("确定(" + checkList.size() + ")");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite_true:
			if (checkList != null) {
				StringBuffer buffer = new StringBuffer();
				StringBuffer bufferName = new StringBuffer();
				// Builds parallel strings, e.g. ids 7 and 9 named A and B give "7,9" and "@A、@B"
				// once each trailing separator is deleted below.
				for (int i = 0; i < checkList.size(); i++) {
					buffer.append(checkList.get(i).getUserId()).append(",");
					bufferName.append("@").append(checkList.get(i).getUserName()).append("、");
				}
				if (buffer.length() > 0) {
					buffer.deleteCharAt(buffer.lastIndexOf(","));
				}
				if(bufferName.length() > 0) {
					bufferName.deleteCharAt(bufferName.lastIndexOf("、"));
				}
				String phoneList = buffer.toString();
				String nameList = bufferName.toString();

				Intent intent = new Intent();
				intent.putExtra("phoneList", phoneList);
				intent.putExtra("nameList", nameList);
				// The caller reads phoneList and nameList under result code 501.
				setResult(501, intent);
				finish();
			}

			break;

		case R.id.ll_titlebar_left:
			finish();
			break;

		case R.id.ll_titlebar_right_C:
			// Select all: every loaded row is marked checked and checkList is replaced by all of
			// lists, so earlier picks are not duplicated.
			for (int i = 0; i < lists.size(); i++) {
				lists.get(i).setIscheck(true);
			}
			adapter.notifyDataSetChanged();
			if (checkList != null) {
				checkList.clear();
				checkList.addAll(lists);
				horizonAdapter.setData(checkList);
				horizonAdapter.notifyDataSetChanged();
				lv_gallery.setSelection(checkList.size() - 1);
				btn_invite_true.setText("确定(" + checkList.size() + ")");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Check state lives on the FriendInfo objects, so it is reset here; otherwise the rows
		// would come back still checked.
		if (checkList != null) {
			for (int i = 0; i < checkList.size(); i++) {
				checkList.get(i).setIscheck(false);
			}
		}
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				lists.get(i).setFristerCheck(false);
				lists.get(i).setIscheck(false);
			}
		}
		HttpUtil.cancelPgToast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every list and the ContactsHttp reference; no other method here may run after
		// this, since lists and checkList are left null.
		if (lists != null) {
			lists.clear();
			lists = null;
		}
		if (contactsHttp != null && contactsHttp.ContactsList != null) {
			contactsHttp.ContactsList.clear();
			contactsHttp.ContactsList = null;
		}
		contactsHttp = null;
		if (checkList != null) {
			checkList.clear();
			checkList = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
		if (horizonAdapter != null) {
			horizonAdapter.clear();
		}
		horizonAdapter = null;
	}

	@Override
	public Activity getActivitys() {
		return this;
	}

}
