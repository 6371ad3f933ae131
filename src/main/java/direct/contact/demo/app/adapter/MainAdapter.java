/*
 * Binds each Requirement to an item_main row: the question text, an optional reward badge and a
 * status line. When the requirement has a Reply, the row also shows a panel with the replier's
 * avatar, name, rating, answer, like count and reward total. Holder finds the child views once per
 * inflated row, and recycled rows reuse it through the view tag. Taps go to MyClick. For votes and
 * rewards it opens a dialog whose callback changes the Reply in place and redraws the list. For
 * the question or the reply it starts ParentActivity with extras that pick the screen.
 */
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
import direct.contact.demo.app.view.RewardDialog;
import direct.contact.demo.app.view.VoteDialog;
import direct.contact.demo.model.Reply;
import direct.contact.demo.model.Requirement;
import direct.contact.util.AceTools;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

public class MainAdapter extends AceAdapter {

    /**
     * Action codes that MyClick compares in onClick to choose what a tap does; each listener is
     * built with exactly one of them.
     */
    private final int CLICK_LIKE = 0;
    private final int CLICK_REWARD = 1;
    private final int CLICK_QUESTION = 2;
    private final int CLICK_REPLY = 3;

    public MainAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller has to refresh
     * the list itself after setting new data.
     */
    @Override
    public <T> void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        // A new row is inflated and its Holder stored as the tag only when no recycled view is
        // offered; a recycled view already carries its Holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_main, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Requirement r = (Requirement) getItem(position);
        Reply reply = r.getReply();

        // Remembered for the status line below, which starts with the solution title when true and
        // the other title when false.
        boolean hasReply = false;

        // 有回复的情况
        if (reply == null) {
            // With no reply the whole reply panel is hidden, so none of its views or listeners are
            // updated for this row.
            holder.reply.setVisibility(View.GONE);
        } else {

            hasReply = true;
            holder.reply.setVisibility(View.VISIBLE);
            ImageLoaderManager.displayOval(reply.getAvatar(), holder.ivUserAvatar);
            holder.tvUserName.setText(reply.getName() + "");
            holder.ivUserGender.setVisibility(View.GONE);
            holder.rbWom.setRating(reply.getScore().floatValue());
            holder.tvSolution.setText(reply.getReply() + "");

            // Only an isBestReplyId of exactly 1 shows the best-answer mark; any other value hides
            // it, which also clears a mark left on a recycled row.
            if (reply.getIsBestReplyId() == 1) {
                holder.bestAnswer.setVisibility(View.VISIBLE);
            } else {
                holder.bestAnswer.setVisibility(View.GONE);
            }

            // New listeners are made on every bind so each holds the Requirement of the current
            // position, not the one a recycled row showed before.
            holder.clickLike.setOnClickListener(new MyClick(r, CLICK_LIKE));
            holder.tvLikeNum.setText(reply.getAgree() + "");
            holder.clickReward.setOnClickListener(new MyClick(r, CLICK_REWARD));
            holder.tvReward.setText("¥" + reply.getReward());

            holder.reply.setOnClickListener(new MyClick(r, CLICK_REPLY));

            // Checked after the name was set so that userType 99 overwrites it with the anonymous
            // label and hides the rating; other types show the rating again, undoing a hide left
            // on a recycled row.
            if (reply.getUserType() == 99) {
                holder.tvUserName.setText("匿名用户");
                holder.rbWom.setVisibility(View.GONE);
            } else {
                holder.rbWom.setVisibility(View.VISIBLE);
            }
        }

        // Question
        holder.question.setOnClickListener(new MyClick(r, CLICK_QUESTION));
        holder.tvQuestion.setText(r.getQuestion() + "");

        // The reward badge shows only for a reward above zero; zero or a negative value hides it.
        if (r.getReward() > 0) {
            holder.viewReward.setVisibility(View.VISIBLE);
            holder.tvRewardPrice.setText("¥" + r.getReward());
        } else {
            holder.viewReward.setVisibility(View.GONE);
        }

        // 问题状态和时间
        StringBuffer buffer = new StringBuffer();
        if (hasReply) {
            // The status line is built as "status | field | last update"; e.g. a requirement with
            // a reply whose interest id string "3" passes AceTools.isIntegerStr reads the solution
            // title, the field name AceTools gives for 3, then getLastUpdate().
            buffer.append(AceApplication.context.getString(R.string.demo_title_solution)).append(" | ");
        } else {
            buffer.append(AceApplication.context.getString(R.string.search_popu_title1)).append(" | ");
        }

        // 兴趣领域
        if(AceTools.isIntegerStr(r.getInterestCatlogIds())){
            buffer.append(AceTools.getFieldNameById(Integer.parseInt(r.getInterestCatlogIds()))).append(" | ");
        }else{
            buffer.append(AceApplication.context.getString(R.string.demo_contacts_industry_other)).append(" | ");
        }

