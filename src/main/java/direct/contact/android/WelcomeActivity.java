package direct.contact.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import direct.contact.util.PreferenceSetting;

/**
 * 启动界面：有保存的账号密码且开启自动登录时直接登录并进入首页，否则进入登录界面。
 * 推送等 extras（MyReceiver 传入）原样传给下一个界面。
 */
public class WelcomeActivity extends AllParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
