package direct.contact.android.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.AceListView;
import direct.contact.android.ParentActivity;
import direct.contact.entity.NewGroupInfo;
import direct.contact.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的圈子（ParentActivity 按 id 5507 打开）：我建的和加入的圈子，分页；点一个打开它的详情（130001）。
 */
public class MyGroupListFragment extends AceFragment {

	protected ParentActivity mParent;
	private AceListView<NewGroupInfo> mAceListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParent = (ParentActivity) getActivity();
		if (mAceListView == null) {
			JSONObject params = new JSONObject();
			try {
				params.put("userId", AceApplication.userID);
				putParams(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mAceListView = new AceListView<NewGroupInfo>(mParent, createAdapter(), new NewGroupInfo(), url(), params,
					"nearByGroupList");
			mAceListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					NewGroupInfo group = (NewGroupInfo) parent.getItemAtPosition(position);
					mParent.bundle = new Bundle();
					mParent.bundle.putInt("groupId", group.getGroupId());
					mParent.showFragment(130001, GroupInfoFragment.class.getName(), MyGroupListFragment.this);
				}
			});
		}
		ViewGroup parent = (ViewGroup) mAceListView.getParent();
		if (parent != null) {
			parent.removeView(mAceListView);
		}
		return mAceListView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mParent.currentFragment == this) {
			mParent.titleBarName.setText(mParent.intentFragmentTitle);
		}
	}

	protected AceAdapter createAdapter() {
		return new MyGroupAdapter(new ArrayList<NewGroupInfo>(), mParent);
	}

	protected String url() {
		return HttpUtil.MYGROUPS;
	}

	/** 除 userId 外的请求参数 */
	protected void putParams(JSONObject params) throws JSONException {
	}
}
