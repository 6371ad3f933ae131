/*
 * Loads the signed-in user's resource profile from the server, shows it in a form, and posts the
 * edited profile back. onCreate reads the host activity's bundle. onCreateView inflates the
 * layout, and initView binds the widgets and starts loadRequest, whose callback fills the form
 * through setViewValue. A commit tap runs getCommitValue, then checkParams, then commitRequest, in
 * that order. The submitted values come from fields that mirror the widgets: model, bookDays, the
 * booking times, the investment choices and pictureStr. The picture path runs from
 * createPhotoDialog to the gallery or camera, then to crop, then through onActivityResult into a
 * Base64 string.
 */
package direct.contact.demo.app.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceAgreement;
import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.AceShareDialog;
import direct.contact.android.AceVerticalDialog;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.own.OwnDetailsGradeFragment;
import direct.contact.android.own.UpdateLableFragment;
import direct.contact.demo.app.activity.TimeSpanSelectActivity;
import direct.contact.demo.model.Resources;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.util.AceConstant;
import direct.contact.util.AceDateTimePicker;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.Base64;
import direct.contact.util.DateUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直联示例 资源档案界面
 */

public class ResourceFragment extends AceFragment implements OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Read from the host activity's bundle in onCreate. Values 1 and 2 fetch grade info, show the
     * skip button, and route to the member grade screen after a first save.
     */
    private int intoType;
    /**
     * onActivityResult tests the literal 199 for the crop result, so this constant and that check
     * must change together.
     */
    private static final int REQUEST_CODE_CROP = 199;
    /**
     * Holds the resource description. onStop also uses its window token to hide the soft keyboard.
     */
    EditText etInput;
    private View v;
    private ParentActivity mActivity;
    /**
     * Set by the two mode buttons and by the loaded profile. It decides which widgets
     * getCommitValue reads and which keys commitRequest sends.
     */
    private int model = 0;//类型  0-预约制  1-对赌制
    /**
     * bookDays is a comma-separated list of the keys "1" to "7" used in map, and getCommitValue
     * rebuilds it on submit. onResume overwrites the two booking times from AceApplication.
     * pictureStr stays null until an image is cropped.
     */
    private String resourcesText, email, bookDays = "1,2,3,4,5,6,7", bookStartTime = "18:00", bookEndTime = "19:00", bookTime = "18:00-19:00", bidAgainstText, bidAgainstTime, pictureStr;
    private String[] timeSpan;
    /**
     * setPrice holds the parsed price text, or 0 when the text is not all digits.
     */
    private int timeSpanPosition = 0, setPrice, setPriceTime;
    private InputMethodManager imm;
    private Button commit, btnComplete, btnAppointment, btn_pic;
    private RelativeLayout rlField;
    private EditText etPrice, etPriceTime, etComplete;
    private TextView tvBookTime, tvField, tvSettingDate;
    private View modeComplete, modeAppointment;
    private AceUser user;
    private Resources res;
    private Drawable picture;
    private byte[] photoBytes;
    private String imageData;
    /**
     * Maps each weekday key "1" to "7" to its checkbox. setViewValue uses it to tick boxes from
     * bookDays, and getCommitValue uses it to build bookDays from the ticked boxes.
     */
    private Map<String, CheckBox> map;
    private CheckBox cbWeek1, cbWeek2, cbWeek3, cbWeek4, cbWeek5, cbWeek6, cbWeek7;
    private LinearLayout ll_inverst_body;
    /**
     * Request code for the time span screen, which the host activity starts. It is matched in the
     * last branch of onActivityResult.
     */
    private final int REQUEST_CODE = 1;
    ImageView ivAvatar, ivIndustry;
    TextView tvUserName, tvCompany;
    /**
     * True while the investment body is hidden. Each tap on rl_invest flips it.
     */
    private boolean isShowBody = true;

    private RadioGroup rg_term, rg_state;
    private RadioButton rb_term1, rb_term2, rb_term3, rb_state1, rb_state2, rb_state3;
    /**
     * 0 means nothing chosen. The radio groups set 1 to 3 here, and both values are sent unchanged
     * as investorStage and investorState.
     */
    private int inverstTerm = 0, inverstState = 0;
    private EditText etInputMoney, et_email;
    private ImageView iv_idCard;
    /**
     * Text of the money field, sent as investorMoney.
     */
    private String inputMoney;
    /**
     * The form container. It stays hidden until setViewValue has filled it.
     */
    private View view;

    /**
     * Requires the host to be a ParentActivity, because of the cast below. Routing the left title
     * button to onClick makes back show the discard prompt while this fragment is active.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (ParentActivity) getActivity();
        user = AceApplication.userInfo;
        timeSpan = getResources().getStringArray(R.array.timeSpan);
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mActivity.bundle != null) {
            intoType = mActivity.bundle.getInt("intoType");
            if (intoType == 1 || intoType == 2) {
                AceUtil.getGradeInfo(mActivity);
            }
        }
        // TitleBar
        mActivity.titleBarLeft.setOnClickListener(this);
    }

    /**
     * The inflation happens on every view creation, and initView ends by calling loadRequest, so
     * each new view refetches the profile.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.demo_fragment_resource, null);
        initView();
        return v;
    }

    /**
     * When the label editor returns, updateType is still 6 and mActivity.user carries the edited
     * tags, so tvField is refreshed from them.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The title is set only when this fragment is the one on screen, so the title of another
        // fragment shown over it is left alone.
        if (mActivity.currentFragment == this) {
            mActivity.titleBarName.setText(R.string.resource_file);
        }
        if (mActivity.user != null) {
            user = mActivity.user;
            switch (mActivity.updateType) {
                case 6:
                    setInterest(user.getInterestCatalogArray());
                    break;
            }
        }
        if (intoType == 1 || intoType == 2) {
            mActivity.titleBarRightC.setVisibility(View.VISIBLE);
            mActivity.titleBarRightCText.setText(R.string.skip);
            mActivity.titleBarRightC.setOnClickListener(this);
        }
    }

    /**
     * The booking span is taken from AceApplication. setViewValue writes those shared values when
     * the profile has times, so the span shown here matches what will be sent.
     */
    @Override
    public void onResume() {
        super.onResume();
        bookStartTime = AceApplication.bookStartTime;
        bookEndTime = AceApplication.bookEndTime;
        if (tvBookTime != null) {
            tvBookTime.setText(bookStartTime + " - " + bookEndTime);
        }
    }

    /**
     * Hides the keyboard, then gives the left title button a plain back action. Without this,
     * screens shown after this one would still get this fragment's discard dialog.
     */
    @Override
    public void onStop() {
        super.onStop();
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        // replace TitleBar listener
        mActivity.titleBarLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        mActivity.titleBarLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * Set only when the server returns at least one profile record. commitRequest uses it to show
     * the share dialog and grade flow on a first save only.
     */
    private boolean isResourceCompleted = false;// 是否完成资源档案，还是没完成资源档案

    /**
     * 初始化控件
     */
    private void initView() {
        // Stays hidden until setViewValue makes it visible after a successful load, so an unfilled
        // form is never shown.
        view = v.findViewById(R.id.view_resources);
        view.setVisibility(View.GONE);
        ivAvatar = (ImageView) v.findViewById(R.id.iv_avatar);
        tvUserName = (TextView) v.findViewById(R.id.tv_username);
        ivIndustry = (ImageView) v.findViewById(R.id.iv_industry);
        tvCompany = (TextView) v.findViewById(R.id.tv_company);
        etInput = (EditText) v.findViewById(R.id.et_input);
        commit = (Button) v.findViewById(R.id.btn_commit);
        commit.setOnClickListener(this);
        btnComplete = (Button) v.findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);
        btnAppointment = (Button) v.findViewById(R.id.btn_appointment);
        btnAppointment.setOnClickListener(this);
        modeComplete = v.findViewById(R.id.mode_complete);
        modeAppointment = v.findViewById(R.id.mode_appointment);
        rlField = (RelativeLayout) v.findViewById(R.id.rl_field);
        rlField.setOnClickListener(this);
        tvField = (TextView) v.findViewById(R.id.tv_field);
        etPrice = (EditText) v.findViewById(R.id.et_price);
        etPriceTime = (EditText) v.findViewById(R.id.et_priceTime);
        tvBookTime = (TextView) v.findViewById(R.id.tv_bookTime);
        View moreBookTime = v.findViewById(R.id.tv_moreBookTime);
        moreBookTime.setOnClickListener(this);
        etComplete = (EditText) v.findViewById(R.id.et_competeExplain);
        View settingDate = v.findViewById(R.id.rl_settingDate);
        settingDate.setOnClickListener(this);
        tvSettingDate = (TextView) v.findViewById(R.id.tv_settingDate);
        cbWeek1 = (CheckBox) v.findViewById(R.id.cb_week1);
        cbWeek2 = (CheckBox) v.findViewById(R.id.cb_week2);
        cbWeek3 = (CheckBox) v.findViewById(R.id.cb_week3);
        cbWeek4 = (CheckBox) v.findViewById(R.id.cb_week4);
        cbWeek5 = (CheckBox) v.findViewById(R.id.cb_week5);
        cbWeek6 = (CheckBox) v.findViewById(R.id.cb_week6);
        cbWeek7 = (CheckBox) v.findViewById(R.id.cb_week7);
        // The keys match the day numbers in bookDays. For example, "1,3" ticks cbWeek1 and
        // cbWeek3.
        map = new HashMap<String, CheckBox>();
        map.put("1", cbWeek1);
        map.put("2", cbWeek2);
        map.put("3", cbWeek3);
        map.put("4", cbWeek4);
        map.put("5", cbWeek5);
        map.put("6", cbWeek6);
        map.put("7", cbWeek7);

        // 初始化隐藏部分
        RelativeLayout rl_inverst;
        rl_inverst = (RelativeLayout) v.findViewById(R.id.rl_invest);
        rl_inverst.setOnClickListener(this);
        ll_inverst_body = (LinearLayout) v.findViewById(R.id.ll_invert_body);
        // Starts collapsed, which matches isShowBody being true.
        ll_inverst_body.setVisibility(View.GONE);

        rg_term = (RadioGroup) v.findViewById(R.id.rg_term);
        rg_term.setOnCheckedChangeListener(this);
        rg_state = (RadioGroup) v.findViewById(R.id.rg_state);
        rg_state.setOnCheckedChangeListener(this);
        etInputMoney = (EditText) v.findViewById(R.id.et_input_money);
        et_email = (EditText) v.findViewById(R.id.et_email);
        btn_pic = (Button) v.findViewById(R.id.btn_pic);
        btn_pic.setOnClickListener(this);
        iv_idCard = (ImageView) v.findViewById(R.id.iv_idcard);
        rb_state1 = (RadioButton) v.findViewById(R.id.rb_state_btn1);
        rb_state2 = (RadioButton) v.findViewById(R.id.rb_state_btn2);
        rb_state3 = (RadioButton) v.findViewById(R.id.rb_state_btn3);
        rb_term1 = (RadioButton) v.findViewById(R.id.rb_term_btn1);
        rb_term2 = (RadioButton) v.findViewById(R.id.rb_term_btn2);
        rb_term3 = (RadioButton) v.findViewById(R.id.rb_term_btn3);

        // 初始化协议
        TextView tvAgreement = (TextView) v.findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(this);
        // Runs last because its callback writes into every widget bound above.
        loadRequest();
    }

    /**
     * 为控件赋值（成功获取用户资源的反馈）
     */
    private void setViewValue() {
        // Needs res to be non-null, which loadRequest ensures by creating an empty Resources when
        // no record comes back.
        ImageLoaderManager.display(user.getUserAvatar(), ivAvatar);
        tvUserName.setText(user.getUserName());
        int industryId = AceUtil.industryArray[AceUtil.getIndustry(user.getIndustryCatalogId())];
        ivIndustry.setImageResource(industryId);
        tvCompany.setText(user.getFirstCompanyName());
        setInterest(user.getInterestCatalogArray());
        // Model 0 highlights the appointment button and shows its panel. Any other stored value
        // falls into the bidding branch and sets model to 1.
        if (res.getModel() == 0) {
            btnAppointment.setBackgroundResource(R.color.default_blue);
            btnAppointment.setTextColor(AceApplication.context.getResources().getColor(R.color.default_white));
            btnComplete.setBackgroundResource(R.color.default_transparent);
            btnComplete.setTextColor(AceApplication.context.getResources().getColor(R.color.default_text_gray_light));
            modeAppointment.setVisibility(View.VISIBLE);
            modeComplete.setVisibility(View.GONE);
            model = 0;
        } else {
            btnComplete.setBackgroundResource(R.color.default_blue);
            btnComplete.setTextColor(AceApplication.context.getResources().getColor(R.color.default_white));
            btnAppointment.setBackgroundResource(R.color.default_transparent);
            btnAppointment.setTextColor(AceApplication.context.getResources().getColor(R.color.default_text_gray_light));
            modeComplete.setVisibility(View.VISIBLE);
            modeAppointment.setVisibility(View.GONE);
            model = 1;
        }
        etInput.setText(res.getResourcesText());
        etPrice.setText(res.getSetPrice() + "");
        etPriceTime.setText(res.getSetPriceTime() + "");
        // 保存时发送的时段就是这里显示的（还没有档案时是 onResume 显示的默认时段）
        if (res.getBookStartTime() != null) {
            bookStartTime = AceApplication.bookStartTime = res.getBookStartTime();
            bookEndTime = AceApplication.bookEndTime = res.getBookEndTime();
            tvBookTime.setText(res.getBookStartTime() + "-" + res.getBookEndTime());
        }
        // Boxes are only ticked, never cleared. For example, "1,3,5" ticks 1, 3 and 5, keeps any
        // earlier ticks, and skips unknown keys through the null check.
        String[] weeks = res.getBookDays().split(",");
        for (int i = 0; i < weeks.length; i++) {
            String weekDay = weeks[i];
            CheckBox checkBox = map.get(weekDay);
            if (checkBox != null) {
                checkBox.setChecked(true);
            }
        }
        tvSettingDate.setText(res.getBidAgainstTime());
        etComplete.setText(res.getBidAgainstText());

        // Values 1 to 3 check the matching radio button, which also fires onCheckedChanged with
        // the same value. Any other value leaves the group unchecked and keeps the loaded number.
        inverstState = res.getInvestorState();
        if (inverstState == 1) {
            rb_state1.setChecked(true);
        } else if (inverstState == 2) {
            rb_state2.setChecked(true);
        } else if (inverstState == 3) {
            rb_state3.setChecked(true);
        }

        inverstTerm = res.getInvestorStage();
        if (inverstTerm == 1) {
            rb_term1.setChecked(true);
        } else if (inverstTerm == 2) {
            rb_term2.setChecked(true);
        } else if (inverstTerm == 3) {
            rb_term3.setChecked(true);
        }
        etInputMoney.setText(res.getInvestorMoney() + "");
        email = res.getEmail();
        inputMoney = res.getInvestorMoney() + "";
        et_email.setText(res.getEmail());
        ImageLoaderManager.display(res.getLegalPersonPic(), iv_idCard);
        // Revealing the form only after every widget is filled avoids a half-filled display.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标签文字
     */
    private void setInterest(List<Interest> tags) {
        // Joins the tag names with "|" and then drops the trailing bar, so the tags A and B become
        // "A|B". A null or empty list leaves tvField as it was.
        if (tags != null && tags.size() > 0) {
            StringBuffer tagText = new StringBuffer();
            for (int i = 0; i < tags.size(); i++) {
                tagText.append(tags.get(i).getName()).append("|");
            }
            if (tagText.length() > 0) {
                tagText.deleteCharAt(tagText.length() - 1);
                tvField.setText(tagText);
            }
        }
    }

    /**
     * 获取用户资源档案信息
     */
    private void loadRequest() {
        // Posts only the user id. The loader is shown right after the request starts and hidden in
        // the callback.
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postUrl = HttpUtil.FINDUSERRESOURCES;
        HttpHelper helper = new HttpHelper<JSONObject>(postUrl, params, mActivity);
        helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {
            @Override
            public void OnJsonDataReturned(JSONObject json, String responseString) {
                if (json != null) {
                    Log.e("获取个人资源档案", responseString);
                    try {
                        int opResult = json.getInt("opResult");
                        // An opResult of 1 means success. Any other value shows the server's
                        // errMessage and leaves the form hidden.
                        if (opResult == 1) {
                            // userResourcesList arrives as a string holding a JSON array, and only
                            // its first element is turned into a Resources.
                            String userResourcesList = json.getString("userResourcesList");
                            JSONArray jsonArray = null;
                            if (userResourcesList != null) {
                                jsonArray = new JSONArray(userResourcesList);
                            }
                            if (jsonArray != null && jsonArray.length() > 0) {
                                isResourceCompleted = true;
                                res = (Resources) AceUtil.convert(jsonArray.getString(0).toString(), Resources.class);
                            }
                            // With no record, an empty Resources still lets setViewValue fill and
                            // show the form, and isResourceCompleted stays false.
                            if (res == null) {
                                res = new Resources();
                            }
                            setViewValue();
                        } else {
                            AceTools.showToast(json.getString("errMessage"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AceTools.showToast(getString(R.string.request_timeout));
                }
                // Reached after the success branch, the error branch, the timeout toast and a
                // caught JSONException alike.
                mActivity.loader.setVisibility(View.GONE);
            }
        });
        helper.loadJsonData();
        mActivity.loader.setVisibility(View.VISIBLE);
    }

    /**
     * 提交资源档案
     */
    private void commitRequest() {
        // Sends the common keys first, then either the appointment keys or the bidding keys,
        // depending on model.
        JSONObject params = new JSONObject();
        try {
            params.put("model", model);
            params.put("userId", AceApplication.userID);
            params.put("resourcesText", resourcesText);
            if (model == 0) {
                params.put("setPrice", setPrice);
                // The appointment branch sends setPriceTime as the fixed value 60, whatever
                // etPriceTime holds.
                params.put("setPriceTime", 60);
                params.put("bookStartTime", bookStartTime);
                params.put("bookEndTime", bookEndTime);
                params.put("bookDays", bookDays);
            } else {
                params.put("bidAgainstTime", bidAgainstTime);
                params.put("bidAgainstText", bidAgainstText);
            }
            //融资需求
            params.put("investorState", inverstState);
            params.put("investorStage", inverstTerm);
            params.put("investorMoney", inputMoney);
            params.put("email", email);
            params.put("legalPersonPic", pictureStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String postUrl = HttpUtil.SAVEUSERRESOURCES;
        HttpHelper helper = new HttpHelper<JSONObject>(postUrl, params, mActivity);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
            @Override
            public void OnRequestCompleted(boolean state) {
                // On success, a first save shows the share dialog, then goes to the grade screen
                // for intoType 1 or 2 and goes back otherwise. Saving over an existing profile
                // just goes back.
                if (state) {
                    AceTools.showToast(getString(R.string.request_success));
                    if (!isResourceCompleted) {
                        AceShareDialog dialog = new AceShareDialog(mActivity, 4, AceApplication.userInfo);
                        dialog.showDialog();
                        if (intoType == 1 || intoType == 2) {
                            mActivity.bundle = new Bundle();
                            mActivity.bundle.putInt("intoType", intoType);
                            mActivity.showFragment(5203, OwnDetailsGradeFragment.class.getName(), ResourceFragment.this, AceApplication.context.getString(R.string.demo_resource_member_level));
                        } else {
                            mActivity.onBackPressed();
                        }
                    } else {
                        mActivity.onBackPressed();
                    }
                }
                // Runs for success and failure alike, undoing the loader and the
                // setClickable(false) set in onClick.
                mActivity.loader.setVisibility(View.GONE);
                commit.setClickable(true);
            }
        });
        helper.loadSimpleData(false, null);
        mActivity.loader.setVisibility(View.VISIBLE);
    }

    /**
     * 检查参数是否合法
     */
    private boolean checkParams() {
        // Checks run in a fixed order and stop at the first failure with one toast: text length,
        // label, price (mode 0 only), days, then email. For example, 49 characters fails and 50
        // passes.
        boolean state = true;
        if (TextUtils.isEmpty(resourcesText)
                || resourcesText.length() > 1000
                || resourcesText.length() < 50) {// 请假资源说明为纯文字描述，故文字字数在50-1000之间。
            AceTools.showToast("资源说明字数限制为50-1000字之间！");
            return false;
        } else {
            // jugeField shows its own toast, so this branch only returns false.
            if (jugeField()) {
                return false;
            }
            if (model == 0 && setPrice <= 0) {// 请设定有效的价格！（竞价模式不设价格）
                AceTools.showToast("请设定有效的价格！");
                return false;
            } else if (TextUtils.isEmpty(bookDays)) {
                AceTools.showToast(AceApplication.context.getString(R.string.demo_resource_script));
                return false;
            } else if (!AceUtil.judgeStr(email) && !AceUtil.isValidEmail(email)) {
                AceTools.showToast(AceApplication.context.getString(R.string.enter_the_correct_email));
                return false;
            }
        }
        return state;
    }

    /**
     * 获取提交值
     */
    private boolean getCommitValue() {
        // Copies widget values into the fields that commitRequest sends. It returns false only in
        // mode 0 when no weekday is ticked.
        resourcesText = etInput.getText().toString();
        if (model == 0) {
            String price = etPrice.getText().toString();
            // Text such as "12a" fails isDigitsOnly and becomes 0, which checkParams then rejects
            // as an invalid price.
            if (TextUtils.isDigitsOnly(price) && !AceUtil.judgeStr(price)) {
                setPrice = Integer.parseInt(price);
            } else {
                setPrice = 0;
            }

            String priceTime = etPriceTime.getText().toString();
            if (TextUtils.isDigitsOnly(priceTime) && !AceUtil.judgeStr(priceTime)) {
                setPriceTime = Integer.parseInt(priceTime);
            } else {
                setPriceTime = 0;
            }

            // The order of bookDays follows HashMap iteration, which is not guaranteed to be
            // ascending.
            StringBuffer buffer = new StringBuffer();
            Set<Map.Entry<String, CheckBox>> entrySet = map.entrySet();
            for (Map.Entry<String, CheckBox> entry : entrySet) {
                CheckBox checkBox = entry.getValue();
                if (checkBox.isChecked()) {
                    buffer.append(entry.getKey()).append(",");
                }
            }
            if (buffer.length() <= 0) {
                return false;
            }
            // Removes the trailing comma, so "1,3," becomes "1,3".
            buffer.deleteCharAt(buffer.length() - 1);
            bookDays = buffer.toString();
        } else {
            // The date text shown in the pattern "yyyy年MM月dd日 E HH:mm" is reformatted to
            // "yyyy-MM-dd HH:mm" for the server.
            bidAgainstTime = DateUtil.changeDateStringFormat(tvSettingDate.getText().toString(), "yyyy年MM月dd日 E HH:mm", "yyyy-MM-dd HH:mm");
            bidAgainstText = etComplete.getText().toString();
        }

        return true;
    }

    /**
     * 按钮监听事件
     */
    @Override
    public void onClick(View v) {
        // One handler serves the form buttons and the title bar buttons registered in onCreate and
        // onStart.
        switch (v.getId()) {
            case R.id.tv_agreement:
                mActivity.text = "http://www.contact-app.example/aboutUs/agreement.jsp";
                // The agreement page address is placed in mActivity.text before AceAgreement is
                // shown.
                mActivity.showFragment(10125, AceAgreement.class.getName(), this);
                break;
            case R.id.ll_titlebar_left:
                // Back from the title bar asks first. The left button leaves without saving, and
                // the right one closes the dialog and stays.
                final AceDialog d = new AceDialog(mActivity, false);
                d.setDialogTitle("温馨提示");
                d.setDialogContent("直接退出您修改的资源档案将不被保存，是否继续退出？");
                d.setDialogLeftButton(new OnClickListener() {// 左侧按钮
                    @Override
                    public void onClick(View v) {
                        d.cancelDialog();
                        mActivity.onBackPressed();
                    }
                }, "退出");
                d.setDialogRightButton(new OnClickListener() {// 右侧按钮
                    @Override
                    public void onClick(View v) {
                        d.cancelDialog();
                    }
                }, "继续完善");
                d.showDialog();
                break;
            case R.id.ll_titlebar_right_C:
                //跳过资源档案   进入会员等级
                if (!jugeField()) {
                    mActivity.bundle = new Bundle();
                    mActivity.bundle.putInt("intoType", intoType);
                    mActivity.showFragment(5203, OwnDetailsGradeFragment.class.getName(), this, AceApplication.context.getString(R.string.demo_resource_member_level));
                }
                break;
            case R.id.btn_commit:
                // Email and money are read here rather than in getCommitValue, so they are current
                // before checkParams runs.
                email = et_email.getText().toString();
                inputMoney = etInputMoney.getText().toString();
                // False here means that no weekday is ticked in mode 0.
                if (!getCommitValue()) {
                    AceTools.showToast(AceApplication.context.getString(R.string.demo_resource_script));
                    break;
                }
                if (checkParams()) {
                    // Disabled to block a double submit. The request callback makes it clickable
                    // again.
                    commit.setClickable(false);
                    commitRequest();
                }
                break;
            case R.id.rl_field:
                // updateType 6 and the shared user tell onStart to reload the tags when the label
                // editor returns.
                mActivity.updateType = 6;
                mActivity.user = user;
                mActivity.showFragment(5204, UpdateLableFragment.class.getName(), this, AceApplication.context.getString(R.string.demo_resource_label));
                break;
            // Switching mode keeps the other panel's inputs, but getCommitValue and commitRequest
            // ignore them.
            case R.id.btn_complete:
                btnComplete.setBackgroundResource(R.color.default_blue);
                btnComplete.setTextColor(this.getActivity().getResources().getColor(R.color.default_white));
                btnAppointment.setBackgroundResource(R.color.default_transparent);
                btnAppointment.setTextColor(this.getActivity().getResources().getColor(R.color.default_text_gray_light));
                modeComplete.setVisibility(View.VISIBLE);
                modeAppointment.setVisibility(View.GONE);
                model = 1;
                break;
            case R.id.btn_appointment:
                btnAppointment.setBackgroundResource(R.color.default_blue);
                btnAppointment.setTextColor(this.getActivity().getResources().getColor(R.color.default_white));
                btnComplete.setBackgroundResource(R.color.default_transparent);
                btnComplete.setTextColor(this.getActivity().getResources().getColor(R.color.default_text_gray_light));
                modeAppointment.setVisibility(View.VISIBLE);
                modeComplete.setVisibility(View.GONE);
                model = 0;
                break;
            case R.id.tv_moreBookTime:
                // Started through the host activity with REQUEST_CODE.
                Intent intent = new Intent(mActivity, TimeSpanSelectActivity.class);
                mActivity.startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.rl_settingDate:
                // The picker is seeded with the current time and given tvSettingDate as its target
                // view.
                AceDateTimePicker picker = new AceDateTimePicker(getActivity(), new Date());
                picker.showDateTimePickerDialog(tvSettingDate);
                break;
            case R.id.rl_invest:
                // The first tap shows the investment body, and the next tap hides it again.
                if (isShowBody) {
                    isShowBody = false;
                    ll_inverst_body.setVisibility(View.VISIBLE);
                } else {
                    isShowBody = true;
                    ll_inverst_body.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_pic:
                createPhotoDialog();
                break;
        }
    }

    /**
     * Returns true, after showing the empty-label toast, when AceUtil.judgeStr flags the label
     * text. Callers treat true as a reason to stop.
     */
    private boolean jugeField() {
        String fieldStr = tvField.getText().toString();
        if (AceUtil.judgeStr(fieldStr)) {
            AceUtil.showToast(mActivity, AceApplication.context.getString(R.string.demo_resource_label_empty));
            return true;
        } else {
            return false;
        }
    }


    /**
     * 提示继续完善信息
     */
    private void showAlertContinueInfo() {
        // A null user does nothing. A user with no interest tags gets a dialog whose left button
        // goes back, and a user with tags goes back at once.
        if (user != null) {
            boolean isTrue = true;
            if (user.getInterestCatalogArray() != null && user.getInterestCatalogArray().size() > 0) {
                isTrue = false;
            }
            if (isTrue) {
                final AceDialog newUserDialog = new AceDialog(mActivity, false);
                newUserDialog.setDialogTitle(AceApplication.context.getString(R.string.alert_title_kindly_reminder));
                newUserDialog.setDialogContent(AceApplication.context.getString(R.string.demo_own_alert_content));
                newUserDialog.setDialogLeftButton(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newUserDialog.cancelDialog();
                        mActivity.onBackPressed();
                    }
                }, AceApplication.context.getString(R.string.demo_own_alert_left));
                newUserDialog.setDialogRightButton(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newUserDialog.cancelDialog();
                    }
                }, AceApplication.context.getString(R.string.demo_own_alert_right));
                newUserDialog.showDialog();
            } else {
                mActivity.onBackPressed();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Turns the checked radio id into 1 to 3. The callback also fires when setViewValue checks
        // buttons in code, and an id that matches none leaves the value unchanged.
        switch (group.getId()) {
            case R.id.rg_term:
                if (checkedId == rb_term1.getId()) {
                    inverstTerm = 1;
                } else if (checkedId == rb_term2.getId()) {
                    inverstTerm = 2;
                } else if (checkedId == rb_term3.getId()) {
                    inverstTerm = 3;
                }
                break;
            case R.id.rg_state:
                if (checkedId == rb_state1.getId()) {
                    inverstState = 1;
                } else if (checkedId == rb_state2.getId()) {
                    inverstState = 2;
                } else if (checkedId == rb_state3.getId()) {
                    inverstState = 3;
                }
                break;
        }

    }

    /**
     * 创建头像选择的对话框
     */
    public void createPhotoDialog() {
        // Each entry pairs a label with the name of a public method on this fragment, passed as a
        // string along with the fragment itself. Keep those strings in step with the method names.
        AceVerticalDialog dialog = new AceVerticalDialog(getActivity(), this);
        dialog.setDialogTitle(getString(R.string.via_titlename));
        dialog.addFunction(getString(R.string.via_gallery), "choosePhotoFromGallery");
        dialog.addFunction(getString(R.string.via_camera), "choosePhotoFromCamera");
        dialog.showDialog();
    }

    /**
     * 调用系统图库，选取一张图片来当作头像
     */
    public void choosePhotoFromGallery() {
        // The picked image comes back to this fragment's onActivityResult under ATT_VIA_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, AceConstant.ATT_VIA_GALLERY);
    }

    /**
     * 调用系统相机，拍一张照来当作头像
     */
    public void choosePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo into AceConstant.tmp, and the camera branch of
        // onActivityResult reads that same file instead of the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));
        startActivityForResult(intent, AceConstant.ATT_VIA_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored in every branch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AceConstant.ATT_VIA_GALLERY || requestCode == AceConstant.ATT_VIA_CAMERA) {
                Uri uri = null;
                // A gallery result needs the returned intent for its Uri, while a camera result
                // always uses the tmp file.
                if (requestCode == AceConstant.ATT_VIA_GALLERY && data != null) {
                    uri = data.getData();
                } else if (requestCode == AceConstant.ATT_VIA_CAMERA) {
                    uri = Uri.fromFile(AceConstant.tmp);
                }
                if (uri != null) {
                    crop(uri);
                }
            } else if (requestCode == 199) {
                Uri uri = Uri.fromFile(AceConstant.tmp);
                ContentResolver cr = this.getActivity().getContentResolver();
                try {
                    InputStream is = cr.openInputStream(uri);
                    ByteArrayInputStream picStream = AceUtil.compressBitmap(is, AceConstant.tmp, 1);
                    loadPhotoBytes(picStream);
                    loadBase64String();
                    pictureStr = imageData;
                    picture = Drawable.createFromStream(new ByteArrayInputStream(photoBytes), "temp");
                    iv_idCard.setImageDrawable(picture);
                    iv_idCard.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE) {
                bookStartTime = data.getStringExtra("bookStartTime");
                bookEndTime = data.getStringExtra("bookEndTime");
                tvBookTime.setText(bookStartTime + " - " + bookEndTime);
            }
        }
    }

    /**
     * 读取字节内容
     */
    private void loadPhotoBytes(ByteArrayInputStream picStream) {
        // Copies the stream in 256-byte chunks until read returns -1. For example, 600 bytes
        // arrive as 256, 256 and 88.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[256];
        int count;
        while (true) {
            count = picStream.read(buff, 0, 256);
            if (count <= 0) {
                break;
            }
            baos.write(buff, 0, count);
        }
        photoBytes = baos.toByteArray();
        // toByteArray has already produced the result array before this reset.
        baos.reset();
    }

    /**
     * 转换成Base64格式字符串
     */
    private void loadBase64String() {
        // Also writes the bytes to storage under "head" plus the current millisecond time, then
        // keeps the Base64 text in imageData for pictureStr.
        AceUtil.saveContentToSd(photoBytes, "head" + System.currentTimeMillis(), 1);
        imageData = Base64.encodeToString(photoBytes, 0);
    }

    /**
     * 裁剪图片方法实现
     */
    public void crop(Uri uri) {
        // Asks a crop activity for a square 300 by 300 JPEG written to AceConstant.tmp. The result
        // returns under REQUEST_CODE_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
