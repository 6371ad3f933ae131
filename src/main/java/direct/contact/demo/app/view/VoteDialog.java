package direct.contact.demo.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.demo.model.Reply;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给回复投票（顶/踩）。选择后提交 SAVEREQUIREMENTREPLYAGREE {userId, replyId, agree}，
 * agree 为 1（顶）或 -1（踩）；服务器接受后以同一值回调 OnOperateListener 并关闭。
 */
public class VoteDialog extends Dialog {

    /**
     * 投票结果监听
     */
    public interface OnOperateListener {
        /**
         * @param likeOrNot 1 顶，-1 踩
         */
        void OnOperated(int likeOrNot);
    }

    private Context mContext;
    private Reply mReply;
    private OnOperateListener mOnOperateListener;
    /** 请求进行中时不再响应点击 */
    private boolean mPosting = false;

    public VoteDialog(Context context, Reply reply) {
        super(context);
        mContext = context;
        mReply = reply;
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.title(context, "投票"));
        panel.addView(DialogViews.line(context));

        TextView agree = DialogViews.item(context, "顶", DialogViews.COLOR_ACCENT);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(1);
            }
        });
        panel.addView(agree);
        panel.addView(DialogViews.line(context));

        TextView disagree = DialogViews.item(context, "踩", DialogViews.COLOR_TEXT);
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(-1);
            }
        });
        panel.addView(disagree);
        panel.addView(DialogViews.line(context));
        panel.addView(DialogViews.buttons(context, null, null, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        DialogViews.setContent(this, panel);
    }

    private void vote(final int likeOrNot) {
        if (mPosting || mReply == null) {
            return;
        }
        mPosting = true;
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("replyId", mReply.getReplyId());
            params.put("agree", likeOrNot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.SAVEREQUIREMENTREPLYAGREE,
                params, mContext);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
            @Override
            public void OnRequestCompleted(boolean state) {
                mPosting = false;
                if (state) {
                    dismiss();
                    if (mOnOperateListener != null) {
                        mOnOperateListener.OnOperated(likeOrNot);
                    }
                }
            }
        });
        helper.loadSimpleData(false, null);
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
