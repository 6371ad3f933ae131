package direct.contact.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import direct.contact.entity.Interest;

import java.util.List;

/**
 * 个人标签格子。type 0 只显示标签；type 1（好友）在最后多一个“+”格，点它添加标签
 * （点击由调用方的 OnItemClickListener 按 position == 标签数 判断）。
 */
public class AddUserInfoLableApdater extends BaseAdapter {

    private static final int VIEW_TAG = 0;
    private static final int VIEW_ADD = 1;

    private LayoutInflater mInflater;
    private List<Interest> mList;
    private int mType = 0;

    public AddUserInfoLableApdater(Context context, List<Interest> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    public void setList(List<Interest> list) {
        this.mList = list;
    }

    /**
     * @param type 0 只显示标签，1 末尾显示“+”格
     */
    public void setType(int type) {
        this.mType = type;
    }

    private int getTagCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getCount() {
        return mType == 1 ? getTagCount() + 1 : getTagCount();
    }

    @Override
    public Object getItem(int position) {
        // “+”格没有标签
        return position < getTagCount() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getTagCount() ? VIEW_TAG : VIEW_ADD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_ADD) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.lable_item, null);
                ImageView ivAdd = (ImageView) convertView.findViewById(R.id.iv_add_lable);
                ivAdd.setImageResource(R.drawable.other_add_lable);
            }
            return convertView;
        }
        TextView tvTag;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.demo_item_tag, null);
            tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(tvTag);
        } else {
            tvTag = (TextView) convertView.getTag();
        }
        Interest interest = mList.get(position);
        tvTag.setText(interest != null && interest.getName() != null ? interest.getName() : "");
        return convertView;
    }
}
