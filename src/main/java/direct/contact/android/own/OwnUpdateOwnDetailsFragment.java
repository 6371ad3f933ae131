package direct.contact.android.own;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改我的资料中的一项文字（OwnDetailsFragment 打开，id 2003）：mParent.updateType 指明哪一项
 * （1 名字，2 公司，3 职位，4 楼层，5 学校，8 校区，9 专业），保存成功后写回 mParent.user 并返回，
 * OwnDetailsFragment.onStart 从那里读回。
 */
public class OwnUpdateOwnDetailsFragment extends AceFragment implements View.OnClickListener {

	private ParentActivity mParent;
	private AceUser mUser;
	private EditText mValue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParent = (ParentActivity) getActivity();
		mUser = mParent.user;
		View v = inflater.inflate(R.layout.fragment_tab_own_update_username_or_position, null);
		mValue = (EditText) v.findViewById(R.id.et_value);
		mValue.setText(AceUtil.judgeStr(value()) ? "" : value());
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		showSave(mParent, this);
	}

	@Override
	public void onStop() {
		super.onStop();
		showSave(mParent, null);
	}

	/** 标题栏右边的“保存”：有 listener 时显示并交给它，null 时收起 */
	static void showSave(ParentActivity parent, View.OnClickListener listener) {
		parent.titleBarRightC.setVisibility(listener != null ? View.VISIBLE : View.GONE);
		parent.titleBarRightCText.setText(R.string.demo_field_modify_update);
		parent.titleBarRightC.setOnClickListener(listener);
	}

	/** 这一项现在的值 */
	private String value() {
		switch (mParent.updateType) {
		case 1:
			return mUser.getUserName();
		case 2:
			return mUser.getFirstCompanyName();
		case 3:
			return mUser.getPosition();
		case 4:
			return mUser.getBuildingName();
		case 5:
			return mUser.getFirstUniversityName();
		case 8:
			return mUser.getSchoolZone();
		default:
			return mUser.getSpecialty();
		}
	}

	@Override
	public void onClick(View v) {
		final String value = mValue.getText().toString().trim();
		if (value.length() == 0) {
			AceUtil.showToast(mParent, getString(R.string.demo_own_update_empty));
			return;
		}
		final int type = mParent.updateType;
		// 各项的保存地址和参数名，按 updateType（1 名字，2 公司，3 职位，4 楼层，5 学校，8 校区，其余专业）
		String[] field = type == 1 ? new String[] { HttpUtil.MODIFYUSERINFOBASE, "userName" }
				: type == 2 ? new String[] { HttpUtil.MODIFYUSERINFOCOMPANY, "firstCompanyName" }
				: type == 3 ? new String[] { HttpUtil.MODIFYUSERINFOPOSITION, "position" }
				: type == 4 ? new String[] { HttpUtil.MODIFYUSERINFOBUILDING, "buildingName" }
				: type == 5 ? new String[] { HttpUtil.MODIFYUSERINFOUNIVERSITY, "firstUniversityName" }
				: type == 8 ? new String[] { HttpUtil.MODIFYUSERINFOSHOOLZONE, "schoolZone" }
				: new String[] { HttpUtil.MODIFYUSERINFOSPECIALTY, "specialty" };
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put(field[1], value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<Object> helper = new HttpHelper<Object>(field[0], params, mParent);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				if (!state || !isAdded()) {
					return;
				}
				switch (type) {
				case 1:
					mUser.setUserName(value);
					break;
				case 2:
					mUser.setFirstCompanyName(value);
					mUser.setCompany(value);
					break;
				case 3:
					mUser.setPosition(value);
					break;
				case 4:
					mUser.setBuildingName(value);
					break;
				case 5:
					mUser.setFirstUniversityName(value);
					mUser.setUniversity(value);
					break;
				case 8:
					mUser.setSchoolZone(value);
					break;
				default:
					mUser.setSpecialty(value);
					break;
				}
				mParent.user = mUser;
				mParent.onBackPressed();
			}
		});
		helper.loadSimpleData(true, null);
	}
}
