package direct.contact.android;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 打开网页，extra：url（如圈子成员导出的 csv 地址）。
 */
public class MyWebViewActivity extends AllParentActivity {

	public String url;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
