/*
 * Builds a booking screen for making an appointment with another user. onCreate reads the target
 * user and a Resources record from the hosting activity's parameter map and precomputes up to five
 * bookable start times; onCreateView then fills the form from them. Tapping commit runs
 * checkParams, which sets needText and needMoney, and then request posts the reservation. On
 * success it stores the new reservation id on the activity, sets its flag and pops back. The
 * activity's flag and object fields are cleared on creation so an earlier result is not mistaken
 * for this one.
 */
package direct.contact.demo.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceAgreement;
import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.model.AccountInfo;
import direct.contact.demo.model.Resources;
import direct.contact.entity.AceUser;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.DateUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加预约
 *
 */
public class AppointmentFragment extends AceFragment implements View.OnClickListener {
	private ParentActivity mActivity;
	private AceUser user;
	private Resources res;
	private AccountInfo info;
	
	ImageView ivAvatar;
	TextView tvUserName;
	ImageView ivIndustry;
	TextView tvCompany;
	EditText etInput;
	TextView tvTime;
	TextView tvMoney;
	EditText etMoney;
	private TextView voucher_money;
	private Button btnCommit;
	private View v;

	String bookTime;
	/**
	 * Bookable slot strings in "yyyy-MM-dd HH:mm" form, at most five; empty when slot computation
	 * threw, in which case no default time is shown.
	 */
	String[] timeSpan;
	int timeSpanPosition = 0;
	
	String needText;
	/**
	 * Filled only by checkParams, so it is valid only after that returns true.
	 */
	private int needMoney;

