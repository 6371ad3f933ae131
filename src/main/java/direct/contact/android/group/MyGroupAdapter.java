/*
 * Adapter that turns a list of NewGroupInfo into rows of a group list, reusing row views through a
 * Holder that caches their child views. Each row shows the avatar, name, remapped category name, a
 * role badge, an unread count and a member progress bar. setData swaps in a new list, and clear
 * empties and drops it, after which the adapter reports zero rows.
 */
package direct.contact.android.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.entity.NewGroupInfo;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 微群功能
 */
public class MyGroupAdapter extends AceAdapter {

	/**
	 * Holds the caller's list itself, not a copy, so clear() also empties the caller's list.
	 */
	private List<NewGroupInfo> lists;
	private Context context;

	private LayoutInflater inflater;
	private String[] groupTypes;
	private DisplayImageOptions options;

	public MyGroupAdapter(List<NewGroupInfo> lists, Context context) {
		this.lists = lists;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Category names, indexed in getView by the remapped catalog id.
		this.groupTypes = context.getResources().getStringArray(R.array.grouptypes);
		// One placeholder is used while loading, for an empty URI and on failure. Images are
		// cached on disc only.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.ic_group_newpro)
				.showImageForEmptyUri(R.drawable.ic_group_newpro)
				.showImageOnFail(R.drawable.ic_group_newpro)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * After this, getCount returns 0 until setData supplies a new list.
	 */
	public void clear()
	{
		if(lists != null)
		{
			lists.clear();
			lists = null;
		}
	}
	@Override
	public int getCount() {

		// A null list is treated as zero rows.
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// New rows are inflated and their Holder is stored as the tag; recycled rows reuse the
		// stored Holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_mygroup_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The ll section shows only on the first row.
		if (position == 0) {
			holder.ll.setVisibility(View.VISIBLE);
		} else {
			holder.ll.setVisibility(View.GONE);
		}
		NewGroupInfo info = lists.get(position);
		// The badge is hidden first, because a recycled row may still show the previous group's
		// badge. The creator badge wins over the verify badge, which shows only when verify equals
		// 0.
		holder.iv_group_creator.setVisibility(View.GONE);
		if (info.getMasterUserId()!=null&&info.getMasterUserId().equals(AceApplication.userID)) {
			holder.iv_group_creator.setVisibility(View.VISIBLE);
			holder.iv_group_creator.setImageResource(R.drawable.ic_group_creator);
		}else {
			if (info.getVerify()!=null&&info.getVerify().equals(0)) {
				holder.iv_group_creator.setVisibility(View.VISIBLE);
				holder.iv_group_creator.setImageResource(R.drawable.ic_group_verify);
			}
		}
		ImageLoaderManager.chatDisplayImage(info.getGroupAvatarName(), holder.iv_pro, options);
		holder.tv_groupname.setText(info.getGroupName());
		// Catalog ids 0 and 3 swap places before indexing, and others are used as is: 0 gives
		// groupTypes[3], 3 gives groupTypes[0], and 2 stays 2. With a null id the text is not set.
		if (info.getGroupCatalogId()!=null) {
			int type = info.getGroupCatalogId();
			if (type == 0) {
				type = 3;
			}else if (type == 3) {
				type = 0;
			}
			holder.tv_group_type.setText(groupTypes[type]);
		}
		// Only a positive isNew count shows the badge; null or 0 hides it.
		if (info.getIsNew() != null && info.getIsNew() > 0) {
			holder.tv_request_message.setVisibility(View.VISIBLE);
			holder.tv_request_message.setText(""+info.getIsNew());
		} else {
			holder.tv_request_message.setVisibility(View.GONE);
		}
		// The maximum is set before the progress, because ProgressBar clamps progress to the
		// current maximum.
		holder.progressBar1.setMax(info.getMaxCount());
		holder.progressBar1.setProgress(info.getGroupMemberNumber());
		holder.progressBar1.setPressed(true);
		holder.tv_group_explain.setText(info.getDescription());
		
		return convertView;
	}

	private class Holder {
		private LinearLayout ll;
		private ImageView iv_pro;
		private TextView tv_groupname;
		private TextView tv_group_type;
		private ImageView iv_group_creator;
		private TextView tv_request_message;
		private TextView tv_group_explain;
		private ProgressBar progressBar1;

		public Holder(View v) {
			ll = (LinearLayout) v.findViewById(R.id.ll);
			iv_pro = (ImageView) v.findViewById(R.id.iv_pro);
			iv_group_creator = (ImageView) v.findViewById(R.id.iv_group_creator);
			tv_request_message = (TextView) v.findViewById(R.id.tv_request_message);
			tv_groupname = (TextView) v.findViewById(R.id.tv_groupname);
			tv_group_type = (TextView) v.findViewById(R.id.tv_group_type);
			tv_group_explain = (TextView) v.findViewById(R.id.tv_group_explain);
			progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1);

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void setData(List<T> data) {
		// Null data is ignored and the current list kept. The unchecked cast assumes the elements
		// are NewGroupInfo.
		if(data != null)
		{
			lists = (List<NewGroupInfo>) data;
		}
	}
}
