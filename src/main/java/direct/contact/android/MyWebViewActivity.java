package direct.contact.android;

import android.os.Bundle;

/**
 * 打开网页，extra：url（如圈子成员导出的 csv 地址）。
 */
public class MyWebViewActivity extends AllParentActivity {

	public String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
	}
}
