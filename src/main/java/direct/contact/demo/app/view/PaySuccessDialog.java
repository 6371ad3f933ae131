package direct.contact.demo.app.view;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import direct.contact.android.ParentActivity;

/**
 * 支付完成后的提示。只显示调用方已确认的结果，本身不发起也不确认任何支付。
 */
public class PaySuccessDialog extends Dialog {

    public PaySuccessDialog(ParentActivity activity) {
        super(activity);
        LinearLayout panel = DialogViews.panel(activity);
        panel.addView(DialogViews.title(activity, "支付成功"));
        panel.addView(DialogViews.line(activity));
        panel.addView(DialogViews.buttons(activity, null, null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        DialogViews.setContent(this, panel);
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        show();
    }
}
