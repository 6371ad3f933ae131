/*
 * Binds NewGroupInfo entries to group rows: avatar or a default image, name, a "members/max"
 * count, a type label and the description. Type labels come from the grouptypes string array,
 * looked up by the group's catalog id. setData supplies the list and reloads the labels if
 * clearList has dropped them. clearList empties and releases both.
 */
package direct.contact.android.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.R;
import direct.contact.entity.NewGroupInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

public class CrowdfundingGroupAdapter extends AceAdapter {

	private LayoutInflater inflater;
	private Context context;
	private String[] groupTypes;
	
	public CrowdfundingGroupAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Labels are loaded once here, and again in setData if clearList has set them to null.
		groupTypes = context.getResources().getStringArray(R.array.grouptypes);
	}
	
	
	@Override
	public int getCount() {
		return lists != null? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_group_near_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewGroupInfo ace = lists.get(position);
		// Groups without an avatar name get the default group image, so a recycled row never keeps
		// another group's picture.
		if (!AceUtil.judgeStr(ace.getGroupAvatarName())) {
			ImageLoaderManager.chatDisImage(ace.getGroupAvatarName(), holder.iv_group_pro);
		}else {
			holder.iv_group_pro.setImageResource(R.drawable.ic_group_newpro);
		}
		holder.tv_group_name.setText(ace.getGroupName());
		// Null counts show as 0, e.g. 12 members with no maximum show "12/0".
		int grouopMemberNumber = 0;
		if (ace.getGroupMemberNumber() != null) {
			grouopMemberNumber = ace.getGroupMemberNumber();
		}
		int maxCunt = 0;
		if (ace.getMaxCount() != null) {
			maxCunt = ace.getMaxCount();
		}
		holder.tv_group_number.setText(grouopMemberNumber+"/"+maxCunt);
		if (ace.getGroupCatalogId() != null) {
			int type = ace.getGroupCatalogId();
			// Catalog ids 0 and 3 swap places when indexing the labels: id 0 shows groupTypes[3]
			// and id 3 shows groupTypes[0]. Other ids index directly and must lie within the
			// array.
			if (type == 0) {
				type = 3;
			}else if (type == 3) {
				type = 0;
			}
			holder.tv_group_type.setText(groupTypes[type]);
		}else {
			holder.tv_group_type.setText("");
		}
		holder.tv_group_explain.setText(ace.getDescription());
		return convertView;
	}

	public void onclick(RelativeLayout view){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	@Override
	public <T> void setData(List<T> data) {
		// A null list is ignored, keeping the current rows; a non-null one is held by reference,
		// not copied.
		if (data != null) {
			this.lists = (List<NewGroupInfo>) data;
			if (groupTypes == null) {
				groupTypes = context.getResources().getStringArray(R.array.grouptypes);
			}
		}
	}

	public void clearList() {
		// Empties and releases the list, so getCount returns 0 until the next setData.
		if (lists != null) {
			lists.clear();
			lists = null;
		}
		groupTypes = null;
	}
	
	
	private List<NewGroupInfo> lists;
	
	private class ViewHolder {
		ImageView iv_group_pro;
		TextView tv_group_name;
		TextView tv_group_number;
		TextView tv_group_type;
		TextView tv_group_explain;
		TextView tv_group_spaceread_number;
		
		public ViewHolder(View v) {
			iv_group_pro = (ImageView) v.findViewById(R.id.iv_group_pro);
			tv_group_name = (TextView) v.findViewById(R.id.tv_group_name);
			tv_group_number = (TextView) v.findViewById(R.id.tv_group_number);
			tv_group_type = (TextView) v.findViewById(R.id.tv_group_type);
			tv_group_explain = (TextView) v.findViewById(R.id.tv_group_explain);
			tv_group_spaceread_number = (TextView) v.findViewById(R.id.tv_group_spaceread_number);
		}
	}
}
