/*
 * Lists the user's contacts and, once the user confirms a pick in a dialog, builds a card message
 * (type 3) that names one person. The "intenttext" extra chooses the mode. Mode 0 sends the picked
 * contact's card into the chat held in AceApplication.msginfo and hands the built MsgContentInfo
 * back to the caller as the result. Any other mode shares the card taken from AceConstant.aceUser
 * with the picked contact, stores a conversation entry and the message, and sends it over XMPP.
 * Contacts arrive through ContactsHttp into setListAdapter, while the broadcast receiver and the
 * HTTP handler record a returned message id, save the message and close the screen.
 */
package direct.contact.android.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.R;
import direct.contact.android.xmpp.ChatXmpp;
import direct.contact.entity.AceUser;
import direct.contact.library.database_model.FriendInfo;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceConstant;
import direct.contact.util.AceUtil;
import direct.contact.util.ContactsHttp;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getContactsLists receives this activity as its handler, which is why getActivitys and
 * setListAdapter are overridden here.
 */
public class ChatActivitySendCard extends ChatContactsParentActivity implements ContactsHttp.IHandlerContacts {
	private MessagelistInfo msgInfo;
	private MsgContentInfo msgContentInfo;
	private ContactsHttp contactsHttp;
	private final int DIALOG = 1;
	/**
	 * Index of the tapped row in the inherited lists; it is set just before createDialog, and the
	 * dialog's confirm button reads it.
	 */
	private int currPosition = 0;
	/**
	 * Mode 0 sends into the open chat and any other value shares a card; the dialog, the HTTP
	 * handler and the receiver all branch on it to decide whether to return a result.
	 */
	private int shareType = 0;
	private List<FriendInfo> list = new ArrayList<FriendInfo>();
	/**
	 * The card being shared in share mode; onSaveInstanceState keeps it so a recreated screen can
	 * restore it.
	 */
	private AceUser user;
	private AlertDialog alertDialog;
	/**
	 * In mode 0, the picked contact rebuilt as an AceUser so it can be saved to the database.
	 */
	private AceUser userInfo;
	private DBUtil db;
	private MyReceiver mReceiver;
	/**
	 * Conversation-list entry, built only in share mode; it stays null in mode 0, so the branches
	 * that test it skip conversation updates there.
	 */
	private MessagelistInfo msgListInfo;
	private ChatXmpp chatXmpp;

