package direct.contact.demo.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.group.CreateOrUpdateGroupFragment;

import java.util.Map;

/**
 * 发起/编辑圈子（ParentActivity 按 id 20028 打开）：就是建群/改群的表单。圈子详情以参数 updateGroup、group
 * 打开它来编辑；改好后置 mParent.flag，详情页回来时据此重新加载。
 */
public class GroupLaunchFragment extends CreateOrUpdateGroupFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ParentActivity parent = (ParentActivity) getActivity();
		Map<String, Object> params = parent.getParams_2();
		if (Boolean.TRUE.equals(params.get("updateGroup"))) {
			parent.bundle = new Bundle();
			parent.bundle.putSerializable("intentobject", (java.io.Serializable) params.get("group"));
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// 表单保存成功时置的是 AceApplication.flag：交给详情页读的 mParent.flag
		AceApplication app = (AceApplication) getActivity().getApplication();
		if (app.flag) {
			app.flag = false;
			((ParentActivity) getActivity()).flag = true;
		}
	}
}
