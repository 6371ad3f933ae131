package direct.contact.demo.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.util.AceTools;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券加油：显示本次最多可加的金额，点“加油”提交 FUELFILL {userId, token}，
 * 服务器接受后提示成功并关闭。不涉及付款。
 */
public class VoucherDialog extends Dialog {

    private Context mContext;
    /** 请求进行中时不再响应点击 */
    private boolean mPosting = false;

    /**
     * @param context     上下文
     * @param maxAdditive 最多可加的金额（元），来自 FUELFILLINIT
     */
    public VoucherDialog(Context context, int maxAdditive) {
        super(context);
        mContext = context;
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.title(context, "优惠券加油"));
        panel.addView(DialogViews.text(context, "本次最多可为优惠券加油" + maxAdditive + "元"));
        panel.addView(DialogViews.line(context));
        panel.addView(DialogViews.buttons(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, "加油", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fuelFill();
            }
        }));
        DialogViews.setContent(this, panel);
    }

    private void fuelFill() {
        if (mPosting) {
            return;
        }
        mPosting = true;
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("token", AceApplication.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.FUELFILL, params, mContext);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
            @Override
            public void OnRequestCompleted(boolean state) {
                mPosting = false;
                if (state) {
                    dismiss();
                    AceTools.showToast(mContext.getString(R.string.voucher_success));
                }
            }
        });
        helper.loadSimpleData(true, null);
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        show();
    }
}
