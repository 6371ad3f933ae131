package direct.contact.android;

import android.os.Bundle;

/**
 * 使用帮助（引导页），只显示一次，由调用方用偏好控制。extra：userHelpPage（5 我的页，6 圈子空间）。
 */
public class UserHelpActivity extends AllParentActivity {

	public int userHelpPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userHelpPage = getIntent().getIntExtra("userHelpPage", 0);
	}
}
