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
 * 标题栏右上角的弹出菜单。内容视图由调用方给出（title_popup），其中 id 为 title_list 的
 * ListView 显示各项；点击一项回调 OnItemOnClickListener 并收起。
 */
public class MyTitlePopup extends PopupWindow {

    /**
     * 菜单项点击监听
     */
    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    /** 菜单项 */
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
    public MyTitlePopup(Context context, int width, int height, View content) {
        super(content, width, height, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mListView = PopupLists.findList(context, content);
        mAdapter = PopupLists.adapter(context, mActionItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    /**
     * 添加一项
     */
    public void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除所有项
     */
    public void cleanAction() {
        mActionItems.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 在 anchor 下方、与其右边缘对齐显示
     */
    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
            return;
        }
        showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }
}
