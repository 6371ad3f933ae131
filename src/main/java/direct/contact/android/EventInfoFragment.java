package direct.contact.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import direct.contact.android.event.EventLaunchFragment;
import direct.contact.android.find.UserInviteActivity;
import direct.contact.entity.EventInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情（ParentActivity 按 id 4002 打开，活动 id 由 extra "eventId" 放在 ParentActivity.id）：
 * 从 EVENTDETAIL 读出活动，显示名称、时间、地址和说明。发起人可以修改（发起活动页的修改模式，改完
 * 回来时重读）；可以分享（活动类型的分享框）；可以邀请好友（UserInviteActivity 选人，结果码 501）。
 */
public class EventInfoFragment extends AceFragment implements View.OnClickListener {

	private static final int REQUEST_INVITE = 500;

	private ParentActivity mParent;
	private AceApplication app;
	private int eventId;
	private EventInfo event;
	private TextView tvName, tvTime, tvAddress, tvDescription;
	private View btnEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParent = (ParentActivity) getActivity();
		app = (AceApplication) mParent.getApplication();
		eventId = mParent.id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_event_info, null);
		tvName = (TextView) v.findViewById(R.id.tv_event_name);
		tvTime = (TextView) v.findViewById(R.id.tv_event_time);
		tvAddress = (TextView) v.findViewById(R.id.tv_event_address);
		tvDescription = (TextView) v.findViewById(R.id.tv_event_description);
		btnEdit = v.findViewById(R.id.btn_edit);
		btnEdit.setOnClickListener(this);
		v.findViewById(R.id.btn_share).setOnClickListener(this);
		v.findViewById(R.id.btn_invite).setOnClickListener(this);
		loadEvent();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 修改完成后回到这里
		if (app.isRefresh) {
			app.isRefresh = false;
			loadEvent();
		}
	}

	private void loadEvent() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("eventId", eventId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<EventInfo> helper = new HttpHelper<EventInfo>(HttpUtil.EVENTDETAIL, params,
				EventInfo.class.getName(), null, mParent);
		helper.setOnDataLoadCompletedListener(new HttpHelper.OnDataLoadCompleteListener() {
			@Override
			public <T> void OnLoadDataCompleted(T loadData) {
				if (loadData != null) {
					event = (EventInfo) loadData;
					tvName.setText(event.getEventName());
					tvTime.setText(TextUtils.isEmpty(event.getToDate()) ? event.getFromDate()
							: event.getFromDate() + " 至 " + event.getToDate());
					tvAddress.setText(event.getEventAddress());
					tvDescription.setText(event.getEventDescription());
					btnEdit.setVisibility(event.getUserId() != null && event.getUserId() == AceApplication.userID
							? View.VISIBLE : View.GONE);
				}
			}
		});
		helper.loadSingleData(true, null);
	}

	@Override
	public void onClick(View v) {
		if (event == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_edit:
			mParent.isUpdateEvent = true;
			mParent.bundle = new Bundle();
			mParent.bundle.putSerializable("event", event);
			mParent.showFragment(4001, EventLaunchFragment.class.getName(), this);
			break;
		case R.id.btn_share:
			new AceShareDialog(mParent, AceShareDialog.SHARE_TYPE_EVENT, event).showDialog();
			break;
		case R.id.btn_invite:
			startActivityForResult(new Intent(mParent, UserInviteActivity.class), REQUEST_INVITE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_INVITE || resultCode != 501 || data == null) {
			return;
		}
		String ids = data.getStringExtra("phoneList");
		if (TextUtils.isEmpty(ids)) {
			return;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("eventId", eventId);
			params.put("inviteUserIds", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.INVITEPEOPLEJOINEVENT_3, params, mParent);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				if (state) {
					AceUtil.showToast(mParent, "邀请已发出");
				}
			}
		});
		helper.loadSimpleData(true, null);
	}
}
