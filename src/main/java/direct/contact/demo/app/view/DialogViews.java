package direct.contact.demo.app.view;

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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 本包对话框共用的界面构件：白色圆角面板、标题、按钮行（均在代码中构建）。
 */
final class DialogViews {

    /** 主色（按钮文字） */
    static final int COLOR_ACCENT = 0xffff9933;
    /** 正文颜色 */
    static final int COLOR_TEXT = 0xff333333;
    /** 分割线颜色 */
    static final int COLOR_LINE = 0xffdddddd;

    private DialogViews() {
    }

    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 竖直方向的白色圆角面板
     */
    static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        panel.setBackground(bg);
        return panel;
    }

    /**
     * 标题（居中，较大字号）
     */
    static TextView title(Context context, CharSequence text) {
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(COLOR_TEXT);
        title.setGravity(Gravity.CENTER);
        int pad = dp(context, 15);
        title.setPadding(pad, pad, pad, pad);
        return title;
    }

    /**
     * 正文
     */
    static TextView text(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(COLOR_TEXT);
        view.setGravity(Gravity.CENTER);
        int pad = dp(context, 15);
        view.setPadding(pad, 0, pad, pad);
        return view;
    }

    /**
     * 一条横向分割线
     */
    static View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        line.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    /**
     * 可点击的一行文字（列表项、按钮）
     */
    static TextView item(Context context, CharSequence text, int color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(color);
        item.setGravity(Gravity.CENTER);
        item.setMinHeight(dp(context, 48));
        item.setClickable(true);
        return item;
    }

    /**
     * 底部按钮行：左右两个按钮，left 为 null 时只有右按钮
     */
    static LinearLayout buttons(Context context, String left, View.OnClickListener leftListener,
                                String right, View.OnClickListener rightListener) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (left != null) {
            TextView leftButton = item(context, left, COLOR_TEXT);
            leftButton.setOnClickListener(leftListener);
            row.addView(leftButton, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            View divider = new View(context);
            divider.setBackgroundColor(COLOR_LINE);
            row.addView(divider, new LinearLayout.LayoutParams(1,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView rightButton = item(context, right, COLOR_ACCENT);
        rightButton.setOnClickListener(rightListener);
        row.addView(rightButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    /**
     * 去掉标题栏，放入面板，宽度为屏幕的85%
     */
    static void setContent(Dialog dialog, View panel) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels
                    * 0.85f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
