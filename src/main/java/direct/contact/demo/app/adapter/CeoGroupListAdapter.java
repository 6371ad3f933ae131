package direct.contact.demo.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.R;
import direct.contact.entity.GroupInfo;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * CEO 群组列表：群头像、群名、简介、人数。数据由 AceListView 加载后 setData 给出。
 * 点击由调用方处理（getItem 返回 GroupInfo）。
 */
public class CeoGroupListAdapter extends AceAdapter {

    public CeoGroupListAdapter(Context context) {
        super(context, null);
    }

    @Override
    public <T> void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView hv;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_daily_recommend_item_group, null);
            hv = new HolderView(convertView);
            convertView.setTag(hv);
        } else {
            hv = (HolderView) convertView.getTag();
        }
        GroupInfo info = (GroupInfo) getItem(position);
        ImageLoaderManager.display(info.getGroupAvatarName(), hv.ivGroupPro);
        hv.groupName.setText(info.getGroupName() != null ? info.getGroupName() : "");
        hv.groupDescrip.setText(info.getDescription() != null ? info.getDescription() : "");
        hv.groupNumber.setText(info.getGroupMemberNumber() + "");
        return convertView;
    }

    static class HolderView {
        ImageView ivGroupPro;
        TextView groupName, groupDescrip, groupNumber;

        HolderView(View v) {
            ivGroupPro = (ImageView) v.findViewById(R.id.iv_group_pro);
            groupName = (TextView) v.findViewById(R.id.group_name);
            groupDescrip = (TextView) v.findViewById(R.id.group_descrip);
            groupNumber = (TextView) v.findViewById(R.id.group_number);
        }
    }
}
