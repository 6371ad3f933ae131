package direct.contact.android.group;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的圈子（ParentActivity 按 id 5500 打开）：离当前位置由近到远，分页与打开详情同“我的圈子”。
 */
public class NearGroupFragment extends MyGroupListFragment {

	@Override
	protected AceAdapter createAdapter() {
		return new CrowdfundingGroupAdapter(mParent);
	}

	@Override
	protected String url() {
		return HttpUtil.NEARBYGROUPS;
	}

	@Override
	protected void putParams(JSONObject params) throws JSONException {
		params.put("longitude", AceApplication.longitude);
		params.put("latitude", AceApplication.latitude);
	}
}