	private RelativeLayout rl_voucher;
	/**
	 * Handed to the voucher picker through the activity; nothing here adds to it.
	 */
	List<AccountInfo> list = new ArrayList<AccountInfo>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ParentActivity) getActivity();
		
		Map<String, Object> map = mActivity.getParams_2();
		user = (AceUser)map.get("user");
		res = (Resources)map.get("res");
		
		try {
			// Any parse failure in the booking days or start time lands in the catch below instead
			// of stopping fragment creation.
			List<String> returnList = dealAppointmentTime(res.getBookDays(), res.getBookStartTime());
			timeSpan = returnList.toArray(new String[returnList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			timeSpan = new String[0];
		}
		
		mActivity.flag = false;
		mActivity.object = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.demo_fragment_appointment, null);

		initView();
		
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only the visible fragment may set the shared title bar, since other fragments can be
		// started under the same activity.
		if (mActivity.currentFragment == this) {
			mActivity.titleBarName.setText(R.string.demo_order);
		}
	}

	private void initView() {
		ivAvatar = (ImageView) v.findViewById(R.id.iv_avatar);
		tvUserName = (TextView) v.findViewById(R.id.tv_username);
		ivIndustry = (ImageView) v.findViewById(R.id.iv_industry);
		tvCompany = (TextView) v.findViewById(R.id.tv_company);
		etInput = (EditText) v.findViewById(R.id.et_input);
		View time = v.findViewById(R.id.rl_time);
		time.setOnClickListener(this);
		tvTime = (TextView) v.findViewById(R.id.tv_time);
		tvMoney = (TextView) v.findViewById(R.id.tv_money);
		etMoney = (EditText) v.findViewById(R.id.et_money);
		setViewValue();
		rl_voucher = (RelativeLayout) v.findViewById(R.id.rl_voucher);
		rl_voucher.setOnClickListener(this);
		voucher_money = (TextView) v.findViewById(R.id.voucher_money);
		// The voucher row is wired up but hidden, so its click case runs only if something else
		// shows it.
		rl_voucher.setVisibility(View.GONE);
		btnCommit = (Button) v.findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(this);
		TextView tvAgreement = (TextView)v.findViewById(R.id.tv_agreement);
		tvAgreement.setOnClickListener(this);
	}

	private void setViewValue() {
		ImageLoaderManager.display(user.getUserAvatar(), ivAvatar);
		tvUserName.setText(user.getUserName());
		int industryId = AceUtil.industryArray[AceUtil.getIndustry(user.getIndustry())];
		ivIndustry.setImageResource(industryId);
		tvCompany.setText(user.getCompany());
		
		// A negative resources id makes the amount editable with a default of 100; otherwise the
		// set price is shown and locked.
		if (res.getResourcesId() < 0) {
			etMoney.setEnabled(true);
			etMoney.setText("100");
			etMoney.setTextColor(getResources().getColor(R.color.default_blue));
		} else {
			etMoney.setEnabled(false);
			etMoney.setText("" + res.getSetPrice());
			etMoney.setTextColor(getResources().getColor(R.color.default_text_gray_light));
		}
		
		// Preselects the first slot so that commit works without opening the picker.
		if (timeSpan.length > 0) {
			bookTime = timeSpan[0];
			tvTime.setText(timeSpan[0]);
		}
	}
	
	/**
	 * Sends the amount given by money; on opResult 1 the reservation id goes to the activity and
	 * back navigation runs. Every callback path, including a null or malformed reply, hides the
	 * loader and makes commit clickable again, which the click handler disabled.
	 */
	private void request(int money, int couponId) {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("targetUserId", user.getUserId());
			params.put("content", needText);
			params.put("money", money);
			params.put("date", bookTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String postUrl = HttpUtil.SAVERESERVATION;
		HttpHelper<JSONObject> helper = new HttpHelper<JSONObject>(postUrl, params, mActivity);
		helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {
			@Override
			public void OnJsonDataReturned(JSONObject json, String responseString) {
				// 解析json数据
				if(json != null){
					try {
						int opResult = json.getInt("opResult");
						if(opResult == 1){
							int reservationId = json.getInt("reservationId");
							
							mActivity.flag = true;
							mActivity.id = reservationId;
							mActivity.onBackPressed();
						}else{
							AceTools.showToast("预约失败！");
						}
						
					} catch (JSONException e) {
						AceTools.showToast("预约失败！");
					}
				}else{
					AceTools.showToast("预约失败！");
				}
				
				mActivity.loader.setVisibility(View.GONE);
				btnCommit.setClickable(true);
			}
		});
		helper.loadJsonData();
		
		// The loader is shown after the request starts; the callback above is what hides it.
		mActivity.loader.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_agreement:
			mActivity.text = "http://www.agreements.example/aboutUs/agreement.jsp";
			mActivity.showFragment(10125, AceAgreement.class.getName(), this);
		break;
		case R.id.rl_time:
			// Finds the index of the displayed time so the dialog opens with it checked; if no
			// slot matches, the previous index is kept.
			bookTime = tvTime.getText().toString();
			for (int i = 0; i < timeSpan.length; i++) {
				if(timeSpan[i].equals(bookTime)) {
					timeSpanPosition = i;
					break;
				}
			}
			createTimeSpanDialog();
			break;
		case R.id.rl_voucher:
			mActivity.listData = list;
			mActivity.showFragment(20019, SelectVoucherListFragment.class.getName(),this);
			break;
		case R.id.btn_commit:
			needText = etInput.getText().toString();
			if (checkParams()) {
				// Disabled until the response callback, so repeated taps cannot send duplicate
				// reservations.
				btnCommit.setClickable(false);
				request(needMoney, 0);
			}
			break;
		default:
			break;
		}
	}

	private boolean checkParams() {
		// Checks run in order and only the first failure is reported, e.g. a 29-character text
		// fails the 30 to 300 length rule even when a time is chosen.
		boolean flag = false;
		if (TextUtils.isEmpty(bookTime)) {
			AceTools.showToast("请选择预约时间！");
		} else if (TextUtils.isEmpty(needText) || needText.length() > 300 || needText.length() < 30) {
			AceTools.showToast("预约内容建议在30-300字之间！");
		} else {
			// The amount sent is the set price when the user's resource is completed and the amount
			// is fixed. Otherwise it comes from the input, which must be an integer string.
			if (AceApplication.userInfo.isResourceCompleted() && res.getResourcesId() >= 0) {
				needMoney = res.getSetPrice();
			} else {
				String text = etMoney.getText().toString();
				if (!AceTools.isIntegerStr(text)) {
					AceTools.showToast("请输入有效的预约金额！");
					return flag;
				}
				needMoney = Integer.parseInt(text);
			}

			flag = true;
		}
		return flag;
	}

	/**
	 * Collects the first five dates that fall on a listed weekday at the configured start time and
	 * lie later than five hours from now. Days in weekDays use 1 for Monday through 7 for Sunday,
	 * e.g. "1,3" with "09:30" on a Wednesday at 08:00 rejects today's 09:30, which is before
	 * 13:00, and returns the following Monday, Wednesday, Monday, Wednesday and Monday at 09:30.
	 */
	private List<String> dealAppointmentTime(String weekDays, String startTime) {
		Calendar calendar = Calendar.getInstance();
		Calendar calendarNow = Calendar.getInstance();
		calendarNow.set(Calendar.HOUR, calendarNow.get(Calendar.HOUR) + 5);	// 预约时间必须大于当前5小时
		List<String> returnList = new ArrayList<String>();
		String[] weekDaysArr = weekDays.split(",");
		String[] startTimeArr = startTime.split(":");
		
		// Only hour and minute are replaced, so the scan begins today at the start time with the
		// current seconds kept.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeArr[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(startTimeArr[1]));
		
		while(returnList.size() < 5) {
			for (int i = 0; i < 7 && returnList.size() < 5; i++) {
				// DAY_OF_WEEK counts Sunday as 1, so subtracting one and mapping 0 to 7 gives the
				// Monday-first numbering used in weekDays.
				int now = calendar.get(Calendar.DAY_OF_WEEK) - 1;
				if(now == 0) {
					now = 7;
				}
				for (int j = 0; j < weekDaysArr.length; j++) {
					if(now == Integer.parseInt(weekDaysArr[j])) {
						// Strictly later only; a slot exactly five hours ahead is skipped.
						if(calendarNow.getTime().before(calendar.getTime())){
							returnList.add(DateUtil.formatDatetoString(calendar.getTime(), "yyyy-MM-dd HH:mm"));	
						}
					}
					// This break leaves the weekday scan; the day loop then stops as well.
					if(returnList.size() == 5) {
						break;
					}
				}
				// Setting DATE past the month end relies on the lenient Calendar rolling into the
				// next month.
				calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			}
		}
		return returnList;
	}
	
	private void createTimeSpanDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("预约时间")
	           .setCancelable(true)
	           .setSingleChoiceItems(timeSpan, timeSpanPosition, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try{
						timeSpanPosition = which;
						bookTime = timeSpan[timeSpanPosition];
						tvTime.setText(bookTime);
						dialog.cancel();
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
	    AlertDialog dialog = builder.create();
	    dialog.show();
	}
}
