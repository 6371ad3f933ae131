package direct.contact.demo.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import direct.contact.android.R;
import direct.contact.entity.FieldInfo;
import direct.contact.util.AceTools;
import direct.contact.util.InterfaceUtil;

import java.util.List;

/**
 * 每日推荐的筛选对话框：第一项回到每日推荐，其后是热门领域（AceTools.getNewFields）。
 * 选中后以 Bundle 调用 host.intoFragment：
 * "fiflterType" 为 1（回到每日推荐）或 2（按领域筛选，"Interest" 为所选 FieldInfo）。
 */
public class RecommendFilter extends Dialog {

    private InterfaceUtil.AdapterIntoFragmentInterface mHost;

    /**
     * @param host    接收筛选结果的页面
     * @param current 当前的筛选领域，null 表示每日推荐
     */
    public RecommendFilter(InterfaceUtil.AdapterIntoFragmentInterface host, FieldInfo current) {
        super(host.getContext());
        mHost = host;
        Context context = host.getContext();

        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.title(context, "筛选"));

        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.addView(DialogViews.line(context));
        TextView daily = DialogViews.item(context, context.getString(R.string.demand_content1),
                current == null ? DialogViews.COLOR_ACCENT : DialogViews.COLOR_TEXT);
        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1, null);
            }
        });
        items.addView(daily);

        List<FieldInfo> fields = AceTools.getNewFields();
        if (fields != null) {
            for (final FieldInfo field : fields) {
                if (field == null) {
                    continue;
                }
                boolean selected = current != null && current.getId() != null
                        && current.getId().equals(field.getId());
                TextView item = DialogViews.item(context, field.getName(),
                        selected ? DialogViews.COLOR_ACCENT : DialogViews.COLOR_TEXT);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(2, field);
                    }
                });
                items.addView(DialogViews.line(context));
                items.addView(item);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(items);
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
        panel.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.min(maxHeight, DialogViews.dp(context, 49) * (1 + (fields == null ? 0 : fields.size())))));
        DialogViews.setContent(this, panel);
    }

    private void choose(int fiflterType, FieldInfo field) {
        dismiss();
        Bundle bundle = new Bundle();
        bundle.putInt("fiflterType", fiflterType);
        if (field != null) {
            bundle.putSerializable("Interest", field);
        }
        mHost.intoFragment(bundle, fiflterType);
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        show();
    }
}
