/*
 * Receives chat traffic from an XMPP connection, stores it in the local database and tells the UI,
 * and sends outgoing chat messages as JSON bodies. Incoming message packets whose body starts with
 * "{" are buffered for MSG_TIME_SPAN ms and then handled together by dealMsg. Any other message
 * body, including a null one, is read as a delivery receipt by receverUpdateMsg. For each stored
 * chat message a receipt is sent back with sendReceived, preference counters and flags are
 * updated, and a broadcast plus, when the app is in the background, a system notification tell the
 * UI. The packets buffer and isCountDownNow are shared between the receiving thread and a Timer
 * thread and are only touched while holding the ChatXmpp instance lock.
 */
package direct.contact.android.xmpp;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.android.chat.ChatUtil;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.entity.AceUser;
import direct.contact.entity.NewGroupInfo;
import direct.contact.entity.XmppMsgInfo;
import direct.contact.entity.XmppMsgType;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.UserStatusListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收新消息和处理发送消息
 */
public class ChatXmpp {

	private Context context;
	private XMPPConnection connection;
	/**
	 * Incoming JSON message packets waiting for the next batch; guarded by the ChatXmpp.this lock
	 * together with isCountDownNow.
	 */
	private List<Packet> packets = new ArrayList<>();
	public ChatManager manager;
	private DBUtil db;
	/**
	 * Batching window in milliseconds, counted from the first message that arrives while no timer
	 * is pending.
	 */
	private final int MSG_TIME_SPAN = 1000;
	/**
	 * True while a batch timer is scheduled, so later packets only join the buffer instead of
	 * starting another timer.
	 */
	private boolean isCountDownNow = false;

	// 个人聊天消息类型
	public static final int MSG_TYPE_PERSONAL = 1;
	// 群组聊天消息
	public static final int MSG_TYPE_GROUP = 2;
	// 系统消息
	public static final int MSG_TYPE_SYSTEM = 3;

	// 临时群
	public static final int GROUP_TYPE_TEMPORARY = 0;
	// 官方群
	public static final int GROUP_TYPE_OFFICIAL = 1;
	// 个人群
	public static final int GROUP_TYPE_ACE = 2;


	/**
	 * Error codes a server receipt body may carry; receverUpdateMsg maps each one to a numeric
	 * msgType in its broadcast.
	 */
	private static String GROUP_NOT_AUTHORIZED = "GROUP_NOT_AUTHORIZED";
	private static String SEND_MESSAGE_FAILED = "SEND_MESSAGE_FAILED";
	private static String GROUP_NOT_EXISTED = "GROUP_NOT_EXISTED";
	private static String GROUP_WITH_NO_MEMBER = "GROUP_WITH_NO_MEMBER";
	private static String VALIDATION_FAILED ="VALIDATION_FAILED";

	private static String USER_NOT_EXISTED = "USER_NOT_EXISTED";
	private static String SEND_COMPATIABLE_MESSAGE_FAILED="SEND_COMPATIABLE_MESSAGE_FAILED";

	/**
	 * Preference key that notifaction sets to true before posting a notification.
	 */
	public static String TABCHAT = "tableChatFragment";

	/**
	 * The packet hook is registered before db is assigned, and the Handler field is created with
	 * this object, so the constructor must run on a thread that has a Looper.
	 */
	public ChatXmpp(XMPPConnection connection, Context context) {
		this.connection = connection;
		this.context = context;
		manager = connection.getChatManager();
		listenerMsg();
		db = DBUtil.getInstance(context);
	}

	private String to;

