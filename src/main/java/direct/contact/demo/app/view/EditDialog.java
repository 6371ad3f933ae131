package direct.contact.demo.app.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入一段文字的对话框（如申请理由）。点“确定”把输入的文字交给 OnConfirmListener 并关闭。
 */
public class EditDialog extends Dialog {

    /**
     * 确定监听
     */
    public interface OnConfirmListener {
        void OnConfirmed(String text);
    }

    private TextView mTitle;
    private EditText mEdit;
    private OnConfirmListener mOnConfirmListener;

    public EditDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        mTitle = DialogViews.title(context, "");
        panel.addView(mTitle);

        mEdit = new EditText(context);
        mEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEdit.setMinLines(3);
        mEdit.setGravity(android.view.Gravity.TOP | android.view.Gravity.START);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DialogViews.dp(context, 15);
        editParams.setMargins(margin, 0, margin, margin);
        panel.addView(mEdit, editParams);

        panel.addView(DialogViews.line(context));
        panel.addView(DialogViews.buttons(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.OnConfirmed(mEdit.getText().toString().trim());
                }
            }
        }));
        DialogViews.setContent(this, panel);
    }

    /**
     * 设置标题
     */
    public void setDialogTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 设置输入框的提示文字
     */
    public void setDialogHintText(String hint) {
        mEdit.setHint(hint);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        show();
    }
}
