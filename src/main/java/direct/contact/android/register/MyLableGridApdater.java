package direct.contact.android.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import direct.contact.android.R;
import direct.contact.entity.Interest;

import java.util.List;

/**
 * 标签格子，两种用法：
 * <ul>
 * <li>"gridList"：一页可选标签，名字在 oldList（已选）里的标签高亮；</li>
 * <li>"selectList"：已选的标签（点了由调用方移除）。</li>
 * </ul>
 * getItemId 返回 position（UpdateLableFragment 靠它判断能否移除）。
 */
public class MyLableGridApdater extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Interest> mList;
    private List<Interest> mOldList;
    private boolean isSelectList;

    public MyLableGridApdater(Context context, List<Interest> list, String type) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.isSelectList = "selectList".equals(type);
    }

    /**
     * @param oldList 已选的标签，可以为 null
     */
    public void setOldList(List<Interest> oldList) {
        this.mOldList = oldList;
    }

    private boolean isSelected(Interest interest) {
        if (mOldList == null || interest == null || interest.getName() == null) {
            return false;
        }
        for (Interest old : mOldList) {
            if (old != null && interest.getName().equals(old.getName())) {
                return true;
            }
        }
        return false;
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
        Interest interest = mList.get(position);
        String name = interest != null && interest.getName() != null ? interest.getName() : "";
        if (isSelectList) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_crowdfunding_field_selected, null);
            }
            TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
            tvType.setText(name);
            return convertView;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_crowdfunding_field, null);
        }
        View field = convertView.findViewById(R.id.ll_field);
        TextView tvField = (TextView) convertView.findViewById(R.id.tv_field);
        tvField.setText(name);
        if (isSelected(interest)) {
            field.setBackgroundResource(R.drawable.shape_item_cf_field_selected);
        } else {
            field.setBackgroundResource(R.drawable.shape_item_cf_field);
        }
        return convertView;
    }
}