	/**
	 * The collector's filter always returns false, so nothing is ever collected; accept() is used
	 * only as a callback that sees every incoming packet.
	 */
	private void listenerMsg() {
		connection.createPacketCollector(new PacketFilter() {
			// 收到的消息先缓存，MSG_TIME_SPAN 后统一处理
			@Override
			public boolean accept(Packet packet) {
				if (packet instanceof org.jivesoftware.smack.packet.Message) {
					org.jivesoftware.smack.packet.Message msg = (org.jivesoftware.smack.packet.Message) packet;
					String body = msg.getBody();
					if (!TextUtils.isEmpty(body) && body.startsWith("{")) {
						// The lock makes adding to the buffer and starting the timer one step: the
						// timer task takes the same lock, so it cannot drain the buffer before the
						// first packet has been added.
						synchronized (ChatXmpp.this) {
						if (isCountDownNow) {
							packets.add(packet);
						} else {
							isCountDownNow = true;
							Timer t = new Timer();
							t.schedule(new TimerTask() {
								@Override
								public void run() {
									// A local copy is taken under the lock and the shared list is
									// cleared, so dealMsg runs outside the lock while new packets
									// fill a fresh batch.
									List<Packet> packets = new ArrayList<>();
									synchronized (ChatXmpp.this) {
										isCountDownNow = false;
										packets.addAll(ChatXmpp.this.packets);
										ChatXmpp.this.packets.clear();
									}
									dealMsg(packets);
									// Each batch uses its own Timer, which is cancelled once its
									// single task has run.
									t.cancel();
								}
							}, MSG_TIME_SPAN);
							packets.add(packet);
						}
						}
					} else {
						// 消息回执
						String id = packet.getPacketID();
						receverUpdateMsg(id, body);
					}
				}
				return false;
			}
		});
	}

