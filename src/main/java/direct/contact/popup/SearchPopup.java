package direct.contact.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页的筛选弹出列表（行业、城市）。内容视图由调用方给出（search_popup），其中 id 为
 * title_list 的 ListView 显示各项；选中项高亮，点击一项回调 OnItemOnClickListener 并收起。
 */
public class SearchPopup extends PopupWindow {

    /**
     * 列表项点击监听
     */
    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    /** 列表项 */
    private List<ActionItem> mActionItems = new ArrayList<ActionItem>();

    private ListView mListView;
    private BaseAdapter mAdapter;
    private OnItemOnClickListener mItemOnClickListener;

    /**
     * @param context 上下文
     * @param width   宽度（像素）
     * @param height  高度
     * @param content 内容视图
     */
    public SearchPopup(Context context, int width, int height, View content) {
        super(content, width, height, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mListView = PopupLists.findList(context, content);
        mAdapter = PopupLists.adapter(context, mActionItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setItemId(position);
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    /**
     * 更换列表项
     */
    public void setmActionItems(List<ActionItem> actionItems) {
        mActionItems.clear();
        if (actionItems != null) {
            mActionItems.addAll(actionItems);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置宽度（像素）
     */
    public void setWindth(int width) {
        setWidth(width);
    }

    /**
     * 把第 position 项标为选中，其余取消
     */
    public void setItemId(int position) {
        for (int i = 0; i < mActionItems.size(); i++) {
            mActionItems.get(i).mSelected = i == position;
        }
        mAdapter.notifyDataSetChanged();
        if (position >= 0 && position < mActionItems.size()) {
            mListView.setSelection(position);
        }
    }

    /**
     * 在 anchor 下方显示
     */
    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
            return;
        }
        showAsDropDown(anchor, 0, 0);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }
}
