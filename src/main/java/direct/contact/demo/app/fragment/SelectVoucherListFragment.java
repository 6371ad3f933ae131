package direct.contact.demo.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.adapter.VoucherListViewAdapter;
import direct.contact.demo.model.AccountInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.InterfaceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择代金券（Reservation2Fragment 打开，mActivity.id 为约单 id）：列出支付这张约单时可用的代金券，
 * 选中的一张放进 mActivity.object 后返回。
 */
public class SelectVoucherListFragment extends AceFragment implements InterfaceUtil.AdapterIntoFragmentInterface {

	private ParentActivity mActivity;
	private VoucherListViewAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ParentActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.demo_fragment_select_voucher, null);
		adapter = new VoucherListViewAdapter(mActivity, true);
		adapter.setAdapterIntoFragmentInterface(this);
		((ListView) v.findViewById(R.id.lv_list)).setAdapter(adapter);
		loadVouchers();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mActivity.currentFragment == this) {
			mActivity.titleBarName.setText(R.string.demo_voucher_coupons);
		}
	}

	private void loadVouchers() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("id", mActivity.id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<String> helper = new HttpHelper<String>(HttpUtil.GETCOUPONWHENPAY, params, mActivity);
		helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {
			@Override
			public void OnJsonDataReturned(JSONObject json, String responseString) {
				mActivity.loader.setVisibility(View.GONE);
				JSONArray array = json == null ? null : json.optJSONArray("userCouponList");
				List<AccountInfo> list = new ArrayList<AccountInfo>();
				for (int i = 0; array != null && i < array.length(); i++) {
					list.add((AccountInfo) AceUtil.convert(array.optString(i), AccountInfo.class));
				}
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
		});
		helper.loadJsonData();
		mActivity.loader.setVisibility(View.VISIBLE);
	}

	/** 勾选或点选一张代金券 */
	@Override
	public void intoFragment(Object obj, int type) {
		mActivity.object = obj;
		mActivity.onBackPressed();
	}

	@Override
	public Context getContext() {
		return mActivity;
	}
}