	/**
	 * Handles one batch: each packet becomes a chat entry, a request or notification entry, or a
	 * sign-in count, and the lists are saved together after the loop. For example, a batch with a
	 * personal text from user 5 and a friend request of type 20 saves one chat entry and one
	 * request entry, adds 2 to the new-message counter and 1 to the friend-request counter, and
	 * calls notifactionActivity twice.
	 */
	private void dealMsg(List<Packet> packets) {
		List<MessagelistInfo> msgList = new ArrayList<>();
		List<MessagelistInfo> msgRequestList = new ArrayList<>();
		List<MsgContentInfo> msgContentList = new ArrayList<>();
		for (int i = 0; i < packets.size(); i++) {
			Packet packet = packets.get(i);
			org.jivesoftware.smack.packet.Message msg = (org.jivesoftware.smack.packet.Message) packet;
			Log.e("新消息", msg.getBody());
			String id = packet.getPacketID();
			String from = packet.getFrom();
			int fromUserId = XmppUtil.getMsgUserId(from);
			Log.e("fromUserId", fromUserId + "");
			// Packets whose sender id XmppUtil.getMsgUserId returns as negative are skipped
			// entirely: no receipt, no storage, no count.
			if (fromUserId >= 0) {
				String body = msg.getBody();
				if (!TextUtils.isEmpty(body) && body.startsWith("{")) {
					// 发送消息回执
					sendReceived(id, msg.getFrom());
					XmppMsgInfo msgInfo = (XmppMsgInfo) AceUtil.convert(body, XmppMsgInfo.class);
					int msgType = MSG_TYPE_PERSONAL;
					int groupType = GROUP_TYPE_TEMPORARY;
					int groupId = 0;
					boolean isBlack = false;
					// 接收消息是群消息：
					if (msgInfo.getGid() > 0) {
						msgType = MSG_TYPE_GROUP;
						groupId = msgInfo.getGid();
						groupType = GROUP_TYPE_OFFICIAL;
					} else {
						// 接收消息是单聊消息
						isBlack = db.getBlackList(AceApplication.userID, fromUserId, context);
					}
					// A blacklisted sender's message is dropped before it is stored or counted,
					// and a receipt is still sent.
					if (isBlack) {
						// 黑名单用户的消息直接过滤
						sendReceived(id, msg.getFrom());
						continue;
					} else {
						int contentType = 0;
						String uuid = null;
						List<XmppMsgType> xmppType = msgInfo.getAtc();
						// When there are several attachment entries, contentType and uuid end up
						// holding the values of the last one.
						if (xmppType.size() > 0) {
							for (XmppMsgType xmppMsgType : xmppType) {
								contentType = xmppMsgType.getType();
								uuid = xmppMsgType.getId();
								if (contentType == 14) {
									xmppMsgType.getAbutmentName();
									xmppMsgType.getRequestList();
								}
							}
						}
						// 如果接收的消息是通知消息
						if (contentType == 20 || contentType == 21 || contentType == 15
								|| contentType == 16 || contentType == 17) {
							// Request and notification types go to a separate list keyed on the
							// sender as a personal chat, and they raise a per-user counter: types
							// 20 and 21 the friend-request one, types 15 to 17 the notification
							// one.
							MessagelistInfo listInfo = new MessagelistInfo(AceApplication.userID, Integer.valueOf(fromUserId), AceUtil.createUserId(MSG_TYPE_PERSONAL, fromUserId), contentType);
							listInfo.setMsg_content(msgInfo.getTxt());
							listInfo.setDate(msgInfo.getTime());
							listInfo.setUniId(uuid);
							msgRequestList.add(listInfo);
							String name;
							if (contentType == 20 || contentType == 21) {
								name = AceApplication.userID + PreferenceSetting.CHATREQUESTFRIENDMESSAGE;
							} else {
								name = AceApplication.userID + PreferenceSetting.CHATRNOTIFICATIONMESSAGE;
							}
							int count = PreferenceSetting.getIntValues(context, name);
							count++;
							PreferenceSetting.setIntValues(context, name, count);
						} else if (contentType == 22) {
							/**
						     * 签到通知消息
						     * */
							int count = PreferenceSetting.getIntValues(context, AceApplication.userID + "_notifySignIn");
							count++;
							PreferenceSetting.setIntValues(context, AceApplication.userID + "_notifySignIn",count);
							Intent intent=new Intent("acebirdge.android.mainActivity");
							context.sendBroadcast(intent);

						} else {
							String content = null;
							int msgId = 0;
							// Group entries are listed under the group id and their preview text
							// is prefixed with the sender's cached name. When that user is not
							// cached yet the prefix is empty, and the handler adds the name later.
							if (msgType == MSG_TYPE_GROUP) {
								msgId = groupId;
								AceUser user = db.getUserInfo(fromUserId);
								String fromUserName = "";
								if (user != null) {
									fromUserName = user.getUserName() + ":";
								}
								content = fromUserName + setContent(contentType, msgInfo.getTxt());

							} else {
								msgId = fromUserId;
								content = setContent(contentType, msgInfo.getTxt());
							}

							String msgKey = null;
							// Sender id 0 gets a key built with type 4 and is stored under the
							// system message type with a fixed display name; all other senders are
							// keyed by message type and chat id.
							if (fromUserId==0){
								msgKey = AceUtil.createUserId(4, 0);
							}else{
								msgKey = AceUtil.createUserId(msgType, msgId);
							}
							// 设置有新消息
							PreferenceSetting.setBooleanValues(context, msgKey, true);
							MessagelistInfo listInfo = new MessagelistInfo(AceApplication.userID, Integer.valueOf(msgId), 0, msgKey, msgType, "", 1, content, "", msgInfo.getTime(), 1);
							listInfo.setUniId(msgId + "");
							listInfo.setGrouptype(groupType);
							MsgContentInfo info = new MsgContentInfo(msgKey, Integer.valueOf(fromUserId), AceApplication.userID, msgInfo.getTxt(), contentType, msgInfo.getTime(), "", msgType, System.currentTimeMillis() + "");
							info.setListType(msgInfo.getAtc());
							if (fromUserId==0){
								listInfo.setMsg_name(AceApplication.context.getString(R.string.demo_groupinfo_ace));
								info.setMsgType(MSG_TYPE_SYSTEM);
							}
							// Received messages are stored with success status 2 and marked as
							// new.
							info.setIsSuccess(2);
							info.setIsNewMessage(1);
							info.setGrouptype(groupType);
							info.setGroupId(groupId);
							// For type 1 the attachment id is kept as the file name; any higher
							// type keeps it as the unique id and type; type 0 keeps neither.
							if (contentType == 1) {
								info.setFileName(uuid);
							} else if (contentType > 1) {
								info.setUniId(uuid);
								info.setType(contentType);
							}
							msgList.add(listInfo);
							msgContentList.add(info);
							// Group messages are also handed to the handler so that a sender
							// missing from the database can be fetched.
							if (groupId != 0) {
								Message handMsg = new Message();
								handMsg.arg1 = fromUserId;
								handMsg.obj = listInfo;
								handler.sendMessage(handMsg);
							}
						}
					}
				} else {
					receverUpdateMsg(id, body);
				}
			}
		}
		db.saveMsgList(msgList);
		db.saveMsgContent(msgContentList);
		db.savaMsgRequestListInfo(msgRequestList);
		// The new-message counter grows by the number of stored chat and request entries; sign-in
		// notices and dropped packets are not counted.
		int count = PreferenceSetting.getIntValues(context, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE);
		count += msgContentList.size();
		count += msgRequestList.size();
		PreferenceSetting.setIntValues(context, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE, count);

		// Only the last entry of each list produces a notification, so a batch gives at most two.
		if (msgList.size() > 0) {
			MessagelistInfo listInfo = msgList.get(msgList.size() - 1);
			notifactionActivity(listInfo.getMsg_name(), listInfo.getMsg_content());
		}

		if (msgRequestList.size() > 0) {
			MessagelistInfo listInfo = msgRequestList.get(msgRequestList.size() - 1);
			notifactionActivity(listInfo.getMsg_name(), listInfo.getMsg_content());
		}
	}

