/*
 * Builds a fixed menu of function tiles from three parallel tables: background shapes, icons and
 * the mainFuncItemText string array. It binds each resulting MainFuncItem to an item_main_header
 * cell. The list is made once in the constructor, and data passed to setData is ignored.
 */
package direct.contact.demo.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.demo.model.MainFuncItem;

import java.util.ArrayList;
import java.util.List;

public class MainHeaderAdapter extends AceAdapter {

    /**
     * Background and icon tables are indexed in step with names, so entry i of each table belongs
     * to the same tile.
     */
    int[] bgs = new int[]{R.drawable.shape_oval_1, R.drawable.shape_oval_2, R.drawable.shape_oval_3, R.drawable.shape_oval_4,
            R.drawable.shape_oval_5, R.drawable.shape_oval_6, R.drawable.shape_oval_7, R.drawable.shape_oval_8};
    int[] icons = new int[]{R.drawable.ic_demo_main_1, R.drawable.ic_demo_main_1, R.drawable.ic_demo_main_2, R.drawable.ic_demo_main_1,
            R.drawable.ic_demo_main_1, R.drawable.ic_demo_main_3, R.drawable.ic_demo_main_1, R.drawable.ic_demo_main_1};
    /**
     * Read during field initialization, which runs before the constructor body, so initData can
     * already use it.
     */
    String[] names = AceApplication.context.getResources().getStringArray(R.array.mainFuncItemText);

    public MainHeaderAdapter(Context context) {
        super(context, new ArrayList());
        initData();
    }

    private void initData() {
        List<MainFuncItem> items = new ArrayList<>();
        // The loop is driven by names.length, so the string array must not have more entries than
        // the eight in bgs and icons.
        for (int i = 0; i < names.length; i++) {
            items.add(new MainFuncItem(bgs[i], icons[i], names[i]));
        }
        // The base list is replaced directly and then refreshed, so the tiles are ready as soon as
        // the constructor returns.
        data = items;
        notifyDataSetChanged();
    }

    /**
     * Does nothing, so the tile list built by initData stays as it is whatever the caller passes.
     */
    @Override
    public <T> void setData(List<T> data) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MainFuncItem item = (MainFuncItem) getItem(position);
        Holder holder;
        // Child views are looked up only when a fresh cell is inflated; recycled cells reuse the
        // Holder stored in their tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_main_header, null);
            holder.bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.remind = (TextView) convertView.findViewById(R.id.tv_remind);
            holder.text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.bg.setBackgroundResource(item.getBgId());
        holder.icon.setImageResource(item.getIconId());
        holder.text.setText(item.getText() + "");

        return convertView;
    }

    class Holder {
        RelativeLayout bg;
        ImageView icon;
        TextView remind;
        TextView text;
    }

}
