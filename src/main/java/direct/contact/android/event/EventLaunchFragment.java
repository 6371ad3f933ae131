/*
 * Shows a form for creating a new event or editing an existing one, and submits it to the server.
 * Create versus edit mode and the initial catalog come from the parent activity's intent and
 * bundle. The fields are first filled from the last launch saved in shared preferences; in edit
 * mode they are then overwritten from the stored EventInfo. On submit, getEventContent reads the
 * fields, checkEvent validates them, and launchEvent posts JSON to the create or modify URL. On a
 * successful create, the event is also written to the device calendar and the fragment navigates
 * onward or returns a result. A poster picked from the gallery or camera is compressed and
 * Base64-encoded into pictureStr for the request.
 */
package direct.contact.android.event;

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
import android.provider.MediaStore;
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
import direct.contact.entity.AceAddress;
import direct.contact.entity.EventInfo;
import direct.contact.entity.ServiceMessage;
import direct.contact.util.AceConstant;
import direct.contact.util.AceDateTimePicker;
import direct.contact.util.AceUtil;
import direct.contact.util.Base64;
import direct.contact.util.DateUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLaunchFragment extends AceFragment implements View.OnClickListener {
  private ParentActivity mParent;
  private Button launch;
  private ImageView ivAvatar;
  private EditText etTheme;
  private EditText etDescription;
  private LinearLayout llEndTime, llAddress, llMaxNum, llPhone, llSingIn, llType;
  private RelativeLayout rlCatalog, rlStartTime, rlEndTime;
  private RelativeLayout rlAddressChoose;
  private TextView tvCatalog;
  private TextView tvStartTime;
  private TextView tvEndTime;
  private TextView mEventAddressTextView;

  private EditText etMaxNum;
  private EditText etPhone;
  private CheckBox cbSignIn;
  private CheckBox cbType;
  private View v;

  private String eventName;
  private EventInfo info;
  private String startTime;
  private String endTime;
  private String description;
  private String maxNum;
  private String phone;
  private boolean isUpdateEvent = false;

  private EventInfo calendarEvent;

  /**
   * Taken once when the fragment is constructed and used only as the default start time shown in
   * initView.
   */
  private Date currentDateTime = new Date(System.currentTimeMillis());

  private String imageData;
  private byte[] photoBytes;

  /**
   * Current catalog id; it decides which form rows are visible and which request fields are sent.
   * Catalog 18 hides most rows and catalog 17 hides the phone row.
   */
  private Integer catalog = 20;
  /**
   * isPublic and isSignIn are 0 when their checkboxes are checked and 1 when unchecked, and they
   * are sent to the server as "type" and "signIn".
   */
  private Integer isPublic = 0;
  private Integer isSignIn = 0;

  private double latitude = 0;
  private double longitude = 0;
  private String pictureStr;
  private int groupId;
  private boolean isMsgEvent;

  private String address;
  private AceAddress aceAddress;

  private AceApplication app;

  /**
   * Catalog ids offered by the type picker; typeNames is parallel to it, so typeNames[i] labels
   * types[i], and both arrays must keep the same length and order.
   */
  private int[] types = {20, 19, 15, 11, 21, 13, 17};
  private List<Integer> catalogs = new ArrayList<Integer>();
  private String typeNames[] =
      new String[] {"项目对接", "项目路演", "私董会", "分享论坛", "跨界交流", "派对聚会", "其它活动"};

  /**
   * Copies types into the catalogs list so that createEventTypeAlert can use contains and indexOf.
   * Reads the group id, the chat-origin flag and the starting catalog (default 20) from the parent
   * intent. In edit mode, takes the event being edited from the parent's bundle.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    for (int i = 0; i < types.length; i++) {
      catalogs.add(types[i]);
    }

    mParent = (ParentActivity) getActivity();
    groupId = mParent.getIntent().getIntExtra("groupId", 0);
    isMsgEvent = mParent.getIntent().getBooleanExtra("isMsgEvent", false);
    app = (AceApplication) mParent.getApplication();
    this.catalog = mParent.getIntent().getIntExtra("eventCatalogId", 20);
    this.isUpdateEvent = mParent.isUpdateEvent;
    if (this.isUpdateEvent)
      this.info = (EventInfo) mParent.bundle.getSerializable("event");
  }

  /**
   * Inflates the form, lets AceUtil.TouchOnFocus attach its touch handling to the root view, then
   * binds and fills every widget through initView.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    v = inflater.inflate(R.layout.fragment_tab_event_launch, null);
    AceUtil.TouchOnFocus(getActivity(), v);
    initView();
    return v;
  }

  /**
   * Binds views, sets defaults (start time now, end time two hours later), restores the saved
   * launch info, applies catalog visibility, and in edit mode overwrites fields from info. Saved
   * values are restored before edit-mode values, so the stored event always wins over the last
   * launch.
   */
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
    tvCatalog.setText(AceConstant.getEventCatalogNames().get(this.catalog));

    rlStartTime = (RelativeLayout) v.findViewById(R.id.rl_event_startTime);
    rlStartTime.setOnClickListener(this);

    tvStartTime = (TextView) v.findViewById(R.id.tv_event_startTime);
    tvStartTime.setText(DateUtil.formatDatetoString(currentDateTime, "yyyy年MM月dd日 E HH:mm"));

    rlEndTime = (RelativeLayout) v.findViewById(R.id.rl_event_endTime);
    rlEndTime.setOnClickListener(this);

    tvEndTime = (TextView) v.findViewById(R.id.tv_event_endTime);
    // 7200000 ms is 2 hours, so a form opened at 14:00 shows an end time of 16:00.
    tvEndTime.setText(DateUtil.formatDatetoString(new Date(System.currentTimeMillis() + 7200000),
        "yyyy年MM月dd日 E HH:mm"));

    etDescription = (EditText) v.findViewById(R.id.et_event_description);
    // While the description has focus, this stops the parent from intercepting touches, so the
    // text box scrolls itself and the surrounding container stays still. Returning false lets the
    // EditText still handle the touch normally.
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

    // Must run before the edit-mode block below; otherwise the saved name, address, count and
    // phone would replace the values of the event being edited.
    putPersonalLaunchInfo();
    // Catalog 18 hides every optional row, catalog 17 shows them all except the phone row, and
    // every other catalog shows all rows. The same rule is repeated in onActivityResult.
    if (18 == this.catalog || 17 == this.catalog) {
      if (18 == this.catalog) {
        hideComponent();
      } else {
        showComponent();
        llPhone.setVisibility(View.GONE);
      }
    } else {
      showComponent();
    }

    if (isUpdateEvent && info != null) {
      if (info.getEventAlbum() != null && !"".equals(info.getEventAlbum())) {
        ImageLoaderManager.chatDisImage(info.getEventAlbum(), ivAvatar);
      } else {
        ivAvatar.setImageResource(R.drawable.ace_event);
      }

      etTheme.setText(info.getEventName());

      this.catalog = info.getEventCatalogId();
      if (this.catalog != null) {
        tvCatalog.setText(AceConstant.getEventCatalogNames().get(this.catalog));
      }
      if (info.getFromDate() != null) {
        tvStartTime.setText(DateUtil.changeDateStringFormat(info.getFromDate(), "yyyy-MM-dd HH:mm",
            "yyyy年MM月dd日 E HH:mm"));
      }
      if (info.getToDate() != null) {
        tvEndTime.setText(DateUtil.changeDateStringFormat(info.getToDate(), "yyyy-MM-dd HH:mm",
            "yyyy年MM月dd日 E HH:mm"));
      }
      etDescription.setText(info.getEventDescription());
      mEventAddressTextView.setText(info.getEventAddress());
      // Concatenating with an empty string turns the event number into text; a null number becomes
      // the text "null".
      etMaxNum.setText(info.getEventNumber() + "");
      etPhone.setText(info.getPhone());
      // A null type or sign-in value from the server counts as 0, which leaves the matching
      // checkbox checked. Calling setChecked here fires the listeners above, which write back the
      // same 0 or 1.
      this.isPublic = info.getType();
      if (this.isPublic == null)
        this.isPublic = 0;
      if (this.isPublic == 0) {
        cbType.setChecked(true);
      } else {
        cbType.setChecked(false);
      }
      this.isSignIn = info.getSignIn();
      if (this.isSignIn == null)
        this.isSignIn = 0;
      if (this.isSignIn == 0)
        cbSignIn.setChecked(true);
      else
        cbSignIn.setChecked(false);
      launch.setText("完成");
    }
  }

  /**
   * Fallback for a request that never calls back. launchEvent posts message 1 after 35 seconds,
   * which closes the progress toast and makes the launch button clickable again.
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

  /**
   * Routes clicks on the launch button, poster image, catalog row, time rows and address row.
   * initTimeDate defaults to now and is used when there is no start text.
   */
  @Override
  public void onClick(View v) {

    Date initTimeDate = new Date();

    switch (v.getId()) {
      case R.id.btn_launch:
        // getEventContent must run first, because checkEvent validates the fields that it fills.
        getEventContent();
        if (checkEvent()) {
          if (!isUpdateEvent) {
            if (!this.catalog.equals(18)) {
              // A poster is required only when creating an event in a catalog other than 18. The
              // break here leaves the whole switch, so nothing is sent.
              if (AceUtil.judgeStr(pictureStr)) {
                AceUtil.showToast(mParent, "活动海报不能为空！");
                break;
              }
            }
          }
          launchEvent();
          // Disabled after sending so the event cannot be submitted twice. The completion listener
          // or the 35-second handler message enables it again.
          launch.setClickable(false);
        }
        break;
      case R.id.iv_event_avatar:
        createPhotoDialog();
        break;
      case R.id.rl_event_catalog:
        createEventTypeAlert();
        break;
      case R.id.rl_event_startTime:
        startTime = tvStartTime.getText().toString();
        if (isUpdateEvent) {
          // In edit mode the picker always starts from the stored start time rather than from the
          // text currently shown.
          initTimeDate = DateUtil.parseStringtoDate(info.getFromDate(), "yyyy-MM-dd HH:mm");
        } else {
          initTimeDate = DateUtil.parseStringtoDate(startTime, "yyyy年MM月dd日 E HH:mm");
        }
        AceDateTimePicker picker = new AceDateTimePicker(getActivity(), initTimeDate);
        picker.showDateTimePickerDialog(tvStartTime, tvEndTime);
        break;
      case R.id.rl_event_endTime:
        Date endtime = null;
        startTime = tvStartTime.getText().toString();
        if (startTime == null || "".equals(startTime)) {
          endtime = initTimeDate;
        } else {
          Date startTime1 = DateUtil.parseStringtoDate(startTime, "yyyy年MM月dd日 E HH:mm");
          // The end-time picker starts two hours after the chosen start; for example, a 09:30
          // start opens the picker at 11:30.
          endtime = new Date(startTime1.getTime() + 7200000);
        }
        AceDateTimePicker picker1 = new AceDateTimePicker(getActivity(), endtime);
        picker1.showDateTimePickerDialog(tvEndTime);
        break;
      case R.id.rl_event_address_choose:
        mParent.showFragment(4005, EventAddressChooseFragment.class.getName(), this);
        break;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    mParent.titleBarName.setText(R.string.crowfunding_theme_start);
    // 选址页交回的地址只读一次，以免留到下一张表单（如修改活动）里
    if (app.address != null) {
      aceAddress = app.address;
      app.address = null;
    }

    // The displayed address changes only when an address was chosen. A blank address shows the
    // gray placeholder instead.
    if (aceAddress != null && aceAddress.getAddress() != null) {
      address = aceAddress.getAddress();
      if ("".equals(address.trim())) {
        mEventAddressTextView.setTextColor(getResources().getColor(
            R.color.default_text_gray_light));
        mEventAddressTextView.setText("选择活动地址");
      } else {
        mEventAddressTextView.setTextColor(getResources().getColor(
            R.color.default_text_black_light));
        mEventAddressTextView.setText(address);
      }
    }
  }

  /**
   * Copies the form into fields, turning the placeholder address into an empty string. Coordinates
   * come from the chosen address, or stay as loaded from preferences when none was chosen. Saves
   * name, address, count, phone and coordinates before any validation, so even rejected input is
   * remembered for next time. Converts the shown times to "yyyy-MM-dd HH:mm" for the server, and
   * builds calendarEvent with the start and end as epoch-millisecond strings for the calendar
   * insert.
   */
  private void getEventContent() {
    eventName = etTheme.getText().toString();
    maxNum = etMaxNum.getText().toString();
    phone = etPhone.getText().toString();

    address = mEventAddressTextView.getText().toString();
    if (aceAddress != null) {
      latitude = aceAddress.getLatitude();
      longitude = aceAddress.getLongitude();
    }
    if ("".equals(address.trim()) || "选择活动地址".equals(address)) {
      address = "";
    }

    /** 定位自己缓存起来 ，如果没有获取成功 ，传入本地最后一次地址 */
    savePersonalLaunchInfo(eventName, address, maxNum, phone, latitude, longitude);

    description = etDescription.getText().toString();
    startTime = DateUtil.changeDateStringFormat(tvStartTime.getText().toString(),
        "yyyy年MM月dd日 E HH:mm", "yyyy-MM-dd HH:mm");
    endTime = DateUtil.changeDateStringFormat(tvEndTime.getText().toString(),
        "yyyy年MM月dd日 E HH:mm", "yyyy-MM-dd HH:mm");

    long CSTime = DateUtil.parseStringtoDate(startTime, "yyyy-MM-dd HH:mm").getTime();
    long CETime = DateUtil.parseStringtoDate(endTime, "yyyy-MM-dd HH:mm").getTime();
    calendarEvent = new EventInfo(eventName, description, String.valueOf(CSTime),
        String.valueOf(CETime), true);
  }

  /**
   * Checks run in a fixed order, and the first failure shows a toast and returns false. The order
   * is: required name and times, start not after end, then for catalogs other than 18 a real
   * address and a numeric count, and finally a description of at most 1000 characters. A start
   * equal to the end passes, because only a strictly later start is rejected.
   */
  private boolean checkEvent() {
    if ("".equals(eventName) || "".equals(startTime) || "".equals(endTime)) {
      AceUtil.showToast(getActivity(), "请把资料填写完！");
      return false;
    }

    if (!"".equals(startTime) && !"".equals(endTime)) {
      Date startDate = DateUtil.parseStringtoDate(startTime, "yyyy-MM-dd HH:mm");
      Date endDate = DateUtil.parseStringtoDate(endTime, "yyyy-MM-dd HH:mm");
      if (startDate.getTime() > endDate.getTime()) {
        AceUtil.showToast(getActivity(), "活动开始时间不能大于结束时间！");
        return false;
      }
    }

    if (!this.catalog.equals(18)) {
      if (address == null || "选择活动地址".equals(address) || "".equals(address.trim())) {
        AceUtil.showToast(getActivity(), "请输入正确的活动地址");
        return false;
      }

    }

    // The count is not checked for catalog 18, since launchEvent neither parses nor sends it for
    // that catalog.
    if (!isNumber(maxNum) && !this.catalog.equals(18)) {
      AceUtil.showToast(getActivity(), "请填入有效的数字");
      return false;
    }


    // 如果活动说明超过1000个字，则提示用户“您的活动说明内容过长， 请将字数控制在1000个字符以内！”
    if (description != null && description.length() > 1000) {
      AceUtil.showToast(getActivity(), "您的活动说明内容过长， 请将字数控制在1000个字符以内！");
      return false;
    }


    return true;

  }

  /**
   * Builds the request body from the fields set by getEventContent and posts it to the modify URL
   * in edit mode or the create URL otherwise. For catalog 18 only the common fields plus type 2
   * are sent. Other catalogs add sign-in, visibility, poster, end time, count, address and phone.
   * If putting a value throws, the stack trace is printed and the request is still sent with
   * whatever was already added.
   */
  private void launchEvent() {
    JSONObject params = new JSONObject();
    try {
      params.put("userId", AceApplication.userID);
      params.put("eventName", eventName);
      params.put("startTime", startTime);
      params.put("longitude", longitude);
      params.put("latitude", latitude);
      params.put("eventCatalogId", catalog);
      params.put("description", description);

      if (18 == this.catalog) {
        params.put("type", 2);
      } else {
        params.put("signIn", isSignIn);
        params.put("type", isPublic);
        params.put("pictureStr", pictureStr);
        params.put("endTime", endTime);
        // checkEvent has already confirmed that maxNum is all digits and fits in an int for
        // catalogs other than 18.
        params.put("totalCount", Integer.parseInt(maxNum));
        params.put("address", address);
        params.put("cellphone", phone);
      }
      if (isUpdateEvent)
        params.put("eventId", info.getEventId());
    } catch (Exception e) {
      e.printStackTrace();
    }

    String postUrl;
    if (isUpdateEvent) {
      postUrl = HttpUtil.MODIFYEVENT_3;
    } else {
      postUrl = HttpUtil.POSTEVENT_3;
    }
    HttpHelper<ServiceMessage> helper =
        new HttpHelper<ServiceMessage>(postUrl, params, ServiceMessage.class.getName(), null,
            getActivity());
    helper.setOnDataLoadCompletedListener(new HttpHelper.OnDataLoadCompleteListener() {
      @Override
      public <T> void OnLoadDataCompleted(T loadData) {
        // A null loadData is treated as failure: the button is re-enabled and the form stays open.
        launch.setClickable(true);
        if (loadData != null) {
          app.flag = true;
          // In edit mode this only raises the refresh flag and goes back. A new event is added to
          // the calendar first, then handled in one of three ways: a chat-started event returns a
          // result to the caller, a catalog-18 event closes the screen, and any other event opens
          // the detail screen.
          if (isUpdateEvent) {
            app.isRefresh = true;
            mParent.onBackPressed();
          } else {
            addEventToCalendar(calendarEvent);

            ServiceMessage sMessage = (ServiceMessage) loadData;
            if (isMsgEvent) {
              // A group id of 0, the default when the intent has none, skips sharing to the group
              // space.
              if (groupId > 0) { // 聊天页面组织活动，把活动分享到对应群聊空间
                shareEventToSpace(sMessage.getEventId(), groupId);
              }
              // 聊天页面组织活动，返回时携带活动详情的相关信息
              String eventDate =
                  compoundEventDate(tvStartTime.getText().toString(), tvEndTime.getText().toString());
              Intent intent = new Intent();
              EventInfo event =
                  new EventInfo(sMessage.getEventId(), sMessage.getEventAvatar(), eventName,
                      address, eventDate);
              intent.putExtra("event", event);
              mParent.setResult(Activity.RESULT_OK, intent);
              mParent.onActivityDestory();
            } else {
              if (18 == catalog) {
                app.id = 1;
                app.flag = false;
                mParent.onActivityDestory();
              } else {
                /**
                 * 进活动详情
                 */
                String fromDate =
                    DateUtil.changeDateStringFormat(tvStartTime.getText().toString(),
                        "yyyy年MM月dd日 E HH:mm", "yyyy-MM-dd HH:mm");
                String toDate =
                    DateUtil.changeDateStringFormat(tvEndTime.getText().toString(),
                        "yyyy年MM月dd日 E HH:mm", "yyyy-MM-dd HH:mm");
                EventInfo event =
                    new EventInfo(sMessage.getEventId(), sMessage.getEventAvatar(), eventName,
                        address, fromDate, toDate, sMessage.getShareUrl());
                Intent intent = new Intent(getActivity(), ParentActivity.class);
                intent.putExtra("intentFragmentId", 4002);
                intent.putExtra("intentFragmentTitle",
                    AceApplication.context.getString(R.string.demo_event_destails));
                intent.putExtra("eventId", sMessage.getEventId());
                intent.putExtra("isCreate", true);
                intent.putExtra("event", event);
                // The detail screen is started before this activity is torn down, and it receives
                // the new id, the share URL and the dates in "yyyy-MM-dd HH:mm" form.
                app.isNeedRefreshEvent = true;
                startActivity(intent);
                mParent.onActivityDestory();
              }
            }
          }

        }
      }
    });
    helper.loadSingleData(true, null);
    // Schedules the fallback in mhandler, which unlocks the button after 35 seconds even if the
    // request never completes.
    mhandler.sendEmptyMessageDelayed(1, 35000);
  }

  /**
   * Offers two ways to get a poster. The second argument of each addFunction call is the exact
   * name of one of the public methods below.
   */
  public void createPhotoDialog() {
    AceVerticalDialog dialog = new AceVerticalDialog(getActivity(), this);
    dialog.setDialogTitle("获取图片");
    dialog.addFunction("选取相册图片", "choosePhotoFromGallery");
    dialog.addFunction("拍摄图片", "choosePhotoFromCamera");
    dialog.showDialog();
  }

  // 从相册选择
  public void choosePhotoFromGallery() {
    // The result comes back to onActivityResult under ATT_VIA_GALLERY, carrying the picked image's
    // URI in the intent data.
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(intent, AceConstant.ATT_VIA_GALLERY);
  }

  // 从拍摄
  public void choosePhotoFromCamera() {
    // The camera writes its photo to AceConstant.tmp, and onActivityResult reads that same file
    // back under ATT_VIA_CAMERA.
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));
    startActivityForResult(intent, AceConstant.ATT_VIA_CAMERA);
  }


  /**
   * Ignores any result that is not RESULT_OK. For both image requests, the image is compressed
   * (mode 1 for gallery, 2 for camera) and read into photoBytes. It is then Base64-encoded into
   * pictureStr and shown as the poster, and also stored in app.picture. Request 888 returns a
   * catalog id, defaulting to 10, which reapplies the row visibility rule and the label.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Activity activity = getActivity();
    if (resultCode != activity.RESULT_OK) return;
    switch (requestCode) {
      case AceConstant.ATT_VIA_GALLERY:
      case AceConstant.ATT_VIA_CAMERA:
        Uri uri = null;
        int code = 1;
        if (requestCode == AceConstant.ATT_VIA_GALLERY) {
          // A gallery result without intent data has no URI to read, so it is dropped.
          if (data == null) {
            return;
          }
          uri = data.getData();
        } else if (requestCode == AceConstant.ATT_VIA_CAMERA) {
          uri = Uri.fromFile(AceConstant.tmp);
          code = 2;
        }
        if (uri != null) {
          ContentResolver cr = getActivity().getContentResolver();
          InputStream is;
          try {
            is = cr.openInputStream(uri);
            ByteArrayInputStream picStream =
                AceUtil.compressBitmap(is, AceConstant.tmp, code);
            loadPhotoBytes(picStream);
            loadBase64String();
            pictureStr = imageData;
            Drawable picture =
                Drawable.createFromStream(new ByteArrayInputStream(photoBytes), "temp");
            ivAvatar.setImageDrawable(picture);
            app.picture = picture;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case 888:
        catalog = data.getIntExtra("eventCatalogId", 10);
        if (18 == this.catalog || 17 == this.catalog) {
          if (18 == this.catalog) {
            hideComponent();
          } else {
            showComponent();
            llPhone.setVisibility(View.GONE);
          }
        } else {
          showComponent();
        }
        tvCatalog.setText(AceConstant.getEventCatalogNames().get(this.catalog));
        break;
    }

  }

  /**
   * Copies the whole compressed stream into photoBytes in 256-byte chunks. The loop ends when read
   * returns -1 at the end of the stream.
   */
  private void loadPhotoBytes(ByteArrayInputStream picStream) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buff = new byte[256];
    int count;
    while ((count = picStream.read(buff, 0, 256)) > 0) {
      baos.write(buff, 0, count);
    }
    photoBytes = baos.toByteArray();
    baos.reset();
  }

  /**
   * Passes the bytes to AceUtil.saveContentToSd under a name built from the current time, then
   * stores their Base64 text with flag 0 in imageData.
   */
  private void loadBase64String() {
    AceUtil.saveContentToSd(photoBytes, "head" + System.currentTimeMillis(), 1);
    imageData = Base64.encodeToString(photoBytes, 0);
  }

  /**
   * Accepts only non-empty strings made of the ASCII digits 0 to 9 that also parse as an int. So
   * "-5" and "1.5" fail the digit scan, and "99999999999" passes the scan but fails parseInt by
   * overflow.
   */
  private boolean isNumber(String str) {
    if (str == null || str.length() == 0) {
      return false;
    }
    for (int i = str.length(); --i >= 0;) { // 须判断每一个字符
      int chr = str.charAt(i);
      if (chr < 48 || chr > 57)
        return false;
    }
    try {
      Integer.parseInt(str);
    } catch (NumberFormatException e) {
      return false;
    }
    return true; // 最后确定字符串是数字

  }

  /**
   * Opens EventTypeDialog for a result under request code 888, which onActivityResult handles, and
   * tells it whether the form is in edit mode.
   */
  private void createEventTypeDialog() {
    Intent intent = new Intent(getActivity(), EventTypeDialog.class);
    intent.putExtra("isUpdate", this.isUpdateEvent);
    startActivityForResult(intent, 888);
  }

  /**
   * hideComponent and showComponent toggle the same seven views together. Callers hide the phone
   * row separately afterwards for catalog 17.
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

  private EditText etAddress;

  /** 保存个人最后发起一次活动的信息 */
  private void savePersonalLaunchInfo(String eventName, String address, String maxNum, String phone,
      double latitude, double longitude) {
    // Stores the coordinates as strings, which putPersonalLaunchInfo parses back with
    // Double.parseDouble. commit writes the values before this method returns.
    SharedPreferences sp =
        getActivity().getSharedPreferences("personalLaunchInfo", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("eventName", eventName);
    editor.putString("latitude", String.valueOf(latitude));
    editor.putString("longitude", String.valueOf(longitude));
    editor.putString("address", address);
    editor.putString("maxNum", maxNum);
    editor.putString("phone", phone);
    editor.commit();

  }

  /** 获取个人最后发起一次活动的信息 */
  private void putPersonalLaunchInfo() {
    // Missing or blank coordinates become 0. A blank address shows the gray placeholder instead. A
    // missing count defaults to "100". A missing phone falls back to the logged-in user's mobile
    // number, when user info exists.
    SharedPreferences sp =
        getActivity().getSharedPreferences("personalLaunchInfo", Context.MODE_PRIVATE);
    String eventName = sp.getString("eventName", "");
    String address = sp.getString("address", "");
    String maxNum = sp.getString("maxNum", "");
    String phone = sp.getString("phone", "");
    String la = sp.getString("latitude", "");
    String lo = sp.getString("longitude", "");
    if (la.trim().equals("")) {
      latitude = 0;
    } else {
      latitude = Double.parseDouble(la);
    }
    if (lo.trim().equals("")) {
      longitude = 0;
    } else {
      longitude = Double.parseDouble(lo);
    }

    etTheme.setText(eventName);

    if (address.trim().equals("")) {
      mEventAddressTextView.setTextColor(getResources().getColor(R.color.default_text_gray_light));
      mEventAddressTextView.setText("选择活动地址");
    } else {
      mEventAddressTextView.setTextColor(getResources().getColor(R.color.default_text_black_light));
      mEventAddressTextView.setText(address);
    }
    if (maxNum.equals(""))
      etMaxNum.setText("100");
    else
      etMaxNum.setText(maxNum);

    if (phone.equals("") && AceApplication.userInfo != null) {
      etPhone.setText(AceApplication.userInfo.getMobile());
    } else {
      etPhone.setText(phone);
    }

  }

  /**
   * Closes any progress toast still shown when the fragment stops.
   */
  @Override
  public void onStop() {
    super.onStop();
    HttpUtil.cancelPgToast();
  }

  /**
   * Inserts calendarEvent into the device calendar, using the first calendar row's id, or an empty
   * id when there are no calendar rows. It then adds a 120-minute alert reminder for the new
   * event. The new event id is parsed from the last segment of the URI returned by the insert. Any
   * failure after the calendar query prints a stack trace and returns false. The caller ignores
   * the result.
   */
  @SuppressLint("NewApi")
  private boolean addEventToCalendar(EventInfo event) {
    ContentResolver resolver = mParent.getContentResolver();
    ContentValues values = new ContentValues();

    String calendarId = "";

    Cursor userCursor =
        resolver.query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);

    if (userCursor.getCount() > 0) {
      userCursor.moveToFirst();
      calendarId =
          userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
    }
    userCursor.close();

    try {
      values.put(CalendarContract.Events.TITLE, event.getEventName());
      // A null description is replaced with fixed text before the insert.
      if (null == event.getEventDescription()) {
        values.put(CalendarContract.Events.DESCRIPTION, "无相应描述");
      } else {
        values.put(CalendarContract.Events.DESCRIPTION, event.getEventDescription());
      }
      values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
      values.put(CalendarContract.Events.DTSTART, event.getFromDate());
      values.put(CalendarContract.Events.DTEND, event.getToDate());
      values.put(CalendarContract.Events.HAS_ALARM, 1);// 设置有闹钟提醒
      values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID().toString());

      Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
      long eventId = Long.parseLong(eventUri.getLastPathSegment());
      values.clear();

      final int minutes = 120;

      values.put(CalendarContract.Reminders.EVENT_ID, eventId);
      values.put(CalendarContract.Reminders.MINUTES, minutes);

      values.put(CalendarContract.Reminders.EVENT_ID, eventId);

      values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
      resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * Appends the last space-separated token of the end text to the whole start text. For example,
   * "... 14:00" and "... 16:00" become "... 14:00-16:00".
   */
  private String compoundEventDate(String startTime, String endTime) {
    String[] endArray = endTime.split(" ");
    StringBuilder buffer = new StringBuilder(startTime);
    buffer.append("-" + endArray[endArray.length - 1]);
    return buffer.toString();
  }

  /**
   * Posts the user, event and group ids to the share URL. A toast appears only when the request
   * reports success, and a failure passes silently.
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
    HttpHelper<ServiceMessage> helper =
        new HttpHelper<ServiceMessage>(postUrl, params, mParent);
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

  /**
   * Single-choice list built from typeNames, with the current catalog preselected, or the first
   * entry when catalog is not in types. Catalog 18, for example, is not in types, so it cannot be
   * picked here.
   */
  private void createEventTypeAlert() {
    AlertDialog.Builder builder = new AlertDialog.Builder(mParent);
    builder.setTitle("活动类别");
    int index;
    if (catalogs.contains(catalog)) {
      index = catalogs.indexOf(catalog);
    } else {
      index = 0;
    }
    builder.setSingleChoiceItems(typeNames, index, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Picking an entry always shows every row first, then hides only the phone row for catalog
        // 17, and closes the dialog.
        catalog = catalogs.get(which);
        showComponent();
        if (17 == catalog) {
          llPhone.setVisibility(View.GONE);
        }
        tvCatalog.setText(AceConstant.getEventCatalogNames().get(catalog));
        dialog.cancel();
      }
    });
    builder.create();
    builder.show();

  }
}
