/*
 * Shows the signed-in user's profile and lets the user edit it, either as a normal profile screen
 * or, when the launching intent carries intoType 1 or 2, as a registration step that hides several
 * rows, adds a next button and intercepts back. Text fields are edited in other fragments through
 * a hand-off on the host activity (user plus updateType), which updateInformation consumes when
 * onStart runs again, followed by a full refresh in setInformation. Gender and location choices
 * are posted straight from dialogs and confirmed in mSingleHandler, which upType steers. Avatar
 * changes run gallery or camera, then crop, compress, Base64 and upload, and industry changes
 * return through onActivityResult.
 */
package direct.contact.android.own;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.AceVerticalDialog;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.demo.app.fragment.ResourceFragment;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceConstant;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.Base64;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.InterfaceUtil;
import direct.contact.util.PreferenceSetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My profile
 */
@SuppressWarnings("deprecation")
public class OwnDetailsFragment extends AceFragment implements InterfaceUtil.InUpdateDay,
        InterfaceUtil.InPictureLoad, InterfaceUtil.InGetBackBoardKey {
    /**
     * Working profile object. It starts as the same object as AceApplication.userInfo when that
     * exists, so setter calls here also change it; updateInformation may later replace it with the
     * user handed back by an edit fragment.
     */
    private AceUser mUser;
    /**
     * Clickable rows; each gets its own MyOnClickListener, which dispatches on the clicked view's
     * id.
     */
    private RelativeLayout mPortraitOption, mNameOption, mGenderOption,
            mBirthDayOption, mIndustryOption, mCompanyOption, mLocationOption,
            mPositionOption, mFloorOption, mUniversityOption, mCampusOption,
            mSpecialtyOption, mGraduationOption, mPurposeOption, mTagOption,
            mGradeOption;
    /**
     * Labels showing the current value of each row.
     */
    private TextView mName, mCompany, mPosition, mFloor, mUniversity,
            mGraduation, mTag, mCampus, mPurpose, mSpecialty, mGrade,
            mLocation, mIndustry;
    private TextView mGender, mBirthday;
    /**
     * Built lazily on first use and reused for every later opening; closeDialog cancels them and
     * drops the references so they would be rebuilt.
     */
    private AlertDialog genderDialog, locationDialog;
    /**
     * Decoded cropped avatar. Once set, setInformation stops loading the remote avatar URL into
     * mPortrait, so the local preview is not overwritten.
     */
    private Drawable picture;
    private ImageView mPortrait;
    /**
     * Indexed by gender code: position 0 and position 1 are the only codes this class writes.
     */
    private String[] genders;
    /**
     * Maps a city display name from cityNames to the location id sent to the server.
     */
    private Map<String, Integer> locationMap;
    /**
     * Gender picked in the dialog, applied to mUser only when the server confirms it.
     */
    private Integer gender;
    private View v;
    /**
     * Host activity, also used as a shared mailbox: user, updateType and bundle are written here
     * for the next fragment and read back later.
     */
    private ParentActivity mParent;
    /**
     * cityIndextId is used as a position in cityNames for the checked item. cityId is the value
     * taken from locationMap, sent to the server and kept on mUser.
     */
    private Integer cityIndextId, cityId;
    /**
     * City display names for the location dialog; setInformation also searches it to find the
     * checked position.
     */
    private String[] cityNames;
    /**
     * locationName is the pending city choice; imageData holds the Base64 avatar and pictureStr is
     * the copy placed in the upload request.
     */
    private String locationName, imageData, pictureStr;
    /**
     * Compressed avatar bytes read from the cropped file; both the Base64 string and the preview
     * drawable are made from them.
     */
    private byte[] photoBytes;
    /**
     * Request code for the crop step; it must stay distinct from 0 and the gallery and camera
     * codes, since onActivityResult branches on all of them.
     */
    private static final int REQUEST_CODE_CROP = 199;
    /**
     * Shared state for mSingleHandler, which tells it which field a response confirms. 1 is gender
     * and 2 is location; these two are reset to 0 after success. Any other value is treated as an
     * avatar upload, and the avatar path sets this field to 0 before posting.
     */
    private int upType;
    /**
     * Industry catalog id; sent to the industry picker as the current choice and replaced by the
     * picker's result.
     */
    private Integer industryId;
    /**
     * 0 for the normal profile screen. 1 and 2 are treated alike everywhere in this class as the
     * registration flow, and the value is passed on to ResourceFragment.
     */
    private int intoType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty AceUser so later getter calls on mUser have an object to work on.
        mUser = AceApplication.userInfo;
        if (mUser == null) {
            mUser = new AceUser();
        }

        mParent = (ParentActivity) getActivity();
        // Registers with the host so activity results it receives are forwarded to pictureload.
        mParent.setInpictureLoad(this);

        cityNames = getResources().getStringArray(R.array.cityName);
        genders = getResources().getStringArray(R.array.genders);
        locationMap = AceUtil.getLocationMap();

        if (mParent.getIntent() != null) {
            // Defaults to 0 when the extra is absent.
            intoType = mParent.getIntent().getIntExtra("intoType", 0);
        }

        if (intoType == 1 || intoType == 2) {
            // Grade information is fetched only in the registration flow.
            AceUtil.getGradeInfo(mParent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initView below relies on v, so it must be assigned first.
        v = inflater.inflate(R.layout.fragment_mydetails, null);

        // Must run after onCreate has read intoType, because the registration layout changes are
        // chosen inside initView.
        initView();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (intoType == 1 || intoType == 2) {
            // In registration the host routes the back key to OnBackBoarKey, which asks before
            // leaving.
            mParent.setFragmentBackBoard(this);
        }
        // Default title; the registration branch below replaces it.
        mParent.titleBarName.setText(getString(R.string.demo_own_title));

        // Order matters: updateInformation first swaps in the user returned by an edit fragment,
        // then setInformation refreshes every label from it.
        updateInformation();
        setInformation();

        if (mParent != null) {
            if (intoType == 1 || intoType == 2) {
                mParent.titleBarName.setText(getString(R.string.demo_own_info));

                mParent.titleBarRightC.setVisibility(View.VISIBLE);
                mParent.titleBarRightCText.setText(getString(R.string.register_next));

                // Both title-bar buttons share MyOnClickListener, whose id cases for the right and
                // left title-bar views handle the next step and the leave prompt.
                mParent.titleBarRightC.setOnClickListener(new MyOnClickListener());
                mParent.titleBarLeft.setOnClickListener(new MyOnClickListener());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (intoType == 1 || intoType == 2) {
            // Undoes the back-key routing set up in onStart.
            mParent.setFragmentBackBoard(null);
        }

        // Cancels any progress indicator left by a request started from this screen.
        HttpUtil.cancelPgToast();

        if (mParent != null) {
            if (intoType == 1 || intoType == 2) {
                mParent.titleBarRightC.setVisibility(View.GONE);
            }
        }

        // For every intoType the right title-bar button is given a plain back action when this
        // screen stops.
        mParent.titleBarRightC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mParent.onBackPressed();
            }
        });
    }

    /**
     * Consumes the hand-off left by intoUpdate or the tag and purpose rows: when the host holds a
     * user, it becomes mUser and only the label for updateType is refreshed. For example, after
     * editing the company, updateType 2 rewrites mCompany. Types 8 and 9 have no case here; the
     * setInformation call that follows in onStart shows them.
     */
    private void updateInformation() {
        try {
            if (mParent.user == null) {
                return;
            }
            mUser = mParent.user;
            switch (mParent.updateType) {
                case 1:// name
                    mName.setText("" + mUser.getUserName());
                    break;
                case 2:// company
                    mCompany.setText("" + mUser.getFirstCompanyName());
                    break;
                case 3:// position
                    mPosition.setText("" + mUser.getPosition());
                    break;
                case 4:// building
                    mFloor.setText("" + mUser.getBuildingName());
                    break;
                case 5:// university
                    mUniversity.setText("" + mUser.getFirstUniversityName());
                    break;
                case 6:// hobby
                    setInterest(mUser.getInterestCatalogArray());
                    break;
                case 7:// Goal
                    setFriendGoal();
                    break;
                default:
                    break;
            }
            // Clears the hand-off so a later onStart does not apply it again.
            mParent.user = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        mPortraitOption = (RelativeLayout) v
                .findViewById(R.id.rl_mydetails_portrait);
        mPortraitOption.setOnClickListener(new MyOnClickListener());
        mPortrait = (ImageView) v.findViewById(R.id.iv_mydetails_portrait);

        //data information
        mGradeOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_grade);
        mGradeOption.setOnClickListener(new MyOnClickListener());
        mGrade = (TextView) v.findViewById(R.id.tv_mydetails_grade);

        mNameOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_name);
        mNameOption.setOnClickListener(new MyOnClickListener());
        mName = (TextView) v.findViewById(R.id.tv_mydetails_name);

        mGenderOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_gender);
        mGenderOption.setOnClickListener(new MyOnClickListener());
        mGender = (TextView) v.findViewById(R.id.tv_mydetails_gender);

        mBirthDayOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_birthday);
        mBirthDayOption.setOnClickListener(new MyOnClickListener());
        mBirthday = (TextView) v.findViewById(R.id.tv_mydetails_birthday);

        mLocationOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_location);
        mLocation = (TextView) v.findViewById(R.id.tv_mydetails_loaction);
        mLocationOption.setOnClickListener(new MyOnClickListener());

        mIndustryOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_industry);
        mIndustryOption.setOnClickListener(new MyOnClickListener());
        mIndustry = (TextView) v.findViewById(R.id.tv_mydetails_industry);
        // Industry label: AceUtil.getIndustry turns the stored catalog id into a position in
        // industryNames.
        String[] industryNames = getActivity().getResources().getStringArray(
                R.array.array_industry_name);
        if (mUser != null && mUser.getIndustryCatalogId() != null) {
            industryId = mUser.getIndustryCatalogId();
            mIndustry.setText(industryNames[AceUtil.getIndustry(industryId)]);
        }

        mCompanyOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_company);
        mCompanyOption.setOnClickListener(new MyOnClickListener());
        mCompany = (TextView) v.findViewById(R.id.tv_mydetails_company);

        mPositionOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_position);
        mPositionOption.setOnClickListener(new MyOnClickListener());
        mPosition = (TextView) v.findViewById(R.id.tv_mydetails_position);

        mFloorOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_floor);
        mFloorOption.setOnClickListener(new MyOnClickListener());
        mFloor = (TextView) v.findViewById(R.id.tv_mydetails_floor);

        mUniversityOption = (RelativeLayout) v
                .findViewById(R.id.rl_mydetails_university);
        mUniversityOption.setOnClickListener(new MyOnClickListener());
        mUniversity = (TextView) v.findViewById(R.id.tv_mydetails_university);

        mCampusOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_campus);
        mCampusOption.setOnClickListener(new MyOnClickListener());
        mCampus = (TextView) v.findViewById(R.id.tv_mydetails_campus);

        mSpecialtyOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_specialty);
        mSpecialtyOption.setOnClickListener(new MyOnClickListener());
        mSpecialty = (TextView) v.findViewById(R.id.tv_mydetails_specialty);

        mGraduationOption = (RelativeLayout) v
                .findViewById(R.id.rl_mydetails_graduation);
        mGraduationOption.setOnClickListener(new MyOnClickListener());
        mGraduation = (TextView) v.findViewById(R.id.tv_mydetails_graduation);

        mPurposeOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_purpose);
        mPurposeOption.setOnClickListener(new MyOnClickListener());
        mPurpose = (TextView) v.findViewById(R.id.tv_mydetails_purpose);

        mTagOption = (RelativeLayout) v.findViewById(R.id.rl_mydetails_tag);
        mTagOption.setOnClickListener(new MyOnClickListener());
        mTag = (TextView) v.findViewById(R.id.tv_mydetails_tag);

        //Information is not displayed when registering
        if (intoType == 1 || intoType == 2) {
            LinearLayout ll_3 = (LinearLayout) v.findViewById(R.id.ll_3);
            ll_3.setVisibility(View.GONE);

            LinearLayout ll_1 = (LinearLayout) v.findViewById(R.id.ll_1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same params object, with no top margin, is applied to both remaining blocks.
            params.topMargin = 0;
            ll_1.setLayoutParams(params);

            LinearLayout ll_2 = (LinearLayout) v.findViewById(R.id.ll_2);
            ll_2.setLayoutParams(params);

            mGradeOption.setVisibility(View.GONE);
            mLocationOption.setVisibility(View.GONE);
            mIndustryOption.setVisibility(View.GONE);
            mCampusOption.setVisibility(View.GONE);
            mSpecialtyOption.setVisibility(View.GONE);
            mPurposeOption.setVisibility(View.GONE);
            mTagOption.setVisibility(View.GONE);
            mGraduationOption.setVisibility(View.GONE);
        }
    }

    private void setInformation() {
        if (mUser != null) {
            // Set avatar
            if (!AceUtil.judgeStr(mUser.getUserAvatar()) && picture == null) {
                ImageLoaderManager.displayOval(
                        mUser.getUserAvatar(), mPortrait);
            }

            if (!AceUtil.judgeStr(mUser.getLevel())) {
                mGrade.setText(mUser.getLevel());
            }

            // Set nickname
            if (!AceUtil.judgeStr(mUser.getUserName())) {
                // A name beginning with the demo_userinfo string is left blank instead of shown.
                if (!mUser.getUserName().startsWith(AceApplication.context.getString(R.string.demo_userinfo))) {
                    mName.setText(mUser.getUserName());
                }
            }
            // Set gender
            gender = mUser.getGender();
            if (gender != null && gender == 1) {
                mGender.setText(genders[1]);
            } else {
                mUser.setGender(0);
                mGender.setText(genders[0]);
            }
            // Set date of birth
            if (!AceUtil.judgeStr(mUser.getBirthday())) {
                mBirthday.setText(mUser.getBirthday());
            }

            // Set location
            cityIndextId = mUser.getLocationId();
            if (!AceUtil.judgeStr(mUser.getLocationName())) {
                if (cityIndextId != null && cityIndextId > 0) {
                    for (int i = 0; i < cityNames.length; i++) {
                        if (mUser.getLocationName().equals(cityNames[i])) {
                            cityIndextId = i;
                        }
                    }
                }
                mLocation.setText("" + mUser.getLocationName());
            }

            // Set company
            if (!AceUtil.judgeStr(mUser.getFirstCompanyName())) {
                mCompany.setText("" + mUser.getFirstCompanyName());
            }

            // Set position
            if (!AceUtil.judgeStr(mUser.getPosition())) {
                mPosition.setText("" + mUser.getPosition());
            }

            // Set building
            if (!AceUtil.judgeStr(mUser.getBuildingName())) {
                mFloor.setText("" + mUser.getBuildingName());
            }

            // Current school
            if (!AceUtil.judgeStr(mUser.getFirstUniversityName())) {
                mUniversity.setText("" + mUser.getFirstUniversityName());
            }

            // Specialty
            mSpecialty.setText("" + mUser.getSpecialty());
            // School campus
            mCampus.setText("" + mUser.getSchoolZone());
            // Graduation and graduation date
            if (!AceUtil.judgeStr(mUser.getGraduateDate())) {
                mGraduation.setText("" + mUser.getGraduateDate());
            }

            // Set goal
            setFriendGoal();

            // Label
            List<Interest> tags = mUser.getInterestCatalogArray();
            setInterest(tags);
        }
    }

    // Set goal
    private void setFriendGoal() {
        StringBuffer purposeText = new StringBuffer();

        if (mUser.getPurposeIdsHhr() != null && mUser.getPurposeIdsHhr().equals(1)) {
            purposeText.append(getString(R.string.looking_for_partners)).append("|");
        }

        if (mUser.getPurposeIdsTz() != null && mUser.getPurposeIdsTz().equals(1)) {
            purposeText.append(getString(R.string.looking_for_investment)).append("|");
        }

        if (mUser.getPurposeIdsKh() != null && mUser.getPurposeIdsKh().equals(1)) {
            purposeText.append(getString(R.string.demo_own_looking_customers)).
                    append("|");
        }

        if (mUser.getPurposeIdsSchz() != null && mUser.getPurposeIdsSchz().equals(1)) {
            purposeText.append(getString(R.string.demo_own_looking_cooperation_market)).
                    append("|");
        }

        if (mUser.getPurposeIdsPro() != null && mUser.getPurposeIdsPro().equals(1)) {
            purposeText.append(getString(R.string.demo_own_vocational_development)).
                    append("|");
        }

        if (mUser.getPurposeIdsInt() != null && mUser.getPurposeIdsInt().equals(1)) {
            purposeText.append(getString(R.string.hobbies_and_interests)).
                    append("|");
        }

        if (mUser.getPurposeIdsDat() != null && mUser.getPurposeIdsDat().equals(1)) {
            purposeText.append(getString(R.string.demo_own_making_friends)).
                    append("|");
        }


        if (purposeText.length() > 0) {
            purposeText.deleteCharAt(purposeText.length() - 1);
            mPurpose.setText(purposeText);
        } else {
            mPurpose.setText("");
        }
    }

    // Set tag
    public void setInterest(List<Interest> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuffer tagText = new StringBuffer();
            for (int i = 0; i < tags.size(); i++) {
                tagText.append(tags.get(i).getName()).append("|");
            }
            if (tagText.length() > 0) {
                tagText.deleteCharAt(tagText.length() - 1);
                mTag.setText(tagText);
            }
        }
    }

    /**
     * Hands mUser and an update type to the host, then opens the shared edit fragment with this
     * fragment as caller. Codes used: 1 name, 2 company, 3 position, 4 building, 5 university, 8
     * campus, 9 specialty; updateInformation reads them back on return.
     */
    private void intoUpdate(int updateType, String title) {
        mParent.user = mUser;
        mParent.updateType = updateType;
        mParent.showFragment(2003,
                OwnUpdateOwnDetailsFragment.class.getName(),
                this, title);
    }

    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener class for all rows and title-bar buttons; the case is chosen by the
            // clicked view's id.
            switch (v.getId()) {

                case R.id.ll_titlebar_left:
                    showAlertContinueInfo();
                    break;
                case R.id.ll_titlebar_right_C:
                    // Next-step validation runs in this order and stops at the first failing check
                    // with its toast: avatar, name prefix, position, company, university,
                    // building.
                    if (AceUtil.judgeStr(mUser.getUserAvatar())) {
                        AceUtil.showToast(mParent,
                                getString(R.string.demo_own_avar_empty));
                        return;
                    }

                    // Compared against a fixed literal prefix.
                    if (((mUser.getUserName()).startsWith("用户"))) {
                        AceUtil.showToast(mParent,
                                getString(R.string.demo_own_name_real));
                        return;
                    }

                    if (AceUtil.judgeStr(mUser.getPosition())) {
                        AceUtil.showToast(mParent,
                                getString(R.string.demo_own_position_empty));
                        return;
                    }

                    if (AceUtil.judgeStr(mUser.getFirstCompanyName())) {
                        AceUtil.showToast(mParent,
                                getString(R.string.demo_own_company_empty));
                        return;
                    }

                    if (AceUtil.judgeStr(mUser.getFirstUniversityName())) {
                        AceUtil.showToast(mParent,
                                getString(R.string.demo_own_scholl_empty));
                        return;
                    }

                    if (AceUtil.judgeStr(mUser.getBuildingName())) {
                        AceUtil.showToast(mParent,
                                getString(R.string.demo_own_floor_empty));
                        return;
                    }

                    //The next step
                    mParent.bundle = new Bundle();
                    mParent.bundle.putInt("intoType", intoType);
                    mParent.showFragment(20008, ResourceFragment.class.getName(),
                            OwnDetailsFragment.this);
                    break;
                case R.id.rl_mydetails_portrait: // avatar
                    createPhotoDialog();
                    break;
                case R.id.rl_mydetails_name: // name
                    intoUpdate(1, getString(R.string.demo_own_update_name));
                    break;
                case R.id.rl_mydetails_gender: // gender
                    createGenderDialog();
                    break;
                case R.id.rl_mydetails_birthday: // date of birth
                    // Date picker for the birthday; type 1 matches the birthday branch of
                    // setUpdateValues, and the current birthday is passed as the starting value.
                    JSONObject p = new JSONObject();
                    AceUtil.setDate(getActivity().getLayoutInflater(), mBirthday,
                            OwnDetailsFragment.this, p, 1, mUser.getBirthday());
                    break;
                case R.id.rl_mydetails_location: // location
                    createLocationDialog();
                    break;
                case R.id.rl_mydetails_industry: // industry
                    // Opens the industry picker through the host activity with request code 0, the
                    // code the industry branch of onActivityResult checks for.
                    Intent intent = new Intent(getActivity(), ParentActivity.class);
                    intent.putExtra("intentFragmentId", 5003);
                    intent.putExtra("intentFragmentTitle",
                            AceApplication.context.getString(R.string.demo_industry_selecet));
                    intent.putExtra("industryId", industryId);
                    mParent.startActivityForResult(intent, 0);
                    break;
                case R.id.rl_mydetails_company: // company
                    intoUpdate(2, getString(R.string.demo_own_update_company));
                    break;
                case R.id.rl_mydetails_position: // position
                    intoUpdate(3, getString(R.string.demo_own_update_position));
                    break;
                case R.id.rl_mydetails_tag: // tag
                    // Tags and purpose set the hand-off themselves, with update types 6 and 7,
                    // since they open their own fragments rather than the shared edit fragment.
                    mParent.updateType = 6;
                    mParent.user = mUser;
                    mParent.showFragment(5204, UpdateLableFragment.class.getName(),
                            OwnDetailsFragment.this, getString(R.string.register_character_lable));
                    break;
                case R.id.rl_mydetails_grade: // experience
                    // Opens the grade screen without any hand-off.
                    mParent.showFragment(5203, OwnDetailsGradeFragment.class.getName(),
                            OwnDetailsFragment.this, getString(R.string.demo_own_grade));
                    break;
                case R.id.rl_mydetails_floor: // building
                    intoUpdate(4, getString(R.string.demo_own_update_floor));
                    break;
                case R.id.rl_mydetails_university:// Current school
                    intoUpdate(5, getString(R.string.demo_own_update_school));
                    break;
                case R.id.rl_mydetails_campus:// Current campus
                    // Campus (8) and specialty (9) reuse the shared edit fragment.
                    intoUpdate(8, getString(R.string.demo_own_update_compus));
                    break;
                case R.id.rl_mydetails_specialty: // Current specialties
                    intoUpdate(9, getString(R.string.demo_own_update_specialty));
                    break;
                case R.id.rl_mydetails_graduation: // Graduation
                    JSONObject dateParams = new JSONObject();
                    // Same date picker as the birthday but with type 2, which setUpdateValues
                    // stores as the graduation date.
                    AceUtil.setDate(getActivity().getLayoutInflater(), mGraduation,
                            OwnDetailsFragment.this, dateParams, 2,
                            mUser.getGraduateDate());
                    break;
                case R.id.rl_mydetails_purpose: // Demand
                    mParent.updateType = 7;
                    mParent.user = mUser;
                    mParent.showFragment(5205, UpdateFriendGoalFragment.class.getName(),
                            OwnDetailsFragment.this, getString(R.string.demo_own_making_friend));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 上传头像对话框
     */
    public void createPhotoDialog() {
        // The second argument of each addFunction call matches the name of one of the two public
        // methods below, so those names and these strings must stay in step.
        AceVerticalDialog dialog = new AceVerticalDialog(getActivity(), this);
        dialog.setDialogTitle(getString(R.string.via_titlename));
        dialog.addFunction(getString(R.string.via_gallery),
                "choosePhotoFromGallery");
        dialog.addFunction(getString(R.string.via_camera),
                "choosePhotoFromCamera");
        dialog.showDialog();
    }

    /**
     * Chose from Album
     */
    public void choosePhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image's uri comes back in the result intent and the gallery branch of
        // onActivityResult sends it to crop.
        startActivityForResult(intent, AceConstant.ATT_VIA_GALLERY);
    }

    /**
     * Chose from Camera.
     */
    public void choosePhotoFromCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Use SD card temporarily store file
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));
        startActivityForResult(intent, AceConstant.ATT_VIA_CAMERA);
    }

    private void createLocationDialog() {
        // The checked item is taken from cityIndextId when the dialog is first built; later
        // openings reuse the same dialog.
        if (locationDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.register_alert_title_area))
                    .setCancelable(true)
                    .setSingleChoiceItems(cityNames, cityIndextId,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The label changes at once, before the server answers,
                                        // while mUser is updated only on success. Example: which 3
                                        // sets locationName to cityNames[3] and cityId to that
                                        // name's entry in locationMap, which is null if the name
                                        // is absent.
                                        cityIndextId = which;
                                        locationName = cityNames[which];
                                        mLocation.setText(locationName);
                                        // The server id is looked up by display name. On success
                                        // the handler stores this id and the name on mUser.
                                        cityId = locationMap.get(locationName);

                                        JSONObject params = new JSONObject();
                                        params.put("userId", mUser.getUserId());
                                        params.put("locationId", cityId);
                                        // Set before posting so mSingleHandler applies the
                                        // location branch to this response.
                                        upType = 2;
                                        HttpUtil.post(HttpUtil.MODIFYUSERINFO,
                                                params, mSingleHandler,
                                                getActivity(), true, null);
                                        // cancel closes the dialog but keeps it in locationDialog
                                        // for the next opening.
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

    public void createGenderDialog() {
        // The checked item relies on setInformation having normalized the gender to 0 or 1.
        if (genderDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.demo_own_alert_select_sex))
                    .setCancelable(true)
                    .setSingleChoiceItems(genders, mUser.getGender(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JSONObject params = new JSONObject();
                                    // Unlike location, the gender label is not changed here;
                                    // mSingleHandler sets it after the server confirms.
                                    gender = which;
                                    try {
                                        params.put("userId", mUser.getUserId());
                                        params.put("gender", gender);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Tells mSingleHandler to apply the gender branch to this
                                    // response.
                                    upType = 1;
                                    HttpUtil.post(HttpUtil.MODIFYUSERINFO, params,
                                            mSingleHandler,
                                            getActivity(), true, null);
                                    gender = which;
                                    dialog.cancel();
                                }
                            });
            genderDialog = builder.create();
        }
        genderDialog.show();
    }

    // Callback for gender, location and avatar updates
    private TextHttpResponseHandler mSingleHandler = new TextHttpResponseHandler(
            getActivity()) {
        @Override
        public void onSuccess(
                int statusCode, Header[] headers,
                String responseString) {
            if (responseString != null && !responseString.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int opResult = jsonObject.getInt("opResult");
                    if (opResult == 1) {
                        if (upType == 1) {
                            mUser.setGender(gender);
                            mGender.setText(genders[gender]);
                            upType = 0;
                        } else if (upType == 2) {
                            mUser.setLocationId(cityId);
                            mUser.setLocationName(locationName);
                            upType = 0;
                        } else {
                            // Avatar branch: the returned URL is stored on mUser and on the global
                            // user when one exists, and the isUpdatePro preference is set to true.
                            String userAvatar = jsonObject.getString("userAvatar");
                            mUser.setUserAvatar(userAvatar);
                            if (AceApplication.userInfo != null) {
                                AceApplication.userInfo.setUserAvatar(userAvatar);
                            }
                            PreferenceSetting.setBooleanValues(getActivity(), "isUpdatePro", true);
                        }
                    } else {
                        AceUtil.showToast(getActivity(), getString(R.string.request_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after every success response, including ones that fail to parse, so the
            // progress indicator always closes.
            HttpUtil.cancelPgToast();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                Throwable throwable) {
            // A failed request leaves mUser, the labels and upType unchanged.
            AceUtil.showToast(getActivity(), getString(R.string.netword_anomaly));
            HttpUtil.cancelPgToast();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // industry selection calls back
                Bundle b = data.getExtras();
                if (b != null) {
                    final String postname = b.getString("name");
                    // The picker returns the display name and the id; the name is kept final so
                    // the request callback can show it.
                    industryId = b.getInt("industryid");
                    JSONObject params = new JSONObject();
                    try {
                        // This request uses AceApplication.userID, whereas the dialog requests use
                        // mUser.getUserId().
                        params.put("userId", AceApplication.userID);
                        params.put("industryCatalogId", industryId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    HttpHelper<Object> helper = new HttpHelper<Object>(
                            HttpUtil.MODIFYUSERINFO, params, getActivity());
                    helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
                        @Override
                        public void OnRequestCompleted(boolean state) {
                            // Label and mUser change only when the request reports success; the
                            // loader is hidden in both cases.
                            if (state) {
                                mIndustry.setText(postname);
                                mUser.setIndustryCatalogId(industryId);
                            }
                            mParent.loader.setVisibility(View.GONE);
                        }
                    });
                    helper.loadSimpleData(false, null);
                    // Shown right after the request starts; the completion callback above hides
                    // it.
                    mParent.loader.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == AceConstant.ATT_VIA_GALLERY
                    || requestCode == AceConstant.ATT_VIA_CAMERA) {
                Uri uri = null;
                // Gallery results carry the uri in the intent; camera results use the temp file
                // the camera was told to write.
                if (requestCode == AceConstant.ATT_VIA_GALLERY
                        && data != null) {
                    uri = data.getData();
                } else if (requestCode == AceConstant.ATT_VIA_CAMERA) {
                    uri = Uri.fromFile(AceConstant.tmp);
                }
                if (uri != null) {
                    crop(uri);
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                // The crop step wrote its output to the same temp file, so the result is read from
                // there rather than from the intent.
                Uri uri = Uri.fromFile(AceConstant.tmp);
                ContentResolver cr = getActivity().getContentResolver();
                try {
                    InputStream is = cr.openInputStream(uri);
                    // Compresses the cropped image and returns it as an in-memory stream;
                    // loadPhotoBytes must run before loadBase64String, which needs photoBytes.
                    ByteArrayInputStream picStream = AceUtil.compressBitmap(is,
                            AceConstant.tmp, 1);
                    loadPhotoBytes(picStream);
                    loadBase64String();
                    pictureStr = imageData;
                    // The preview is made from the same bytes that are uploaded and shown as a
                    // round bitmap.
                    picture = Drawable.createFromStream(new ByteArrayInputStream(
                            photoBytes), "temp");
                    mPortrait.setImageBitmap(AceTools
                            .toRoundBitmap(AceTools.drawableToBitmap(picture)));

                    JSONObject params = new JSONObject();
                    try {
                        params.put("userId", AceApplication.userID);
                        params.put("pictureStr", pictureStr);
                        params.put("appType", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // upType is cleared here. The handler treats any value other than 1 or 2
                    // as this avatar response.
                    upType = 0;
                    HttpUtil.post(HttpUtil.SAVEAVATAR, params, mSingleHandler,
                            getActivity(), true, null);
                    // Shown as soon as the upload is posted, before the server answers.
                    AceUtil.showToast(getActivity(), getString(R.string.toast_content_pic));
                } catch (Exception e) {
                    // Any failure in reading, compressing or decoding skips the upload and leaves
                    // the old avatar.
                    e.printStackTrace();
                }
            }
        }
    }

    // Crop image according to incoming uri file
    public void crop(Uri uri) {
        // Asks for a square crop scaled to 300 by 300, with the result written to AceConstant.tmp
        // and returned under REQUEST_CODE_CROP. In the camera case the same file is both the input
        // and the output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY is the scale of width and height
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY is cropped image width and height
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));
        startActivityForResult(intent, REQUEST_CODE_CROP);

    }

    private void closeDialog() {
        // Cancels and forgets both dialogs, so the next request for one builds it again.
        if (genderDialog != null) {
            genderDialog.cancel();
            genderDialog = null;
        }
        if (locationDialog != null) {
            locationDialog.cancel();
            locationDialog = null;
        }
    }

    @Override
    public Activity getParentActivity() {
        // Gives the host activity to code holding this fragment through one of its interfaces.
        return getActivity();
    }

    @Override
    public void setUpdateValues(String values, int type) {
        // Date callback from AceUtil.setDate: type 1 stores the birthday and type 2 the graduation
        // date on mUser only; no request is sent here. Null values and other types are ignored.
        if (values != null) {
            if (type == 1) {
                // Birthday
                mUser.setBirthday(values);
            } else if (type == 2) {
                // Graduation date
                mUser.setGraduateDate(values);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are cancelled before the fragment's references to them go away.
        closeDialog();
        if (cityNames != null) {
            cityNames = null;
        }
        genderDialog = null;
        locationDialog = null;
        // Undoes the registration made in onCreate, so the host stops forwarding results here.
        mParent.clearPictureLoad();

        if (locationMap != null) {
            // Empties the map before dropping the reference.
            locationMap.clear();
            locationMap = null;
        }

        System.gc();
    }

    @Override
    public void pictureload(int requestCode, int resultCode, Intent data) {
        // Results the host forwards take the same branches as results delivered to this fragment
        // directly.
        onActivityResult(requestCode, resultCode, data);
    }

    // --------------Portrait processing methods------------
    private void loadPhotoBytes(ByteArrayInputStream picStream) {
        // Copies the stream in 256-byte chunks until read returns -1 at the end; e.g. 700 bytes
        // are read as 256, 256 and 188.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[256];
        int count = 0;
        while ((count = picStream.read(buff, 0, buff.length)) > 0) {
            baos.write(buff, 0, count);
        }
        photoBytes = baos.toByteArray();
        // toByteArray returns its own array, so resetting the buffer afterwards does not touch
        // photoBytes.
        baos.reset();
    }

    private void loadBase64String() {
        // Writes the bytes to storage under a timestamped "head" name, then encodes the same bytes
        // as Base64 into imageData.
        AceUtil.saveContentToSd(photoBytes, "head" + System.currentTimeMillis(), 1);
        imageData = Base64.encodeToString(photoBytes, 0);
    }

    private void showAlertContinueInfo() {
        // Reminder shown when leaving the screen early; the left button leaves and the right
        // button only closes the reminder.
        AceDialog newUserDialog = new AceDialog(mParent, false);
        newUserDialog.setDialogTitle(getString(R.string.alert_title_kindly_reminder));
        newUserDialog.setDialogContent(getString(R.string.demo_own_alert_content));
        newUserDialog.setDialogLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newUserDialog != null) {
                    newUserDialog.cancelDialog();
                }
                // Registration leaves for MainActivity and finishes the host; the normal screen
                // simply goes back.
                if (intoType == 1 || intoType == 2) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                } else {
                    mParent.onBackPressed();
                }
            }
        }, getString(R.string.demo_own_alert_left));
        newUserDialog.setDialogRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newUserDialog != null) {
                    newUserDialog.cancelDialog();
                }
            }
        }, getString(R.string.demo_own_alert_right));
        newUserDialog.showDialog();
    }

    @Override
    public boolean OnBackBoarKey() {
        // Only reached in registration, where onStart routes the back key here; the reminder
        // replaces the default back action and true is returned.
        showAlertContinueInfo();
        return true;
    }
}
