package direct.contact.demo.app.view;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import direct.contact.android.ParentActivity;
import direct.contact.demo.app.fragment.ResourceFragment;
import direct.contact.util.AceConstant;

/**
 * 处理预约后提示完善资源信息的对话框。“去完善”打开资源编辑页（ResourceFragment）。
 */
public class ReservationDialog extends Dialog {

    private TextView mTitle;

    /**
     * @param activity 承载页面的 ParentActivity
     * @param fragment 当前页面，打开资源编辑页时把它隐藏
     */
    public ReservationDialog(final ParentActivity activity, final Fragment fragment) {
        super(activity);
        LinearLayout panel = DialogViews.panel(activity);
        mTitle = DialogViews.title(activity, "");
        panel.addView(mTitle);
        panel.addView(DialogViews.text(activity, "您的资源信息尚未完善，完善后才能更好地被预约"));
        panel.addView(DialogViews.line(activity));
        panel.addView(DialogViews.buttons(activity, "以后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, "去完善", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.showFragment(AceConstant.DEMO_RESOURCE_ID,
                        ResourceFragment.class.getName(), fragment);
            }
        }));
        DialogViews.setContent(this, panel);
    }

    /**
     * 设置标题（如“已拒绝”“接受成功”）
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        show();
    }
}
