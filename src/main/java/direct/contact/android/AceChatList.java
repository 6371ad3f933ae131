package direct.contact.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import direct.contact.android.chat.ChatIntentService;
import direct.contact.android.chat.ChatUtil;
import direct.contact.demo.app.fragment.MsgFragment;
import direct.contact.entity.EventInfo;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.PreferenceSetting;

import org.jivesoftware.smack.packet.Message;

/**
 * 选择聊天（ParentActivity 按 id 9011 打开，AceShareDialog 站内分享）：会话列表同 MsgFragment，
 * 点一行确认后把分享的内容作为附件消息发到该会话（同 ChatActivitySendCard 分享名片），然后关闭。
 */
public class AceChatList extends MsgFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) super.onCreateView(inflater, container, savedInstanceState);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				createDialog((MessagelistInfo) parent.getItemAtPosition(position));
			}
		});
		return list;
	}

	/** 确认对话框：确定发送，取消只关闭 */
	private void createDialog(final MessagelistInfo msgListInfo) {
		final AceDialog dialog = new AceDialog(getActivity(), false);
		dialog.setDialogTitle(getString(R.string.share_title));
		dialog.setDialogContent(getString(R.string.msg_isshare));
		dialog.setDialogLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(msgListInfo);
				dialog.cancelDialog();
				getActivity().finish();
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

	/** 附件类型按 ChatXmpp.setContent 的文字：活动 10；口碑认证是本人的名片 3 */
	private void share(MessagelistInfo msgListInfo) {
		Intent intent = getActivity().getIntent();
		int type = 0;
		String id = null;
		switch (intent.getIntExtra("shareType", 0)) {
		case AceShareDialog.SHARE_TYPE_EVENT:
			type = 10;
			id = ((EventInfo) intent.getSerializableExtra("event")).getEventId() + "";
			break;
		case AceShareDialog.SHARE_TYPE_WOM:
			type = 3;
			id = AceApplication.userID + "";
			break;
		default:
			break;
		}
		DBUtil db = DBUtil.getInstance(getActivity());
		Message msg = new Message();
		MsgContentInfo msgContentInfo = new MsgContentInfo(msgListInfo.getMsg_key(), AceApplication.userID, AceApplication.userID,
				null, type, System.currentTimeMillis() + "", AceApplication.userName, msgListInfo.getMsg_type(), msg.getPacketID());
		msgContentInfo.setUniId(id);
		msgContentInfo.setIsSuccess(0);
		if (msgListInfo.getMsg_type() != null && msgListInfo.getMsg_type() == 2) {
			msgContentInfo.setGroupId(msgListInfo.getMsg_id());
		}
		msgListInfo.setMsg_content(ChatIntentService.getMsgContent(msgContentInfo));
		msgListInfo.setDate(msgContentInfo.getDate());
		db.savaMsgInfo(msgListInfo);
		ChatUtil.RefushFlag = true;
		PreferenceSetting.setBooleanValues(getActivity(), PreferenceSetting.ISCHATREFUSH, true);

		// 通过 XMPP 发送分享消息
		PreferenceSetting.setBooleanValues(getActivity(), msgListInfo.getMsg_key(), true);
		db.savaSingleMsgContent(msgContentInfo, 0);
		boolean isSend = AceApplication.getAppManager().chatXmpp.sendMsg(msg, null, msgListInfo.getMsg_type(),
				msgListInfo.getMsg_id(), id, type, msgListInfo.getMsg_id() + "");
		if (isSend) {
			db.updateMsgIsSucess(msgContentInfo.getMessageId(), 2);
		} else {
			AceUtil.showToast(getActivity(), "分享失败");
			db.updateMsgIsSucess(msgContentInfo.getMessageId(), 1);
		}
	}
}