	/**
	 * 接收消息
	 *
	 * @param packet
	 */
	private void reciverMsg(Packet packet) {
		org.jivesoftware.smack.packet.Message msg = (org.jivesoftware.smack.packet.Message) packet;
		String body = msg.getBody();
		String id = packet.getPacketID();
		Integer fromUserId = null;
		String from = packet.getFrom();
		if (!AceUtil.judgeStr(from)) {
			fromUserId = XmppUtil.getUserId(from);
		}
		if (!AceUtil.judgeStr(msg.getTo())) {
			XmppUtil.getUserId(msg.getTo());
		}
		Log.e("Tag", "body:" + body);
		if (body != null) {
			boolean isStart = body.startsWith("{");
			// Messages from the logged-in user's own id are not stored; a JSON body with no
			// parsable sender id falls through both branches and is only logged.
			if (fromUserId != null && fromUserId != AceApplication.userID && isStart) {
				XmppMsgInfo msgInfo = (XmppMsgInfo) AceUtil.convert(body, XmppMsgInfo.class);
				int msgType = MSG_TYPE_PERSONAL;
				int groupType = GROUP_TYPE_TEMPORARY;
				int groupId = 0;
				// The null check on gid allows bodies that have no gid field; these are treated as
				// personal messages.
				if (msgInfo.getGid() != null) {
					if (msgInfo.getGid() > 0) {
						msgType = MSG_TYPE_GROUP;
						groupId = msgInfo.getGid();
						groupType = GROUP_TYPE_OFFICIAL;
					}
				}
				int type = 0;
				String uniId = null;
				List<XmppMsgType> xmppType = msgInfo.getAtc();
				if (xmppType != null && xmppType.size() > 0) {
					for (XmppMsgType xmppMsgType : xmppType) {
						type = xmppMsgType.getType();
						uniId = xmppMsgType.getId();
					}
				}
				// 判断是否是黑名单用户,过滤消息
				boolean isBlackInfo = false;
				if (msgType == MSG_TYPE_PERSONAL) {
					isBlackInfo = db.getBlackList(AceApplication.userID, fromUserId, context);
				}
				if (!isBlackInfo) {
					// 设置有消息通知
					int count = PreferenceSetting.getIntValues(context, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE);
					count++;
					PreferenceSetting.setIntValues(context, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE, count);
					// Types above 10 raise the overall new-message counter but are not stored as
					// chat content.
					if (type > 10) {
						int cout = PreferenceSetting.getIntValues(context, AceApplication.userID + PreferenceSetting.CHATREQUESTFRIENDMESSAGE);
						PreferenceSetting.setIntValues(context, AceApplication.userID + PreferenceSetting.CHATREQUESTFRIENDMESSAGE, cout);
					} else {
						Log.e("ChatXmpp", "消息个数：" + count);
						String name = null;
						if (groupId != 0) {
							AceUser user = db.getUserInfo(fromUserId);
							if (user != null) {
								name = user.getUserName();
							}
						}
						int msgId = fromUserId;
						String content = null;
						if (msgType == MSG_TYPE_GROUP) {
							msgId = groupId;
							if (name != null) {
								String newContent = setContent(type, msgInfo.getTxt());
								content = name + ":" + newContent;
							} else {
								content = setContent(type, msgInfo.getTxt());
							}
						} else {
							content = setContent(type, msgInfo.getTxt());
						}

						String msgKey = null;
						if (fromUserId==0){
							msgKey = AceUtil.createUserId(4, 0);
						}else{
							msgKey = AceUtil.createUserId(msgType, msgId);
						}
						// 设置有新消息
						PreferenceSetting.setBooleanValues(context, msgKey, true);
						MessagelistInfo listInfo = new MessagelistInfo(AceApplication.userID, Integer.valueOf(msgId), 0, msgKey, msgType, "", 1, content, "", msgInfo.getTime(), 1);
						listInfo.setUniId(msgId + "");
						listInfo.setGrouptype(groupType);
						MsgContentInfo info = new MsgContentInfo(msgKey, fromUserId, AceApplication.userID, msgInfo.getTxt(), type, msgInfo.getTime(), "", msgType, System.currentTimeMillis() + "");
						info.setListType(msgInfo.getAtc());
						if (fromUserId==0){
							listInfo.setMsg_name(AceApplication.context.getString(R.string.demo_groupinfo_ace));
							info.setMsgType(MSG_TYPE_SYSTEM);
						}
						info.setIsSuccess(2);
						info.setIsNewMessage(1);
						info.setGrouptype(groupType);
						info.setGroupId(groupId);
						if (type == 1) {
							info.setFileName(uniId);
						} else if (type > 0) {
							info.setUniId(uniId);
							info.setType(type);
						}
						// Saved immediately, one message at a time, rather than collected into a
						// batch.
						db.savaMsgListInfo(listInfo);
						db.savaSingleMsgContent(info, 0);
						if (groupId != 0) {
							Message handMsg = new Message();
							handMsg.arg1 = fromUserId;
							handMsg.obj = listInfo;
							handler.sendMessage(handMsg);
						}
					}
				}
				// 发送消息回执
				sendReceived(id, msg.getFrom());
			} else if (!isStart) {
				// 消息回执
				receverUpdateMsg(id, body);
			}

		} else {
			// 消息回执
			receverUpdateMsg(id, null);
		}

		Log.e("Tag", "listenerMsg:id:" + id + ",from:" + fromUserId + ",body:" + body + ",to:" + to);
	}

