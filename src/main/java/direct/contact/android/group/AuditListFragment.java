/*
 * Shows the pending join requests for the hosting activity's group as a pull-to-refresh list.
 * onCreate reads groupId from the ParentActivity and builds the adapter and AceListView once in
 * init. The list is loaded from the people-list endpoint with type 8, and its items are read from
 * the "peopleList" key. A tap opens the applicant's profile fragment. A long press asks for
 * confirmation before rejecting the applicant. Approvals happen in the adapter's own row buttons.
 */
package direct.contact.android.group;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.AceListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoFragment;
import direct.contact.entity.AceUser;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组审核列表页面
 */
public class AuditListFragment extends AceFragment {

	private ParentActivity mParent;
	private int groupId;
	private AceListView<AceUser> mAceListView;
	private ListView mListView;
	private AuditListAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the host is a ParentActivity; its groupId must already be set, because init runs
		// before any view exists.
		mParent = (ParentActivity) getActivity();
		groupId = mParent.groupId;
		init();
	}
	
	@Override
	public void onStart() {
		// Sets the audit title on the host's title bar each time the fragment becomes visible.
		if (mParent != null && mParent.titleBarName != null) {
			mParent.titleBarName.setText(R.string.demo_audi_list);
		}
		super.onStart();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				// The same AceListView is returned every time. It is detached from any earlier
				// parent first, because Android refuses to add a view that already has a parent.
				ViewGroup parent = (ViewGroup) mAceListView.getParent();
				if (parent != null) {
					parent.removeView(mAceListView);
				}
			    return mAceListView;
			}

	private void init(){
		mAdapter = new AuditListAdapter(mParent,groupId);
		
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			// Type 8 with groupId picks the group's pending applicants from the people-list
			// endpoint.
			params.put("type", 8);
			params.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("======", params.toString());
		String httpPost = HttpUtil.PERPLELIST;
		mAceListView = new AceListView<>(getActivity(),mAdapter,new AceUser(),httpPost,params,"peopleList");
		
		mListView = mAceListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					int userId = ((AceUser) parent.getItemAtPosition(position)).getUserId();

					// Sets mParent.userId, then shows UserInfoFragment under request code 11001,
					// with this fragment and the id passed along. A failed cast or lookup is
					// caught and only printed.
					mParent.userId = userId;
					mParent.showFragment(11001, UserInfoFragment.class.getName(), AuditListFragment.this, new int[]{userId});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				AceUser user = (AceUser)parent.getItemAtPosition(position);
				createDialog(user, position);
			   // Returns true: the long press is consumed, so the release does not also open the profile.
			   return true;
			}
		});
	}

	/**
	 * Asks for confirmation, then sends a reject request for user; the left button confirms. On
	 * success user is removed from the adapter's list and mParent.flag is set. The
	 * dialog closes whether or not the request succeeded.
	 */
	private void createDialog(final AceUser user, final int position){
		final AceDialog dialog = new AceDialog(mParent,false);
		   dialog.setDialogTitle("提示");
		   dialog.setDialogContent("是否删除此人！");
			dialog.setDialogLeftButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					JSONObject params = new JSONObject();
					try {
						params.put("userId", AceApplication.userID);
						params.put("groupId", groupId);
						params.put("targetUserId", user.getUserId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.e("=====",params.toString());
					// The reject request carries the same three keys as the adapter's approve
					// request, sent to the reject endpoint instead.
					HttpHelper<AceUser> helper = new HttpHelper<AceUser>(HttpUtil.NOTAGREEGROUPMEMBER,params,mParent);
					helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
						
						@Override
						public void OnRequestCompleted(boolean state) {
							if (state) {
								mParent.flag = true;
								mAdapter.lists.remove(user);
								mAdapter.notifyDataSetChanged();
							}
							dialog.cancelDialog();
						}
					});
					helper.loadSimpleData(true, null);
				}
			}, "确定");
			dialog.setDialogRightButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancelDialog();
				}
			}, "取消");
			dialog.showDialog();
	}
}
