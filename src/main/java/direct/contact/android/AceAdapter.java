package direct.contact.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：列表控件通过 setData 交给适配器新数据。
 * 用 (Context, List) 构造时，getCount / getItem / getItemId 按 data 计算。
 */
public abstract class AceAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List data;

    public AceAdapter() {
    }

    public AceAdapter(Context context, List data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public abstract <T> void setData(List<T> data);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
