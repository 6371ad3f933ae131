package direct.contact.demo.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拒绝预约（Reservation2Fragment 打开，mActivity.id 为约单 id）：填理由并提交；成功后 mActivity.flag = true、
 * mActivity.text = 理由，返回约单详情，由它显示已拒绝。
 */
public class ReservationRefuseFragment extends AceFragment implements View.OnClickListener {

	private ParentActivity mActivity;
	private EditText etReason;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ParentActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.demo_fragment_reservation_refuse, null);
		etReason = (EditText) v.findViewById(R.id.et_reason);
		v.findViewById(R.id.btn_commit).setOnClickListener(this);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mActivity.currentFragment == this) {
			mActivity.titleBarName.setText(R.string.demo_reservation_refuse);
		}
	}

	@Override
	public void onClick(View v) {
		final String reason = etReason.getText().toString();
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("id", mActivity.id);
			params.put("state", 2);
			params.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<String> helper = new HttpHelper<String>(HttpUtil.YIDU_RESERVATIONSTATESCHANGE2, params, mActivity);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				mActivity.loader.setVisibility(View.GONE);
				if (state) {
					mActivity.flag = true;
					mActivity.text = reason;
					mActivity.onBackPressed();
				}
			}
		});
		helper.loadSimpleData(false, null);
		mActivity.loader.setVisibility(View.VISIBLE);
	}
}
