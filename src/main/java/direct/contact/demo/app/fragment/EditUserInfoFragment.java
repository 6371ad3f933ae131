/*
 * Lets the user edit their profile and portrait, then saves the profile to the server. onCreate
 * loads the city, company and university lists and registers with the host ParentActivity, and
 * onCreateView fills the form from AceApplication.userInfo. Gender and city come from cached
 * single-choice dialogs, industry from another screen, and birthday from AceUtil.setDate. A
 * portrait goes from gallery or camera into a square crop written to AceConstant.tmp. It is then
 * compressed, Base64-encoded into imageData and uploaded through mSingleHandler. The title-bar
 * button runs setUserInfo, which validates the form, copies it into userInfo and posts it;
 * `handler` opens MainActivity on success.
 */
package direct.contact.demo.app.fragment;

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
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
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

public class EditUserInfoFragment extends AceFragment implements
        View.OnClickListener, InterfaceUtil.InUpdateDay, InterfaceUtil.InPictureLoad {
    /**
     * Request code for the crop screen. crop() points its output at AceConstant.tmp, so the result
     * is read from that file rather than from the returned Intent.
     */
    private static final int REQUEST_CODE_CROP = 199;
    private EditText et_name, et_position;
    private TextView tv_gender, tv_location, tv_industry, tv_birthday;
    private RelativeLayout rl_gender, rl_location, rl_industry, rl_protrait,rl_company,rl_birthday;
    /**
     * Index 0 is female and index 1 is male; the chosen index is stored as-is as the user's gender
     * value.
     */
    private String[] genders = {"女", "男"};
    /**
     * Index into genders; setInfo sets it from the stored gender and the gender dialog changes it.
     */
    private int gender = 0;
    /**
     * Row of cityNames that is checked when the location dialog is first built; each pick stores
     * the chosen row here.
     */
    private int cityIndextId = 1;
    /**
     * City id sent through AceUtil.profileParams; it keeps this default until a city is picked and
     * is then replaced by that name's entry in locationMap.
     */
    private int cityId = 101;
    private String[] cityNames;
    private View companyView;
    private String[] conpanys;
    private AutoCompleteTextView et_compnay;
    private AutoCompleteTextView et_university;
    private AutoCompleteTextView et_company;
    private ArrayAdapter<String> companyAdapter;
    private String[] universitys;
    private ParentActivity activity;
    private String time;
    private ArrayAdapter<String> adapter;
    private Map<String, Integer> locationMap;
    /**
     * Base64 text of the newest portrait; once it is non-null, setUserInfo accepts the form even
     * when the stored avatar is empty.
     */
    private String imageData;
    /**
     * Industry id handed to the industry picker as its current value, replaced by the picker's
     * "industryid" result and sent with the profile.
     */
    private int industryId = 114;
    private AlertDialog genderDialog, locationDialog, confirmDlg;
    private Bitmap bit;
    private ImageView iv_portrait;
    private View view;

    /**
     * Compressed portrait bytes from the crop result, read both for the Base64 text and for the
     * preview drawable.
     */
    private byte[] photoBytes;
    private String pictureStr;
    private InputMethodManager imm;
    /**
     * Date passed to the picker as its current value; it is re-read from tv_birthday on each click
     * and on save, and is null while the placeholder shows.
     */
    private String birthday = "1985-01-01";
    private List<String> comList;

    /**
     * Closes the progress toast. On opResult 1 it opens MainActivity and finishes the host
     * activity. Any other result shows the server's errMessage.
     */
    TextHttpResponseHandler handler = new TextHttpResponseHandler(
            getActivity()) {

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            HttpUtil.cancelPgToast();
            // A response that judgeStr rejects is dropped.
            if (!AceUtil.judgeStr(responseString)) {
                if (AceApplication.isDebug) {
                    Log.e("responseString", responseString);
                }
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.getInt("opResult") == 1) {
                        HttpUtil.cancelPgToast();
                        Intent i = new Intent(EditUserInfoFragment.this.getActivity(), MainActivity.class);
                        EditUserInfoFragment.this.startActivity(i);
                        // Finishing the host activity removes this form from the back stack once
                        // the profile is saved.
                        EditUserInfoFragment.this.getActivity().finish();

                    } else {
                        AceUtil.showToast(EditUserInfoFragment.this.getActivity(),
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
    int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comList = new ArrayList<String>();
        cityNames = getResources().getStringArray(R.array.cityName);
        conpanys = getResources().getStringArray(R.array.register_company);
        universitys = getResources().getStringArray(
                R.array.register_university);
        // The host must be a ParentActivity. Registering here lets it hand picture results to
        // pictureload, and onDestroy undoes this with clearPictureLoad.
        activity = (ParentActivity) getActivity();
        type = activity.getIntent().getIntExtra("intenttext", 0);
        activity.setInpictureLoad(this);
        // Maps a city name from cityNames to the id sent to the server.
        locationMap = AceUtil.getLocationMap();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reg_details, null);
        // init must run first, because setInfo writes into the views that init looks up.
        init();
        setInfo();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        AceUtil.TouchOnFocus(getActivity(), view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(activity!=null){
            activity.titleBarRightC.setVisibility(View.VISIBLE);
            activity.titleBarRightCText.setText("下一步");
            // The title-bar button's click reaches onClick under ll_titlebar_right_C, which saves
            // the form.
            activity.titleBarRightC.setOnClickListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void init() {
        rl_protrait = (RelativeLayout) view.findViewById(R.id.rl_protrait);
        rl_protrait.setOnClickListener(this);
        iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
        et_name = (EditText) view.findViewById(R.id.et_name);
        rl_gender = (RelativeLayout) view.findViewById(R.id.rl_gender);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);
        // Shows female until setInfo finds a stored gender of 1.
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
        // Each suggestion adapter is only attached when its string array loaded in onCreate.
        if (conpanys != null && et_compnay != null && getActivity() != null) {
            companyAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.autoncom_item, R.id.autocom_items, conpanys);
            et_compnay.setAdapter(companyAdapter);
        }
        et_position = (EditText) view.findViewById(R.id.et_position);
        et_university = (AutoCompleteTextView) view.findViewById(R.id.et_university);
        if(universitys!=null){
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.autoncom_item ,R.id.autocom_items, universitys);
            et_university.setAdapter(adapter);
        }

    }

    /**
     * Each field is copied from userInfo only when AceUtil.judgeStr returns false for it;
     * otherwise the view keeps its layout default.
     */
    private void setInfo() {
        if (AceApplication.userInfo != null) {
            if (!AceUtil.judgeStr(AceApplication.userInfo.getUserAvatar()))
                ImageLoaderManager.chatDisImage(
                        AceApplication.userInfo.getUserAvatar(), iv_portrait);

            if (!AceUtil.judgeStr(AceApplication.userInfo.getUserName())) {
                et_name.setText(AceApplication.userInfo.getUserName());
            }
            // This local shadows the field. Only the value 1 selects index 1; null or any other
            // value shows index 0 and leaves the field at its current value.
            Integer gender = AceApplication.userInfo.getGender();
            if(gender!=null&&gender==1){
                this.gender = 1;
                tv_gender.setText(genders[1]);
            }else{
                tv_gender.setText(genders[0]);
            }
            if (!AceUtil.judgeStr(AceApplication.userInfo.getBirthday())) {
                tv_birthday.setText(AceApplication.userInfo.getBirthday());
            }
            if (!AceUtil.judgeStr(AceApplication.userInfo.getFirstCompanyName())) {
                et_compnay.setText(""+AceApplication.userInfo.getFirstCompanyName());
            }
            if (!AceUtil.judgeStr(AceApplication.userInfo.getPosition())) {
                et_position.setText(""+AceApplication.userInfo.getPosition());
            }
            if (!AceUtil.judgeStr(AceApplication.userInfo.getFirstUniversityName())) {
                et_university.setText(""+AceApplication.userInfo.getFirstUniversityName());
            }

        }

    }

    private boolean isStudent = false;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_titlebar_right_C:
                // Hides the keyboard before validation toasts appear.
                imm.hideSoftInputFromWindow( et_name.getWindowToken(), 0) ;
                setUserInfo();
                break;
            case R.id.rl_industry:
                Intent intent = new Intent(getActivity(), ParentActivity.class);
                // The extras tell ParentActivity which screen to show. The request code 0 is what
                // onActivityResult treats as the industry result.
                intent.putExtra("intentFragmentId", 5003);
                intent.putExtra("intentFragmentTitle", AceApplication.context
                        .getString(R.string.demo_industry_selecet));
                intent.putExtra("industryId", industryId);
                activity.startActivityForResult(intent, 0);
                break;
            case R.id.rl_location:
                createLocationDialog();
                break;

            case R.id.rl_protrait:
                createPhotoDialog();
                break;
            case R.id.rl_gender:
                createGenderDialog();
                break;
            case R.id.rl_birthday:
                birthday = tv_birthday.getText().toString();
                // The placeholder text means no date yet, so the picker opens with no preset date.
                if(birthday.equals("请选择出生日期")){
                    birthday = null;
                }
                // This fragment is passed as the InUpdateDay callback, but setUpdateValues does
                // nothing, so setUserInfo reads the date back from tv_birthday.
                AceUtil.setDate(getActivity().getLayoutInflater(),tv_birthday, this,null,1,birthday);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order (avatar, name, then university for students or company otherwise), and
     * the first failure shows a toast and stops. For example, with no stored avatar and no crop
     * yet, only the avatar toast appears. Valid input is written into userInfo and posted with the
     * chosen city and industry.
     */
    private void setUserInfo() {
        // Creates an empty user so the avatar check and setters below have an object to work on.
        if(AceApplication.userInfo==null){
            AceApplication.userInfo = new AceUser();
        }
        String userName = et_name.getText().toString();
        // 没选过日期时显示的是提示语，生日留空
        birthday = tv_birthday.getText().toString().equals("请选择出生日期") ? null : tv_birthday.getText().toString();
        String company = et_compnay.getText().toString();
        String position = et_position.getText().toString();
        String university = et_university.getText().toString();
        // A new encoded portrait or a stored avatar URL satisfies the avatar rule.
        if(imageData==null && AceUtil.judgeStr(AceApplication.userInfo.getUserAvatar())){
            AceUtil.showToast(getActivity(),"头像不能为空");
        }else if(TextUtils.isEmpty(userName)){
            AceUtil.showToast(getActivity(),"名字不能为空");
        }else{
            if(isStudent){
                if(TextUtils.isEmpty(university)){
                    AceUtil.showToast(getActivity(),"学校不能为空！");
                    return;
                }

            }else{
                if(TextUtils.isEmpty(company)){
                    AceUtil.showToast(getActivity(),"公司不能为空！");
                    return;
                }

            }
            AceApplication.userInfo.setUserName(userName);
            AceApplication.userInfo.setGender(gender);
            AceApplication.userInfo.setBirthday(birthday);
            AceApplication.userInfo.setFirstUniversityName(university);
            // Students keep whatever company and position userInfo already holds.
            if(!isStudent){
                AceApplication.userInfo.setFirstCompanyName(company);
                AceApplication.userInfo.setPosition(position);
            }
            // 所填的存到服务器（选过的地区和行业也一起），成功后 handler 进入主页
            JSONObject params = AceUtil.profileParams(AceApplication.userInfo, cityId, industryId, isStudent);
            HttpUtil.post(HttpUtil.MODIFYUSERINFO, params, handler, getActivity(), true, null);
        }

    }

    /**
     * The second argument of each addFunction names one of the two public methods below, so the
     * strings must match them.
     */
    public void createPhotoDialog() {
        AceVerticalDialog dialog = new AceVerticalDialog(getActivity(), this);
        dialog.setDialogTitle("获取图片");
        dialog.addFunction("选取相册图片", "choosePhotoFromGallery");
        dialog.addFunction("拍摄图片", "choosePhotoFromCamera");
        dialog.showDialog();
    }

    public void choosePhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Started from the fragment, so the result comes back with ATT_VIA_GALLERY and goes
        // straight to crop().
        startActivityForResult(intent, AceConstant.ATT_VIA_GALLERY);
    }

    public void choosePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to AceConstant.tmp. onActivityResult therefore rebuilds
        // the URI from that file rather than from the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));
        startActivityForResult(intent, AceConstant.ATT_VIA_CAMERA);
    }

    public void createGenderDialog() {
        // Built once and reused; the checked row at creation is always 0, and later the list keeps
        // its own checked state.
        if (genderDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("选择性别")
                    .setCancelable(true)
                    .setSingleChoiceItems(genders, 0,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (which == 0) {
                                        tv_gender.setText(genders[which]);
                                    } else {
                                        tv_gender.setText(genders[which]);
                                    }
                                    // The dialog row index is stored directly as the gender value.
                                    gender = which;
                                    dialog.cancel();
                                }
                            });
            genderDialog = builder.create();
        }
        genderDialog.show();
    }

    public void createLocationDialog() {
        // Built once and reused, so cityNames and the initial checked row are taken only on the
        // first call.
        if (locationDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("地区")
                    .setCancelable(true)
                    .setSingleChoiceItems(cityNames, cityIndextId,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        cityIndextId = which;
                                        String cityName = cityNames[which];
                                        // A name with no map entry makes the unboxing throw. The
                                        // empty catch then leaves cityId, the label and the open
                                        // dialog unchanged, while cityIndextId already holds the
                                        // new row.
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
     * Nothing happens unless the result is RESULT_OK. The industry result is stored; gallery and
     * camera results go to crop(); the crop result is encoded, previewed and uploaded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed to AceUtil.compressBitmap together with the temp file.
        int code = 1;
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode ==0){
                // The industry picker returns its label under "name" and its id under
                // "industryid".
                Bundle b = data.getExtras();
                if (b != null) {
                    String postname = b.getString("name");
                    industryId = b.getInt("industryid");
                    tv_industry.setText(postname);
                }
            }
            if (requestCode == AceConstant.ATT_VIA_GALLERY || requestCode == AceConstant.ATT_VIA_CAMERA) {
                Uri uri = null;
                // The gallery hands back a content URI, while the camera result reuses the file it
                // was told to write.
                if (requestCode == AceConstant.ATT_VIA_GALLERY && data != null) {
                    uri = data.getData();
                } else if (requestCode == AceConstant.ATT_VIA_CAMERA) {
                    uri = Uri.fromFile(AceConstant.tmp);
                }
                if (uri != null) {

                    crop(uri);

                }
            } else if(requestCode==REQUEST_CODE_CROP){
                Uri uri = Uri.fromFile(AceConstant.tmp);
                ContentResolver cr = getActivity().getContentResolver();
                try {
                    InputStream is = cr.openInputStream(uri);
                    ByteArrayInputStream picStream =AceUtil.compressBitmap(
                            is, AceConstant.tmp, code);
                    // loadPhotoBytes must run before loadBase64String and the drawable below,
                    // because both read photoBytes.
                    loadPhotoBytes(picStream);
                    loadBase64String();
                    pictureStr = imageData;
                    // 以上是将图片文件转化成base64格式的字符串

                    Drawable picture = Drawable.createFromStream(
                            new ByteArrayInputStream(photoBytes), "temp");
                    iv_portrait.setImageDrawable(picture);
                    JSONObject values = new JSONObject();
                    try {
                        values.put("userId", AceApplication.userID);
                        values.put("appType", 0);
                        values.put("pictureStr",pictureStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The portrait is uploaded as soon as the crop finishes; mSingleHandler stores
                    // the returned avatar URL.
                    HttpUtil.post(HttpUtil.SAVEAVATAR, values, mSingleHandler,
                            getActivity(), true, null);
                    AceUtil.showToast(getActivity(),
                            "正在上传图像请稍等...");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading, compressing or encoding the cropped file ends
                    // here with a toast.
                    AceUtil.showToast(getActivity(), "获取图片资源失败！");
                }
            }
        }
    }

    /**
     * Asks for a 1:1 crop scaled to 300 by 300 JPEG, written to AceConstant.tmp. The
     * REQUEST_CODE_CROP result then reads that file.
     */
    public void crop(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat","JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }
    /**
     * Compresses the image at uri and Base64-encodes it into imageData, then asks for
     * confirmation; okListener performs the upload.
     */
    public void sendPhto(Uri uri, int code) {
        ContentResolver cr = getActivity().getContentResolver();
        try {
            InputStream is = cr.openInputStream(uri);
            ByteArrayInputStream picStream = AceUtil.compressBitmap(is,
                    AceConstant.tmp, code);

            // Milliseconds as text, so the name given to getBase64String is "head" followed by the
            // current time.
            time = System.currentTimeMillis() + "";
            imageData = AceUtil.getBase64String("head" + time, picStream,
                    true, 1);

            createConfirmDialog();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose upload or cancel; it is built once
     * and reused.
     */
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

    @Override
    public Activity getParentActivity() {
        return getActivity();
    }

    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            // Cancelling discards the temp image file.
            if (AceConstant.tmp.exists()) {
                AceConstant.tmp.delete();
            }
            dialog.cancel();
        }
    };
    private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            // Uploads whatever imageData holds when OK is pressed, through the same handler as the
            // crop flow.
            if (imageData != null) {
                JSONObject values = new JSONObject();
                try {
                    values.put("userId", AceApplication.userID);
                    values.put("appType", 0);
                    // Logged before pictureStr is added, so the log leaves out the image data.
                    Log.e("user", values.toString());
                    values.put("pictureStr", imageData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpUtil.post(HttpUtil.SAVEAVATAR, values, mSingleHandler,
                        getActivity(), true, null);
            } else {
                AceUtil.showToast(getActivity(), "获取图片资源失败！");
            }
        }
    };
    /**
     * On opResult 1 it saves the returned userAvatar into userInfo; any other result shows
     * errMessage. Both callbacks close the progress toast, and an empty response is skipped.
     */
    private TextHttpResponseHandler mSingleHandler = new TextHttpResponseHandler(
            getActivity()) {

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            if (responseString != null && !responseString.equals("")) {
                try {
                    Log.d("mr",responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    switch (jsonObject.getInt("opResult")) {
                        case 1:
                            String userAvatar = jsonObject.getString("userAvatar");
                            if (AceApplication.userInfo != null) {
                                AceApplication.userInfo.setUserAvatar(userAvatar);
                            }
                            break;
                        default:
                            AceUtil.showToast(EditUserInfoFragment.this.getActivity(), jsonObject.getString("errMessage"));
                            break;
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
            AceUtil.showToast(EditUserInfoFragment.this.getActivity(), "请求失败");
            HttpUtil.cancelPgToast();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the lists and the bitmap, and detaches from the host, so the host stops
        // forwarding picture results here.
        if (comList != null) {
            comList.clear();
            comList = null;
        }
        if (bit != null) {
            bit.recycle();
            bit = null;
        }

        System.gc();
        if(activity!=null){
            activity.clearPictureLoad();
        }
        if(locationMap!=null){
            locationMap.clear();
            locationMap = null;
        }
    }

    @Override
    public void setUpdateValues(String values, int type) {

    }

    /**
     * The host forwards picture results here, and they follow the same path as results delivered
     * to the fragment itself.
     */
    @Override
    public void pictureload(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the stream in 256-byte chunks until read returns -1 at the end. For example, 600
     * bytes are read as 256, 256 and 88.
     */
    private void loadPhotoBytes(ByteArrayInputStream picStream) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[256];
        int count;
        while ((count = picStream.read(buff, 0, 256)) > 0) {
            baos.write(buff, 0, count);
        }
        photoBytes = baos.toByteArray();
        // toByteArray already returned its own array, so resetting the buffer leaves photoBytes
        // intact.
        baos.reset();
    }

    /**
     * Saves the bytes to storage under "head" plus the current milliseconds, then sets imageData
     * to their Base64 text.
     */
    private void loadBase64String() {
        AceUtil.saveContentToSd(photoBytes, "head"
                + System.currentTimeMillis(), 1);

        imageData = Base64.encodeToString(photoBytes, 0);
    }
}
