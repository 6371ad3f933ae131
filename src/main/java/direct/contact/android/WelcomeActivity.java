package direct.contact.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import direct.contact.util.PreferenceSetting;

/**
 * 启动界面：有保存的账号密码且开启自动登录时直接登录并进入首页，否则进入登录界面。
 * 推送等 extras（MyReceiver 传入）原样传给下一个界面。
 * 网页上的链接 directcontact://open?type=0&id=10001 也从这里打开应用：登录后首页按 type 打开 id 所指的
 * 用户(0)、活动(1)、群组(2)、预约(3)、问题(4)或解答(5)。
 */
public class WelcomeActivity extends AllParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri link = getIntent().getData();
		if (link != null) {
			try {
				int type = Integer.parseInt(link.getQueryParameter("type"));
				int id = Integer.parseInt(link.getQueryParameter("id"));
				AceApplication app = (AceApplication) getApplication();
				app.dataTypeFromHTML = type;
				app.idFromHTML = id;
			} catch (NumberFormatException e) {
				// 不完整的链接：照常启动
			}
		}

		String userName = PreferenceSetting.getStringValues(this, PreferenceSetting.LOGINNAME);
		String passWord = PreferenceSetting.getStringValues(this, PreferenceSetting.LOGINPWD);
		boolean isAutoLogin = PreferenceSetting.getBooleanValues(this, "isAutoLogin");

		if (isAutoLogin && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {
			LoginActivity.login(this, userName, passWord, getIntent().getExtras(),
					new LoginActivity.OnLoginFailedListener() {

						@Override
						public void onLoginFailed() {
							toLogin();
						}
					});
		} else {
			toLogin();
		}
	}

	private void toLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		finish();
	}
}