	/**
	 * Runs on the Looper of the thread that built this object. For a group message whose sender is
	 * not in the local database, it loads the user over HTTP, caches them, puts their name in
	 * front of the saved preview text and then posts a notification. When the sender is already
	 * known, it does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int fromUserId = msg.arg1;

			AceUser user = db.getUserInfo(fromUserId);
			MessagelistInfo msgInfo = (MessagelistInfo) msg.obj;
			if (user == null) {
				JSONObject userJson = new JSONObject();
				try {
					userJson.put("userId", AceApplication.userID);
					userJson.put("targetUserId", fromUserId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpHelper<NewGroupInfo> http = new HttpHelper<>(HttpUtil.PERSISTENCEUSERINFO, userJson, AceUser.class.getName(), null, context);
				http.setOnDataLoadCompletedListener(new HttpHelper.OnDataLoadCompleteListener() {
					@Override
					public <T> void OnLoadDataCompleted(T loadData) {
						AceUser info = (AceUser) loadData;
						if (info != null) {
							// When the main avatar field fails judgeStr but the _m variant passes,
							// the _m value is copied into the main avatar before the user is
							// cached.
							if (AceUtil.judgeStr(info.getUserAvatar())) {
								if (!AceUtil.judgeStr(info.getUserAvatar_m())) {
									info.setUserAvatar(info.getUserAvatar_m());
								}
							}

							
							String content = msgInfo.getMsg_content();
							String msgC = info.getUserName() + ":" + content;
							msgInfo.setMsg_content(msgC);
							DBUtil.getInstance(context).savaUserInfo(info);
							db.savaMsgInfo(msgInfo);
						}
						// The notification is posted even when the load returned no user; in that
						// case the preview text keeps no name prefix.
						notifaction(msgInfo.getMsg_name(), msgInfo.getMsg_content());
					}
				});
				http.loadSingleData(false, null);
				return;
			}
		}
	};

	/**
	 * Applies a receipt to the stored message with the same packet id. If judgeStr(body) is false,
	 * the message gets status 1 and the body is matched against the error codes; a body that
	 * matches none, for example "OK", gives msgType 6. Otherwise the status is 2 and msgType stays
	 * 0.
	 */
	private void receverUpdateMsg(String id, String body) {
		Log.e("Tag", "消息回执:" + id);
		int msgType = 0;
		if (!AceUtil.judgeStr(body)) {
			db.updateMsgIsSucess(id, 1);
			if (body.equals(GROUP_NOT_AUTHORIZED)){
				msgType=1;
			}else if (body.equals(SEND_MESSAGE_FAILED)){
				msgType=2;
			}else if (body.equals(GROUP_NOT_EXISTED)){
				msgType=3;
			}else if (body.equals(GROUP_WITH_NO_MEMBER)){
				msgType=4;
			}else if (body.equals(VALIDATION_FAILED)){
				msgType=5;
			}else if (body.equals(USER_NOT_EXISTED)){
				msgType=7;
			}else if (body.equals(SEND_COMPATIABLE_MESSAGE_FAILED)){
				msgType=8;
			}else{
				msgType=6;
			}
		} else {
			db.updateMsgIsSucess(id, 2);
		}
		// 设置刷新
		PreferenceSetting.setBooleanValues(context, PreferenceSetting.ISCHATREFUSH, true);
		ChatUtil.RefushFlag = true;
		Intent intent = new Intent("acebirdge.android.mainActivity");
		intent.putExtra("MessageId", id);
		intent.putExtra("msgType", msgType);
		context.sendBroadcast(intent);
	}


