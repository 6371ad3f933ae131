package direct.contact.demo.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择需求列表范围的对话框。范围值（0 为默认的全部）作为 GETALLREQUIREMENTS 的 "type" 发送；
 * 选中后回调 OnCheckListener 并关闭，当前范围高亮显示。
 */
public class SearchScopeDialog extends Dialog {

    /**
     * 选择监听
     */
    public interface OnCheckListener {
        void OnChecked(int scope);
    }

    /** 各范围的名称，下标即范围值 */
    private static final String[] SCOPES = {"全部", "一度人脉", "二度人脉", "同城"};

    private OnCheckListener mOnCheckListener;

    /**
     * @param context      上下文
     * @param currentScope 当前范围
     */
    public SearchScopeDialog(Context context, int currentScope) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.title(context, "需求范围"));
        for (int i = 0; i < SCOPES.length; i++) {
            final int scope = i;
            TextView item = DialogViews.item(context, SCOPES[i],
                    i == currentScope ? DialogViews.COLOR_ACCENT : DialogViews.COLOR_TEXT);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnCheckListener != null) {
                        mOnCheckListener.OnChecked(scope);
                    }
                }
            });
            panel.addView(DialogViews.line(context));
            panel.addView(item);
        }
        DialogViews.setContent(this, panel);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        mOnCheckListener = listener;
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        show();
    }
}
