/*
 * Shows a paged list of recommended people with an optional discussion-group header, and lets the
 * user switch between the daily recommendation and a search narrowed to one interest. The list is
 * an AceListView built in init that holds the request URL, parameters and the JSON key of the
 * result list; a filter change swaps these through chageParams and reloads. Filtering runs from
 * the title bar button to a RecommendFilter dialog and back through intoFragment, which picks the
 * request and updates the title. Tapping a person opens their details in a new ParentActivity;
 * tapping the header opens the group's page.
 */
package direct.contact.demo.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.AceListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.adapter.DailyRecommendAdapter;
import direct.contact.demo.app.view.RecommendFilter;
import direct.contact.entity.AceUser;
import direct.contact.entity.FieldInfo;
import direct.contact.entity.GroupInfo;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.InterfaceUtil;
import direct.contact.util.LoctionUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyRecommendFragment extends AceFragment implements View.OnClickListener,
		InterfaceUtil.AdapterIntoFragmentInterface {

	private ListView mListView;
	/**
	 * Kept across view recreations; onCreateView detaches it from any earlier parent before
	 * returning it, since a view can have only one parent.
	 */
	private AceListView<AceUser> mAceListView;
	private View headView;
	private DailyRecommendAdapter mAdapter;
	private ParentActivity mParent;
	private int type;
	private String title;
	/**
	 * The interest currently filtered by, or null in daily mode; handed to RecommendFilter when
	 * the dialog opens.
	 */
	private FieldInfo interest;
	// 讨论组的头部
	private ImageView iv_group_pro;
	private TextView group_name;
	private TextView group_descrip;
	private TextView group_number;
	private GroupInfo info;
	private LayoutInflater mInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParent = (ParentActivity) getActivity();
		// The host's bundle is set to null after reading, so each value is consumed once.
		if (mParent.bundle != null) {
			type = mParent.bundle.getInt("intoType");
			mParent.bundle = null;
		}
		title = mParent.getString(R.string.demand_content1);
		mInflater = LayoutInflater.from(mParent);
		// Built here so the list and its request exist before onCreateView, which only rebuilds
		// them if missing.
		init();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mParent != null) {
			mParent.titleBarName.setText(title);
			mParent.titleBarLeftIcon.setImageResource(R.drawable.ic_titlebar_back);
			mParent.titleBarLeft.setVisibility(View.VISIBLE);
			mParent.titleBarRightAIcon.setImageResource(R.drawable.ic_titlebar_filter);
			mParent.titleBarRightA.setOnClickListener(this);
			mParent.titleBarRightA.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mParent != null) {
			mParent.titleBarRightA.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mAceListView == null) {
			init();
		}
		ViewGroup parent = (ViewGroup) mAceListView.getParent();
		if (parent != null) {
			parent.removeView(mAceListView);
		}
		return mAceListView;
	}

	private void init() {
		mAdapter = new DailyRecommendAdapter(mParent);
		String httpPost = HttpUtil.YIDU_RECOMMENDPEOPLE_1_0;
		// Starts in daily mode: the recommendation URL, the params from setDailyParams, and
		// results read from "recommendPeopleList". Pull-up loading is on and pull-down refresh
		// off.
		mAceListView = new AceListView<AceUser>(mParent, mAdapter, new AceUser(),
				httpPost, "angleGroupMap", setDailyParams(),
				"recommendPeopleList");
		mAceListView.setPullLoadEnabled(true);
		mAceListView.setPullRefreshEnabled(false);
		mAceListView.setOnDataLoadCompletedListener(new AceListView.OnDataLoadCompleteListener() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void OnLoadDataCompleted(T loadData) {
				List<AceUser> date = (List<AceUser>) loadData;
				// A non-empty result replaces the adapter data; an empty one hides the list and
				// shows the host's retry view with a no-recommendation message.
				if (date != null && date.size() > 0) {
					mAdapter.setData(date);
					mListView.setVisibility(View.VISIBLE);
					mParent.retry.setVisibility(View.GONE);
				} else {
					mParent.retry.setVisibility(View.VISIBLE);
					mParent.retryText
							.setText(R.string.demo_daily_recommend_not_message);
					mListView.setVisibility(View.GONE);
				}

				// The header is shown and filled when the last load brought group info; it is not
				// hidden again otherwise.
				if (mAceListView.groupInfo != null) {
					headView.setVisibility(View.VISIBLE);
					info = mAceListView.groupInfo;
					setGroupInfoView();
				}
			}
		});
		mListView = mAceListView.getRefreshableView();
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		mListView.addHeaderView(addHeadView());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemAtPosition goes through the ListView's header-wrapping adapter, so
				// positions that count the header row still map to the right AceUser.
				AceUser user = (AceUser) parent.getItemAtPosition(position);
				Intent intent = new Intent(mParent, ParentActivity.class);
				intent.putExtra("intentFragmentId", 11001);
				intent.putExtra("intentFragmentTitle", AceApplication.context
						.getString(R.string.demo_userinfo_details));
				intent.putExtra("userid", user.getUserId());
				startActivity(intent);
			}

		});
	}

	private View addHeadView() {
		headView = mInflater.inflate(R.layout.fragment_daily_recommend_item_group,
				null);
		iv_group_pro = (ImageView) headView.findViewById(R.id.iv_group_pro);
		group_name = (TextView) headView.findViewById(R.id.group_name);
		group_descrip = (TextView) headView.findViewById(R.id.group_descrip);
		group_number = (TextView) headView.findViewById(R.id.group_number);
		// Hidden until a load returns group info.
		headView.setVisibility(View.GONE);
		headView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The group id travels to GroupInfoFragment through the host's bundle, which must
				// be set before showFragment is called.
				mParent.bundle = new Bundle();
				mParent.bundle.putInt("groupId", info.getGroupId());
				mParent.showFragment(130001,
						direct.contact.android.group.GroupInfoFragment.class.getName(),
						DailyRecommendFragment.this);
			}
		});
		return headView;
	}

	private void setGroupInfoView() {
		ImageLoaderManager.display(info.getGroupAvatarName(), iv_group_pro);
		group_name.setText(info.getGroupName());
		group_descrip.setText(info.getDescription());
		group_number.setText(info.getGroupMemberNumber() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_titlebar_right_A:
			RecommendFilter filter = new RecommendFilter(this, interest);
			filter.showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Switches to the interest search: sends the interest name and a location, reads
	 * "nearByPeopleList" and reloads. When LoctionUtil returns null, the app-wide stored
	 * coordinates are used instead.
	 */
	public void fiflterDate(FieldInfo info) {
		Location location = LoctionUtil.getLocation(mParent);
		JSONObject searchParams = new JSONObject();
		try {
			searchParams.put("userId", AceApplication.userID);
			searchParams.put("interestCatalogName", info.getName());
			if (location != null) {
				searchParams.put("longitude", location.getLongitude());
				searchParams.put("latitude", location.getLatitude());
			} else {
				searchParams.put("longitude", AceApplication.longitude);
				searchParams.put("latitude", AceApplication.latitude);
			}
			String url = HttpUtil.SEARCHRECOMMENDPEOPLE;
			HttpUtil.showToast(mParent, true);
			mAceListView.chageParams(searchParams, url, "nearByPeopleList");
			mAceListView.RefreshData();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parameters for the daily request; gender 2, range 1 and age 0 are sent as fixed values, with
	 * the same location fallback as fiflterDate.
	 */
	public JSONObject setDailyParams() {
		Location location = LoctionUtil.getLocation(mParent);
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("gender", 2);
			params.put("range", 1);
			params.put("age", 0);
			if (location != null) {
				params.put("longitude", location.getLongitude());
				params.put("latitude", location.getLatitude());
			} else {
				params.put("longitude", AceApplication.longitude);
				params.put("latitude", AceApplication.latitude);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Restores the daily URL, parameters and result key, then reloads.
	 */
	public void dailyFiflter() {
		HttpUtil.showToast(mParent, true);
		String httpPost = HttpUtil.YIDU_RECOMMENDPEOPLE_1_0;
		mAceListView.chageParams(setDailyParams(), httpPost, "recommendPeopleList");
		mAceListView.RefreshData();
	}

	@Override
	public void intoFragment(Object obj, int type) {
		if (obj != null) {
			Bundle bundle = (Bundle) obj;
			int fiflterType = bundle.getInt("fiflterType");
			// Type 1 returns to daily recommendations and clears interest; type 2 switches to the
			// "Interest" extra, and does nothing if it is absent. Other types or a null obj change
			// nothing.
			if (fiflterType == 1) {
				title = AceApplication.context
						.getString(R.string.demand_content1);
				mParent.titleBarName.setText(R.string.demand_content1);
				dailyFiflter();
				interest = null;
			} else if (fiflterType == 2) {
				interest = (FieldInfo) bundle.getSerializable("Interest");
				if (interest != null) {
					title = interest.getName();
					mParent.titleBarName.setText(interest.getName());
					fiflterDate(interest);
				}
			}
		}
	}

	@Override
	public Context getContext() {
		// The host activity serves as the context for the filter interface.
		return mParent;
	}

}
