package direct.contact.demo.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 询问是否拨打先锋热线的对话框。点“拨打”时回调 OnConfirmListener（由调用方拨号）并关闭。
 */
public class CallYiduDialog extends Dialog {

    /**
     * 确定监听
     */
    public interface OnConfirmListener {
        void OnConfirmed(View v);
    }

    private OnConfirmListener mOnConfirmListener;

    public CallYiduDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.title(context, "拨打先锋热线"));
        panel.addView(DialogViews.text(context, "是否拨打先锋热线？"));
        panel.addView(DialogViews.line(context));
        panel.addView(DialogViews.buttons(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, "拨打", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.OnConfirmed(v);
                }
            }
        }));
        DialogViews.setContent(this, panel);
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
