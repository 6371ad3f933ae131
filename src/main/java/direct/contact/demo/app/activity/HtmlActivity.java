/*
 * Shows a web page in a WebView with a title bar and, when a topic is passed in, a menu to share
 * that topic or save it as a favorite. onCreate reads url, title, topic and a favorite flag from
 * the intent, then sets up the title bar and starts loading. The menu popup is built on first use,
 * and its item ids 0 and 1 pick sharing or the save request in MyPopMenuListener. The progress bar
 * shows during page loads and during the save request.
 */
package direct.contact.demo.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceShareDialog;
import direct.contact.android.AllParentActivity;
import direct.contact.android.R;
import direct.contact.demo.model.Topic;
import direct.contact.popup.ActionItem;
import direct.contact.popup.MyTitlePopup;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页显示界面
 */
public class HtmlActivity extends AllParentActivity implements View.OnClickListener {

	private WebView webView;
	private String url;
	private LayoutInflater inflater;
	private String title;
	private ProgressBar loader;
	private MyTitlePopup popup;
	private View right;
	private Topic topic;
	private boolean isMyFavorite;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		inflater = LayoutInflater.from(this);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		topic = (Topic) getIntent().getSerializableExtra("topic");
		isMyFavorite = getIntent().getBooleanExtra("isMyFavorite", false);

		// An empty or missing url or title is replaced with a fixed default so the page and title
		// bar still get values.
		if (TextUtils.isEmpty(url)) {
			url = "https://www.demo-site.example";
		}
		if (TextUtils.isEmpty(title)) {
			title = "Title";
		}

		initTitleBar();
		initHtml();
	}

	private void initTitleBar() {
		// 浏览器
		webView = (WebView) findViewById(R.id.wb_webView);
		// 菊花
		loader = (ProgressBar) findViewById(R.id.pb_loader);
		// 标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_name);
		tvTitle.setText(title);
		// 初始化头右边
		ImageView rightImage = (ImageView) findViewById(R.id.iv_titlebar_right_A);
		rightImage.setImageResource(R.drawable.ic_titlebar_menu);
		// 返回
		View left = findViewById(R.id.ll_titlebar_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		// 菜单
		right = findViewById(R.id.ll_titlebar_right_A);
		// The menu button is shown and clickable only when a topic was passed in.
		if (topic != null) {
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(this);
		}
	}

	/**
	 * 初始化Html
	 */
	private void initHtml() {
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled, and zoom is allowed with the built-in zoom controls.
		webSettings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLightTouchEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The loader is hidden once the reported progress reaches 100.
				if (newProgress >= 100) {
					loader.setVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(url);
		// Links the page follows are loaded again in this same WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// The loader is shown right after loading starts and is hidden by the progress callback
		// above.
		loader.setVisibility(View.VISIBLE);
	}

	/**
	 * 菜单选择对话框
	 */
	private void popupFuncDialog() {
		// The popup is built once and reused, so its items reflect isMyFavorite as it was on the
		// first open.
		if (popup == null) {
			View v = inflater.inflate(R.layout.title_popup, null);
			popup = new MyTitlePopup(this, AceUtil.getwidth(this),
					ViewGroup.LayoutParams.WRAP_CONTENT, v);
			// A topic opened from the favorites list offers only forwarding (id 0); otherwise
			// collecting (id 1) is added.
			if (isMyFavorite) {
				popup.addAction(new ActionItem(AceApplication.context
						.getString(R.string.demo_share_forwarding), 0));
			} else {
				popup.addAction(new ActionItem(AceApplication.context
						.getString(R.string.demo_share_forwarding), 0));
				popup.addAction(new ActionItem(AceApplication.context
						.getString(R.string.demo_share_collect), 1));
			}
			popup.setItemOnClickListener(new MyPopMenuListener());
		}
		popup.show(right);
	}

	private class MyPopMenuListener implements MyTitlePopup.OnItemOnClickListener {
		@Override
		public void onItemClick(ActionItem item, int position) {
			// Makes sure the share dialog and the save request have a topic object to use.
			if (topic == null) {
				topic = new Topic();
			}
			switch (item.itemId) {
			case 0:// 分享
				AceShareDialog dialog = new AceShareDialog(
						HtmlActivity.this, 17, topic);
				dialog.showDialog();
				break;
			case 1:// 收藏
				saveFavorite();
			}
		}

	}

	/**
	 * 保存收藏
	 */
	private void saveFavorite() {
		JSONObject params = new JSONObject();
		try {
			// The request sends the current user id and the topic's id.
			params.put("userId", AceApplication.userID);
			params.put("userTopicId", topic.getId());
			String url = HttpUtil.SAVEUSERFAVORITE;
			@SuppressWarnings({ "unchecked", "rawtypes" })
			HttpHelper helper = new HttpHelper(url, params, this);
			helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

				@Override
				public void OnRequestCompleted(boolean state) {
					// The success toast appears only when the request reports success; the loader
					// is hidden in either case.
					if (state) {
						AceTools.showToast(AceApplication.context
								.getString(R.string.demo_share_collect_success));
					}
					loader.setVisibility(View.GONE);
				}
			});

			helper.loadSimpleData(false, null);
			// The loader is shown after the request is started and is hidden again in the
			// completion callback.
			loader.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Back finishes the activity and the menu button opens the popup; the menu button is
		// listened to only when a topic exists.
		switch (v.getId()) {
		// 返回
		case R.id.ll_titlebar_left:
			finish();
			break;
		// 菜单
		case R.id.ll_titlebar_right_A:
			popupFuncDialog();
			break;
		}
	}
}
