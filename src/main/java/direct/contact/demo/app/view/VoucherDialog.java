package direct.contact.demo.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 优惠券加油提示：显示 FUELFILLINIT 给出的本次最多可加金额。不发起任何请求。
 */
public class VoucherDialog extends Dialog {

    /**
     * @param context     上下文
     * @param maxAdditive 最多可加的金额（元），来自 FUELFILLINIT
     */
    public VoucherDialog(Context context, int maxAdditive) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "本次最多可为优惠券加油" + maxAdditive + "元"));
        panel.addView(DialogViews.line(context));
        panel.addView(DialogViews.buttons(context, null, null, "确定", new View.OnClickListener() {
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
