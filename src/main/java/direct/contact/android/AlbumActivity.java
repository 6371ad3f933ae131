package direct.contact.android;

import android.os.Bundle;

import direct.contact.entity.AcePhoto;

import java.util.List;

/**
 * 图片预览。图片集在 ParentActivity.photos；extras：position（当前图片）、type（1 本地图片）。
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
	}
}
