package direct.contact.demo.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import direct.contact.android.AceApplication;
import direct.contact.util.AceTools;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打赏回复：输入金额（元）后提交 GIVEREWARD {userId, replyId, money}。
 * 只有服务器接受（opResult 为 1）后才以该金额回调 OnOperateListener；本对话框自己从不认定打赏成功。
 */
public class RewardDialog extends Dialog {

    /**
     * 打赏结果监听
     */
    public interface OnOperateListener {
        /**
         * @param money 服务器已接受的打赏金额
         */
        void OnOperated(int money);
    }

    private Context mContext;
    private int mReplyId;
    private EditText mMoney;
    private OnOperateListener mOnOperateListener;
    /** 请求进行中时不再响应点击 */
    private boolean mPosting = false;

    public RewardDialog(Context context, int replyId) {
        super(context);
        mContext = context;
        mReplyId = replyId;
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.title(context, "打赏"));

        mMoney = new EditText(context);
        mMoney.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mMoney.setHint("打赏金额（元）");
        mMoney.setSingleLine(true);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DialogViews.dp(context, 15);
        editParams.setMargins(margin, 0, margin, margin);
        panel.addView(mMoney, editParams);

        panel.addView(DialogViews.line(context));
        panel.addView(DialogViews.buttons(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, "打赏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reward();
            }
        }));
        DialogViews.setContent(this, panel);
    }

    private void reward() {
        if (mPosting) {
            return;
        }
        String text = mMoney.getText().toString().trim();
        int money = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                money = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                money = 0;
            }
        }
        if (money <= 0) {
            AceTools.showToast("请输入打赏金额");
            return;
        }
        mPosting = true;
        final int amount = money;
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("replyId", mReplyId);
            params.put("money", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.GIVEREWARD, params, mContext);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
            @Override
            public void OnRequestCompleted(boolean state) {
                mPosting = false;
                if (state) {
                    dismiss();
                    if (mOnOperateListener != null) {
                        mOnOperateListener.OnOperated(amount);
                    }
                }
            }
        });
        helper.loadSimpleData(true, null);
    }

    public void setOnOperateListener(OnOperateListener listener) {
        mOnOperateListener = listener;
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        show();
    }
}
