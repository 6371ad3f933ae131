package direct.contact.android;

import android.os.Bundle;

/**
 * 动态页。MainActivity 再次点击活动 tab 时打开，extra：type（1）。
 */
public class MomentsFragmentActivity extends AllParentActivity {

	public int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
	}
}