	/**
	 * Parses the server's JSON reply, where opResult 1 means the message was accepted; any other
	 * value shows errMessage as a toast.
	 */
	private TextHttpResponseHandler mHandler = new TextHttpResponseHandler(this) {

		@Override
		public void onSuccess(int code, Header[] headers, String arg2) {
			if (arg2 != null && !arg2.equals("")) {
				Log.e("responseString", arg2);
				JSONObject jobs;
				try {
					jobs = new JSONObject(arg2);
					int result = jobs.getInt("opResult");
					if (result == 1) {
						String msgsID = jobs.getString("messageId");
						// The server's messageId replaces the local one only when it is non-empty.
						if (msgContentInfo != null && msgsID != null && !msgsID.equals("")) {
							msgContentInfo.setMessageId(msgsID);
						}
						// Mode 0 returns the message to the caller; otherwise the conversation
						// entry gets the new preview and date, and the refresh flag is set both in
						// memory and in preferences.
						if (msgContentInfo != null && shareType == 0) {
							db.savaUserInfo(userInfo);
							Intent intent = new Intent(ChatActivitySendCard.this, ChatContentActivity.class);
							intent.putExtra("content", msgContentInfo);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							if (msgListInfo != null) {
								msgListInfo.setMsg_content(ChatIntentService.getMsgContent(msgContentInfo));
								msgListInfo.setDate(msgContentInfo.getDate());
								db.savaMsgInfo(msgListInfo);
								ChatUtil.RefushFlag = true;
								PreferenceSetting.setBooleanValues(getApplicationContext(),PreferenceSetting.ISCHATREFUSH, true);
							}
							finish();
						}

						// finish() does not end this method, so the message is still saved after
						// either branch.
						if (msgContentInfo != null) {
							db.savaSingleMsgContent(msgContentInfo, 0);
						}

					} else {
						AceUtil.showToast(ChatActivitySendCard.this, jobs.getString("errMessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The progress toast is cancelled on every path, including an empty body and a parse
			// error.
			HttpUtil.cancelPgToast();
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			if (arg2 != null && !arg2.equals("")) {
				JSONObject jobs;
				try {
					jobs = new JSONObject(arg2);
					int errCode = jobs.getInt("errCode");
					// On failure the message id becomes "1" and the stored row is updated, but
					// only errCode 1 shows a toast.
					msgContentInfo.setMessageId("1");
					if (errCode == 1) {
						AceUtil.showToast(ChatActivitySendCard.this, jobs.getString("errMessage"));
					}
					db.updateSingleMsgContent(msgContentInfo, 0, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			HttpUtil.cancelPgToast();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiver = new MyReceiver();
		// Broadcasts with this action reach MyReceiver; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("acebirdge.android.ChatActivitySendCard");
		registerReceiver(mReceiver, filter);
		chatXmpp = AceApplication.getAppManager().getChatXmpp();
		try {
			ll_invite_show.setVisibility(View.GONE);
			// The mode is read before anything that depends on it is built.
			shareType = getIntent().getIntExtra("intenttext", 0);
			db = DBUtil.getInstance(this);
			// 区分是发送名片还是分享名片
			if (shareType == 0)
				msgInfo = AceApplication.msginfo;
			else {
				// A screen rebuilt by the system (e.g. on rotation) gets the card back from its saved state.
				user = savedInstanceState != null ? (AceUser) savedInstanceState.getSerializable("user") : AceConstant.aceUser;
				// Built with the current user's id and the "[名片]" preview; shareCar fills in the
				// target contact's key, id, name and avatar later.
				msgListInfo = new MessagelistInfo(Integer.valueOf(AceApplication.userID),Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1),null, Integer.valueOf(0),"[名片]", null, null, Integer.valueOf(0));
				// Once cleared, the shared card lives only in user and in saved state.
				AceConstant.aceUser = null;
			}

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The dialog reads this position when the user confirms.
					currPosition = position;
					createDialog();
				}
			});

			// Starts the contact fetch; rows appear once setListAdapter is called back.
			loadDate();
			setTitle(true, R.string.chat_send_card, false);
		} catch (Exception e) {
		}
	}

	public void createDialog() {
		final AceDialog	dialog = new AceDialog(ChatActivitySendCard.this, false);
		dialog.setDialogTitle(getResources().getString(R.string.msg_card));
		dialog.setDialogContent(getResources().getString(R.string.msg_ischoose));
		dialog.setDialogLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline nothing is built and the dialog stays open, because cancelDialog is
				// reached only in the else branch.
				if (!AceApplication.getAppManager().isNetWorkAvailable(getApplicationContext())) {
					AceUtil.showToast(ChatActivitySendCard.this, "当前网络不可用！");
				} else {
					try {
						// A fresh message object is created on each confirm, so nothing carries
						// over from an earlier attempt.
						msgContentInfo = new MsgContentInfo();
						FriendInfo info = lists.get(currPosition);
						JSONObject params = new JSONObject();
						// 区分是发送名片还是分享名片，并进行相应处理
						if (shareType == 0) {
							sendCar(params, info);
							userInfo = new AceUser(info.getUserId().intValue(),info.getUserName(),info.getUserAvatar());
							userInfo.setIndustryCatalogId(info.getIndustryId());
							userInfo.setCompany(info.getCompany());
							db.savaUserInfo(userInfo);
						} else {
							if (user != null) {
								shareCar(params, user, info);
								// A preference keyed by the message's msg_key is set to true for
								// this shared card.
								PreferenceSetting.setBooleanValues(ChatActivitySendCard.this, msgContentInfo.getMsg_key(),true);
							}
							db.savaUserInfo(user);
						}
						// uniId is the card's person id as text, so a card for user 42 gives "42";
						// it relies on sendCar or shareCar having set peopleCardId.
						msgContentInfo.setUniId("" + msgContentInfo.getPeopleCardId());
						msgContentInfo.setType(3);
						// Mode 0 sends nothing over the network here and only returns the message
						// to the caller.
						if (msgContentInfo != null && shareType == 0) {
							Intent intent = new Intent(ChatActivitySendCard.this, ChatContentActivity.class);
							intent.putExtra("content", msgContentInfo);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							if (msgListInfo != null) {
								msgListInfo.setMsg_content(ChatIntentService.getMsgContent(msgContentInfo));
								msgListInfo.setDate(msgContentInfo.getDate());
								db.savaMsgInfo(msgListInfo);

								ChatUtil.RefushFlag = true;
								PreferenceSetting.setBooleanValues(getApplicationContext(),PreferenceSetting.ISCHATREFUSH, true);

								// 通过 XMPP 发送名片分享消息
								Message msg = new Message();
								// The XMPP packet id becomes the message id, and the row is saved
								// before sending so that updateMsgIsSucess can find it by that id.
								String msgsID = msg.getPacketID();
								msgContentInfo.setMessageId(msgsID);
								db.savaSingleMsgContent(msgContentInfo, 0);
								boolean isSend = AceApplication.getAppManager().chatXmpp.sendMsg(msg, null, msgListInfo.getMsg_type(),
										msgListInfo.getMsg_id() , "" + user.getUserId(),3,info.getUserId() + "");
								// A true send marks the row with status 2; a false send marks it
								// with 1 and shows a failure toast.
								if(isSend){
									db.updateMsgIsSucess(msgContentInfo.getMessageId()+"", 2);
								}else{
									AceUtil.showToast(ChatActivitySendCard.this, "名片分享失败");
									db.updateMsgIsSucess(msgContentInfo.getMessageId()+"", 1);
								}
							}
							finish();
						}
					} catch (Exception e) {
					}
					// Any exception above is swallowed, so the dialog is still closed.
					dialog.cancelDialog();
				}
			}
		}, "确定");

		dialog.setDialogRightButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancelDialog();
			}
		}, "取消");
		dialog.showDialog();
	}

	/** 发送名片 */
	public void sendCar(JSONObject params, FriendInfo info) {
		try {
			params.put("userId", AceApplication.userID);
			params.put("name", AceApplication.userName);
			params.put("peopleCardId", info.getUserId());
			params.put("type", 3);

			// The current time in milliseconds serves as the local message id and is sent to the
			// server as text.
			long msgsID = System.currentTimeMillis();
			params.put("messageId", msgsID + "");

			// msg_type 2 is a group chat, which fills group fields and sends groupId; any other
			// type sends targetUserId and sets the contact's fields plus isSuccess 0 and the local
			// id.
			if (msgInfo.getMsg_type().intValue() == 2) {
				if(msgInfo.getMsg_id()!=null){
					msgContentInfo.setGroupId(msgInfo.getMsg_id());
					}
				if(!AceUtil.judgeStr(msgInfo.getMsg_name())){
					msgContentInfo.setGroupName(msgInfo.getMsg_name());
					}
				if(msgInfo.getGroupMeberAvar()!=null){
					msgContentInfo.setUserListAvatar(msgInfo.getGroupMeberAvar());
					}
				
				if(AceApplication.userInfo != null){
					if(!AceUtil.judgeStr(AceApplication.userInfo.getUserName())){
						msgContentInfo.setUserName(AceApplication.userInfo.getUserName());
					}
				}
				params.put("groupId", msgInfo.getMsg_id());
			} else {
				params.put("targetUserId", msgInfo.getMsg_id());
				if (info.getUserId() != null) {
					msgContentInfo.setUserId(info.getUserId());
				}

				if (!AceUtil.judgeStr(info.getUserName())) {
					msgContentInfo.setUserName(info.getUserName());
				}

				if (!AceUtil.judgeStr(info.getUserAvatar())) {
					msgContentInfo.setAvatar(info.getUserAvatar());
				}
				msgContentInfo.setIsSuccess(0);
				msgContentInfo.setMessageId(msgsID + "");
			}
			// The card belongs to the conversation's msg_id and carries the picked contact's
			// details and the chat's msg_key.
			setMsgContent(info.getCompany(), info.getIndustry(), msgInfo.getMsg_type(), msgInfo.getMsg_id(),info.getUserAvatar(), info.getUserId(), info.getUserName(),
					 info.getIndustryId(), msgInfo.getMsg_key());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** 分享名片 */
	public void shareCar(JSONObject params, AceUser user, FriendInfo info) {
		try {
			params.put("userId", AceApplication.userID);
			params.put("name", AceApplication.userName);
			if (user != null) {
				params.put("peopleCardId", user.getUserId());
			}
			long msgsID = System.currentTimeMillis();
			params.put("type", 3);
			params.put("messageId", msgsID);
			params.put("targetUserId", info.getUserId());

			if (info.getUserId() != null) {
				// The conversation key comes from AceUtil.createUserId(1, id), and msg_id is the
				// target contact's id, so the entry points at a one-to-one chat.
				msgListInfo.setMsg_key(AceUtil.createUserId(1,info.getUserId()));
				msgListInfo.setMsg_id(info.getUserId());
			}

			if (!AceUtil.judgeStr(info.getUserAvatar())) {
				msgListInfo.setMsg_portrait(info.getUserAvatar());
			}
			// The entry's date is the current time in milliseconds, and its unread count starts at
			// 0.
			msgListInfo.setDate(System.currentTimeMillis() + "");
			msgListInfo.setMsg_count(0);

			if (!AceUtil.judgeStr(info.getUserName())) {
				msgListInfo.setMsg_name(info.getUserName());
			}

			if (info.getUserId() != null) {
				msgContentInfo.setUserId(info.getUserId());
			}

			if (!AceUtil.judgeStr(info.getUserName())) {
				msgContentInfo.setUserName(info.getUserName());
			}

			if (!AceUtil.judgeStr(info.getUserAvatar())) {
				msgContentInfo.setAvatar(info.getUserAvatar());
			}
			msgContentInfo.setMessageId(msgsID + "");
			// The card fields are filled only when a shared user exists, so without one the
			// message carries only the recipient's fields.
			if (user != null) {
				setMsgContent(user.getCompany(), user.getIndustry(),msgListInfo.getMsg_type(), info.getUserId(), user.getUserAvatar(),
						user.getUserId(), user.getUserName(),user.getIndustryCatalogId(), msgListInfo.getMsg_key());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 设置名片信息 */
	public void setMsgContent(String company, Integer industryId, Integer msg_type, Integer userId, String avatar, Integer peopleCardId, String peopleCardName, Integer company_industryId, String msg_key) {
		// String fields are copied only when AceUtil.judgeStr returns false and numbers only when
		// non-null, so fields are left as they were otherwise.
		if (!AceUtil.judgeStr(company)) {
			msgContentInfo.setPeopleCardCompany(company);
		}

		if (industryId != null) {
			msgContentInfo.setPeopleCardIndustry(industryId);
		}

		if (msg_type != null)
			msgContentInfo.setMsgType(msg_type);

		// The date and type are always overwritten, whichever caller arrives here.
		msgContentInfo.setDate(System.currentTimeMillis() + "");
		msgContentInfo.setType(3);

		if (userId != null)
			msgContentInfo.setBelongUserId(userId);

		msgContentInfo.setMessageId("0");
		if (!AceUtil.judgeStr(avatar)) {
			msgContentInfo.setPeopleAvatar(avatar);
		}

		if (peopleCardId != null) {
			msgContentInfo.setPeopleCardId(peopleCardId);
		}

		if (!AceUtil.judgeStr(peopleCardName)) {
			msgContentInfo.setPeopleCardName(peopleCardName);
		}

		if (company_industryId != null) {
			msgContentInfo.setIndustryCatalogId(company_industryId);
		}
		if (!AceUtil.judgeStr(company)) {
			msgContentInfo.setPeopleCardDispCorU(company);
		}
		if (!AceUtil.judgeStr(msg_key))
			msgContentInfo.setMsg_key(msg_key);
		// The message id always ends as "1" here, replacing the one sendCar or shareCar set; the
		// share path later replaces it with the XMPP packet id.
		msgContentInfo.setMessageId("1");
	}

	public void loadDate() {
		// The spinner stays visible until setListAdapter hides it.
		pb_loader.setVisibility(View.VISIBLE);
		contactsHttp = new ContactsHttp();
		contactsHttp.getContactsLists(this, true, null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onCreate restore the shared card after the screen is recreated.
		outState.putSerializable("user", user);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears and drops the contact lists and the receiver, so late callbacks find null fields
		// rather than stale data.
		if (contactsHttp != null && contactsHttp.ContactsList != null) {
			contactsHttp.ContactsList.clear();
			contactsHttp.ContactsList = null;
		}
		contactsHttp = null;

		if (lists != null) {
			lists.clear();
			lists = null;
		}
		HttpUtil.cancelPgToast();
		msgInfo = null;
		if (list != null) {
			list.clear();
			list = null;
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		AceUtil.closeKeyBoard(this, filter_edit.getWindowToken());
		msgContentInfo = null;
		msgListInfo = null;
		mHandler = null;
	}

	@Override
	public Activity getActivitys() {
		return ChatActivitySendCard.this;
	}

	/**
	 * Counts calls to setListAdapter; the second call hides the spinner even when it brings no
	 * rows.
	 */
	int count = 0;

	@Override
	public void setListAdapter(List list) {
		try {
			// Example: a first call with an empty list keeps the spinner and count becomes 1, and
			// a second empty call then hides it.
			if (list != null && list.size() > 0 && adapter != null && lists != null) {
				this.lists.clear();
				this.lists.addAll(list);
				adapter.setDate(lists);
				adapter.notifyDataSetChanged();
				if (list.size() > 0 || count == 1) {
					pb_loader.setVisibility(View.GONE);
				}
				// The caller's list is emptied once its rows have been copied into lists.
				list.clear();
			} else {
				if (count == 1)
					pb_loader.setVisibility(View.GONE);
			}
			count++;
		} catch (Exception e) {

		}
	}

	/**
	 * Handles the send-result broadcast: isSucess 1 adopts the broadcast messageId, and any other
	 * value shows a toast and sets the id to "1".
	 */
	class MyReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				String msgsID = intent.getStringExtra("messageId");
				int is_sucess = intent.getIntExtra("isSucess", 0);
				if (is_sucess == 1) {
					if (msgContentInfo != null && msgsID != null && !msgsID.equals("")) {
						msgContentInfo.setMessageId(msgsID);
					}
				} else {
					AceUtil.showToast(ChatActivitySendCard.this, "发送失败");
					msgContentInfo.setMessageId("1");
				}
				// Only mode 0 hands the message back as the result; both modes save it.
				if (msgContentInfo != null && shareType == 0) {
					Intent intents = new Intent(ChatActivitySendCard.this,ChatContentActivity.class);
					intents.putExtra("content", msgContentInfo);
					ChatActivitySendCard.this.setResult(Activity.RESULT_OK, intents);
				}
				if (msgContentInfo != null) {
					db.savaSingleMsgContent(msgContentInfo, 0);
				}
				// The screen always closes after a result broadcast, whether it succeeded or
				// failed.
				finish();
			}
	}
}
