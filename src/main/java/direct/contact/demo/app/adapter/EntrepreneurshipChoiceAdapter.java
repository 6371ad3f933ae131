package direct.contact.demo.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.R;
import direct.contact.entity.Interest;

import java.util.List;

/**
 * 创业精选的分类列表：每行一个分类名。数据由 AceListView 加载后 setData 给出。
 * 点击由调用方处理（getItem 返回 Interest）。
 */
public class EntrepreneurshipChoiceAdapter extends AceAdapter {

    public EntrepreneurshipChoiceAdapter(Context context) {
        super(context, null);
    }

    @Override
    public <T> void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_common, null);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        Interest interest = (Interest) getItem(position);
        tvName.setText(interest.getName() != null ? interest.getName() : "");
        return convertView;
    }
}