        // 最新资料更新时间
        buffer.append(r.getLastUpdate());
        holder.tvQuestionState.setText(buffer.toString());
        return convertView;
    }

    /**
     * Caches the child views of one item_main row so getView looks them up once per inflated row.
     */
    class Holder {
        View reply;
        ImageView ivUserAvatar;
        TextView tvUserName;
        ImageView ivUserGender;
        RatingBar rbWom;
        TextView tvSolution;
        TextView tvLikeNum;
        TextView tvReward;
        View bestAnswer;
        View clickLike;
        View clickReward;
        View question;
        TextView tvQuestionState;
        TextView tvQuestion;
        View viewReward;
        TextView tvRewardPrice;

        public Holder(View v) {

            reply = v.findViewById(R.id.view_reply);
            ivUserAvatar = (ImageView) v.findViewById(R.id.iv_userAvatar);
            tvUserName = (TextView) v.findViewById(R.id.tv_userName);
            ivUserGender = (ImageView) v.findViewById(R.id.iv_userGender);
            rbWom = (RatingBar) v.findViewById(R.id.rb_wom);
            tvSolution = (TextView) v.findViewById(R.id.tv_solution);
            tvLikeNum = (TextView) v.findViewById(R.id.tv_likeNum);
            tvReward = (TextView) v.findViewById(R.id.tv_reward);
            bestAnswer = v.findViewById(R.id.view_bestAnswer);
            clickLike = v.findViewById(R.id.click_like);
            clickReward = v.findViewById(R.id.click_reward);
            question = v.findViewById(R.id.view_question);
            tvQuestionState = (TextView) v.findViewById(R.id.tv_questionState);
            tvQuestion = (TextView) v.findViewById(R.id.tv_question);
            viewReward = v.findViewById(R.id.view_reward);
            tvRewardPrice = (TextView) v.findViewById(R.id.tv_rewardPrice);
        }
    }

    /**
     * Click handler tied to one Requirement and one action code; the vote, reward and reply
     * branches read r.getReply(), and getView only attaches those listeners while the requirement
     * has a reply.
     */
    class MyClick implements View.OnClickListener {

        private Requirement r;
        private int clickType;

        public MyClick(Requirement r, int clickType) {
            this.r = r;
            this.clickType = clickType;
        }

        @Override
        public void onClick(View v) {
            // The intent is built for every tap but only started by the question and reply
            // branches.
            Intent intent = new Intent(context, ParentActivity.class);

            if (clickType == CLICK_LIKE) { // 投顶踩赞
                VoteDialog voteDialog = new VoteDialog(context, r.getReply());
                voteDialog.setOnOperateListener(new VoteDialog.OnOperateListener() {
                    @Override
                    public void OnOperated(int likeOrNot) {
                        // A result of 1 marks the reply as agreed and clears disagree; any other
                        // value marks disagree and clears agree.
                        if (likeOrNot == 1) {
                            r.getReply().setIsAgree(1);
                            r.getReply().setIsDisAgree(0);
                        } else {
                            r.getReply().setIsDisAgree(1);
                            r.getReply().setIsAgree(0);
                        }
                        // The agree count is shifted by the callback value itself, e.g. 1 raises a
                        // count of 4 to 5; the change lives in the shared Requirement, and
                        // notifyDataSetChanged redraws the row from it.
                        r.getReply().setAgree(r.getReply().getAgree() + likeOrNot);
                        notifyDataSetChanged();
                    }
                });
                voteDialog.showDialog();
            } else if (clickType == CLICK_REWARD) { // 打赏
                RewardDialog rewardDialog = new RewardDialog(context, r.getReply().getReplyId());
                rewardDialog.setOnOperateListener(new RewardDialog.OnOperateListener() {
                    @Override
                    public void OnOperated(int money) {
                        // The tipped amount is added to the reply's reward total, e.g. 5 on top of
                        // 10 shows ¥15 after the redraw.
                        r.getReply().setReward(r.getReply().getReward() + money);
                        notifyDataSetChanged();
                    }
                });
                rewardDialog.showDialog();
            } else if (clickType == CLICK_QUESTION) { // Question
                // Opens ParentActivity with a fragment id, a title and the requirement id as
                // questionId; the reply branch below does the same with its own fragment id and
                // the replyId.
                intent.putExtra("intentFragmentId", 30005);
                intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.search_recognition_problem));
                intent.putExtra("questionId", r.getRequirementId());
                context.startActivity(intent);
            } else if (clickType == CLICK_REPLY) {
                intent.putExtra("intentFragmentId", 30002);
                intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_title_solution));
                intent.putExtra("replyId", r.getReply().getReplyId());
                context.startActivity(intent);
            }
        }
    }

}
