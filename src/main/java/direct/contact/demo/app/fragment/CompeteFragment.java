/*
 * Shows one resource's bidding page: the owning user's profile, the resource text, a bid list
 * whose visibility depends on the resource's bid state, and an input for the current user's own
 * bid. The user and resource come from the host activity's parameter map in onCreate. onCreateView
 * binds the views and then requests fresh resource data, and the response callback fills the views
 * through setViewValue. Placing a bid runs from the button click to a confirmation dialog and then
 * a POST in compete(). The fragment shares the host's title bar, loader and retry views, switching
 * them as requests start and finish.
 */
package direct.contact.demo.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.NoScrollListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.model.CompeteUser;
import direct.contact.demo.model.Resources;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@ClassName: CompeteFragment
 *@Description: 竞价
 *
 */
public class CompeteFragment extends AceFragment implements View.OnClickListener {

	/**
	 * rootView is the inflated layout; infoView is the content block kept hidden until a
	 * successful load has filled it.
	 */
	private View rootView, infoView;

	// User Info View
	ImageView ivAvatar;
	TextView tvUserName, tvCompany, tvTag1, tvTag2, tvTag3, tvResourceText,
			tvBidAgainstText, tvLookNum, tvFriendNum;
	ImageView ivIndustry;
	NoScrollListView competeList;
	View userTag, compete, myPriceView;
	EditText price;
	TextView myPrice;

