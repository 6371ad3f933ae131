package direct.contact.android.group;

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
import direct.contact.util.AceTools;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入群申请理由（ParentActivity 按 id 5509 打开，bundle 带 groupId）：点“完成”把理由随入群申请发出，
 * 成功后回到圈子详情，并置 AceApplication.flag 让它重新加载（显示“等待审核”）。
 */
public class GroupApplyCauseGFragment extends AceFragment implements View.OnClickListener {

	private ParentActivity mParent;
	private int groupId;
	private EditText etReason;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParent = (ParentActivity) getActivity();
		groupId = mParent.bundle != null ? mParent.bundle.getInt("groupId") : 0;
		View v = inflater.inflate(R.layout.fragment_group_text, null);
		etReason = (EditText) v.findViewById(R.id.et_content);
		etReason.setHint(R.string.demo_groupinfo_reasons_application);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		mParent.titleBarName.setText(R.string.crowfunding_apply);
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
		String reason = etReason.getText().toString().trim();
		if (TextUtils.isEmpty(reason)) {
			AceTools.showToast(getString(R.string.demo_groupinfo_input_reasons));
			return;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("groupId", groupId);
			params.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.JOINGROUP, params, mParent);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				if (state && isAdded()) {
					((AceApplication) mParent.getApplication()).flag = true;
					mParent.onBackPressed();
				}
			}
		});
		helper.loadSimpleData(true, null);
	}
}
