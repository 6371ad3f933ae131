package direct.contact.demo.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.demo.model.QuestionInfo;
import direct.contact.util.AceTools;

import java.util.List;

/**
 * 搜索结果里的问题需求：问题内容、悬赏、状态行（问题 | 领域 | 更新时间）。
 * 点击由 SearchNewResultActivity 处理（getItem 返回 QuestionInfo）。
 */
public class SearchRequestApdater extends AceAdapter {

    public SearchRequestApdater(Context context, List<QuestionInfo> data) {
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
            convertView = inflater.inflate(R.layout.fragment_search_request_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        QuestionInfo q = (QuestionInfo) getItem(position);
        holder.tvQuestion.setText(q.getQuestion() + "");
        if (q.getReward() > 0) {
            holder.viewReward.setVisibility(View.VISIBLE);
            holder.tvRewardPrice.setText("¥" + q.getReward());
        } else {
            holder.viewReward.setVisibility(View.GONE);
        }
        // 问题 | 领域 | 更新时间；领域 id 不是单个整数时显示“其他”
        StringBuffer buffer = new StringBuffer(AceApplication.context.getString(R.string.search_popu_title1) + " | ");
        if (AceTools.isIntegerStr(q.getInterestCatlogIds())) {
            buffer.append(AceTools.getFieldNameById(Integer.parseInt(q.getInterestCatlogIds()))).append(" | ");
        } else {
            buffer.append(AceApplication.context.getString(R.string.demo_contacts_industry_other)).append(" | ");
        }
        buffer.append(q.getLastUpdate());
        holder.tvQuestionState.setText(buffer.toString());
        return convertView;
    }

    class Holder {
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
    }
}
