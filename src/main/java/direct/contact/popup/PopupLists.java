package direct.contact.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import direct.contact.android.R;

import java.util.List;

/**
 * 两种弹出菜单共用：找到内容视图中的列表，以及显示 ActionItem 的适配器（行在代码中构建）。
 */
final class PopupLists {

    /** 选中项的文字颜色 */
    static final int COLOR_SELECTED = 0xffff9933;

    private PopupLists() {
    }

    /**
     * 内容视图中 id 为 title_list 的 ListView；没有时新建一个放进内容视图
     */
    static ListView findList(Context context, View content) {
        // 白色文字需要深色背景：内容视图没有背景时给它一个
        if (content.getBackground() == null) {
            content.setBackgroundColor(0xee333333);
        }
        View list = content.findViewById(R.id.title_list);
        if (list instanceof ListView) {
            return (ListView) list;
        }
        ListView listView = new ListView(context);
        listView.setId(R.id.title_list);
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).addView(listView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return listView;
    }

    static BaseAdapter adapter(final Context context, final List<ActionItem> items) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = convertView instanceof TextView ? (TextView) convertView
                        : new TextView(context);
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        context.getResources().getDisplayMetrics());
                textView.setPadding(pad, pad, pad, pad);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine(true);
                ActionItem item = items.get(position);
                textView.setText(item.mTitle);
                textView.setTextColor(item.mSelected ? COLOR_SELECTED : Color.WHITE);
                if (item.mDrawable != null) {
                    item.mDrawable.setBounds(0, 0, item.mDrawable.getIntrinsicWidth(),
                            item.mDrawable.getIntrinsicHeight());
                }
                textView.setCompoundDrawables(item.mDrawable, null, null, null);
                textView.setCompoundDrawablePadding(pad / 2);
                return textView;
            }
        };
    }
}
