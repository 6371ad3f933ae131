package direct.contact.demo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import direct.contact.android.R;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 头像画廊（天使、互联人）：横向一排圆形头像，数据是头像地址列表。
 */
public class GalleryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> avatars;

    public GalleryAdapter(Context context, List<String> avatars) {
        this.inflater = LayoutInflater.from(context);
        this.avatars = avatars;
    }

    @Override
    public int getCount() {
        return avatars != null ? avatars.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return avatars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView ivAvatar;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gallery, null);
            ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(ivAvatar);
        } else {
            ivAvatar = (ImageView) convertView.getTag();
        }
        String url = avatars.get(position);
        if (AceUtil.judgeStr(url)) {
            ivAvatar.setImageResource(R.drawable.ace_user);
        } else {
            ImageLoaderManager.displayOval(url, ivAvatar);
        }
        return convertView;
    }
}
