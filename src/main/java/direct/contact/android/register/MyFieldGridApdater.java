package direct.contact.android.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import direct.contact.android.R;
import direct.contact.entity.FieldInfo;

import java.util.List;

/**
 * 关注领域格子，两种用法：
 * <ul>
 * <li>"gridList"：一页可选领域，名字在 oldList（已选）里的领域高亮；</li>
 * <li>"selectList"：已选的领域（点了由调用方移除）。</li>
 * </ul>
 * oldList 可以不设（翻页时只给 gridList）。
 */
public class MyFieldGridApdater extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<FieldInfo> mList;
    private List<FieldInfo> mOldList;
    private boolean isSelectList;

    public MyFieldGridApdater(Context context, List<FieldInfo> list, String type) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.isSelectList = "selectList".equals(type);
    }

    /**
     * @param oldList 已选的领域，可以为 null
     */
    public void setOldList(List<FieldInfo> oldList) {
        this.mOldList = oldList;
    }

    private boolean isSelected(FieldInfo info) {
        if (mOldList == null || info == null || info.getName() == null) {
            return false;
        }
        for (FieldInfo old : mOldList) {
            if (old != null && info.getName().equals(old.getName())) {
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
        FieldInfo info = mList.get(position);
        String name = info != null && info.getName() != null ? info.getName() : "";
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
        if (isSelected(info)) {
            field.setBackgroundResource(R.drawable.shape_item_cf_field_selected);
        } else {
            field.setBackgroundResource(R.drawable.shape_item_cf_field);
        }
        return convertView;
    }
}
