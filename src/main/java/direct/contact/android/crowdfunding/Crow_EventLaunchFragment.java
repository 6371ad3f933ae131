/*
 * Builds the event launch form. onCreate reads the catalog and project id from the host activity.
 * initView binds the widgets, refills them from the last saved entries and shows or hides rows for
 * the catalog, and onStart copies any address held in the application object into the label. The
 * launch button runs getEventContent, which reads the form and saves part of it, then the checks
 * in onClick and checkEvent, then launchEvent, whose reply mSingleHandler handles. Poster images
 * come back through onActivityResult as Base64 in pictureStr, and the catalog, flags and
 * coordinates are shared fields set by listeners and read at send time.
 */
package direct.contact.android.crowdfunding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.AceVerticalDialog;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.event.EventAddressChooseFragment;
import direct.contact.android.event.EventTypeDialog;
import direct.contact.entity.AceAddress;
import direct.contact.entity.EventInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceConstant;
import direct.contact.util.AceDateTimePicker;
import direct.contact.util.AceUtil;
import direct.contact.util.Base64;
import direct.contact.util.DateUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起活动信息界面
 */
public class Crow_EventLaunchFragment extends AceFragment implements View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; initView looks up every widget from it, so it must be
	 * set before initView runs.
	 */
	private View v;
	private ParentActivity mParent;

	private AceApplication app;

	// 当前时间
	private Date currentDateTime = new Date(System.currentTimeMillis());
	private LinearLayout llEndTime, llAddress, llMaxNum, llPhone, llSingIn, llType;

	// 地址信息
	private AceAddress aceAddress;
	private RelativeLayout rlAddressChoose;
	// 图片素材 + 标题 + 活动类别 + 类别
	private RelativeLayout rlCatalog, rlStartTime, rlEndTime;
	// 数据展示部分

	private ImageView ivAvatar;
	private EditText etAddress, etMaxNum, etPhone;
	private TextView mEventAddressTextView;

	private TextView tvCatalog, tvStartTime, tvEndTime;
	private EditText etTheme;
	// 活动描述
	private EditText etDescription;
	// 活动发起
	private Button launch;
	// 参数传递
	private Integer catalog = 20; // 默认为项目对接分类
	/**
	 * Set by the cbType listener: 0 while checked, 1 while unchecked; sent as eventType unless the
	 * catalog is 18.
	 */
	private Integer isPublic = 0;
	/**
	 * Set by the cbSignIn listener: 0 while checked, 1 while unchecked; sent as eventSignIn unless
	 * the catalog is 18.
	 */
	private Integer isSignIn = 0;
	private double latitude = 0;
	private double longitude = 0;
	/**
	 * Bytes of the compressed poster; loadPhotoBytes fills it and loadBase64String encodes it into
	 * imageData.
	 */
	private byte[] photoBytes;
	private String imageData;
	private String startTime;
	private String endTime;
	private String address;
	private String phone;
	private String maxNum;
	private String eventName;
	private String description;
	/**
	 * Base64 poster sent as eventAvatar; stays null until an image loads, which makes the launch
	 * check refuse a non-18 catalog.
	 */
	private String pictureStr;
	private EventInfo calendarEvent;
	private CheckBox cbSignIn, cbType;
	private int groupId;

	private boolean isMsgEvent;

	private int projectId;

	// type
	// 项目对接20, 项目路演19, 私董会15, 分享论坛11, 跨界交流21, 派对聚会13, 其它活动17
	private int[] types = { 20, 19, 15, 11, 21, 13, 17 };
	/**
	 * Parallel to types: index i of typeNames labels id types[i], and createEventTypeAlert relies
	 * on that pairing.
	 */
	private String typeNames[] = { "项目对接", "项目路演", "私董会", "分享论坛", "跨界交流", "派对聚会", "其它活动" };
	/**
	 * Boxed copy of types filled in onCreate so createEventTypeAlert can use contains and indexOf
	 * on the current catalog.
	 */
	private List<Integer> catalogs = new ArrayList<Integer>();

	/**
	 * Message 1 is sent 35 seconds after a launch; it dismisses the progress toast and makes the
	 * launch button clickable again, whatever the server has answered by then.
	 */
	private Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				HttpUtil.cancelPgToast();
				launch.setClickable(true);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (int i = 0; i < types.length; i++) {
			catalogs.add(types[i]);
		}
		mParent = (ParentActivity) getActivity();
		// groupId defaults to 0 and the catalog to 20 when the intent carries no extra.
		groupId = mParent.getIntent().getIntExtra("groupId", 0);
		isMsgEvent = mParent.getIntent().getBooleanExtra("isMsgEvent", false);
		app = (AceApplication) mParent.getApplication();
		catalog = mParent.getIntent().getIntExtra("eventCatalogId", 20);
		// The bundle on the activity is read once and then cleared, so a later fragment does not
		// see the same projectId; without a bundle projectId stays 0.
		if (mParent.bundle != null) {
			projectId = mParent.bundle.getInt("projectId");
			mParent.bundle = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// AceUtil.TouchOnFocus is given the root before initView binds the children.
		v = inflater.inflate(R.layout.fragment_tab_event_launch, null);
		AceUtil.TouchOnFocus(getActivity(), v);
		initView();
		return v;
	}

	private void initView() {

		llEndTime = (LinearLayout) v.findViewById(R.id.ll_endTime);
		llAddress = (LinearLayout) v.findViewById(R.id.ll_address);
		rlAddressChoose = (RelativeLayout) v.findViewById(R.id.rl_event_address_choose);
		rlAddressChoose.setOnClickListener(this);
		llMaxNum = (LinearLayout) v.findViewById(R.id.ll_maxNum);
		llPhone = (LinearLayout) v.findViewById(R.id.ll_phone);
		llSingIn = (LinearLayout) v.findViewById(R.id.ll_singIn);
		llType = (LinearLayout) v.findViewById(R.id.ll_type);
		mEventAddressTextView = (TextView) v.findViewById(R.id.tv_event_address);
		ivAvatar = (ImageView) v.findViewById(R.id.iv_event_avatar);
		ivAvatar.setOnClickListener(this);
		etTheme = (EditText) v.findViewById(R.id.et_event_theme);

		rlCatalog = (RelativeLayout) v.findViewById(R.id.rl_event_catalog);
		rlCatalog.setOnClickListener(this);
		tvCatalog = (TextView) v.findViewById(R.id.tv_event_catalog);
		// The label comes from AceConstant's name table keyed by catalog id, so an id missing from
		// that table leaves the label with whatever get returns.
		tvCatalog.setText((CharSequence) AceConstant.getEventCatalogNames().get(catalog));

		rlStartTime = (RelativeLayout) v.findViewById(R.id.rl_event_startTime);
		rlStartTime.setOnClickListener(this);
		tvStartTime = (TextView) v.findViewById(R.id.tv_event_startTime);
		/* 年月日 星期 时分 */
		tvStartTime.setText(DateUtil.formatDatetoString(currentDateTime, "yyyy年MM月dd日 E HH:mm"));

		rlEndTime = (RelativeLayout) v.findViewById(R.id.rl_event_endTime);
		rlEndTime.setOnClickListener(this);

		tvEndTime = (TextView) v.findViewById(R.id.tv_event_endTime);
		// 7200000 ms is two hours, so the default end is two hours after now; the format matches
		// the one the click handlers parse back.
		tvEndTime.setText(DateUtil.formatDatetoString(new Date(System.currentTimeMillis() + 7200000L), "yyyy年MM月dd日 E HH:mm"));

		etDescription = (EditText) v.findViewById(R.id.et_event_description);
		// While the description box has focus it asks the parent not to intercept touches, so a
		// drag scrolls the text rather than the surrounding layout; returning false lets the
		// EditText still handle the touch.
		etDescription.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (etDescription.isFocused()) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		launch = (Button) v.findViewById(R.id.btn_launch);
		launch.setOnClickListener(this);
		etAddress = (EditText) v.findViewById(R.id.et_event_address);
		etMaxNum = (EditText) v.findViewById(R.id.et_event_maxNum);
		etPhone = (EditText) v.findViewById(R.id.et_event_phone);
		cbSignIn = (CheckBox) v.findViewById(R.id.cb_signIn);
		cbType = (CheckBox) v.findViewById(R.id.cb_type);
		cbSignIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isSignIn = 0;
				} else {
					isSignIn = 1;
				}

			}
		});
		cbType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isPublic = 0;
				} else {
					isPublic = 1;
				}
			}
		});
		// 数据填充
		putPersonalLaunchInfo();
		// Catalog 18 hides the avatar, end time, address, head count, phone, sign-in and type
		// rows; 17 keeps them all except the phone row; every other id shows them all.
		if (18 == catalog || 17 == catalog) {
			if (18 == catalog) {
				hideComponent();
			} else {
				showComponent();
				llPhone.setVisibility(View.GONE);
			}
		} else {
			showComponent();
		}
	}

	@Override
	public void onClick(View v) {
		Date initTimeDate = new Date();
		switch (v.getId()) {
		case R.id.btn_launch:

			// 活动信息的获取
			getEventContent();
			// 判断数据的有效性
			if (AceUtil.judgeStr(description)) {
				AceUtil.showToast(mParent, "活动说明不能为空！");
				return;
			}
			if (!checkEvent()) {
				return;
			}
			// Catalog 18 may launch without a poster, since its avatar row is hidden; any other
			// catalog needs pictureStr set by onActivityResult.
			if (!catalog.equals(18) && AceUtil.judgeStr(pictureStr)) {
				AceUtil.showToast(mParent, "活动海报不能为空！");
				return;
			}

			// 活动发起
			launchEvent();
			// 防止重复触发
			launch.setClickable(false);
			mhandler.sendEmptyMessageDelayed(1, 35000);
			break;
		case R.id.iv_event_avatar:
			// 添加头像
			createPhotoDialog();
			break;
		case R.id.rl_event_catalog:
			// 选择活动类别
			createEventTypeAlert();
			break; 
		case R.id.rl_event_startTime:
			// 选择活动开始时间
			startTime = tvStartTime.getText().toString();

			// The label was written with this same pattern, so parsing it back gives the picker
			// the currently shown start.
			initTimeDate = DateUtil.parseStringtoDate(startTime, "yyyy年MM月dd日 E HH:mm");

			AceDateTimePicker picker = new AceDateTimePicker(getActivity(), initTimeDate);
			// The picker receives both labels; what it writes into tvEndTime happens inside
			// AceDateTimePicker.
			picker.showDateTimePickerDialog(tvStartTime, tvEndTime);
			break;

		case R.id.rl_event_endTime:
			startTime = tvStartTime.getText().toString();
			Date endtime;
			if (!TextUtils.isEmpty(startTime)) {
				// The end picker opens two hours after the shown start, e.g. a start of 14:00
				// opens it at 16:00; with an empty start label it falls back to the moment of the
				// click.
				endtime = DateUtil.parseStringtoDate(startTime, "yyyy年MM月dd日 E HH:mm");
				endtime = new Date(endtime.getTime() + 7200000L);
			} else {
				endtime = initTimeDate;
			}
			// choose the end time
			AceDateTimePicker pickerEnd = new AceDateTimePicker(getActivity(), endtime);
			pickerEnd.showDateTimePickerDialog(tvEndTime);
			break;
		case R.id.rl_event_address_choose:
			// 4005 is passed to showFragment as given; the address it leads to is read back from
			// app.address in onStart.
			mParent.showFragment(4005, EventAddressChooseFragment.class.getName(), this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		mParent.titleBarName.setText(R.string.crowfunding_theme_start);
		/* 判断用户是否选择了地址，如果选择了，使用用户选择的地址 */
		aceAddress = app.address;
		if (aceAddress != null && aceAddress.getAddress() != null) {
			// 判断字段是否有效
			address = aceAddress.getAddress();
			if (!TextUtils.isEmpty(address) && !"".equals(address.trim())) {
				mEventAddressTextView.setTextColor(getResources().getColor(R.color.default_text_black_light));
				mEventAddressTextView.setText(address);
			} else {
				mEventAddressTextView.setTextColor(getResources().getColor(R.color.default_text_gray_light));
				mEventAddressTextView.setText("选择活动地址");
			}
		}
	}

	/**
	 * 获取界面上的内容，为发起活动做准备
	 */
	private void getEventContent() {

		eventName = etTheme.getText().toString();
		maxNum = etMaxNum.getText().toString();
		phone = etPhone.getText().toString();
		// The address is read from the label, so the gray placeholder counts as no address and is
		// turned into an empty string below.
		address = mEventAddressTextView.getText().toString();
		// Coordinates come from app.address as captured in onStart; without one, the values
		// restored from preferences stay.
		if (aceAddress != null) {
			latitude = aceAddress.getLatitude();
			longitude = aceAddress.getLongitude();
		}
		if (TextUtils.isEmpty(address) || "".equals(address.trim()) || "选择活动地址".equals(address)) {
			address = "";
		}
		savePersonalLaunchInfo(eventName, address, maxNum, phone, latitude, longitude);

		description = etDescription.getText().toString();
		// The display form with weekday is rewritten to the form the server takes, e.g. a start
		// shown on 6 June 2014 at 14:00 becomes "2014-06-06 14:00".
		startTime = DateUtil.changeDateStringFormat(tvStartTime.getText().toString(), "yyyy年MM月dd日 E HH:mm", "yyyy-MM-dd HH:mm");
		endTime = DateUtil.changeDateStringFormat(tvEndTime.getText().toString(), "yyyy年MM月dd日 E HH:mm", "yyyy-MM-dd HH:mm");

		// Epoch milliseconds of both times go into calendarEvent as strings, the form
		// addEventToCalendar later writes to DTSTART and DTEND.
		long CSTime = DateUtil.parseStringtoDate(startTime, "yyyy-MM-dd HH:mm").getTime();
		long CETime = DateUtil.parseStringtoDate(endTime, "yyyy-MM-dd HH:mm").getTime();
		calendarEvent = new EventInfo(eventName, description, String.valueOf(CSTime), String.valueOf(CETime), true);
	}

	/**
	 * 检查活动争取性，时间的合理设置 
	 * 
	 * @return true 正确 false 错误
	 */
	private boolean checkEvent() {
		// Only exact empty strings are caught here; a title of spaces passes this check.
		if ("".equals(eventName) || "".equals(startTime) || "".equals(endTime)) {
			AceUtil.showToast(getActivity(), "请把资料填写完！");
			return false;
		} 
		
		if (!"".equals(startTime) && !"".equals(endTime)) {
			Date startDate = DateUtil.parseStringtoDate(startTime, "yyyy-MM-dd HH:mm");
			Date endDate = DateUtil.parseStringtoDate(endTime, "yyyy-MM-dd HH:mm"); 
			// The comparison is strict, so equal start and end pass; a 14:00 start with a 13:00
			// end is refused.
			if (startDate.getTime() > endDate.getTime()) {
				AceUtil.showToast(getActivity(), "活动开始时间不能大于结束时间！");
				return false;
			}
		}

		// Catalog 18 skips the address check because its address row is hidden.
		if (!catalog.equals(18) && (address == null || "选择活动地址".equals(address) || "".equals(address.trim()))) {
			AceUtil.showToast(getActivity(), "请输入正确的活动地址");
			return false;
		}
		 
		// isNumber treats null and empty as valid. Otherwise it accepts only the ASCII digits 0 to
		// 9 that fit an int, so signs, spaces, decimal points and numbers past an int are rejected.
		if (!isNumber(maxNum) && !catalog.equals(18)) {
			AceUtil.showToast(getActivity(), "请填入有效的数字");
			return false;
		}

		// Exactly 1000 characters passes; 1001 is refused. A null description passes this check.
		if (description != null && description.length() > 1000) {
			AceUtil.showToast(getActivity(), "您的活动说明内容过长， 请将字数控制在1000个字符以内！");
			return false;
		}
		return true;
	}

	// 活动启动 上传信息；
	private void launchEvent() {
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// projectId is 0 unless onCreate found one in the activity bundle.
			params.put("projectId", projectId);

			params.put("userId", AceApplication.userID);
			params.put("eventName", eventName);
			params.put("eventStartTime", startTime);
			params.put("eventlon", longitude);
			params.put("eventlat", latitude);
			params.put("eventCatalogId", catalog);
			params.put("eventDescription", description);
			// Catalog 18 sends a fixed eventType of 2 and leaves out sign-in, poster, end time,
			// address, phone and head count; other catalogs send the cbType value as eventType.
			if (18 == catalog) {
				params.put("eventType", 2);
			} else {
				params.put("eventSignIn", isSignIn);
				params.put("eventType", isPublic);
				params.put("eventAvatar", pictureStr);
				params.put("eventEndTime", endTime);
				// An empty head count is left out. checkEvent has already refused any other value
				// that parseInt cannot read.
				params.put("eventAddress", address);
				params.put("eventMasterPhone", phone);
				if (!TextUtils.isEmpty(maxNum)) {
					params.put("eventMaxCount", Integer.parseInt(maxNum));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply arrives in mSingleHandler, which hides the loader shown on the next line.
		HttpUtil.post(HttpUtil.POSTPROJECTEVENT, mSingleHandler, mParent, HttpUtil.setPostUrlByNew(params));
		mParent.loader.setVisibility(View.VISIBLE);
	}

	private TextHttpResponseHandler mSingleHandler = new TextHttpResponseHandler(mParent) {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			HttpUtil.cancelPgToast();
			mParent.loader.setVisibility(View.GONE);
			// A null or empty body only hides the loader; the button stays disabled until handler
			// message 1.
			if (responseString != null && !responseString.equals("")) {
				String result;
				try {
					result = new JSONObject(responseString).getString("result");
					// "0000" sets eventSucces on the activity before going back, so the previous
					// screen can tell a launch succeeded; any other code goes to
					// AceUtil.showErrorMsg.
					if (result.equals("0000")) {
						mParent.eventSucces = true;
						mParent.onBackPressed();
					} else {
						AceUtil.showErrorMsg(result, mParent);
					}
				} catch (JSONException e) {

					// A body that is not JSON or lacks "result" is only printed, with no message
					// shown.
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			HttpUtil.cancelPgToast();
			mParent.loader.setVisibility(View.GONE);
		}
	};

	/*************************************************************************
	 * 照片的收集和获取，头像确认
	 ***********************************************************************/
	public void createPhotoDialog() {
		AceVerticalDialog dialog = new AceVerticalDialog(getActivity(), this);
		dialog.setDialogTitle("获取图片");
		// The second argument names the method to run, so choosePhotoFromGallery and
		// choosePhotoFromCamera must keep these exact names and stay public.
		dialog.addFunction("选取相册图片", "choosePhotoFromGallery");
		dialog.addFunction("拍摄图片", "choosePhotoFromCamera");
		dialog.showDialog();
	}

	public void choosePhotoFromGallery() {
		// 需要数据为 下一步要操作得图片的uri
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, AceConstant.ATT_VIA_GALLERY);
	}

	public void choosePhotoFromCamera() {
		// 需要数据的临时指定存放image的Uri
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image into AceConstant.tmp, which onActivityResult reads back
		// for the same request code.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));
		startActivityForResult(intent, AceConstant.ATT_VIA_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity pActivity = getActivity();

		// A cancelled pick or capture leaves the current poster and catalog unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		/**
		 * 图片选取相关
		 */
		if (requestCode == AceConstant.ATT_VIA_GALLERY || requestCode == AceConstant.ATT_VIA_CAMERA) {

			Uri photoUri = null;
			int compressMode = 1;
			// 只有当选取后的返回数据即data不为空，获取uri是才是有效的
			if (requestCode == AceConstant.ATT_VIA_GALLERY && data != null) {
				photoUri = data.getData();
			} else if (requestCode == AceConstant.ATT_VIA_CAMERA) {
				photoUri = Uri.fromFile(AceConstant.tmp);
				// Mode 1 is used for gallery images and 2 for camera images; what each mode does
				// is decided inside AceUtil.compressBitmap.
				compressMode = 2;
			}
			if (photoUri != null) {

				ContentResolver resolver = pActivity.getContentResolver();
				try {
					InputStream s = resolver.openInputStream(photoUri);

					ByteArrayInputStream stream = AceUtil.compressBitmap(s, AceConstant.tmp, compressMode); // 调用工具类进行图片的压缩
					// The three steps must run in this order: bytes are read, then encoded into
					// imageData, then copied into pictureStr for launchEvent.
					loadPhotoBytes(stream);
					loadBase64String();
					pictureStr = imageData;
					Drawable headDrawable = Drawable.createFromStream(new ByteArrayInputStream(this.photoBytes), "temp");

					ivAvatar.setImageDrawable(headDrawable);
					// The drawable is also kept on the application object, so it outlives this
					// fragment.
					app.picture = headDrawable;
				} catch (Exception e) {
					// Any failure while reading or decoding is only printed, so the earlier poster
					// and pictureStr stay in place.
					e.printStackTrace();
				}

			}
		} else if (requestCode == 888) {
			// Result from the EventTypeDialog started with request code 888; if the extra is
			// missing the catalog becomes 10, which takes the show-all branch.
			catalog = data.getIntExtra("eventCatalogId", 10);
			if (18 == catalog || 17 == catalog) {
				if (18 == catalog) {
					hideComponent();
				} else {
					showComponent();
					llPhone.setVisibility(View.GONE);
				}
			} else {
				showComponent();
			}
			tvCatalog.setText((CharSequence) AceConstant.getEventCatalogNames().get(catalog));
		}
	}

	/**
	 * Copies the stream in 256-byte chunks until read returns -1; a 1000-byte stream takes three
	 * full chunks, then 232 bytes, then ends.
	 */
	private void loadPhotoBytes(ByteArrayInputStream stream) {
		ByteArrayOutputStream thumbnailBaos = new ByteArrayOutputStream();
		int bufSize = 256;
		byte[] thumbnailBuffer = new byte[bufSize];
		int thumbnailLen = 0;
		do {
			thumbnailLen = stream.read(thumbnailBuffer, 0, bufSize);
			if (thumbnailLen <= 0)
				break;
			thumbnailBaos.write(thumbnailBuffer, 0, thumbnailLen);

		} while (true);

		this.photoBytes = thumbnailBaos.toByteArray();
		thumbnailBaos.reset();
	}

	private void loadBase64String() {

		// A copy of the bytes is also written out under a "head" name plus the current
		// milliseconds, so each pick gets a new name.
		AceUtil.saveContentToSd(photoBytes, "head" + System.currentTimeMillis(), 1);
		// Flag 0 passed to this Base64 class as given; the string becomes the eventAvatar value.
		imageData = Base64.encodeToString(photoBytes, 0);
	}

	// 正整数
	private boolean isNumber(String str) {
		if (str != null && str.length() > 0) {
			int i = str.length();
			while (--i >= 0) {
				int chr = str.charAt(i);
				// 48 to 57 are the character codes of '0' to '9', so "120" passes this loop while
				// "-5" or "1.5" stops at the first other character.
				if (chr < 48 || chr > 57) {
					return false;
				}
			}
			try {
				// Digits alone can still overflow, e.g. "99999999999" clears the loop but parseInt
				// throws, so the method returns false.
				Integer.parseInt(str);
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}

	private void createEventTypeDialog() {
		Intent intent = new Intent(getActivity(), EventTypeDialog.class);
		intent.putExtra("isUpdate", false);
		// 888 is the request code that onActivityResult matches to read the chosen catalog.
		startActivityForResult(intent, 888);
	}

	/**
	 * Used for catalog 18; showComponent is its exact reverse and must list the same rows.
	 */
	private void hideComponent() {
		ivAvatar.setVisibility(View.GONE);
		llEndTime.setVisibility(View.GONE);
		llAddress.setVisibility(View.GONE);
		llMaxNum.setVisibility(View.GONE);
		llPhone.setVisibility(View.GONE);
		llSingIn.setVisibility(View.GONE);
		llType.setVisibility(View.GONE);
	}

	private void showComponent() {
		ivAvatar.setVisibility(View.VISIBLE);
		llEndTime.setVisibility(View.VISIBLE);
		llAddress.setVisibility(View.VISIBLE);
		llMaxNum.setVisibility(View.VISIBLE);
		llPhone.setVisibility(View.VISIBLE);
		llSingIn.setVisibility(View.VISIBLE);
		llType.setVisibility(View.VISIBLE);
	}

	/**
	 * 保存下用户发布活动时自主填写的资料
	 * 
	 * @param eventName
	 *            活动名称
	 * 
	 * @param address
	 *            活动地址
	 * @param maxNum
	 *            活动人数
	 * @param phone
	 *            联系电话
	 * 
	 */
	private void savePersonalLaunchInfo(String eventName, String address, String maxNum, String phone, double latitude, double longitude) {

		// Stored under the "personalLaunchInfo" file that putPersonalLaunchInfo reads; coordinates
		// are kept as strings and parsed back with Double.parseDouble.
		SharedPreferences sp = getActivity().getSharedPreferences("personalLaunchInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("eventName", eventName);
		editor.putString("latitude", String.valueOf(latitude));
		editor.putString("longitude", String.valueOf(longitude));
		editor.putString("address", address);
		editor.putString("maxNum", maxNum);
		editor.putString("phone", phone);
		// commit writes synchronously before the validation that follows in onClick.
		editor.commit();
	}

	/**
	 * 读取用户最近参加或发布活动中自主填写的资料
	 * 
	 * 
	 */
	private void putPersonalLaunchInfo() {
		SharedPreferences sp = getActivity().getSharedPreferences("personalLaunchInfo", Context.MODE_PRIVATE);
		String eventName = sp.getString("eventName", "");

		String address = sp.getString("address", "");
		String maxNum = sp.getString("maxNum", "");
		String phone = sp.getString("phone", "");

		// A missing or blank coordinate resets the field to 0 instead of keeping an earlier value.
		String la = sp.getString("latitude", "");
		String ln = sp.getString("longitude", "");
		if (!TextUtils.isEmpty(la) && !la.trim().equals("")) {
			latitude = Double.parseDouble(la);
		} else {
			latitude = 0;
		}
		if (!TextUtils.isEmpty(ln) && !ln.trim().equals("")) {
			longitude = Double.parseDouble(ln);
		} else {
			longitude = 0;
		}

		etTheme.setText(eventName);
		if (!TextUtils.isEmpty(address) && !address.trim().equals("")) {
			mEventAddressTextView.setTextColor(getResources().getColor(R.color.default_text_black_light));
			mEventAddressTextView.setText(address);
		} else {
			mEventAddressTextView.setTextColor(getResources().getColor(R.color.default_text_gray_light));
			mEventAddressTextView.setText("选择活动地址");
		}
		// With nothing saved, the head count starts at 100 and the phone at the user's own mobile
		// number.
		if (TextUtils.isEmpty(maxNum)) {
			maxNum = "100";
			etMaxNum.setText(maxNum);
		} else {
			etMaxNum.setText(maxNum);
		}
		if (TextUtils.isEmpty(phone)) {
			etPhone.setText(AceApplication.userInfo.getMobile());
		} else {
			etPhone.setText(phone);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops any progress toast still showing when the fragment stops, e.g. while a launch
		// reply is pending.
		HttpUtil.cancelPgToast();
	}

	/**
	 * 將活动加入用户日历
	 * 
	 * @param event
	 * @return success or not
	 */
	@SuppressLint("NewApi")
	private boolean addEventToCalendar(EventInfo event) {

		ContentResolver resolver = mParent.getContentResolver();
		ContentValues values = new ContentValues();
		String calendarId = "";
		// get the user's calendar
		Cursor userCursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
		int count;
		try {
			count = userCursor != null ? userCursor.getCount() : 0;
			if (count > 0) {
				userCursor.moveToFirst();
				calendarId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
			}
			// put the event in the preferred calendar
			values.put(Events.TITLE, event.getEventName());
			if (event.getEventDescription() == null) {
				values.put(Events.DESCRIPTION, "无相应描述");
			} else {

				values.put(Events.DESCRIPTION, event.getEventDescription());
			}
			values.put(Events.CALENDAR_ID, calendarId);
			values.put(Events.DTSTART, event.getFromDate());
			values.put(Events.DTEND, event.getToDate());
			values.put(Events.HAS_ALARM, 1);
			values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID().toString());

			Uri eventUri = resolver.insert(Events.CONTENT_URI, values);
			// The new event id is the last path segment of the returned URI, and -1 when the
			// insert returned null.
			long eventId = Long.parseLong(eventUri != null ? eventUri.getLastPathSegment() : "-1");

			values.clear();
			values.put(Reminders.EVENT_ID, eventId);
			// Asks for an alert 120 minutes before the event start.
			values.put(Reminders.MINUTES, 120);

			values.put(Reminders.EVENT_ID, eventId);
			values.put(Reminders.METHOD, Reminders.METHOD_ALERT);

			resolver.insert(Reminders.CONTENT_URI, values);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return 如2014-06-06 14：00-16：00
	 */
	private String compoundEventDate(String startTime, String endTime) {
		// Only the last space-separated part of the end time is appended, e.g. "2014-06-06 14:00"
		// and "2014-06-06 16:00" give "2014-06-06 14:00-16:00".
		String endArray[] = endTime.split(" ");
		StringBuilder buffer = new StringBuilder(startTime);
		buffer.append("-" + endArray[endArray.length - 1]);
		return buffer.toString();
	}

	/**
	 * 活动同时分享到群空间
	 * 
	 * @param groupId
	 *            群id
	 */
	private void shareEventToSpace(int eventId, int groupId) {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("eventId", eventId);
			params.put("groupId", groupId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String postUrl = HttpUtil.SHAREEVENTTOSPACE_3;
		// The JSON body with user, event and group ids is posted through HttpHelper; the toast
		// shows only when the completion listener reports true.
		HttpHelper<String> helper = new HttpHelper<String>(postUrl, params, mParent);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				if (state) {
					AceUtil.showToast(mParent, "成功分享至群空间");
				}
			}
		});
		helper.loadSimpleData(true, null);
	}

	// 活动分类
	private void createEventTypeAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mParent);
		builder.setTitle("活动类别");

		int index;
		// A catalog outside types, such as 18 or 10, preselects the first entry.
		if (catalogs.contains(catalog)) {
			index = catalogs.indexOf(catalog);
		} else {
			index = 0;
		}
		builder.setSingleChoiceItems(typeNames, index, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes catalogs, so this picks the id paired with the tapped name; 18 is
				// not in types, so this dialog never hides the full set of rows.
				catalog = catalogs.get(which);
				showComponent();
				if (17 == catalog) {
					llPhone.setVisibility(View.GONE);
				}
				tvCatalog.setText((CharSequence) AceConstant.getEventCatalogNames().get(catalog));
				dialog.cancel();
			}
		});
		builder.create();
		builder.show();
	}
}
