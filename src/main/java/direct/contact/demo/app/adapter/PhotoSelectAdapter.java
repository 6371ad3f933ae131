package direct.contact.demo.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import direct.contact.android.AceAdapter;
import direct.contact.android.R;

import java.util.List;

/**
 * 发布需求的配图格子。列表里的 null 是“添加图片”格，其余是已选图片；格子位置与列表下标一一对应。
 * 已选图片达到上限（setMaxImg，默认 9）时“添加”格隐藏且不可点。
 */
public class PhotoSelectAdapter extends AceAdapter {

    private int maxImg = 9;

    public PhotoSelectAdapter(Context context, List<Drawable> photos) {
        super(context, photos);
    }

    public void setMaxImg(int maxImg) {
        this.maxImg = maxImg;
        notifyDataSetChanged();
    }

    @Override
    public <T> void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 已选图片数（不算“添加”格）
     */
    private int getPhotoCount() {
        int count = 0;
        if (data != null) {
            for (Object o : data) {
                if (o != null) {
                    count++;
                }
            }
        }
        return count;
    }

    private boolean isAddHidden() {
        return getPhotoCount() >= maxImg;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return data.get(position) != null || !isAddHidden();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView ivPhoto;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.demo_item_photo, null);
            ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(ivPhoto);
        } else {
            ivPhoto = (ImageView) convertView.getTag();
        }
        Drawable photo = (Drawable) data.get(position);
        if (photo == null) {
            ivPhoto.setImageResource(R.drawable.ace_add_photo);
            convertView.setVisibility(isAddHidden() ? View.INVISIBLE : View.VISIBLE);
        } else {
            ivPhoto.setImageDrawable(photo);
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
