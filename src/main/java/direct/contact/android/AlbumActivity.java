package direct.contact.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import direct.contact.entity.AcePhoto;
import direct.contact.view.ZoomImageView;

import java.util.List;

/**
 * 图片预览。图片集在 ParentActivity.photos；extras：position（当前图片）、type（1 本地图片）。
 * 本地图片在可缩放的 ZoomImageView 中显示，单击关闭。
 */
public class AlbumActivity extends AllParentActivity {

	public List<AcePhoto> photos;
	public int position;
	public int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photos = ParentActivity.photos;
		position = getIntent().getIntExtra("position", 0);
		type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.component_album_item);
		findViewById(R.id.pb_imageloader).setVisibility(View.GONE);
		ZoomImageView photo = (ZoomImageView) findViewById(R.id.iv_photo);
		if (type == 1 && photos != null && position < photos.size()) {
			photo.setImageDrawable(Drawable.createFromPath(photos.get(position).getPhotoMediumUrl()));
		}
		photo.setOnSingleTapListener(new ZoomImageView.OnSingleTapListener() {
			@Override
			public void onSingleTap(View view) {
				finish();
			}
		});
	}
}
