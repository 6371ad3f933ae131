package direct.contact.android.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import direct.contact.android.R;
import direct.contact.library.database_model.FriendInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 已选好友的头像横条（邀请好友底部），按选择顺序显示。
 */
public class ChatContactsHorizontalListviewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<FriendInfo> mList;

	public ChatContactsHorizontalListviewAdapter(Context context, List<FriendInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	public void setData(List<FriendInfo> list) {
		this.mList = list;
	}

	/**
	 * 丢开列表（不清空调用方的列表），横条变空
	 */
	public void clear() {
		mList = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView ivPhoto;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.component_gallery_item, null);
			ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(ivPhoto);
		} else {
			ivPhoto = (ImageView) convertView.getTag();
		}
		String avatar = mList.get(position).getUserAvatar();
		if (AceUtil.judgeStr(avatar)) {
			ivPhoto.setImageResource(R.drawable.ace_user);
		} else {
			ImageLoaderManager.displayOval(avatar, ivPhoto);
		}
		return convertView;
	}
}
