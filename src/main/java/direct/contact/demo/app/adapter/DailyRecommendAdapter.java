package direct.contact.demo.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 每日推荐的人：头像、名字、性别、行业图标、公司、最多三个标签、WOM。
 * 数据由 setData 给出（AceListView 加载后调用），之前为空列表。
 */
public class DailyRecommendAdapter extends AceAdapter {

    private int[] images = AceUtil.industryArray;

    public DailyRecommendAdapter(Context context) {
        super(context, null);
    }

    @Override
    public <T> void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView hv;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_daily_recommend_item, null);
            hv = new HolderView(convertView);
            convertView.setTag(hv);
        } else {
            hv = (HolderView) convertView.getTag();
        }
        AceUser user = (AceUser) getItem(position);
        if (AceUtil.judgeStr(user.getUserAvatar())) {
            hv.ivPortrait.setImageResource(R.drawable.ace_user);
        } else {
            ImageLoaderManager.displayOval(user.getUserAvatar(), hv.ivPortrait);
        }
        hv.tvUserName.setText(user.getUserName() != null ? user.getUserName() : "");
        Integer gender = user.getGender();
        if (gender != null && gender == 1) {
            hv.ivSex.setImageResource(R.drawable.ic_gender_male);
        } else {
            hv.ivSex.setImageResource(R.drawable.ic_gender_female);
        }
        hv.ivIndustry.setImageResource(images[AceUtil.getIndustry(user.getIndustry())]);
        hv.tvCompany.setText(user.getCompany());

        // 最多三个标签，不足的隐藏
        List<Interest> tags = user.getTabList();
        TextView[] tagViews = {hv.tvTag1, hv.tvTag2, hv.tvTag3};
        int shown = 0;
        if (tags != null) {
            for (Interest tag : tags) {
                if (shown >= tagViews.length) {
                    break;
                }
                if (tag != null && !AceUtil.judgeStr(tag.getName())) {
                    tagViews[shown].setText(tag.getName());
                    tagViews[shown].setVisibility(View.VISIBLE);
                    shown++;
                }
            }
        }
        for (int i = shown; i < tagViews.length; i++) {
            tagViews[i].setVisibility(View.GONE);
        }
        hv.rlLable.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        hv.rbWom.setRating(user.getScore().floatValue());
        return convertView;
    }

    static class HolderView {
        ImageView ivPortrait, ivSex, ivIndustry;
        TextView tvUserName, tvCompany, tvTag1, tvTag2, tvTag3;
        View rlLable;
        RatingBar rbWom;

        HolderView(View v) {
            ivPortrait = (ImageView) v.findViewById(R.id.iv_portrait);
            tvUserName = (TextView) v.findViewById(R.id.tv_username);
            ivSex = (ImageView) v.findViewById(R.id.iv_sex);
            ivIndustry = (ImageView) v.findViewById(R.id.iv_industry);
            tvCompany = (TextView) v.findViewById(R.id.tv_company);
            rlLable = v.findViewById(R.id.rl_lable);
            tvTag1 = (TextView) v.findViewById(R.id.tv_tag_1);
            tvTag2 = (TextView) v.findViewById(R.id.tv_tag_2);
            tvTag3 = (TextView) v.findViewById(R.id.tv_tag_3);
            rbWom = (RatingBar) v.findViewById(R.id.rb_wom);
        }
    }
}