	/**
	 * 按消息类型返回列表中显示的内容
	 */

	public static String setContent(int type, String content) {
		if (type == 10) {
			content = AceApplication.context.getString(R.string.demo_msg_type1);
		} else if (type == 1) {
			content = AceApplication.context.getString(R.string.demo_msg_type2);
		} else if (type == 3) {
			content = AceApplication.context.getString(R.string.demo_msg_type3);
		} else if (type == 9) {
			content = AceApplication.context.getString(R.string.demo_msg_type4);
		} else if (type == 7) {
			content = AceApplication.context.getString(R.string.demo_msg_type5);
		} else if (type == 6) {
			content = AceApplication.context.getString(R.string.demo_msg_type6);
		} else if (type == 11) {
			content = AceApplication.context.getString(R.string.demo_msg_type7);
		} else if (type == 13) {
			content = AceApplication.context.getString(R.string.demo_msg_type8);
		} else if (type == 14) {
			content = AceApplication.context.getString(R.string.demo_msg_type9);
		} else if (type == 22) {
			//签到消息
			content = AceApplication.context.getString(R.string.demo_msg_type10);
		}
		return content;
	}

	/**
	 * Builds a normal-type message with the same packet id, addressed back to the sender and
	 * carrying an empty "received" extension in the urn:xmpp:receipts namespace; the other side
	 * matches the receipt by that id.
	 */
	private void sendReceived(String id, String from) {
		org.jivesoftware.smack.packet.Message responseMessage = new org.jivesoftware.smack.packet.Message();
		responseMessage.setPacketID(id);
		responseMessage.setTo(from);
		responseMessage.setType(org.jivesoftware.smack.packet.Message.Type.normal);
		responseMessage.setFrom(XmppUtil.getJID(LoginXmpp.SERVER_NAME1, LoginXmpp.DOMAIN, "" + AceApplication.userID));
		DefaultPacketExtension extension = new DefaultPacketExtension("received", "urn:xmpp:receipts");
		responseMessage.addExtension(extension);
		connection.sendPacket(responseMessage);
	}

	/**
	 * A notification is shown only when the app is in the background, but the refresh flags and
	 * the broadcast are always sent.
	 */
	private void notifactionActivity(String name, String content) {
		if (isAppBroughtToBack()) {
			notifaction(name, content);
		}

		// 设置刷新
		PreferenceSetting.setBooleanValues(context, PreferenceSetting.ISCHATREFUSH, true);
		ChatUtil.RefushFlag = true;
		Intent intent = new Intent("acebirdge.android.mainActivity");
		context.sendBroadcast(intent);

	}

