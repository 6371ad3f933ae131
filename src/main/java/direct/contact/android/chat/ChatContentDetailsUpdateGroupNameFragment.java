package direct.contact.android.chat;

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
import direct.contact.util.PreferenceSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改群聊名称（ParentActivity 2003，带 groupId、groupName）：保存时交给服务器（MODIFYGROUPNAME），
 * 成功后记在 PreferenceSetting.GROUPNAME 并返回，聊天详情回到前台时显示新名称。
 */
public class ChatContentDetailsUpdateGroupNameFragment extends AceFragment implements View.OnClickListener {

	private ParentActivity mParent;
	private EditText etName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParent = (ParentActivity) getActivity();
		View v = inflater.inflate(R.layout.fragment_update_group_name, null);
		etName = (EditText) v.findViewById(R.id.et_group_name);
		etName.setText(mParent.groupName);
		mParent.titleBarRightC.setVisibility(View.VISIBLE);
		mParent.titleBarRightCText.setText(R.string.demo_field_modify_update);
		mParent.titleBarRightC.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		final String name = etName.getText().toString().trim();
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("groupId", mParent.groupId);
			params.put("groupName", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.MODIFYGROUPNAME, params, mParent);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				if (state) {
					PreferenceSetting.setStringValues(mParent, PreferenceSetting.GROUPNAME, name);
					mParent.onBackPressed();
				}
			}
		});
		helper.loadSimpleData(true, null);
	}
}
