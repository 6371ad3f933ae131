package direct.contact.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容，以及左右两个按钮（或一个按钮）
 */
public class AceDialog {

    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnLeft;
    private Button btnRight;
    private Button btnSingle;

    /**
     * @param isSingleButton true 只有一个按钮（setDialogSingleButton），false 左右两个按钮
     */
    public AceDialog(Context context, boolean isSingleButton) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(6));
        root.setBackgroundDrawable(bg);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(0xff333333);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setVisibility(View.GONE);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvContent.setTextColor(0xff666666);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setPadding(0, dp(12), 0, dp(12));
        tvContent.setVisibility(View.GONE);
        root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (isSingleButton) {
            btnSingle = new Button(context);
            btnSingle.setOnClickListener(cancelListener());
            buttons.addView(btnSingle, lp);
        } else {
            btnLeft = new Button(context);
            btnLeft.setOnClickListener(cancelListener());
            btnRight = new Button(context);
            btnRight.setOnClickListener(cancelListener());
            buttons.addView(btnLeft, lp);
            buttons.addView(btnRight, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private View.OnClickListener cancelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        };
    }

    public void setDialogTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setDialogContent(String content) {
        tvContent.setText(content);
        tvContent.setVisibility(content == null || content.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setDialogLeftButton(View.OnClickListener listener, String text) {
        if (btnLeft != null) {
            btnLeft.setText(text);
            if (listener != null) {
                btnLeft.setOnClickListener(listener);
            }
        }
    }

    public void setDialogRightButton(View.OnClickListener listener, String text) {
        if (btnRight != null) {
            btnRight.setText(text);
            if (listener != null) {
                btnRight.setOnClickListener(listener);
            }
        }
    }

    public void setDialogSingleButton(View.OnClickListener listener, String text) {
        if (btnSingle != null) {
            btnSingle.setText(text);
            if (listener != null) {
                btnSingle.setOnClickListener(listener);
            }
        }
    }

    public void showDialog() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void cancelDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
