package direct.contact.android.own;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交友目的（id 5205，OwnDetailsFragment 以 updateType 7 打开）：勾选 mParent.user 的各项目的，
 * 保存成功后写回 mParent.user 并返回，OwnDetailsFragment.onStart 从那里读回。
 */
public class UpdateFriendGoalFragment extends AceFragment implements View.OnClickListener {

	/** 各目的的勾选框，顺序与 KEYS 相同 */
	private static final int[] BOXES = { R.id.cb_purpose_hhr, R.id.cb_purpose_tz, R.id.cb_purpose_kh,
			R.id.cb_purpose_schz, R.id.cb_purpose_pro, R.id.cb_purpose_int, R.id.cb_purpose_dat };
	private static final String[] KEYS = { "purposeIdsHhr", "purposeIdsTz", "purposeIdsKh", "purposeIdsSchz",
			"purposeIdsPro", "purposeIdsInt", "purposeIdsDat" };

	private ParentActivity mParent;
	private AceUser mUser;
	private CheckBox[] boxes = new CheckBox[BOXES.length];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParent = (ParentActivity) getActivity();
		mUser = mParent.user != null ? mParent.user : AceApplication.userInfo;
		View v = inflater.inflate(R.layout.fragment_reg_friendgoal, null);
		Integer[] chosen = { mUser.getPurposeIdsHhr(), mUser.getPurposeIdsTz(), mUser.getPurposeIdsKh(),
				mUser.getPurposeIdsSchz(), mUser.getPurposeIdsPro(), mUser.getPurposeIdsInt(), mUser.getPurposeIdsDat() };
		for (int i = 0; i < BOXES.length; i++) {
			boxes[i] = (CheckBox) v.findViewById(BOXES[i]);
			boxes[i].setChecked(chosen[i] != null && chosen[i] == 1);
		}
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		OwnUpdateOwnDetailsFragment.showSave(mParent, this);
	}

	@Override
	public void onStop() {
		super.onStop();
		OwnUpdateOwnDetailsFragment.showSave(mParent, null);
	}

	@Override
	public void onClick(View v) {
		final int[] values = new int[BOXES.length];
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			for (int i = 0; i < BOXES.length; i++) {
				values[i] = boxes[i].isChecked() ? 1 : 0;
				params.put(KEYS[i], values[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.MODIFYUSERINFOPURPOSE, params, mParent);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				if (!state || !isAdded()) {
					return;
				}
				mUser.setPurposeIdsHhr(values[0]);
				mUser.setPurposeIdsTz(values[1]);
				mUser.setPurposeIdsKh(values[2]);
				mUser.setPurposeIdsSchz(values[3]);
				mUser.setPurposeIdsPro(values[4]);
				mUser.setPurposeIdsInt(values[5]);
				mUser.setPurposeIdsDat(values[6]);
				mParent.user = mUser;
				mParent.onBackPressed();
			}
		});
		helper.loadSimpleData(true, null);
	}
}
