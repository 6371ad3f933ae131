package direct.contact.android.find;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import direct.contact.android.AceApplication;
import direct.contact.android.PhotoActivity;
import direct.contact.android.R;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 配图格子：显示 pics（小图），点一张用 PhotoActivity 全屏看 bigPics 里同一位置的大图。
 */
public class FindSpacePhotoAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mPics;
	private List<String> mBigPics;

	public FindSpacePhotoAdapter(Context context, List<String> pics, List<String> bigPics) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mPics = pics;
		this.mBigPics = bigPics;
	}

	/**
	 * 丢开图片列表（不清空调用方的列表），格子变空
	 */
	public void clearList() {
		mPics = null;
		mBigPics = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPics != null ? mPics.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageView ivPhoto;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_tab_find_space_photo_item, null);
			ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(ivPhoto);
		} else {
			ivPhoto = (ImageView) convertView.getTag();
		}
		ImageLoaderManager.display(mPics.get(position), ivPhoto);
		ivPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = mBigPics != null && position < mBigPics.size() ? mBigPics.get(position)
						: mPics.get(position);
				// PhotoActivity 在大图加载前用这张小图做占位
				AceApplication app = (AceApplication) mContext.getApplicationContext();
				app.picture = ivPhoto.getDrawable();
				Intent intent = new Intent(mContext, PhotoActivity.class);
				intent.putExtra("photoUrl", url);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