	/**
	 * 发送消息
	 *
	 * @param msg     消息对象
	 * @param content 消息内容
	 * @param msgType 消息类型（1 单聊，其他为群聊）
	 * @param groupId 群组ID
	 * @param id      消息附件ID
	 * @param type    附件类型
	 * @param to      接收者ID
	 */
	public boolean sendMsg(org.jivesoftware.smack.packet.Message msg, String content, Integer msgType, Integer groupId, String id, Integer type, String to) {
		boolean isSuccess = true;
		try {
			msg.setFrom(connection.getUser());
			msg.setTo(XmppUtil.getJID(LoginXmpp.SERVER_NAME1, LoginXmpp.DOMAIN, to));
			JSONObject json = new JSONObject();
			try {
				json.put("txt", content);

				//群消息 单聊消息的处理
				if (msgType == MSG_TYPE_PERSONAL) {
					msg.setType(org.jivesoftware.smack.packet.Message.Type.chat);
				} else {
					msg.setType(org.jivesoftware.smack.packet.Message.Type.groupchat);
					json.put("gid", groupId + "");
				}
				//封装类型

				JSONObject entity = new JSONObject();
				entity.put("type", type + "");
				if (type > 0) {
					entity.put("id", id);
				}
				JSONArray array = new JSONArray();
				array.put(entity);
				json.put("atc", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (AceApplication.isDebug) {
				Log.e("Tag", json.toString() + ",发送者：" + msg.getFrom() + ",接收者：" + msg.getTo() + ",消息id：" + msg.getPacketID() + "msgType:" + msg.getType());
			}
			msg.setBody(json.toString());
			// These are process-wide Smack settings, and they are set again on every send.
			SmackConfiguration.setPacketReplyTimeout(50000);
			SmackConfiguration.setKeepAliveInterval(-1);
			connection.sendPacket(msg);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
			if (connection.isConnected()) {
				connection.disconnect();
			}
			LoginXmpp login = new LoginXmpp(context);
			login.login(AceApplication.userID + "", PreferenceSetting.getStringValues(context, PreferenceSetting.LOGINPWD));
		}
		return isSuccess;
	}

	/**
	 * Posts a notification that opens MainActivity. Because it always uses ID 1, each new
	 * notification replaces the previous one.
	 */
	private void notifaction(String contentTitle, String contentText) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 获取Notification
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		PreferenceSetting.setBooleanValues(context, TABCHAT, true);
		Intent notificationIntent = new Intent(context, MainActivity.class);
		// Request code 0 with no update flag means every notification shares one PendingIntent
		// that starts MainActivity with no extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		// Android 8+ shows a notification only in a channel
		Notification.Builder builder = new Notification.Builder(context);
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			// Creating a channel that already exists with the same ID does not add a new one, so
			// repeating this call on every notification is harmless.
			manager.createNotificationChannel(new android.app.NotificationChannel("chat", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "chat");
		}
		notification = builder.setSmallIcon(notification.icon).setDefaults(notification.defaults).setAutoCancel(true).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
		manager.notify(1, notification);

	}

	/**
	 * 返回指定包是否处于后台 true 后台 false 前台
	 */

	private boolean isAppBroughtToBack() {
		// From Android 5 the importance of the app's own process is used. Before that only the
		// top task is examined. An empty task list counts as foreground, so no notification is
		// shown.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (context.getPackageName().equals(info.processName)) {
						// Only the foreground importance counts as foreground; for example, a
						// process that is only visible is reported as being in the background.
						return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
					}
				}
			}
			return false;
		}
		// Before Android 5 the app counts as in the background only when the top activity of the
		// top task belongs to another package.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public void isLiveaMsg(String to) {
		// An unavailable presence is sent to the target. The sending filter always returns false,
		// so processPacket never runs and the filter only logs outgoing presence types. Each call
		// adds a listener that is removed once the presence is sent.
		Presence p = new Presence(Presence.Type.unavailable);
		p.setTo(XmppUtil.setUserIdXmpp(to));
		PacketListener listener = new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				Log.e("=====", "==processPacket==");
			}
		};
		connection.addPacketSendingListener(listener, new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				if (packet instanceof Presence) {
					Presence p = (Presence) packet;
					Presence.Type type = p.getType();
					String name = type.name();
					Log.e("Tag", name);
				}
				return false;
			}
		});
		connection.sendPacket(p);
		// The listener is removed right after sendPacket, so it only sees packets sent during this
		// call.
		connection.removePacketSendingListener(listener);
	}

	/**
	 * Every UserStatusListener callback has an empty body, so any room status change that reaches
	 * this listener is ignored.
	 */
	class MyuserStatusListener implements UserStatusListener {
		@Override
		public void kicked(String s, String s1) {
		}

		@Override
		public void voiceGranted() {
		}

		@Override
		public void voiceRevoked() {
		}

		@Override
		public void banned(String s, String s1) {
		}

		@Override
		public void membershipGranted() {
		}

		@Override
		public void membershipRevoked() {
		}

		@Override
		public void moderatorGranted() {
		}

		@Override
		public void moderatorRevoked() {
		}

		@Override
		public void ownershipGranted() {
		}

		@Override
		public void ownershipRevoked() {
		}

		@Override
		public void adminGranted() {
		}

		@Override
		public void adminRevoked() {
		}
	}
}
