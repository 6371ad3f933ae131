/*
 * Renders demand and group rows from a list of SearchHistory records. Each record packs its search
 * fields into one '|'-separated string, and getView parses that string on every bind. Demand rows
 * (resource type 1) show text, address, reward and an unread badge. A click on a demand row stores
 * the parsed fields as global search parameters and opens ParentActivity. Other rows show a group
 * name and member count and open a group screen on click. Deletion relies on the static id and
 * position fields: both must be set before deleteHistory runs, and a successful reply removes the
 * item at that position and redraws the list.
 */
package direct.contact.demo.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.AceVerticalDialog;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.demo.model.SearchHistory;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandAdapter extends AceAdapter {

    /**
     * Kept as MainActivity so the click handlers can start activities from it and so it can be
     * handed to HttpHelper for the delete request.
     */
    private MainActivity mActivity;

    private String[] locationNames;
    /**
     * Caches a row's child views once per inflated row so that recycled rows skip findViewById;
     * getView fills every field when it inflates.
     */
    class ViewHolder {

        View userTag;

        TextView tag1;

        TextView tag2;

        TextView tag3;

        TextView content;

        TextView putTime;

        TextView putUser;

        View clickItem;

        View top;

        ImageView userAvatar;

        TextView userName;

        View reward;

        TextView rewardPrice;

        TextView remind;

        RatingBar rbWom;

        ImageView userGender;

        TextView expireDate;

        View groupView; //包含群名字，群成员
        TextView tvGroupName;
        TextView tvGroupMember;
        LinearLayout llAddress;//地址

        TextView tvAddress;

    }

    /**
     * Static, so one value is shared by every DemandAdapter instance. deleteHistory sends it as
     * the record id, so it must hold the target record's id before that call.
     */
    public static int id = 0;

    /**
     * Index that deleteHistory removes after a successful reply; inside getView the parameter of
     * the same name shadows it.
     */
    public static int position = 0;

    /**
     * The list must hold SearchHistory objects, because getView casts each item to that type.
     */
    public DemandAdapter(MainActivity activity, List data) {
        super(activity, data);
        mActivity = activity;
        locationNames = activity.getResources().getStringArray(R.array.cityName);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // the tag is reused, so every bind below must reset each text and visibility it relies on.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.demo_item_demand, null);
            holder = new ViewHolder();

            holder.userTag = convertView.findViewById(R.id.view_userTag);

            holder.tag1 = (TextView) convertView.findViewById(R.id.tv_tag_1);

            holder.tag2 = (TextView) convertView.findViewById(R.id.tv_tag_2);

            holder.tag3 = (TextView) convertView.findViewById(R.id.tv_tag_3);

            holder.content = (TextView) convertView.findViewById(R.id.tv_content);

            holder.putTime = (TextView) convertView.findViewById(R.id.tv_putTime);

            holder.putUser = (TextView) convertView.findViewById(R.id.tv_putUser);

            holder.clickItem = convertView.findViewById(R.id.view_clickItem);

            holder.top = convertView.findViewById(R.id.view_top);

            holder.userAvatar = (ImageView) convertView.findViewById(R.id.iv_userAvatar);

            holder.userName = (TextView) convertView.findViewById(R.id.tv_userName);

            holder.reward = convertView.findViewById(R.id.view_reward);

            holder.rewardPrice = (TextView) convertView.findViewById(R.id.tv_rewardPrice);

            holder.remind = (TextView) convertView.findViewById(R.id.tv_remind);

            holder.rbWom = (RatingBar) convertView.findViewById(R.id.rb_wom);

            holder.userGender = (ImageView) convertView.findViewById(R.id.iv_userGender);

            holder.expireDate = (TextView) convertView.findViewById(R.id.tv_time);

            holder.groupView = convertView.findViewById(R.id.view_group);

            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_groupName);

            holder.tvGroupMember = (TextView) convertView.findViewById(R.id.tv_groupMember);

            holder.llAddress = (LinearLayout) convertView.findViewById(R.id.ll_address);

            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchHistory his = (SearchHistory) getItem((position));
        // Each field starts as an empty string, so a key that is missing from the search text
        // yields "" rather than null.
        String text = "";
        String locationId = "";
        String interestCatalogId = "";
        String industryCatalogId ="";
        String interestCatalogName = "";
        String address="";
        // The pipe is escaped because split takes a regular expression. Example:
        // 'text=coffee|locationId=12|address=East St' gives text 'coffee', locationId '12' and
        // address 'East St'.
        String[] arr = his.getSearchText().split("\\|");
        for (int i = 0; i < arr.length; i++) {
            String tmp = arr[i];
            // Segments are matched with contains, so a key is found anywhere in a segment, value
            // included, and a later matching segment overwrites an earlier one. The value is
            // everything after the first '=', or the whole segment when there is no '='.
            if (tmp.contains("text"))
                text = tmp.substring(tmp.indexOf("=") + 1);
            if (tmp.contains("locationId"))
                locationId = tmp.substring(tmp.indexOf("=") + 1);
            if (tmp.contains("industryCatalogId"))
                industryCatalogId = tmp.substring(tmp.indexOf("=") + 1);
            if (tmp.contains("interestCatalogId"))
                interestCatalogId = tmp.substring(tmp.indexOf("=") + 1);
            if (tmp.contains("interestCatalogName"))
                interestCatalogName = tmp.substring(tmp.indexOf("=") + 1);
            if (tmp.contains("address"))
                address = tmp.substring(tmp.indexOf("=") + 1);

        }


        //需求标签为兴趣/属性catalog+行业catalog+城市
        StringBuffer buffer = new StringBuffer(interestCatalogName);

        // The id is parsed only when it is non-empty and all digits, which keeps parseInt from
        // failing on text; a digit string beyond the int range still throws NumberFormatException.
        // The industry name is appended only when the lookup returns a non-empty string.
        if (!TextUtils.isEmpty(industryCatalogId) && TextUtils.isDigitsOnly(industryCatalogId)) {
            String industryName = AceUtil.getIndustryName(Integer.parseInt(industryCatalogId));
            if (!TextUtils.isEmpty(industryName)) {
                buffer.append(",").append(industryName);
            }
        }
        // Same guard for the city id; names are joined with commas so they can be split back into
        // tags below.
        if (!TextUtils.isEmpty(locationId) && TextUtils.isDigitsOnly(locationId)) {
            String locationName = AceTools.getLocationName(Integer.parseInt(locationId));
            if (!TextUtils.isEmpty(locationName)) {
                buffer.append(",").append(locationName);
            }
        }
        String interestCatalogNameOther = buffer.toString();
        // Splitting and dropping empty pieces removes the gap left when interestCatalogName is
        // empty: ',Beijing' splits into '' and 'Beijing', leaving one tag. Interest names that
        // already contain commas become separate tags.
        String[] tagArr = interestCatalogNameOther.split(",");
        List<String> tmpList = new ArrayList<>();
        for(int i = 0; i < tagArr.length; i ++) {
            if(!TextUtils.isEmpty(tagArr[i])) {
                tmpList.add(tagArr[i]);
            }
        }
        String[] tagArr1 = tmpList.toArray(new String[tmpList.size()]);
        // At most three tags are shown, so any fourth or later entry is ignored; with no tags the
        // whole tag area is hidden.
        if (tagArr1.length > 0) {

            holder.userTag.setVisibility(View.VISIBLE);

            if (tagArr1.length == 1) {

                holder.tag1.setText(tagArr1[0]);

                holder.tag1.setVisibility(View.VISIBLE);

                holder.tag2.setVisibility(View.GONE);

                holder.tag3.setVisibility(View.GONE);

            } else if (tagArr1.length == 2) {

                holder.tag1.setText(tagArr1[0]);

                holder.tag1.setVisibility(View.VISIBLE);

                holder.tag2.setText(tagArr1[1]);

                holder.tag2.setVisibility(View.VISIBLE);

                holder.tag3.setVisibility(View.GONE);

            } else {

                holder.tag1.setText(tagArr1[0]);

                holder.tag1.setVisibility(View.VISIBLE);

                holder.tag2.setText(tagArr1[1]);

                holder.tag2.setVisibility(View.VISIBLE);

                holder.tag3.setText(tagArr1[2]);

                holder.tag3.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tag1.setVisibility(View.GONE);

            holder.tag2.setVisibility(View.GONE);

            holder.tag3.setVisibility(View.GONE);

            holder.userTag.setVisibility(View.GONE);

        }

        // Concatenating with an empty string turns the expiry value into text whatever its type,
        // and prints 'null' for a null reference.
        holder.expireDate.setText("" + his.getExpireDate());
        // Type 1 is a demand row and any other value is treated as a group row. Both branches set
        // the content, address and group visibility explicitly, because a recycled view may come
        // from the other kind of row.
        if (his.getResourceType() == 1) {

            holder.content.setVisibility(View.VISIBLE);
            holder.llAddress.setVisibility(View.VISIBLE);
            holder.groupView.setVisibility(View.GONE);
            // A missing address falls back to a fixed string resource instead of leaving the
            // previous row's address.
            if(!TextUtils.isEmpty(address)){
                holder.tvAddress.setText(""+address);
            }else {
                holder.tvAddress.setText(R.string.demo_yidu_no_location);
            }
            // Clearing the text matters on recycled rows, which would otherwise keep the previous
            // item's content.
            if (TextUtils.isEmpty(text)) {
                holder.content.setText("");
            } else {
                holder.content.setText(text);
            }
            // The wording depends on whether the current user posted the record; the same test
            // picks the source label below.
            if (his.getSearchUser() == AceApplication.userID) {
                holder.userName.setText(R.string.i_want_to_butt);
            } else {
                holder.userName.setText( his.getSearchUserName()+context.getString(R.string.hope_docking));
            }

            if (his.getSearchUser() == AceApplication.userID) {
                holder.putUser.setText(R.string.from_my_needs);
            } else {
                holder.putUser.setText(R.string.from_once_friends);
            }
            // The unread badge appears only on the current user's own records, and only with a
            // positive count.
            if (his.getNotRead() > 0 && his.getSearchUser() == AceApplication.userID) {
                holder.remind.setVisibility(View.VISIBLE);
                holder.remind.setText("" + his.getNotRead());
            } else {
                holder.remind.setVisibility(View.GONE);
            }

            // The reward label shows only for a positive amount and is hidden otherwise, so a
            // recycled row cannot keep an old price.
            if (his.getReward() > 0) {
                holder.rewardPrice.setText(his.getReward()+context.getString(R.string.demo_resourch_inver_yuan));
                holder.reward.setVisibility(View.VISIBLE);

            } else {
                holder.reward.setVisibility(View.GONE);
            }
           // Values are copied into a new listener at bind time, and rebinding a recycled row
           // replaces that listener, so a click acts on the row's current item.
           holder.clickItem.setOnClickListener(new MyOnClickListener(his.getReward(),his,his.getSearchUser(),his.getSearchUserName(),text,locationId,industryCatalogId,interestCatalogId,interestCatalogName,interestCatalogNameOther,his.getSearchDate(),his.getId()));
        } else {
            holder.content.setVisibility(View.GONE);
            holder.llAddress.setVisibility(View.GONE);
            holder.groupView.setVisibility(View.VISIBLE);
            holder.tvGroupName.setText(""+text);
            holder.tvGroupMember.setText(context.getString(R.string.exisiting)+his.getMemberNum()+context.getString(R.string.close_friends));
            if (his.getSearchUser() == AceApplication.userID) {
                holder.userName.setText(R.string.i_all_the_chips);
            } else {
                holder.userName.setText(his.getSearchUserName()+context.getString(R.string.is_to_raise_public_circles));
            }
            if (his.getSearchUser() == AceApplication.userID) {
                holder.putUser.setText(R.string.from_my_crow);
            } else {
                holder.putUser.setText(R.string.from_once_friends);
            }
            // Copied to a final local so the anonymous listener can capture it.
            final int  groupId=his.getId();
            holder.clickItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ParentActivity.class);
                    intent.putExtra("intentFragmentId", 20029);
                    intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_details_circle));
                    // The record's own id travels as the groupId extra.
                    intent.putExtra("groupId", groupId);
                    mActivity.startActivity(intent);
                }
            });

            // Group rows never show the unread badge or the reward, so both are hidden to clear
            // state left by a recycled demand row.
            holder.remind.setVisibility(View.GONE);
            holder.reward.setVisibility(View.GONE);
        }

        holder.putTime.setText(AceApplication.context.getResources().getString(R.string.time)+his.getSearchDate());
        // The top view is hidden for the first row only.
        if (position == 0) {
            holder.top.setVisibility(View.GONE);
        } else {
            holder.top.setVisibility(View.VISIBLE);
        }
        ImageLoaderManager.display(his.getAvatar(), holder.userAvatar);
        // The rating is read from the judge only when judgeStr returns false; otherwise it is
        // reset to zero. parseDouble throws NumberFormatException for a non-numeric string.
        if (!AceUtil.judgeStr(his.getJudge())) {
            holder.rbWom.setRating((float) Double.parseDouble(his.getJudge()));
        } else {
            holder.rbWom.setRating(0);
        }
        return convertView;
    }


    @Override
    public <T>void setData(List<T> data) {
        // Replaces the adapter's list reference rather than copying items, then redraws, so the
        // caller's list is the one later removals change.
        this.data = data;
        notifyDataSetChanged();
    }


    /**
     * A position at or past the end leaves the list unchanged. After removal, setData is called
     * with the same list only to trigger a redraw.
     */
    public void deleteItemAtPosition(int position) {
        if (data.size() > position) {
            data.remove(position);
            setData(data);
        }
    }


    /**
     * Sends the current user id and the static id to the delete endpoint. The local removal uses
     * the static position, so both static fields must describe the same record when this runs.
     */
    public void deleteHistory() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper helper = new HttpHelper<>(HttpUtil.DELETERESERVATION, params, mActivity);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
            @Override
            public void OnRequestCompleted(boolean state) {
                // The row is removed only when the request reports success; on failure the list is
                // left as is and no toast is shown.
                if (state) {
                    deleteItemAtPosition(position);
                    AceTools.showToast(context.getString(R.string.delete_success));
                }
            }
        });
        helper.loadSimpleData(false, null);
    }

    /**
     * Holds a snapshot of one demand row's parsed fields, so a click can rebuild the search
     * without parsing the text again.
     */
    class MyOnClickListener implements View.OnClickListener {
        int userId;
        String userName;
        String content;
        String locationId;
        String industryCatalogId;
        String interestCatalogId;
        String interestCatalogName;
        String interestCatalogNameOther;
        String searchDate;
        int id;
        int  reward;
        SearchHistory his;
        public MyOnClickListener(int reward,SearchHistory his,int userId,String userName,String content,String locationId,String industryCatalogId,String interestCatalogId,String interestCatalogName,String interestCatalogNameOther,String searchDate,int id) {
            this.his=his;
            this.userId = userId;
            this.userName = userName;
            this.content = content;
            this.locationId = locationId;
            this.industryCatalogId = industryCatalogId;
            this.interestCatalogId = interestCatalogId;
            this.interestCatalogName = interestCatalogName;
            this.interestCatalogNameOther=interestCatalogNameOther;
            this.searchDate =searchDate;
            this.id = id;
            this.reward = reward;
        }

        @Override
        public void onClick(View v) {
            // Catalog ids are sent under interestCatalogIdArray as the raw comma string, and the
            // reward under money; the whole object is then stored in the global
            // AceApplication.searchParams.
            JSONObject searchParams = new JSONObject();
            try {
                searchParams.put("userId", userId);
                searchParams.put("name", userName);
                searchParams.put("content",content);
                searchParams.put("locationId", locationId);
                searchParams.put("industryCatalogId", industryCatalogId);
                searchParams.put("interestCatalogIdArray", interestCatalogId);
                searchParams.put("interestCatalogName", interestCatalogName);
                searchParams.put("interestCatalogNameOther", interestCatalogNameOther);
                searchParams.put("money", reward);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AceApplication.searchParams = searchParams;

            // The comma-separated catalog ids become an array extra; an empty string yields a
            // one-element array holding ''.
            String[] ids = interestCatalogId.split(",");
            // The 'text' extra carries the search date, not the demand content.
            String text=searchDate;
            Intent intent = new Intent(mActivity, ParentActivity.class);
            intent.putExtra("intentFragmentId", 20007);
            intent.putExtra("intentFragmentTitle",  AceApplication.context.getString(R.string.demo_search_result));
            intent.putExtra("ids", ids);
            intent.putExtra("text", text);
            intent.putExtra("id", id);
            intent.putExtra("isFromMainActivity", true);
            // Intent.putExtra replaces an earlier value under the same key, so only the last
            // fragment id and title written reach the started activity: 30003 with the literal
            // title.
            intent.putExtra("intentFragmentId", 30002);

            intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_title_solution));

            intent.putExtra("intentFragmentId", 30003);

            intent.putExtra("intentFragmentTitle", "解决方案");

            mActivity.startActivity(intent);
            // After navigation the item's unread count is set to zero and the list is redrawn, so
            // the badge disappears.
            his.setNotRead(0);
            notifyDataSetChanged();
            }
    }

    /***
     * 对历史记录进行删除，主要是用长按的方式
     **/
    class MyOnLongClickListener implements View.OnLongClickListener {

        /**
         * Record id and list index captured for the delete dialog.
         */
        private int id;
        private int position;

        public MyOnLongClickListener(int id, int position) {
            this.id = id;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Stores both values in SearchHistoryAdapter's static fields before the dialog opens.
            SearchHistoryAdapter.id = id;
            SearchHistoryAdapter.position = position;
            AceVerticalDialog dialog = new AceVerticalDialog(mActivity, DemandAdapter.this);
            dialog.setDialogTitle(context.getString(R.string.operation_tips));
            // The action's second argument is the text 'deleteHistory', which matches this
            // adapter's method of that name; the adapter itself was passed to the dialog.
            dialog.addFunction(context.getString(R.string.delete_demand_record), "deleteHistory");
            dialog.showDialog();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

    }


}
