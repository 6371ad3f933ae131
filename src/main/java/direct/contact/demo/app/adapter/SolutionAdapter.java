package direct.contact.demo.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.model.Reply;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 问题详情里他人的回复：回答人头像、名字、WOM、回答内容、最佳答案标记、赞数、打赏金额。
 * 点一行打开该解决方案（30002）。
 */
public class SolutionAdapter extends AceAdapter {

    public SolutionAdapter(Context context, List<Reply> data) {
        super(context, data);
    }

    @Override
    public <T> void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_solution, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Reply reply = (Reply) getItem(position);

        ImageLoaderManager.displayOval(reply.getAvatar(), holder.ivUserAvatar);
        holder.ivUserGender.setVisibility(View.GONE);
        // 匿名用户不显示名字和 WOM
        if (reply.getUserType() == 99) {
            holder.tvUserName.setText("匿名用户");
            holder.rbWom.setVisibility(View.GONE);
        } else {
            holder.tvUserName.setText(reply.getName() + "");
            holder.rbWom.setVisibility(View.VISIBLE);
            holder.rbWom.setRating(reply.getScore() != null ? reply.getScore().floatValue() : 0);
        }
        holder.tvSolution.setText(reply.getReply() + "");
        if (reply.getIsBestReplyId() == 1) {
            holder.bestAnswer.setVisibility(View.VISIBLE);
        } else {
            holder.bestAnswer.setVisibility(View.GONE);
        }
        holder.tvLikeNum.setText(reply.getAgree() + "");
        holder.tvReward.setText("¥" + reply.getReward());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParentActivity.class);
                intent.putExtra("intentFragmentId", 30002);
                intent.putExtra("intentFragmentTitle",
                        AceApplication.context.getString(R.string.demo_title_solution));
                intent.putExtra("replyId", reply.getReplyId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        ImageView ivUserAvatar;
        TextView tvUserName;
        ImageView ivUserGender;
        RatingBar rbWom;
        TextView tvSolution;
        View bestAnswer;
        TextView tvLikeNum;
        TextView tvReward;

        public Holder(View v) {
            ivUserAvatar = (ImageView) v.findViewById(R.id.iv_userAvatar);
            tvUserName = (TextView) v.findViewById(R.id.tv_userName);
            ivUserGender = (ImageView) v.findViewById(R.id.iv_userGender);
            rbWom = (RatingBar) v.findViewById(R.id.rb_wom);
            tvSolution = (TextView) v.findViewById(R.id.tv_solution);
            bestAnswer = v.findViewById(R.id.view_bestAnswer);
            tvLikeNum = (TextView) v.findViewById(R.id.tv_likeNum);
            tvReward = (TextView) v.findViewById(R.id.tv_reward);
        }
    }
}
