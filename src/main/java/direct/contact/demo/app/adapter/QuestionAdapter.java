package direct.contact.demo.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.model.Requirement2;
import direct.contact.util.AceTools;

import java.util.List;

/**
 * 问题详情下面的“其他问题”：问题内容、悬赏、状态行（问题 | 领域 | 更新时间）。
 * 点一行打开那个问题（30005）。
 */
public class QuestionAdapter extends AceAdapter {

    public QuestionAdapter(Context context, List<Requirement2> data) {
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
            convertView = inflater.inflate(R.layout.item_question, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Requirement2 r = (Requirement2) getItem(position);
        holder.bind(r.getQuestion(), r.getReward(), r.getInterestCatlogIds(), r.getLastUpdate());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParentActivity.class);
                intent.putExtra("intentFragmentId", 30005);
                intent.putExtra("intentFragmentTitle",
                        AceApplication.context.getString(R.string.search_recognition_problem));
                intent.putExtra("questionId", r.getId().intValue());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /** 问题行（SearchRequestApdater 也用）：问题内容、悬赏、状态行 */
    static class Holder {
        TextView tvQuestion;
        TextView tvQuestionState;
        View viewReward;
        TextView tvRewardPrice;

        public Holder(View v) {
            tvQuestion = (TextView) v.findViewById(R.id.tv_question);
            tvQuestionState = (TextView) v.findViewById(R.id.tv_questionState);
            viewReward = v.findViewById(R.id.view_reward);
            tvRewardPrice = (TextView) v.findViewById(R.id.tv_rewardPrice);
        }

        void bind(String question, int reward, String interestCatlogIds, String lastUpdate) {
            tvQuestion.setText(question + "");
            if (reward > 0) {
                viewReward.setVisibility(View.VISIBLE);
                tvRewardPrice.setText("¥" + reward);
            } else {
                viewReward.setVisibility(View.GONE);
            }
            // 问题 | 领域 | 更新时间；领域 id 不是单个整数时显示“其他”
            StringBuffer buffer = new StringBuffer(AceApplication.context.getString(R.string.search_popu_title1) + " | ");
            if (AceTools.isIntegerStr(interestCatlogIds)) {
                buffer.append(AceTools.getFieldNameById(Integer.parseInt(interestCatlogIds))).append(" | ");
            } else {
                buffer.append(AceApplication.context.getString(R.string.demo_contacts_industry_other)).append(" | ");
            }
            buffer.append(lastUpdate);
            tvQuestionState.setText(buffer.toString());
        }
    }
}
