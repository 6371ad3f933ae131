package direct.contact.android.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import direct.contact.android.event.EventAddressChooseFragment;
import direct.contact.util.AceUtil;

/**
 * 圈子的地址（ParentActivity 按 id 5510 打开）：与活动的地址相同，输入的地址连同当前位置经
 * AceApplication.address 交回建群/改群页面，由它在 onStart 读取。
 */
public class GroupAddressChooseFragment extends EventAddressChooseFragment {

	private EditText etAddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		etAddress = (EditText) v.findViewById(direct.contact.android.R.id.et_address);
		etAddress.setHint("输入圈子地址");
		return v;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
			AceUtil.showToast(getActivity(), "请输入圈子地址");
			return;
		}
		super.onClick(v);
	}
}
