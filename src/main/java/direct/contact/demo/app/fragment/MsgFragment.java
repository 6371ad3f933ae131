package direct.contact.demo.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.R;
import direct.contact.android.chat.ChatContentActivity;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.InterfaceUtil;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MsgMainPageFragment 的第一页：会话列表（DBUtil 里的会话）。个人和群的名称、头像先取本地缓存，
 * 没有时由 XmppGetInfoAsyTask 向服务器取（AceUtil.getXmppChatInfo）；有新消息时（"acebirdge.android.chatListFragment"）重新读取。
 * 点一行进入聊天（AceApplication.msginfo）。
 */
public class MsgFragment extends AceFragment implements InterfaceUtil.ChatRefreseAdater {

	private DBUtil db;
	private List<MessagelistInfo> rows = new ArrayList<MessagelistInfo>();
	private ChatListAdapter adapter;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		db = DBUtil.getInstance(getActivity());
		ListView list = (ListView) inflater.inflate(R.layout.fragment_tab_chat, null);
		adapter = new ChatListAdapter(inflater);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AceApplication.msginfo = rows.get(position);
				startActivity(new Intent(getActivity(), ChatContentActivity.class));
			}
		});
		return list;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 首页收到新消息时按此转给消息页（MainActivity 的广播接收器）
		PreferenceSetting.setStringValues(getActivity(), PreferenceSetting.CHATCONTENTSTR, "chatmainfragment");
		getActivity().registerReceiver(receiver, new IntentFilter("acebirdge.android.chatListFragment"));
		refresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void refresh() {
		List<MessagelistInfo> list = db.getMsgListInfo(getActivity());
		rows.clear();
		if (list != null) {
			rows.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	private class ChatListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		ChatListAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_tab_chat_item, null);
			}
			MessagelistInfo info = rows.get(position);
			// 组合头像、头像、名称、圈子标记：AceUtil.getXmppChatInfo 按这个次序填（wHat 1）
			List<View> views = Arrays.asList(convertView.findViewById(R.id.chat_group_image),
					convertView.findViewById(R.id.iv_portrait), convertView.findViewById(R.id.tv_username),
					convertView.findViewById(R.id.tv_group_mark));
			views.get(0).setVisibility(View.GONE);
			views.get(1).setVisibility(View.VISIBLE);
			views.get(1).setTag(info.getMsg_key());
			((ImageView) views.get(1)).setImageResource(R.drawable.ic_portraited);
			views.get(3).setVisibility(View.GONE);
			((TextView) views.get(2)).setText(info.getMsg_name());
			((TextView) convertView.findViewById(R.id.tv_content)).setText(info.getMsg_content());
			String date = info.getDate();
			((TextView) convertView.findViewById(R.id.tv_time)).setText(date != null && date.matches("\\d+")
					? AceUtil.compareTime(Long.parseLong(date), System.currentTimeMillis()) : "");
			int type = info.getMsg_type() == null ? 0 : info.getMsg_type();
			if (type == 1 || type == 2) {
				AceUtil.getXmppChatInfo(MsgFragment.this, info.getMsg_id(), db, type, info.getMsg_key(), views, 1);
			}
			return convertView;
		}
	}
}
