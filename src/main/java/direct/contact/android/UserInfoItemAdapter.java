package direct.contact.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import direct.contact.entity.Industry;

import java.util.List;

/**
 * 互联人按行业分布：每行 行业名 + 长条 + 人数。长条长度 = 人数 / max × 半个屏宽，
 * max 由调用方在数据到达后用 setMax 给出（0 时不画长条）。
 */
public class UserInfoItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Industry> mList;
    /** 长条最长的宽度（像素） */
    private int mMaxBarWidth;
    private int mMax;

    public UserInfoItemAdapter(Context context, int screenWidth, List<Industry> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mMaxBarWidth = screenWidth / 2;
        this.mList = list;
    }

    public void setMax(int max) {
        this.mMax = max;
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
        HolderView holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_userinfo_industry_item, null);
            holder = new HolderView();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_industry_name);
            holder.vBar = convertView.findViewById(R.id.v_industry_bar);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_industry_count);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        Industry industry = mList.get(position);
        int count = industry.getCount();
        holder.tvName.setText(industry.getName());
        holder.tvCount.setText(count + "人");

        int width = 0;
        if (mMax > 0 && count > 0) {
            // 超过 max 的按满格算，至少画 1 像素
            width = (int) ((long) mMaxBarWidth * Math.min(count, mMax) / mMax);
            if (width < 1) {
                width = 1;
            }
        }
        ViewGroup.LayoutParams params = holder.vBar.getLayoutParams();
        if (params != null) {
            params.width = width;
            holder.vBar.setLayoutParams(params);
        }
        holder.vBar.setVisibility(width > 0 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class HolderView {
        TextView tvName, tvCount;
        View vBar;
    }
}
