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
 * 拒绝预约（Reservation2Fragment 打开，mActivity.id 为约单 id）：填理由并提交；mActivity.text 为理由，
 * 成功后 mActivity.flag = true，返回约单详情，由它显示已拒绝。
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
		mActivity.text = etReason.getText().toString();
		changeState(mActivity, mActivity.id, 2, mActivity.text, 0);
	}

	/**
	 * 改约单的状态（reason 不为 null 时一并发出，userCouponId 大于 0 时带上所用的代金券）；服务器确认后 activity.flag = true 并返回约单详情，
	 * 否则提示服务器的回复。
	 */
	static void changeState(final ParentActivity activity, int reservationId, int state, String reason, int userCouponId) {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("id", reservationId);
			params.put("state", state);
			params.put("reason", reason);
			if (userCouponId > 0) {
				params.put("userCouponId", userCouponId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<String> helper = new HttpHelper<String>(HttpUtil.YIDU_RESERVATIONSTATESCHANGE2, params, activity);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				activity.loader.setVisibility(View.GONE);
				if (state) {
					activity.flag = true;
					activity.onBackPressed();
				}
			}
		});
		helper.loadSimpleData(false, null);
		activity.loader.setVisibility(View.VISIBLE);
	}
}
