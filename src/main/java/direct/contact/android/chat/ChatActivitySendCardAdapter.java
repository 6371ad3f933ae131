package direct.contact.android.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import direct.contact.android.R;
import direct.contact.library.database_model.FriendInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 按首字母排好序的好友列表（通讯录、发送名片、邀请好友）。每个字母的第一行显示字母分组；
 * 被选中的好友（ischeck）右边显示勾，已在群里的（fristerCheck）显示灰勾。
 * 列表按引用显示调用方的 List，调用方改了内容后 notifyDataSetChanged 即可。
 */
public class ChatActivitySendCardAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<FriendInfo> mList;
	/** 是否给 fristerCheck 的行显示“已选”灰勾 */
	private boolean isShowSelect = true;
	/** false 时头像地址没变的行不重新加载头像（只改勾选状态时避免闪烁） */
	private boolean isRefreshPro = true;

	public ChatActivitySendCardAdapter(Context context, List<FriendInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	public void setDate(List<FriendInfo> list) {
		this.mList = list;
	}

	public void isShowSelectBitmap(boolean isShow) {
		this.isShowSelect = isShow;
	}

	public void setRefreshPro(boolean refresh) {
		this.isRefreshPro = refresh;
	}

	public void setNotRefreshPro(boolean refresh) {
		this.isRefreshPro = refresh;
	}

	/**
	 * 清空并丢开当前显示的列表
	 */
	public void clear() {
		if (mList != null) {
			mList.clear();
			mList = null;
		}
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

	/**
	 * 某行的分组字母（首字母的大写字符）
	 */
	private int getSectionForPosition(int position) {
		String letter = mList.get(position).getUserNameFirstChar();
		if (letter == null || letter.length() == 0) {
			return '#';
		}
		return Character.toUpperCase(letter.charAt(0));
	}

	/**
	 * @param section 字母
	 * @return 该字母第一次出现的行，没有时 -1
	 */
	public int getPositionForSection(int section) {
		int upper = Character.toUpperCase((char) section);
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == upper) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView hv;
		if (convertView == null) {
			hv = new HolderView();
			convertView = mInflater.inflate(R.layout.activity_all_contact_listitem, null);
			hv.tvCatalog = (TextView) convertView.findViewById(R.id.tv_catalog);
			hv.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			hv.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			hv.tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
			hv.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}
		FriendInfo info = mList.get(position);

		// 该字母的第一行显示分组（列表已按首字母排序）
		int section = getSectionForPosition(position);
		if (position == 0 || getSectionForPosition(position - 1) != section) {
			hv.tvCatalog.setVisibility(View.VISIBLE);
			hv.tvCatalog.setText(String.valueOf((char) section));
		} else {
			hv.tvCatalog.setVisibility(View.GONE);
		}

		hv.tvUserName.setText(info.getUserName() != null ? info.getUserName() : "");
		String company = info.getCompany();
		if (AceUtil.judgeStr(company)) {
			hv.tvCompany.setVisibility(View.GONE);
		} else {
			hv.tvCompany.setVisibility(View.VISIBLE);
			hv.tvCompany.setText(company);
		}

		String avatar = info.getUserAvatar();
		boolean same = avatar == null ? hv.avatar == null : avatar.equals(hv.avatar);
		if (isRefreshPro || !same || !hv.bound) {
			if (AceUtil.judgeStr(avatar)) {
				hv.ivPortrait.setImageResource(R.drawable.ace_user);
			} else {
				ImageLoaderManager.displayOval(avatar, hv.ivPortrait);
			}
			hv.avatar = avatar;
			hv.bound = true;
		}

		if (info.isIscheck()) {
			hv.ivCheck.setVisibility(View.VISIBLE);
			hv.ivCheck.setImageResource(R.drawable.chat_ischeck);
		} else if (isShowSelect && info.isFristerCheck()) {
			hv.ivCheck.setVisibility(View.VISIBLE);
			hv.ivCheck.setImageResource(R.drawable.selecter_grey_selected_icon);
		} else {
			hv.ivCheck.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class HolderView {
		TextView tvCatalog, tvUserName, tvCompany;
		ImageView ivPortrait, ivCheck;
		/** 当前显示的头像地址 */
		String avatar;
		boolean bound;
	}
}
