package direct.contact.demo.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import direct.contact.android.AceAdapter;
import direct.contact.android.R;
import direct.contact.demo.model.QuestionInfo;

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
        QuestionAdapter.Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_search_request_item, null);
            holder = new QuestionAdapter.Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestionAdapter.Holder) convertView.getTag();
        }
        QuestionInfo q = (QuestionInfo) getItem(position);
        holder.bind(q.getQuestion(), q.getReward(), q.getInterestCatlogIds(), q.getLastUpdate());
        return convertView;
    }
}