	private ParentActivity mActivity;
	private AceUser user;
	/**
	 * The resource being bid on; first taken from the host's parameters, then replaced by the
	 * server's copy when the load returns one.
	 */
	Resources res;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a ParentActivity whose second parameter map carries "user" and "res";
		// both are read here, before onCreateView, because loadDate needs res for its request.
		mActivity = (ParentActivity) getActivity();
		Map<String, Object> map = mActivity.getParams_2();
		user = (AceUser) map.get("user");
		res = (Resources) map.get("res");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.demo_fragment_complete, null);
		infoView = rootView.findViewById(R.id.view_info);
		// Hidden so that empty views are not shown while the request runs; setViewValue reveals
		// it.
		infoView.setVisibility(View.GONE);
		initView();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The title bar belongs to the host and is shared, so it is only claimed while this
		// fragment is the host's current one.
		if (mActivity.currentFragment == this) {
			mActivity.titleBarName.setText(R.string.demo_resource_bidding);
			mActivity.titleBarRightCText.setText(R.string.share_title);
			mActivity.titleBarRightC.setOnClickListener(this);
			mActivity.titleBarRightC.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The share action is hidden on stop so it does not remain on the shared title bar for
		// whatever is shown next.
		mActivity.titleBarRightC.setVisibility(View.GONE);
	}

	private void initView() {

		// User Info
		ivAvatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
		tvUserName = (TextView) rootView.findViewById(R.id.tv_username);
		ivIndustry = (ImageView) rootView.findViewById(R.id.iv_industry);
		tvCompany = (TextView) rootView.findViewById(R.id.tv_company);
		userTag = rootView.findViewById(R.id.view_userTag);
		tvTag1 = (TextView) rootView.findViewById(R.id.tv_tag_1);
		tvTag2 = (TextView) rootView.findViewById(R.id.tv_tag_2);
		tvTag3 = (TextView) rootView.findViewById(R.id.tv_tag_3);
		tvResourceText = (TextView) rootView.findViewById(R.id.tv_resourceText);
		tvBidAgainstText = (TextView) rootView
				.findViewById(R.id.tv_bidAgainstText);
		tvLookNum = (TextView) rootView.findViewById(R.id.tv_lookNum);
		tvFriendNum = (TextView) rootView.findViewById(R.id.tv_friendNum);

		// Compete List
		compete = rootView.findViewById(R.id.view_compete);
		competeList = (NoScrollListView) rootView.findViewById(R.id.lv_list);

		// MyPrice Info
		Button offer = (Button) rootView.findViewById(R.id.btn_offered);
		offer.setOnClickListener(this);
		price = (EditText) rootView.findViewById(R.id.et_price);
		myPriceView = rootView.findViewById(R.id.ll_myPrice);
		myPrice = (TextView) rootView.findViewById(R.id.tv_myPrice);
		// Every view is looked up before the request starts, since the callback writes into them
		// through setViewValue.
		loadDate();
	}

	private void setViewValue() {
		ImageLoaderManager.display(user.getUserAvatar(), ivAvatar);
		tvUserName.setText(user.getUserName());
		// The user's industry catalog id goes through AceUtil.getIndustry to an index into
		// AceUtil.industryArray, which yields the drawable for the industry icon.
		int industryId = AceUtil.industryArray[AceUtil.getIndustry(user
				.getIndustryCatalogId())];
		ivIndustry.setImageResource(industryId);
		tvCompany.setText(user.getCompany());
		tvResourceText.setText(res.getResourcesText());
		tvBidAgainstText.setText(res.getBidAgainstText());
		tvLookNum.setText(user.getLookNum() + "");
		tvFriendNum.setText(user.getFriendNumber() + "");

		List<Interest> tags = user.getTabList();
		// Tags fill the three fixed slots in order, null entries leave their slot untouched, and
		// the loop stops after the third; e.g. a list of two tags sets tvTag1 and tvTag2 and
		// leaves tvTag3 as the layout had it.
		if (tags != null && tags.size() > 0) {
			userTag.setVisibility(View.VISIBLE);
			for (int i = 0; i < tags.size(); i++) {
				if (i == 0 && tags.get(0) != null) {
					tvTag1.setText(tags.get(0).getName());
				} else if (i == 1 && tags.get(1) != null) {
					tvTag2.setText(tags.get(1).getName());
				} else if (i == 2 && tags.get(2) != null) {
					tvTag3.setText(tags.get(2).getName());
					break;
				}
			}
		} else {
			userTag.setVisibility(View.GONE);
		}

		// Bid state 0 hides the compete header and list, 1 shows both, 2 shows only the list; any
		// other value leaves both as they were. The adapter reads getBatList items as CompeteUser.
		if (res.getBatStates() == 0) {
			compete.setVisibility(View.GONE);
			competeList.setVisibility(View.GONE);
		} else if (res.getBatStates() == 1) {
			compete.setVisibility(View.VISIBLE);
			competeList.setVisibility(View.VISIBLE);
			CompeteAdapter adapter = new CompeteAdapter(mActivity,
					res.getBatList());
			competeList.setAdapter(adapter);
			competeList.setDivider(getResources().getDrawable(R.drawable.ace_line));
			competeList.setDividerHeight(1);
		} else if (res.getBatStates() == 2) {
			compete.setVisibility(View.GONE);
			competeList.setVisibility(View.VISIBLE);
			CompeteAdapter adapter = new CompeteAdapter(mActivity,
					res.getBatList());
			competeList.setAdapter(adapter);
			competeList.setDivider(getResources().getDrawable(R.drawable.ace_line));
			competeList.setDividerHeight(1);
		}
		// Revealed for every bid state once the fields are set.
		infoView.setVisibility(View.VISIBLE);
	}

	private void loadDate() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("abutmentId", res.getResourcesId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper helper = new HttpHelper<>(HttpUtil.RESOURCES_BIDAGAINST,
				params, mActivity);
		helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {

			@Override
			public void OnJsonDataReturned(JSONObject json, String responseString) {
				// A null json means no usable response; it is reported as a timeout and the retry
				// view is offered.
				if (json != null) {
					try {
						// opResult 1 is success; any other value shows the server's errMessage and
						// routes the retry view back to onClick's fl_retry case.
						if (json.getInt("opResult") == 1) {
							mActivity.retry.setVisibility(View.GONE);
							String info = json
									.getString("userResourcesList");
							// userResourcesList holds a JSON array as a string, and only its first
							// element is converted. An empty array keeps the current res.
							JSONArray array = null;
							if (info != null) {
								array = new JSONArray(info);
							}
							if (array != null && array.length() > 0) {
								res = (Resources) AceUtil.convert(array.getString(0)
										.toString(), Resources.class);
							}
							// If the conversion gave null, the resource passed in by the host is
							// used again, so setViewValue still has a resource.
							if (res == null) {
								res = (Resources) mActivity.getParams_2().get("res");
							}
							setViewValue();
						} else {
							AceTools.showToast(json.getString("errMessage"));
							mActivity.retry.setVisibility(View.VISIBLE);
							mActivity.retry.setOnClickListener(CompeteFragment.this);
						}
					} catch (JSONException e) {
						// A JSON error is only printed; the loader is still hidden below, but
						// infoView stays hidden.
						e.printStackTrace();
					}
				} else {
					AceTools.showToast(AceApplication.context
							.getString(R.string.request_timeout));
					mActivity.retry.setVisibility(View.VISIBLE);
					mActivity.retry.setOnClickListener(CompeteFragment.this);
				}
				// Runs on every path through the callback, including the caught exception, so the
				// loader never stays up.
				mActivity.loader.setVisibility(View.GONE);
			}
		});
		helper.loadJsonData();
		// The loader is shown after the request starts, and the callback hides it.
		mActivity.loader.setVisibility(View.VISIBLE);
	}

	/**
	 * Posts the bid for this resource. Only success gets feedback (a toast); on failure the loader
	 * is just hidden.
	 */
	private void compete() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("abutmentId", res.getResourcesId());
			// 出价即输入框里的价格，也就是确认框里显示的那个
			params.put("point", price.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String postUrl = HttpUtil.SAVERESERVATION;
		HttpHelper helper = new HttpHelper<>(postUrl, params, mActivity);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

			@Override
			public void OnRequestCompleted(boolean state) {
				if (state) {
					AceTools.showToast(AceApplication.context
							.getString(R.string.demo_compete_success));
				}
				mActivity.loader.setVisibility(View.GONE);
			}
		});
		helper.loadSimpleData(false, null);
		mActivity.loader.setVisibility(View.VISIBLE);
	}

	/**
	 * The entered amount is written into the my-price row straight away, but the row is shown and
	 * the bid posted only when the left (confirm) button is pressed; the right button just closes
	 * the dialog.
	 */
	private void showCompeteDialog(final String price) {
		myPrice.setText(price
				+ AceApplication.context
						.getString(R.string.demo_resourch_inver_yuan));
		String alert = AceApplication.context
				.getString(R.string.demo_compete_pay)
				+ price
				+ AceApplication.context
						.getString(R.string.demo_resourch_inver_yuan);

		final AceDialog dialog = new AceDialog(mActivity, false);
		dialog.setDialogTitle(AceApplication.context
				.getString(R.string.alert_title_kindly_reminder));
		dialog.setDialogContent(alert);
		dialog.setDialogLeftButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myPriceView.setVisibility(View.VISIBLE);
				compete();
				dialog.cancelDialog();
			}
		}, AceApplication.context.getString(R.string.msg_true));
		dialog.setDialogRightButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancelDialog();
			}
		}, AceApplication.context.getString(R.string.msg_cancel));
		dialog.showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_retry:
			mActivity.retry.setVisibility(View.GONE);
			// The listener is cleared because the retry view belongs to the host; loadDate sets it
			// again if this reload also fails.
			mActivity.retry.setOnClickListener(null);
			mActivity.loader.setVisibility(View.VISIBLE);
			loadDate();
			break;
		// The share action only shows a toast.
		case R.id.ll_titlebar_right_C:
			AceTools.showToast(AceApplication.context
					.getString(R.string.demo_compete_forward));
			break;
		case R.id.btn_offered:
			showCompeteDialog(price.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Backs the bid list; data is expected to hold CompeteUser items, which getView casts to.
	 */
	class CompeteAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List data;

		public CompeteAdapter(Context context, List data) {
			inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their child views cached in a ViewHolder stored as
			// the tag; recycled rows get the holder back instead of searching again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.demo_item_complete, null);
				holder = new ViewHolder();
				holder.userAvatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				holder.userName = (TextView) convertView
						.findViewById(R.id.tv_userName);
				holder.userGender = (ImageView) convertView
						.findViewById(R.id.iv_gender);
				holder.date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.userIndustry = (ImageView) convertView.findViewById(R.id.iv_industry);
				holder.userCompany = (TextView) convertView
						.findViewById(R.id.tv_company);
				holder.price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CompeteUser user = (CompeteUser) getItem(position);
			ImageLoaderManager.display(user.getC_avatar(), holder.userAvatar);
			holder.userName.setText(user.getC_name());
			// A true gender flag shows the male icon, false the female one.
			if (user.getC_gender()) {
				holder.userGender.setImageResource(R.drawable.ic_gender_male);
			} else {
				holder.userGender.setImageResource(R.drawable.ic_gender_female);
			}
			holder.date.setText(user.getC_bidTime());
			holder.userCompany.setText(user.getDispCorU());
			int industryId = AceUtil.industryArray[AceUtil.getIndustry(user
					.getC_industryCatalogId())];
			holder.userIndustry.setImageResource(industryId);
			holder.price.setText(user.getC_price() + "");
			return convertView;
		}

		class ViewHolder {
			ImageView userAvatar;
			TextView userName;
			ImageView userGender;
			TextView date;
			ImageView userIndustry;
			TextView userCompany;
			TextView price;
		}
	}
}
