/*
 * Binds a list of AceSpace posts into rows showing the author's avatar, name, message, reply count
 * and date. setData swaps in the list and redraws; until then the list is null and getCount
 * reports zero. Avatars load through one shared option set that rounds the corners and caches on
 * disk only.
 */
package direct.contact.demo.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.entity.AceSpace;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

public class GroupDynamicAdapter extends AceAdapter {
    /**
     * Avatars skip the memory cache, are cached on disk, honour EXIF orientation, decode as
     * RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and draw with a corner radius of 180.
     */
    private final DisplayImageOptions options;


    private List<AceSpace> lists;
    private int[]IMAGS;

    public GroupDynamicAdapter(Context mContext) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        IMAGS = AceUtil.industryArray;
        options  = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisc(true)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(180))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // Null and empty lists both give 0, so the framework asks for no rows before setData.
        return lists != null && lists.size() > 0 ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup v) {
        HolderView holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.fragment_group_dynamic_item, null);
            holder = new HolderView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        AceSpace space = lists.get(position);
        // When judgeStr returns false the avatar string is loaded; otherwise a placeholder
        // resource is set, which also replaces an image left on a recycled row.
        if(!AceUtil.judgeStr(space.getUserAvatar())){
            ImageLoaderManager.display(space.getUserAvatar(),holder.iv_pro,options);
        }else{
            holder.iv_pro.setImageResource(R.drawable.ic_retry);
        }
        holder.tv_name.setText(space.getUserName());
        // Same test for the message text, falling back to a fixed string resource.
        if(!AceUtil.judgeStr(space.getMessage())){
            holder.tv_descrip.setText(space.getMessage());
        }else{
            holder.tv_descrip.setText(R.string.entrepreneurship_pic);
        }
        holder.tv_way.setText(space.getMessageCount()+AceApplication.context.getString(R.string.entrepreneurship_choice_reply_count));
        holder.tv_time.setText(space.getMessageDate());
        return convertView;
    }

    @Override
    public <T> void setData(List<T> data) {
        // Unchecked cast: the items must be AceSpace, or getView fails with ClassCastException
        // when it binds a row.
        lists = (List<AceSpace>) data;
        notifyDataSetChanged();
    }

    /**
     * Static, so it holds no reference to the adapter; each child view is looked up once per
     * inflated row.
     */
    static class HolderView {

        ImageView iv_pro;

        TextView tv_name;

        RatingBar rb_judge;

        TextView tv_time;

        TextView tv_descrip;

        TextView tv_way;

        HolderView(View v) {
            iv_pro = (ImageView) v.findViewById(R.id.iv_pro);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            rb_judge = (RatingBar) v.findViewById(R.id.rb_judge);
            // The rating bar is hidden when the holder is built and getView never shows it, so it
            // stays hidden on recycled rows.
            rb_judge.setVisibility(View.GONE);
            tv_time= (TextView) v.findViewById(R.id.tv_time);
            // The description text is bound to the view with id tv_position.
            tv_descrip = (TextView) v.findViewById(R.id.tv_position);
            tv_way = (TextView) v.findViewById(R.id.tv_way);
        }

    }



}
