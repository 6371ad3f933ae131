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
import direct.contact.entity.FieldInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 找人结果：头像、名字、性别、行业图标、公司、WOM，以及此人关注的领域（最多三个）。
 * 与搜索领域（fieldIds）相同的领域排在前面并高亮。点击由调用方处理（getItem 返回 AceUser）。
 */
public class SearchPeopleAdapter extends AceAdapter {

    private int[] images = AceUtil.industryArray;
    private String[] fieldIds;

    /**
     * @param type     列表类型，调用方只传 1，行的样子不随它变
     * @param fieldIds 搜索的领域 id
     */
    public SearchPeopleAdapter(Context context, List<AceUser> data, int type, String[] fieldIds) {
        super(context, data);
        this.fieldIds = fieldIds;
    }

    @Override
    public <T> void setData(List<T> data) {
        this.data = data;
    }

    /**
     * 领域 id 是否在搜索的领域里
     */
    private boolean isSearchedField(FieldInfo field) {
        if (fieldIds == null || field.getId() == null) {
            return false;
        }
        for (String id : fieldIds) {
            if (id != null && id.trim().equals(String.valueOf(field.getId()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView hv;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.demo_item_search_result, null);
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
        hv.rbWom.setRating(user.getScore().floatValue());

        // 搜索的领域在前，其余在后，最多显示三个
        List<FieldInfo> matched = new ArrayList<FieldInfo>();
        List<FieldInfo> others = new ArrayList<FieldInfo>();
        List<FieldInfo> fields = user.getYiduLikeList();
        if (fields != null) {
            for (FieldInfo field : fields) {
                if (field == null || AceUtil.judgeStr(field.getName())) {
                    continue;
                }
                if (isSearchedField(field)) {
                    matched.add(field);
                } else {
                    others.add(field);
                }
            }
        }
        TextView[] tagViews = {hv.tvTag1, hv.tvTag2, hv.tvTag3};
        int matchColor = context.getResources().getColor(R.color.default_blue);
        int otherColor = context.getResources().getColor(R.color.default_text_gray);
        int shown = 0;
        for (int i = 0; i < matched.size() + others.size() && shown < tagViews.length; i++) {
            boolean isMatched = i < matched.size();
            FieldInfo field = isMatched ? matched.get(i) : others.get(i - matched.size());
            tagViews[shown].setText(field.getName());
            tagViews[shown].setTextColor(isMatched ? matchColor : otherColor);
            tagViews[shown].setVisibility(View.VISIBLE);
            shown++;
        }
        for (int i = shown; i < tagViews.length; i++) {
            tagViews[i].setVisibility(View.GONE);
        }
        hv.rlLable.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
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
