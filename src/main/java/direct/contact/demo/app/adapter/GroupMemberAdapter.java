/*
 * Shows group members as rows with avatar, name, gender icon, industry icon, company, up to three
 * interest tags, average score and mobile number. The list given to the constructor or setData is
 * held by reference and is also returned by getData. Each bind parses the member's industry id and
 * splits the interest names, so both must be present and well formed for every member.
 */
package direct.contact.demo.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.R;
import direct.contact.entity.Interest;
import direct.contact.library.database_model.GroupMember;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends AceAdapter {

    private LayoutInflater mInflater;
    private List<GroupMember> mData;
    /**
     * 所在行业
     */

    private int[] images;


    /**
     * Only the icon table, inflater and list are set here; the industry icons come from
     * AceUtil.industryArray.
     */
    public GroupMemberAdapter(Context context, List<GroupMember> data) {
        images = AceUtil.industryArray;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // A new row and holder are built only when nothing is recycled; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            holder = new HolderView();

            convertView = mInflater.inflate(R.layout.demo_fragment_item_demand, null);
            holder.iv_pro = (ImageView) convertView
                    .findViewById(R.id.iv_portrait);
            holder.tv_username = (TextView) convertView
                    .findViewById(R.id.tv_username);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.iv_industry = (ImageView) convertView
                    .findViewById(R.id.iv_industry);
            holder.tv_company = (TextView) convertView
                    .findViewById(R.id.tv_company);
            holder.tv_tag_1 = (TextView) convertView
                    .findViewById(R.id.tv_tag_1);

            holder.tv_tag_2 = (TextView) convertView
                    .findViewById(R.id.tv_tag_2);

            holder.tv_tag_3 = (TextView) convertView.findViewById(R.id.tv_tag_3);
            holder.rl_lable = (RelativeLayout) convertView
                    .findViewById(R.id.rl_lable);
            holder.tag = (ImageView) convertView
                    .findViewById(R.id.iv_tag);

            holder.rbWom = (RatingBar) convertView.findViewById(R.id.rb_wom);

            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        GroupMember info = (GroupMember) getItem(position);
        ImageLoaderManager.display(info.getUserAvatar(),
                holder.iv_pro);

        holder.tv_username.setText(info.getGroupMemberName());

        Integer gender = info.getGender();
        // Only a gender of 1 shows the male icon; null, 0 or any other value shows the female
        // icon.
        if (gender != null && gender ==1) {
            holder.iv_sex.setImageResource(R.drawable.ic_gender_male);
        } else {
            holder.iv_sex.setImageResource(R.drawable.ic_gender_female);
        }

        // parseInt throws NumberFormatException when the id is null or not a number.
        int industry = Integer.parseInt(info.getIndustryCatalogId());

        // The lookup result is shifted by one and clamped to 0..13 so it can index images: -1 maps
        // to 0, 5 to 6, and 20 to 13. The icon table therefore needs at least 14 entries.
        int id =  AceUtil.getIndustry(industry)+1;
        if(id < 0 ) {
            id = 0;
        }
        if(id > 13) {
            id = 13;
        }
        int industryId = images[id];

        holder.iv_industry.setImageResource(industryId);
        holder.tv_company.setText(info.getFirstCompanyName());

        // Splitting on commas and skipping empty pieces turns 'music,,travel' into two tags. Only
        // the first three are displayed, and with none the label area is hidden.
        String[] arr = info.getInterestCatalogName().split(",");
        List<Interest> tags = new ArrayList<Interest>();
        for(int i = 0; i < arr.length; i++) {
            if(!TextUtils.isEmpty(arr[i])) {
                tags.add(new Interest(arr[i]));
            }
        }

        if (tags != null && tags.size() > 0) {

            holder.rl_lable.setVisibility(View.VISIBLE);
            if (tags.size() == 1) {
                holder.tv_tag_1.setText(tags.get(0).getName());

                holder.tv_tag_1.setVisibility(View.VISIBLE);

                holder.tv_tag_2.setVisibility(View.GONE);

                holder.tv_tag_3.setVisibility(View.GONE);

            } else if (tags.size() == 2) {
                holder.tv_tag_1.setText(tags.get(0).getName());

                holder.tv_tag_1.setVisibility(View.VISIBLE);

                holder.tv_tag_2.setText(tags.get(1).getName());

                holder.tv_tag_2.setVisibility(View.VISIBLE);

                holder.tv_tag_3.setVisibility(View.GONE);

            } else {
                holder.tv_tag_1.setText(tags.get(0).getName());

                holder.tv_tag_1.setVisibility(View.VISIBLE);

                holder.tv_tag_2.setText(tags.get(1).getName());

                holder.tv_tag_2.setVisibility(View.VISIBLE);

                holder.tv_tag_3.setText(tags.get(2).getName());

                holder.tv_tag_3.setVisibility(View.VISIBLE);

            }

        } else {
            holder.tv_tag_1.setVisibility(View.GONE);

            holder.tv_tag_2.setVisibility(View.GONE);

            holder.tv_tag_3.setVisibility(View.GONE);

            holder.rl_lable.setVisibility(View.GONE);

        }
        holder.rbWom.setRating(info.getScoreAVG().floatValue());
        holder.tvMobile.setText(info.getMobile());



        return convertView;
    }

    @Override
    public <T> void setData(List<T> data) {
        // Unchecked cast: the items must be GroupMember, or getView fails when it binds a row.
        mData = (List<GroupMember>) data;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, so changes made through it reach the adapter but appear only
     * after notifyDataSetChanged.
     */
    public List getData(){
        return mData;
    }

    /**
     * Child views of one row, found once when the row is inflated and reused while the view is
     * recycled.
     */
    class HolderView {

        ImageView iv_pro;

        TextView tv_username;

        ImageView iv_sex;

        ImageView iv_industry;

        TextView tv_company;

        TextView tv_tag_1;

        TextView tv_tag_2;

        TextView tv_tag_3;

        RelativeLayout rl_lable;

        ImageView tag;

        RatingBar rbWom;

        TextView tvMobile;


    }

}
