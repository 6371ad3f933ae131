/*
 * Shows the user's groups in a pull-to-refresh, load-more list that AceListView fills by
 * requesting HttpUtil.MYGROUPS with the user id. Tapping a row opens GroupInfoFragment with that
 * group's id placed in the activity bundle. The list view is built once in onCreate and handed
 * back again by each onCreateView.
 */
package direct.contact.demo.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.AceListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.group.GroupInfoFragment;
import direct.contact.demo.app.adapter.CeoGroupListAdapter;
import direct.contact.demo.model.AccountInfo;
import direct.contact.entity.GroupInfo;
import direct.contact.util.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CEO群组列表
 */
public class CEOGroupListFragment extends AceFragment{
	
	private ParentActivity mParent;
	private ListView mListView;
	private CeoGroupListAdapter adpater;
	private AceListView<GroupInfo> mAceListView;
	
	private List<AccountInfo>lists;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParent = (ParentActivity) getActivity();
		init();
		mParent.titleBarLeft.setVisibility(View.VISIBLE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rebuilt only if it does not exist yet, so the loaded rows survive the view being
		// recreated.
		if(mAceListView==null){
			init();
		}
		// The same view is reused, so it is first detached from its old parent; Android refuses to
		// add a child that still has a parent.
		ViewGroup parent = (ViewGroup) mAceListView.getParent();
		if(parent!=null){
			parent.removeView(mAceListView);
		}
		return mAceListView;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    mParent.titleBarName.setText(R.string.ceo_group);
	}
	
	private void init() {
		adpater = new CeoGroupListAdapter(mParent);
		JSONObject params = new JSONObject();
		try {
			// A failure here is only logged, and the request is then sent without userId.
			params.put("userId", AceApplication.userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Rows are parsed as GroupInfo from the response's "nearByGroupList" entry.
		mAceListView = new AceListView<GroupInfo>(mParent, adpater, new GroupInfo(),
				HttpUtil.MYGROUPS, params, "nearByGroupList");
		mAceListView.setPullRefreshEnabled(true);
		mAceListView.setPullLoadEnabled(true);
		mListView = mAceListView.getRefreshableView();
        mAceListView.setBackgroundColor(getResources().getColor(R.color.default_white));
		mListView.setDividerHeight(0);
		mListView.setSelector(R.color.default_transparent);
		mListView.setAdapter(adpater);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GroupInfo groupInfo = (GroupInfo) parent.getItemAtPosition(position);
				// Each tap replaces the bundle, so the group fragment reads only this group's id.
				mParent.bundle = new Bundle();
				mParent.bundle.putInt("groupId", groupInfo.getGroupId());
				mParent.showFragment(130001 , GroupInfoFragment.class.getName(), CEOGroupListFragment.this);
			}
		});
	}
	
}
