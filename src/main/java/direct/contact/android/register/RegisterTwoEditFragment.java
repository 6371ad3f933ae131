/*
 * Drives the registration step where a new user fills in portrait, name, gender, birthday, region,
 * industry and either company and position or university, then saves it. With the launch extra
 * "intenttext" equal to 1 the step only needs a company name, posts it to FINISHREGISTER and opens
 * MainActivity; otherwise setUserInfo validates the form, copies it into the global
 * AceApplication.userInfo, posts it to MODIFYUSERINFO and, on success, shows fragment 5105. The
 * portrait path runs createPhotoDialog, then gallery or camera, then crop, then onActivityResult,
 * which compresses and Base64-encodes AceConstant.tmp and uploads it to SAVEAVATAR. Results the
 * host activity receives come back through pictureload into the same onActivityResult, and the
 * title-bar click listener is attached in onStart and removed in onStop.
 */
package direct.contact.android.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.AceVerticalDialog;
import direct.contact.android.MainActivity;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceConstant;
import direct.contact.util.AceUtil;
import direct.contact.util.Base64;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.InterfaceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration form fragment; it also receives the parent activity's forwarded results through
 * InPictureLoad.
 */
public class RegisterTwoEditFragment extends AceFragment
		implements
			View.OnClickListener,
			InterfaceUtil.InUpdateDay,
			InterfaceUtil.InPictureLoad {

	/**
	 * Index order matters: the dialog's selected index is stored directly as the gender value, so
	 * 0 (the first entry) is both the default label and the default gender.
	 */
	private String[] genders = {"女", "男"};

	/**
	 * 请求码
	 */
	private final static int REQUEST_CODE_CROP = 199;
	/**
	 * 组件
	 */
	private EditText et_name, et_position;
	/**
	 * Fetched in onCreateView and used only to hide the keyboard after the title-bar action.
	 */
	private InputMethodManager imm;
	private RelativeLayout rl_birthday, rl_location, rl_protrait, rl_gender,
			rl_industry, rl_company;
	private ImageView iv_portrait;
	private AlertDialog locationDialog, genderDialog, confirmDlg;
	private ArrayAdapter<String> adapter, companyAdapter;
	private RegisterParentActivity activity;
	private AutoCompleteTextView et_compnay, et_university;
	private TextView tv_birthday, tv_gender, tv_location, tv_industry;
	private View companyView;
	/**
	 * 数据类
	 */
	private List<String> comList;
	private Map<String, Integer> locationMap;
	/**
	 * Defaults that are sent to the server unless the user picks otherwise: cityIndextId is the
	 * preselected row of the region dialog, and cityId and industryId go into the profile request
	 * as they stand.
	 */
	private int gender = 0, cityIndextId = 1, cityId = 101, industryId = 114;
	private String[] cityNames, conpanys, universitys;
	private String time;
	/**
	 * Placeholder only; both onClick and setUserInfo overwrite it from tv_birthday before it is
	 * used.
	 */
	private String birthday = "1985-01-01";
	private Bitmap bit;
	private View view;
	private byte[] photoBytes;

	/**
	 * Base64 form of the cropped portrait; setUserInfo refuses to continue while it is null, so a
	 * portrait must be cropped first.
	 */
	private String imageData;
	private String pictureStr;
	/**
	 * Read from the launch intent in onCreate; 1 selects the company-only finish mode, and any
	 * other value, including the default 0, selects the full profile flow.
	 */
	int type = 0;

	/**
	 * Decided once in init from the stored industry catalog id and used to choose between the
	 * company and university fields during validation.
	 */
	private boolean isStudent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		comList = new ArrayList<String>();
		cityNames = this.getResources().getStringArray(R.array.cityName);
		conpanys = this.getResources().getStringArray(R.array.register_company);
		universitys = this.getResources().getStringArray(
				R.array.register_university);

		// The cast requires the host to be a RegisterParentActivity; registering here lets that
		// activity forward its results to pictureload until onDestroy unregisters.
		activity = (RegisterParentActivity) this.getActivity();
		type = activity.getIntent().getIntExtra("intenttext", 0);
		activity.setInpictureLoad(this);
		locationMap = AceUtil.getLocationMap();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// init must follow the inflation because every findViewById call in it reads this view.
		view = inflater.inflate(R.layout.fragment_reg_details, null);

		init();
		imm = (InputMethodManager) this.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		AceUtil.TouchOnFocus(getActivity(), view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The right title-bar button says "finish" in company-only mode and "next" in the full
		// flow, matching what onClick does for each mode.
		if (type == 1) {
			activity.tv_title_right.setText(R.string.register_finish);
		} else {
			activity.tv_title_right.setText(R.string.register_next);
		}
		// Attached in onStart and set to null in onStop, so the shared title bar drives this
		// fragment only while it is visible.
		activity.ll_titlebar_right_area.setOnClickListener(this);
		activity.mTitleBarName.setText(R.string.demo_register);
		activity.mTitleBarBack.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		activity.ll_titlebar_right_area.setOnClickListener(null);
	}

	public void init() {
		rl_protrait = (RelativeLayout) view.findViewById(R.id.rl_protrait);
		rl_protrait.setOnClickListener(this);

		iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);

		et_name = (EditText) view.findViewById(R.id.et_name);

		rl_gender = (RelativeLayout) view.findViewById(R.id.rl_gender);
		tv_gender = (TextView) view.findViewById(R.id.tv_gender);
		tv_gender.setText(genders[0]);
		rl_gender.setOnClickListener(this);

		rl_birthday = (RelativeLayout) view.findViewById(R.id.rl_birthday);
		tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
		rl_birthday.setOnClickListener(this);

		rl_location = (RelativeLayout) view.findViewById(R.id.rl_location);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		rl_location.setOnClickListener(this);

		rl_industry = (RelativeLayout) view.findViewById(R.id.rl_industry);
		tv_industry = (TextView) view.findViewById(R.id.tv_industry);
		rl_industry.setOnClickListener(this);
		companyView = view.findViewById(R.id.view_company);
		et_compnay = (AutoCompleteTextView) view.findViewById(R.id.et_company);

		// The company adapter is only built when the string array, the view and the host activity
		// are all present; without it the field still accepts free text.
		if (conpanys != null && et_compnay != null && getActivity() != null) {
			companyAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.autoncom_item, R.id.autocom_items, conpanys);
			et_compnay.setAdapter(companyAdapter);
		}

		et_position = (EditText) view.findViewById(R.id.et_position);
		
		et_university = (AutoCompleteTextView) view
				.findViewById(R.id.et_university);

		if (universitys != null) {
			adapter = new ArrayAdapter<String>(getActivity(),
					R.layout.autoncom_item, R.id.autocom_items, universitys);
			et_university.setAdapter(adapter);
		}

		// Guarantees the global user object exists before its industry catalog id is read below.
		if (AceApplication.userInfo == null) {
			AceApplication.userInfo = new AceUser();
		}

		// Catalog id 113 switches the form to student mode: the company block is hidden and the
		// university becomes the required field.
		if (AceApplication.userInfo.getIndustryCatalogId() == 113) {
			isStudent = true;
			companyView.setVisibility(View.GONE);
		} else {
			isStudent = false;
			companyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			// In company-only mode an empty company aborts before the keyboard is hidden; in the
			// full flow setUserInfo may stop on validation, but the keyboard is hidden either way.
			case R.id.ll_titlebar_right_area :
				if (type == 1) {
					String company = et_compnay.getText().toString();
					if ("".equals(company)) {
						AceUtil.showToast(getActivity(), "公司不能为空");
						return;
					}
					JSONObject params = new JSONObject();
					try {
						params.put("firstCompanyName", company);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpUtil.post(HttpUtil.FINISHREGISTER, params, handler, getActivity(), true,
							null);
				} else {
					setUserInfo();
				}
				imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
				break;
			case R.id.rl_industry :
				// The chooser is started from the activity with request code 0, and its result is
				// handled in the first branch of onActivityResult.
				intent = new Intent(getActivity(), ParentActivity.class);
				intent.putExtra("intentFragmentId", 5003);
				intent.putExtra("intentFragmentTitle",
						AceApplication.context
								.getString(R.string.demo_industry_selecet));
				intent.putExtra("industryId", industryId);
				activity.startActivityForResult(intent, 0);
				break;
			case R.id.rl_location :
				this.createLocationDialog();
				break;
			case R.id.rl_protrait :
				createPhotoDialog();
				break;
			case R.id.rl_gender :
				this.createGenderDialog();
				break;
			case R.id.rl_birthday :
				// While no date has been picked the label still shows the prompt text, so null is
				// passed to the date picker instead of that text.
				birthday = tv_birthday.getText().toString();
				if (birthday.equals("请选择出生日期")) {
					birthday = null;
				}
				AceUtil.setDate(getActivity().getLayoutInflater(), tv_birthday,
						this, null, 1, birthday);
				break;
		}
	}


	/**
	 * 校验并保存个人信息，然后进入下一步
	 */
	private void setUserInfo()
	{
		// Checks run in a fixed order, portrait, then name, then company or university, and only
		// the first failure is shown; the position is never required.
		if (AceApplication.userInfo == null) {
			AceApplication.userInfo = new AceUser();
		}
		String userName = et_name.getText().toString();

		// 没选过日期时显示的是提示语，生日留空
		birthday = tv_birthday.getText().toString().equals("请选择出生日期") ? null : tv_birthday.getText().toString();
		String company = et_compnay.getText().toString();
		String position = et_position.getText().toString();
		String university = et_university.getText().toString();

		if (imageData == null) {
			AceUtil.showToast(getActivity(), "头像不能为空");
			return;
		} else if (TextUtils.isEmpty(userName)) {
			AceUtil.showToast(getActivity(), "名字不能为空");
			return;
		} else if (isStudent ? TextUtils.isEmpty(university)
				: TextUtils.isEmpty(company)) {
			AceUtil.showToast(getActivity(), isStudent ? "学校不能为空！" : "公司不能为空！");
			return;
		}

		// The university is stored for every user, while company and position are stored only when
		// not in student mode.
		AceApplication.userInfo.setUserName(userName);
		AceApplication.userInfo.setGender(gender);
		AceApplication.userInfo.setBirthday(birthday);
		AceApplication.userInfo.setFirstUniversityName(university);

		if (!isStudent) {
			AceApplication.userInfo.setFirstCompanyName(company);
			AceApplication.userInfo.setPosition(position);
		}

		// 所填的存到服务器（选过的地区和行业也一起），保存成功才进入下一步
		JSONObject params = AceUtil.profileParams(AceApplication.userInfo, cityId, industryId, isStudent);
		// The next fragment appears only if the helper reports success, so a failed save leaves
		// the user on this form with the global userInfo already updated.
		HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.MODIFYUSERINFO, params, activity);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

			@Override
			public void OnRequestCompleted(boolean state) {
				if (state) {
					activity.showFragment(5105,
							RegisterfiveLableFragment.class.getName(), RegisterTwoEditFragment.this);
				}
			}
		});
		helper.loadSimpleData(true, null);
	}

	/**
	 * 选择头像图片来源
	 */
	public void createPhotoDialog() {
		// The second argument of each entry equals the name of a public method below, so renaming
		// those methods means updating these strings too.
		AceVerticalDialog dialog = new AceVerticalDialog(getActivity(), this);
		dialog.setDialogTitle("获取图片");
		dialog.addFunction("选取相册图片", "choosePhotoFromGallery");
		dialog.addFunction("拍摄图片", "choosePhotoFromCamera");
		dialog.showDialog();
	}

	/**
	 * 从相册选取图片
	 */
	public void choosePhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, AceConstant.ATT_VIA_GALLERY);

	}

	/**
	 * 拍照获取图片
	 */
	public void choosePhotoFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes into AceConstant.tmp, and onActivityResult rebuilds the same Uri from
		// that file because no data comes back for this request.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));
		startActivityForResult(intent, AceConstant.ATT_VIA_CAMERA);
	}

	/**
	 * 构建男女性别的对话框
	 */
	public void createGenderDialog() {
		// Built once and reused; the initial check mark is fixed at index 0, and a tap stores the
		// index as the gender and closes the dialog.
		if (genderDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("选择性别").setCancelable(true)
					.setSingleChoiceItems(genders, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										tv_gender.setText(genders[which]);
									} else {
										tv_gender.setText(genders[which]);
									}
									gender = which;
									dialog.cancel();
								}
							});
			genderDialog = builder.create();
		}
		genderDialog.show();
	}

	/**
	 * 创建地区选择对话框
	 */
	public void createLocationDialog() {
		// Built once and reused, preselecting cityIndextId, which is 1 by default.
		if (locationDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("地区").setCancelable(true)
					.setSingleChoiceItems(cityNames, cityIndextId,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										cityIndextId = which;
										String cityName = cityNames[which];
										// The int unboxing throws if the city name is missing from
										// locationMap; the empty catch swallows it, so
										// cityIndextId has already changed while cityId and the
										// label keep their old values and the dialog stays open.
										cityId = locationMap.get(cityName);
										tv_location.setText(cityName);
										dialog.cancel();
									} catch (Exception e) {
									}
								}
							});
			locationDialog = builder.create();
		}
		locationDialog.show();
	}

	/**
	 * 处理行业选择、选图、拍照和剪切的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				Bundle b = data.getExtras();
				if (b != null) {
					String postname = b.getString("name");
					int industryid = b.getInt("industryid");
					this.industryId = industryid;
					tv_industry.setText(postname);
				}
			} else if (requestCode == AceConstant.ATT_VIA_GALLERY || requestCode == AceConstant.ATT_VIA_CAMERA) {

				// Gallery results carry the picked image Uri in data, while camera results are
				// read back from AceConstant.tmp; either way the image goes to crop rather than
				// being used directly.
				Uri uri = null;

				if (requestCode == AceConstant.ATT_VIA_GALLERY && data != null) {
					uri = data.getData();
				} else if (requestCode == AceConstant.ATT_VIA_CAMERA) {
					uri = Uri.fromFile(AceConstant.tmp);
				}

				if (uri != null) {
					crop(uri);
				}
			} else if (requestCode == REQUEST_CODE_CROP) {
				// The crop writes its output into AceConstant.tmp, so the portrait is read from
				// that file and not from the returned Intent.
				Uri uri = Uri.fromFile(AceConstant.tmp);
				ByteArrayInputStream picStream;
				ContentResolver cr = getActivity().getContentResolver();
				InputStream is;
				try {
					is = cr.openInputStream(uri);
					int pictureSize = 1;
					picStream = AceUtil.compressBitmap(is, AceConstant.tmp,
							pictureSize);
					// Order matters: loadPhotoBytes fills photoBytes, loadBase64String encodes
					// them into imageData, and both the preview and the upload below read those
					// fields.
					loadPhotoBytes(picStream);
					loadBase64String();
					pictureStr = imageData;
					Drawable picture = Drawable.createFromStream(
							new ByteArrayInputStream(photoBytes), "temp");
					iv_portrait.setImageDrawable(picture);
					JSONObject params = new JSONObject();
					try {
						params.put("userId", AceApplication.userID);
						params.put("appType", 0);
						params.put("pictureStr", pictureStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpUtil.post(HttpUtil.SAVEAVATAR, params, mSingleHandler,
							getActivity(), true, null);
					AceUtil.showToast(getActivity(), "正在上传图像请稍等...");
				} catch (Exception e) {
					e.printStackTrace();
					AceUtil.showToast(getActivity(), "获取图片资源失败！");
				}

			}
		}
	}

	/**
	 * 剪切
	 */
	public void crop(Uri uri) {
		// Asks for a square 300 by 300 JPEG crop saved back into AceConstant.tmp, which the
		// REQUEST_CODE_CROP branch of onActivityResult then reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));

		startActivityForResult(intent, REQUEST_CODE_CROP);
	}

	/**
	 * 压缩图片并转为 Base64，然后询问是否上传
	 * 
	 * @param uri
	 * @param requestCode
	 */
	public void sendPhto(Uri uri, int requestCode) {
		ByteArrayInputStream picStream;
		ContentResolver cr = getActivity().getContentResolver();
		InputStream is;
		try {
			is = cr.openInputStream(uri);
			picStream = AceUtil.compressBitmap(is, AceConstant.tmp, requestCode);
			time = System.currentTimeMillis() + "";
			imageData = AceUtil.getBase64String("head" + time, picStream, true,
					1);
			createConfirmDialog();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private void createConfirmDialog() {
		if (confirmDlg == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("是否上传照片").setCancelable(false)
					.setPositiveButton("确定", okListener)
					.setNegativeButton("取消", cancelListener);
			confirmDlg = builder.create();
		}
		confirmDlg.show();
	}

	private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int id) {
			if (AceConstant.tmp.exists()) {
				AceConstant.tmp.delete();
			}
			dialog.cancel();
		}
	};

	private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (imageData != null) {
				JSONObject params = new JSONObject();
				try {
					params.put("userId", AceApplication.userID);
					params.put("appType", 0);
					Log.e("user", params.toString());
					params.put("pictureStr", imageData);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				HttpUtil.post(HttpUtil.SAVEAVATAR, params, mSingleHandler,
						getActivity(), true, null);
			} else {
				AceUtil.showToast(getActivity(), "获取图片资源失败！");
			}
		}
	};

	/**
	 * Handles the avatar upload reply: opResult 1 stores the returned userAvatar in the global
	 * user, any other value shows the server's errMessage, and the progress toast is cancelled in
	 * every case.
	 */
	private TextHttpResponseHandler mSingleHandler = new TextHttpResponseHandler(
			getActivity()) {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (responseString != null && !responseString.equals("")) {
				try {
					Log.d("mr", responseString);
					JSONObject jsonObject = new JSONObject(responseString);
					if (jsonObject.getInt("opResult") == 1) {
						String userAvatar = jsonObject
								.getString("userAvatar");

						if (AceApplication.userInfo != null) {
							AceApplication.userInfo.setUserAvatar(userAvatar);
						}
					} else {
						AceUtil.showToast(
								getActivity(),
								jsonObject
										.getString("errMessage"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			HttpUtil.cancelPgToast();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

			AceUtil.showToast(getActivity(), "请求失败");
			HttpUtil.cancelPgToast();
		}
	};

	/**
	 * Handles the FINISHREGISTER reply: opResult 1 opens MainActivity and closes the host
	 * activity, any other value shows errMessage, and parse errors are only printed.
	 */
	TextHttpResponseHandler handler = new TextHttpResponseHandler(getActivity()) {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			HttpUtil.cancelPgToast();
			// When judgeStr rejects the response nothing else happens, because the progress toast
			// was already cancelled above.
			if (!AceUtil.judgeStr(responseString)) {
				if (AceApplication.isDebug) {
					Log.e("responseString", responseString);
				}
				try {
					JSONObject object = new JSONObject(responseString);
					if (object.getInt("opResult") == 1) {
						Intent i = new Intent(getActivity(), MainActivity.class);
						startActivity(i);
						getActivity().finish();
					} else {
						AceUtil.showToast(
								getActivity(),
								object.getString("errMessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			HttpUtil.cancelPgToast();
		}
	};

	@Override
	public Activity getParentActivity() {
		return getActivity();
	}

	@Override
	public void setUpdateValues(String values, int type) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the cached lists and bitmap and unregisters from the host so forwarded results
		// stop reaching this destroyed fragment.
		if (comList != null) {
			comList.clear();
			comList = null;
		}
		if (bit != null) {
			bit.recycle();
			bit = null;
		}
		System.gc();
		if (activity != null) {
			activity.clearPictureLoad();
		}
		if (locationMap != null) {
			locationMap.clear();
			locationMap = null;
		}
	}

	@Override
	public void pictureload(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	private void loadPhotoBytes(ByteArrayInputStream picStream) {
		// Drains the stream in 256-byte chunks until read returns -1; photoBytes keeps its own
		// copy, because toByteArray copies the buffer before reset clears it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[256];
		int count = 0;
		while ((count = picStream.read(buff, 0, buff.length)) > 0) {
			baos.write(buff, 0, count);
		}
		photoBytes = baos.toByteArray();
		baos.reset();
	}

	private void loadBase64String() {
		// Saves the compressed bytes to storage under a time-stamped name before encoding them
		// into imageData, the field setUserInfo checks before saving the profile.
		AceUtil.saveContentToSd(photoBytes, "head" + System.currentTimeMillis(),
				1);
		imageData = Base64.encodeToString(photoBytes, 0);
	}
}
