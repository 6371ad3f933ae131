/*
 * Collects a user-search request (free text, optional amount, interest fields, industry, city, map
 * address, visibility and expiry) and hands it to a result screen. All clicks go through onClick.
 * Fields and search history open through the parent's showFragment. Industry is picked in a
 * separately started ParentActivity, and city and expiry come from single-choice dialogs. Picks
 * come back through the parent's bundle and the "isNeedIndustry" preferences, both read in
 * onStart, and through onActivityResult for request 108. On search, checkInfo validates, then load
 * fills the parent's searchParams JSON, shows the result fragment, resets the filters and appends
 * the JSON to the cached history.
 */
package direct.contact.demo.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.AddressMapActivity;
import direct.contact.entity.FieldInfo;
import direct.contact.entity.Interest;
import direct.contact.util.AceConstant;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.PreferenceSetting;
import direct.contact.util.SimpleCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserFragment extends AceFragment implements View.OnClickListener {
	private ParentActivity mParent;
	private LayoutInflater mInflater;
	private EditText etMoney, input;
	private RelativeLayout rlField, actvIndustry, rlExpireDate;
	private View v, rl_location, map;
	private TextView tvField, tvExpireDate, tv_industry, tv_location, tvAddress;
	private Button search, btnComplete, btnAppointment;
	private int gender = 2;
	private int online = 2;
	private int industryId = 0;
	/**
	 * cityIndextId is the row preselected in the city dialog; cityId is mapped from the chosen
	 * name through locationMap, and 0 means no city, which checkInfo counts as an empty criterion.
	 */
	private int cityIndextId = 0;
	private int cityId = 0;
	/**
	 * industryCatalogId is the industry value actually sent: the search click copies industryId
	 * into it only once isIgnoreIndustrySearch is false, which happens when the industry picker is
	 * opened.
	 */
	private int industryCatalogId;
	private String[] industryNames;
	private boolean isIgnoreIndustrySearch = true;

	private InputMethodManager imm;
	private boolean isShowABPDialog = false;

	private String locationName;
	private AlertDialog locationDialog;
	private String[] cityNames;
	private Map<String, Integer> locationMap;

	/**
	 * favFields holds comma-separated field ids and favFieldsText the matching names in the same
	 * order; the field click pairs them by index and load splits favFields into mParent.object.
	 */
	private String favFields = "";
	private String favFieldsText = "";
	private String name, company, university, title, industryName, address;
	private List<FieldInfo> fieldData = new ArrayList<FieldInfo>();

	/**
	 * friendsAreVisible is 1 while the complete button is selected and 0 for the appointment
	 * button.
	 */
	private int friendsAreVisible = 1;
	/**
	 * expireDate is an index into dates, sent as expireDate + 1, so the first entry goes out as 1.
	 */
	private int expireDate = 0;
	private String[] dates;
	private SimpleCache cache;
	Interest[] array;
	private double latitude;
	private double longitude;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every later use of mParent's fields relies on the hosting activity being a
		// ParentActivity.
		mParent = (ParentActivity) getActivity();
		locationMap = AceUtil.getLocationMap();
		title = getString(R.string.release_demand);
		imm = (InputMethodManager) mParent
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		dates = AceApplication.context.getResources().getStringArray(
				R.array.group_dates);
		industryNames = mParent.getResources().getStringArray(
				R.array.array_industry_name);
		array = AceConstant.characterTags();
		cache = SimpleCache.get(mParent);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		v = inflater.inflate(R.layout.demo_fragment_search_user, null);
		AceUtil.TouchOnFocus(getActivity(), v);
		// initView looks views up in v, so it must run after the inflate above.
		initView();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mParent != null) {
			mParent.titleBarName.setText(title);
			// The right title button gets its text and this listener only when this fragment is
			// the parent's current one, but it is kept hidden.
			if (this == mParent.currentFragment) {
				mParent.titleBarRightCText
						.setText(R.string.demand_record);
				mParent.titleBarRightC.setVisibility(View.GONE);
				mParent.titleBarRightC.setOnClickListener(this);
			}
			// Values left in the parent's shared bundle are consumed once; clearing it stops a
			// later onStart from applying them again.
			if (mParent.bundle != null) {
				favFields = mParent.bundle.getString("favFields");
				favFieldsText = mParent.bundle.getString("favFieldsText");
				if (tvField != null && favFieldsText != null) {
					tvField.setText(favFieldsText);
				}
				mParent.bundle = null;
			}
		}

		// The industry picker runs in another activity and reports back through preferences; this
		// flag marks a pending pick.
		boolean flag = PreferenceSetting.getBooleanValues(getActivity(),
				"isNeedIndustry");
		if (flag) {
			// 返回自行业选择
			String inName = PreferenceSetting.getStringValues(getActivity(),
					"industryName");
			if (inName != null && !inName.equals("")) {
				industryName = inName;
				tv_industry.setText(industryName);
			}
			int inId = PreferenceSetting.getIntValues(getActivity(),
					"industryId");

			// Ids 99 and 100 mean no industry filter and become 0, while 0 leaves the previous
			// industryId in place; e.g. inId 100 gives 0, inId 12 gives 12.
			if (inId == 99 || inId == 100) {
				industryId = 0;
			}
			else if (inId != 0) {
				industryId = inId;
			}

			// All three keys are cleared so the same pick is not read again on the next start.
			PreferenceSetting.setBooleanValues(getActivity(), "isNeedIndustry",
					false);
			PreferenceSetting.setStringValues(getActivity(), "industryName", "");
			PreferenceSetting.setIntValues(getActivity(), "industryId", 0);
		}
	}

	public void onStop() {
		super.onStop();
		mParent.titleBarRightC.setVisibility(View.GONE);
		// Hides the keyboard that initView forces open.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	private void initView() {
		etMoney = (EditText) v.findViewById(R.id.et_money);

		input = (EditText) v.findViewById(R.id.et_input);

		rlField = (RelativeLayout) v.findViewById(R.id.rl_field);
		rlField.setOnClickListener(this);

		tvField = (TextView) v.findViewById(R.id.tv_field);

		map = v.findViewById(R.id.view_map);
		map.setOnClickListener(this);
		tvAddress = (TextView) v.findViewById(R.id.tv_address);

		rl_location = v.findViewById(R.id.rl_location);
		tv_location = (TextView) v.findViewById(R.id.tv_location);
		rl_location.setOnClickListener(this);

		actvIndustry = (RelativeLayout) v.findViewById(R.id.rl_industry);
		actvIndustry.setOnClickListener(this);
		tv_industry = (TextView) v.findViewById(R.id.tv_industry);
		tv_industry.setText(R.string.demo_group_lable_1);

		search = (Button) v.findViewById(R.id.btn_search);
		search.setOnClickListener(this);

		btnComplete = (Button) v.findViewById(R.id.btn_complete);
		btnComplete.setOnClickListener(this);
		btnAppointment = (Button) v.findViewById(R.id.btn_appointment);
		btnAppointment.setOnClickListener(this);

		rlExpireDate = (RelativeLayout) v.findViewById(R.id.rl_expireDate);
		tvExpireDate = (TextView) v.findViewById(R.id.tv_expireDate);
		// The first label matches the default expireDate of 0.
		tvExpireDate.setText(dates[0]);
		rlExpireDate.setOnClickListener(this);

		// 开启软键盘
		input.requestFocus();
		// The keyboard is shown 300 ms later from the timer's thread, and the task cancels its own
		// timer after that single run.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				imm.showSoftInput(input, InputMethodManager.RESULT_SHOWN);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				timer.cancel();
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// The complete button is unclickable while validation and load run on this thread,
			// then made clickable again.
			btnComplete.setClickable(false);
			if (isIgnoreIndustrySearch) {
				industryCatalogId = 0;
			} else {
				industryCatalogId = industryId;
			}
			if (checkInfo()) {
				load();
			}
			btnComplete.setClickable(true);

			break;
		case R.id.ll_titlebar_right_C:
			// 筛选历史
			mParent.showFragment(20010,
					SearchHistoryFragment.class.getName(), this);
			break;
		case R.id.rl_field:// 感兴趣领域
			// 选择了 感兴趣的领域
			/**
			 * 要将已选中的领域传递过去
			 */
			if (!AceUtil.judgeStr(favFields) && !AceUtil.judgeStr(favFieldsText)) {
				String[] ids = favFields.split(",");
				mParent.object = ids;
				String[] names = favFieldsText.split(",");
				if (ids.length == names.length) {
					List<FieldInfo> fields = new ArrayList<FieldInfo>();
					for (int i = 0; i < ids.length; i++) {
						fields.add(new FieldInfo(Integer.valueOf(ids[i]),
								names[i]));
					}
					mParent.listData2 = fields;
				}
			}

			// fieldData is rebuilt from array on each open, so listData holds each tag once rather
			// than piling up.
			fieldData.clear();
			for (int i = 0; i < array.length; i++) {
				fieldData.add(new FieldInfo(array[i].getId(), array[i].getName()));
			}
			mParent.listData = fieldData;
			mParent.showFragment(20006,
					FieldChooseFragment.class.getName(), this,
					AceApplication.context.getString(R.string.demo_contacts_label),
					new int[0]);

			break;
		case R.id.rl_industry:
			// 所处行业
			isIgnoreIndustrySearch = false;
			Intent intent = new Intent(getActivity(), ParentActivity.class);
			intent.putExtra("intentFragmentId", 5003);
			intent.putExtra("intentFragmentTitle",
					AceApplication.context
							.getString(R.string.demo_industry_selecet));
			intent.putExtra("industryId", industryId);
			// The flag is set before starting the activity so that onStart picks up its result.
			PreferenceSetting.setBooleanValues(getActivity(), "isNeedIndustry",
					true);
			startActivity(intent);

			break;
		case R.id.rl_location:
			// 所在区域
			createLocationDialog();
			break;
		case R.id.rl_expireDate:
			// 到期时间
			createDialog();
			break;
		case R.id.btn_complete:
			// The complete and appointment buttons act as a two-way toggle, each restyling both
			// and setting friendsAreVisible.
			btnComplete.setBackgroundResource(R.color.default_blue);
			btnComplete.setTextColor(getActivity().getResources().getColor(
					R.color.default_white));
			btnAppointment.setBackgroundResource(R.color.default_transparent);
			btnAppointment.setTextColor(getActivity().getResources().getColor(
					R.color.default_text_gray_light));
			friendsAreVisible = 1;
			break;
		case R.id.btn_appointment:
			btnAppointment.setBackgroundResource(R.color.default_blue);
			btnAppointment.setTextColor(getActivity().getResources().getColor(
					R.color.default_white));
			btnComplete.setBackgroundResource(R.color.default_transparent);
			btnComplete.setTextColor(getActivity().getResources().getColor(
					R.color.default_text_gray_light));
			friendsAreVisible = 0;
			break;
		case R.id.view_map:
			Intent i = new Intent(mParent, AddressMapActivity.class);
			i.putExtra("city", locationName);
			i.putExtra("address", address);
			// The map screen is started through the parent with request code 108, which
			// onActivityResult matches.
			mParent.startActivityForResult(i, 108);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == mParent.RESULT_OK && requestCode == 108) {
			// The result is applied only when its "flag" extra is true; missing coordinates
			// default to 0.
			boolean flag = data.getBooleanExtra("flag", false);
			if (flag) {
				address = data.getStringExtra("address");
				latitude = data.getDoubleExtra("latitude", 0);
				longitude = data.getDoubleExtra("longitude", 0);
				tvAddress.setText("" + address);
			}
		}
	}

	// 表单验证
	private boolean checkInfo() {
		boolean flag = false;
		// 表单内容
		String content = input.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			AceTools.showToast(AceApplication.context
					.getString(R.string.demo_search_input_content));
		} else {
			// 行业 领域 地区 必填一项
			boolean stateTag = favFields == null || favFields.length() <= 0 ? true
					: false;
			boolean stateLocation = cityId <= 0 ? true : false;
			boolean stateIndustry = (industryCatalogId <= 0 || industryCatalogId == 100) ? true
					: false;
			if (stateTag && stateLocation && stateIndustry) {
				AceTools.showToast(AceApplication.context
						.getString(R.string.demo_search_input_content1));
			} else {
				flag = true;
			}
		}
		return flag;
	}

	private void load() {
		// The display text joins field names, then the industry name, then the city name with
		// commas; with no field names it starts with a comma.
		StringBuffer buffer = new StringBuffer(favFieldsText);
		if (industryCatalogId > 0 && industryCatalogId != 100) {
			String industryName = AceUtil.getIndustryName(industryCatalogId);
			buffer.append(",").append(industryName);
		}

		if (cityId > 0 && !TextUtils.isEmpty(locationName)) {
			buffer.append(",").append(locationName);
		}

		String favFieldsTextOther = buffer.toString();

		String money = etMoney.getText().toString();

		mParent.searchParams = new JSONObject();
		try {
			// The address and its coordinates are sent only after a map pick has set address.
			if (!TextUtils.isEmpty(address)) {
				mParent.searchParams.put("address", address);
				mParent.searchParams.put("longitude", longitude);
				mParent.searchParams.put("latitude", latitude);
			}

			mParent.searchParams.put("userId", AceApplication.userID);
			mParent.searchParams.put("name", AceApplication.userName);
			mParent.searchParams.put("content", input.getText().toString());
			mParent.searchParams.put("industryCatalogId", industryCatalogId);
			mParent.searchParams.put("locationId", cityId);
			mParent.searchParams.put("interestCatalogIdArray", favFields);
			mParent.searchParams.put("interestCatalogName", favFieldsText);
			mParent.searchParams.put("interestCatalogNameOther",
					favFieldsTextOther);
			mParent.searchParams.put("friendsAreVisible", friendsAreVisible);
			mParent.searchParams.put("expireDate", expireDate + 1);
			// Money is sent only when AceTools.isIntegerStr accepts the typed text.
			if (AceTools.isIntegerStr(money)) {
				mParent.searchParams.put("money", money);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A null favFields becomes " ", so the split yields one element rather than failing.
		if (favFields == null)
			favFields = " ";
		String[] ids = favFields.split(",");
		mParent.object = ids;
		mParent.showFragment(20007,
				SearchUserResultFragment.class.getName(), this);

		// The filters reset after handing off the params. The address, coordinates, expiry,
		// visibility and isIgnoreIndustrySearch are not reset, so they carry into the next search.
		tv_industry.setText(R.string.demo_group_lable_1);
		industryId = 0;
		industryCatalogId = 0;
		tv_location.setText(R.string.demo_group_lable_1);
		cityId = 0;
		tvField.setText(R.string.demo_group_lable_1);
		favFields = "";
		favFieldsText = "";
		fieldData.clear();
		cityIndextId = 0;

		// The history list under "searchUserHistory" grows by one JSON string per search; the cast
		// assumes the cached object is an ArrayList of strings.
		ArrayList<String> history = (ArrayList<String>) cache
				.getAsObject("searchUserHistory");
		if (history == null) {
			history = new ArrayList<String>();
		}
		history.add(mParent.searchParams.toString());
		cache.put("searchUserHistory", history);
	}

	// 选择到期时间
	private void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(
				AceApplication.context.getString(R.string.dmo_alert_time))
				.setCancelable(true)
				.setSingleChoiceItems(dates, expireDate,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									expireDate = which;
									tvExpireDate.setText(dates[which]);
									dialog.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 地区
	private void createLocationDialog() {
		if (cityNames == null)
			cityNames = this.getResources().getStringArray(R.array.cityName);

		// The city dialog is built once and reused, with its checked row taken from cityIndextId
		// at build time.
		if (locationDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(
					AceApplication.context
							.getString(R.string.register_alert_title_area))
					.setCancelable(true)
					.setSingleChoiceItems(cityNames, cityIndextId,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										cityIndextId = which;
										locationName = cityNames[which];
										// If locationMap has no entry for the name, unboxing
										// throws and the catch logs it, leaving cityIndextId and
										// locationName updated but cityId and the label unchanged.
										cityId = locationMap.get(locationName);
										tv_location.setText(locationName);

										dialog.cancel();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
			locationDialog = builder.create();
		}
		locationDialog.show();
	}

}
