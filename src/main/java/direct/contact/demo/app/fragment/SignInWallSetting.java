package direct.contact.demo.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到墙设置（签到墙以 showFragment 20031 打开）：“不再提醒签到”与“退出签到”。选择记在偏好 notRemindSignIn、
 * quitSignIn 里交回签到墙：不再提醒时签到墙不显示签到提醒；退出今天的签到后，下次进入签到墙时重新签到。
 */
public class SignInWallSetting extends AceFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ParentActivity mParent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParent = (ParentActivity) getActivity();
		View v = inflater.inflate(R.layout.demo_fragment_wall_setting, null);
		CheckBox notRemind = (CheckBox) v.findViewById(R.id.cb_not_remind);
		notRemind.setChecked(PreferenceSetting.getBooleanValues(mParent, "notRemindSignIn"));
		notRemind.setOnCheckedChangeListener(this);
		v.findViewById(R.id.btn_quit).setOnClickListener(this);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		mParent.titleBarName.setText(R.string.demo_sign_setting);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceSetting.setBooleanValues(mParent, "notRemindSignIn", isChecked);
	}

	@Override
	public void onClick(View v) {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.CANCELDAILYSIGNIN, params, mParent);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				if (state && isAdded()) {
					PreferenceSetting.setBooleanValues(mParent, "quitSignIn", true);
					AceApplication.isMainNeedRefresh = true;
					mParent.onBackPressed();
				}
			}
		});
		helper.loadSimpleData(true, null);
	}
}
