package direct.contact.android.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceSpace;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 人脉圈动态列表：头像、名字、内容（没有文字时显示“图片”）、配图、时间、回复数。
 * 点一行打开动态详情（1402），转发的动态打开原动态。
 */
public class FindSpaceAdapter extends AceAdapter {

	private LayoutInflater mInflater;
	private ParentActivity mParent;
	private Fragment mFragment;
	private List<AceSpace> mList;

	public FindSpaceAdapter(Context context, ParentActivity parent, Fragment fragment, List<AceSpace> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mParent = parent;
		this.mFragment = fragment;
		this.mList = list;
	}

	@Override
	public <T> void setData(List<T> data) {
		mList = (List<AceSpace>) data;
		notifyDataSetChanged();
	}

	/**
	 * 清空调用方的列表并丢开
	 */
	public void clear() {
		if (mList != null) {
			mList.clear();
			mList = null;
		}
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
		HolderView hv;
		if (convertView == null) {
			hv = new HolderView();
			convertView = mInflater.inflate(R.layout.fragment_tab_find_space_item, null);
			hv.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			hv.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			hv.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			hv.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
			hv.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			hv.tvReplyCount = (TextView) convertView.findViewById(R.id.tv_reply_count);
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}
		final AceSpace space = mList.get(position);
		if (AceUtil.judgeStr(space.getUserAvatar())) {
			hv.ivPortrait.setImageResource(R.drawable.ace_user);
		} else {
			ImageLoaderManager.displayOval(space.getUserAvatar(), hv.ivPortrait);
		}
		hv.tvUserName.setText(space.getUserName() != null ? space.getUserName() : "");
		if (AceUtil.judgeStr(space.getMessage())) {
			hv.tvContent.setText(R.string.entrepreneurship_pic);
		} else {
			hv.tvContent.setText(space.getMessage());
		}
		if (AceUtil.judgeStr(space.getMessagePhoto())) {
			hv.ivPhoto.setVisibility(View.GONE);
		} else {
			hv.ivPhoto.setVisibility(View.VISIBLE);
			ImageLoaderManager.display(space.getMessagePhoto(), hv.ivPhoto);
		}
		hv.tvTime.setText(space.getMessageDate() != null ? space.getMessageDate() : "");
		Integer replyCount = space.getMessageCount();
		hv.tvReplyCount.setText((replyCount != null ? replyCount : 0)
				+ AceApplication.context.getString(R.string.entrepreneurship_choice_reply_count));

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 转发的动态打开原动态
				if (space.getShareSpaceId() != null) {
					mParent.id = space.getShareSpaceId();
				} else {
					mParent.id = space.getId();
				}
				mParent.userId = space.getUserId();
				mParent.bundle = new Bundle();
				mParent.bundle.putBoolean("show", true);
				mParent.showFragment(1402, FindSpaceInfoFragment.class.getName(), mFragment);
			}
		});
		return convertView;
	}

	static class HolderView {
		ImageView ivPortrait, ivPhoto;
		TextView tvUserName, tvContent, tvTime, tvReplyCount;
	}
}
