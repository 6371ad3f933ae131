package direct.contact.android.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceAddress;

/**
 * 圈子的地址（ParentActivity 按 id 5510 打开）：输入地址，坐标取当前位置；点“完成”后经
 * AceApplication.address 交回建群/改群页面，由它在 onStart 读取。
 */
public class GroupAddressChooseFragment extends AceFragment implements View.OnClickListener {

	private ParentActivity mParent;
	private EditText etAddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParent = (ParentActivity) getActivity();
		View v = inflater.inflate(R.layout.fragment_group_text, null);
		etAddress = (EditText) v.findViewById(R.id.et_content);
		etAddress.setHint(R.string.update_group_script);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		mParent.titleBarName.setText(R.string.update_group_script);
		mParent.titleBarRightCText.setText(R.string.register_finish);
		mParent.titleBarRightC.setVisibility(View.VISIBLE);
		mParent.titleBarRightC.setOnClickListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		mParent.titleBarRightC.setVisibility(View.GONE);
		mParent.titleBarRightC.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		((AceApplication) mParent.getApplication()).address = new AceAddress(etAddress.getText().toString().trim(),
				AceApplication.latitude, AceApplication.longitude);
		mParent.onBackPressed();
	}
}
