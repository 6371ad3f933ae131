package direct.contact.demo.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;

/**
 * 用虚拟账户支付约单（Reservation2Fragment 打开，mActivity.bundle：accountNum、reservationId、price（用过代金券后的应付额）、userCouponId）。
 * 支付把约单改为已付款（状态 4）；服务器确认后 mActivity.flag = true 并返回，否则提示服务器的回复，约单仍待付款。
 */
public class ReservationPayFragment extends AceFragment implements View.OnClickListener {

	private ParentActivity mActivity;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ParentActivity) getActivity();
		bundle = mActivity.bundle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.demo_fragment_reservation_pay, null);
		String yuan = getString(R.string.demo_resourch_inver_yuan);
		((TextView) v.findViewById(R.id.tv_money)).setText(getString(R.string.demo_reservations_pay_script)
				+ bundle.getInt("price") + yuan);
		((TextView) v.findViewById(R.id.tv_balance)).setText(bundle.getInt("accountNum") + yuan);
		v.findViewById(R.id.btn_pay).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		ReservationRefuseFragment.changeState(mActivity, bundle.getInt("reservationId"), 4, null,
				bundle.getInt("userCouponId"));
	}
}
