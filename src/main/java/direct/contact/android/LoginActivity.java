package direct.contact.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import direct.contact.android.register.RegisterParentActivity;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.entity.AceUser;
import direct.contact.util.AceConstant;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.MD5Util;
import direct.contact.util.PreferenceSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面：手机号 + 密码，登录成功进入首页；注册入口进入 RegisterParentActivity。
 * 登录请求与注册流程末尾（SeeContactsFragment.login）相同，WelcomeActivity 的自动登录也用 login(...)。
 */
public class LoginActivity extends AllParentActivity implements View.OnClickListener {

	private EditText et_mobile;
	private EditText et_password;

	/**
	 * 登录失败回调（服务器的 errMessage 已由 HttpHelper 提示）
	 */
	public interface OnLoginFailedListener {
		void onLoginFailed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		AceApplication.getAppManager().addActivity(this);

		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		Button btn_login = (Button) findViewById(R.id.btn_login);
		TextView tv_register = (TextView) findViewById(R.id.tv_register);
		btn_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);

		// 上次登录的手机号
		et_mobile.setText(PreferenceSetting.getStringValues(this, PreferenceSetting.LOGINNAME));
	}

	@Override
	public void onClick(View v) {
		String mobile = et_mobile.getText().toString().trim();
		String passWord = et_password.getText().toString();
		switch (v.getId()) {
		case R.id.btn_login:
			if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(passWord)) {
				AceUtil.showToast(this, getString(R.string.login_empty));
				return;
			}
			// 失败时留在登录界面
			login(this, mobile, passWord, getIntent().getExtras(), null);
			break;
		case R.id.tv_register:
			// 注册：手机号第一次登录即建号（注册期间 LOGIN 不带旧的 userId），再带着新账号进入注册流程，
			// 流程末尾用 LOGINNAME / LOGINPWD 登录
			PreferenceSetting.setBooleanValues(this, PreferenceSetting.isRegister, true);
			login(this, mobile, passWord, new Intent(this, RegisterParentActivity.class).putExtra("intentFragmentId",
					AceConstant.FRAGMENT_REGISTER_TWO_ID), null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HttpUtil.client.cancelRequests(this, true);
		AceApplication.getAppManager().finishActivity(this);
	}

	/**
	 * 登录（LOGIN）。成功：AceApplication token/userID/userName/userInfo，偏好 LOGINNAME/LOGINPWD/isAutoLogin，
	 * 打开首页（带上 extras，如推送内容）并结束 activity；失败：HttpHelper 提示服务器的 errMessage，回调 failedListener。
	 */
	public static void login(Activity activity, String mobile, String passWord, Bundle extras,
			OnLoginFailedListener failedListener) {
		Intent home = new Intent(activity, MainActivity.class);
		if (extras != null) {
			home.putExtras(extras);
		}
		login(activity, mobile, passWord, home, failedListener);
	}

	/**
	 * 登录（LOGIN），成功后打开 next（首页，或注册流程）。
	 */
	public static void login(final Activity activity, final String mobile, final String passWord,
			final Intent next, final OnLoginFailedListener failedListener) {
		String device = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		JSONObject params = new JSONObject();
		try {
			params.put("mobile", mobile);
			params.put("password", MD5Util.encode(passWord));
			params.put("device", device);
			params.put("system", "2");
			params.put("pushToken", "Android" + device);
			params.put("versionNum", "3.0");
			params.put("appType", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpHelper<AceUser> helper = new HttpHelper<AceUser>(HttpUtil.LOGIN, params, AceUser.class.getName(), null,
				activity);
		helper.setOnDataLoadCompletedListener(new HttpHelper.OnDataLoadCompleteListener() {

			@Override
			public <T> void OnLoadDataCompleted(T loadData) {
				AceUser user = (AceUser) loadData;
				if (user != null) {
					AceApplication.token = user.getToken();
					AceApplication.userID = user.getUserId();
					AceApplication.userName = user.getUserName();
					AceApplication.userInfo = user;
					PreferenceSetting.setStringValues(activity, PreferenceSetting.LOGINNAME, mobile);
					PreferenceSetting.setStringValues(activity, PreferenceSetting.LOGINPWD, passWord);
					PreferenceSetting.setBooleanValues(activity, "isAutoLogin", true);
					// 请求带上的 userId 和 token（注册流程在进入首页前就要用）
					PreferenceSetting.setIntValues(activity, "userId", user.getUserId());
					PreferenceSetting.setStringValues(activity, "token", user.getToken());
					activity.startActivity(next);
					activity.finish();
				} else if (failedListener != null) {
					// 服务器的 errMessage 已由 HttpHelper 提示
					failedListener.onLoginFailed();
				}
			}
		});
		helper.loadSingleData(true, null);
	}
}
