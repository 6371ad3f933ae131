package direct.contact.android.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceAddress;
import direct.contact.util.AceUtil;

/**
 * 选择活动地址（ParentActivity 按 id 4005 打开）：输入的地址连同当前定位的经纬度交给
 * AceApplication.address（发起活动的页面回到前台时在 onStart 读取），然后返回。
 */
public class EventAddressChooseFragment extends AceFragment implements View.OnClickListener {

	private ParentActivity mParent;
	private EditText etAddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParent = (ParentActivity) getActivity();
		View v = inflater.inflate(R.layout.demo_activity_address_map, null);
		etAddress = (EditText) v.findViewById(R.id.et_address);
		etAddress.setHint("输入活动地址");
		v.findViewById(R.id.btn_ok).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		String address = etAddress.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			AceUtil.showToast(mParent, "请输入活动地址");
			return;
		}
		((AceApplication) mParent.getApplication()).address = new AceAddress(address, AceApplication.latitude,
				AceApplication.longitude);
		mParent.onBackPressed();
	}
}
