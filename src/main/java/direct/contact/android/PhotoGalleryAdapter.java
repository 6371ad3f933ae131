package direct.contact.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 头像横条（访客、群成员、相册）：每格一张圆形头像，数据是头像地址列表。
 */
public class PhotoGalleryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mUrls;

    public PhotoGalleryAdapter(Context context, List<String> urls) {
        this.mInflater = LayoutInflater.from(context);
        this.mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls != null ? mUrls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView ivPhoto;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.component_gallery_item, null);
            ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(ivPhoto);
        } else {
            ivPhoto = (ImageView) convertView.getTag();
        }
        String url = mUrls.get(position);
        // 没有头像地址时显示默认头像
        if (AceUtil.judgeStr(url)) {
            ivPhoto.setImageResource(R.drawable.ace_user);
        } else {
            ImageLoaderManager.displayOval(url, ivPhoto);
        }
        return convertView;
    }
}
