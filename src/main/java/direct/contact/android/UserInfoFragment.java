/*
 * Shows a member's profile screen inside ParentActivity. onCreate picks the target user id and
 * asks the server for friend counts grouped by industry. onCreateView builds the views, and
 * loadDate fetches the profile, whose JSON becomes AceUser, Resources and search history painted
 * by setInfo. Clicks hand data to other screens through ParentActivity fields (bundle,
 * searchParams, id, user, object, text), so those fields are set before each showFragment call.
 * Friend, blacklist, report and add-friend actions post to the server and, on success, update the
 * button, mUser and the local DBUtil store; saving to the phone writes one batch to the Android
 * contacts provider.
 */
package direct.contact.android;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import direct.contact.android.chat.ChatContentActivity;
import direct.contact.android.own.AllFriendListShowFragment;
import direct.contact.android.own.UpdateLableFragment;
import direct.contact.demo.app.activity.CardActivity;
import direct.contact.demo.app.fragment.AccountRechargeFragment;
import direct.contact.demo.app.fragment.AppointmentFragment;
import direct.contact.demo.app.fragment.SearchUserResultFragment;
import direct.contact.demo.app.view.IconButton;
import direct.contact.demo.model.Resources;
import direct.contact.demo.model.SearchHistory;
import direct.contact.entity.AcePhoto;
import direct.contact.entity.AceUser;
import direct.contact.entity.Industry;
import direct.contact.entity.Interest;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.popup.ActionItem;
import direct.contact.popup.MyTitlePopup;
import direct.contact.popup.MyTitlePopup.OnItemOnClickListener;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpHelper.OnJsonDataReturnListener;
import direct.contact.util.HttpHelper.OnRequestCompleteListener;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.Log;
import direct.contact.util.PreferenceSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that works only inside ParentActivity, since onCreate casts the activity. It is also
 * the click listener for most of its own views, the activity's retry view and the title-bar
 * button, and onClick dispatches on view id.
 */
public class UserInfoFragment extends AceFragment implements OnClickListener {

    private FrameLayout rl_parent;

    private TextView tvCommonFriends;

    private ListView ll_friend;

    private LinearLayout ll_poto, ll_visitors_photo, ll_item, ll_not_friend;

    private IconButton btn_add, btn_yuyue;

    private ImageView iv_pro;

    private ImageView iv_big_pro;

    private ImageView iv_vip;

    private TextView tv_username, tvResourceText2;

    private ImageView iv_gender;

    private TextView tv_age;

    private ImageView iv_grade;

    private TextView tv_userid;

    private RatingBar rb_judge;

    private RadioGroup rb;

    private LinearLayout ll_main_page, ll_info;

    private View ll_gallery;

    private HorizontalListView lv_gallery, lv_gallery_photo;

    private TextView friend_number, tv_yidu_friend, tv_attention_number, tv_more,
            tv_friend_more;

    private LinearLayout ll_option, ll_industry, ll_company, ll_university,
            ll_position;

    private TextView mLocation, mIndustry, mCompany, mPosition, mUniversity;

    private LinearLayout ll_contacts;

    private TextView tv_number, sava_number;

    private GridView gv_lable;

    private LinearLayout ll_showlable;

    private LinearLayout ll_friend_industry;

    private Button btn_koub;

    private LayoutInflater inflater;

    private ParentActivity mActivity;

    private UserInfoItemAdapter industryAdapter;

    /**
     * Industry name and count pairs filled by getGroupFriendByIndustry. This same list instance is
     * handed to industryAdapter in init, so adding to it and calling notifyDataSetChanged is how
     * the industry list view refreshes.
     */
    private List<Industry> listIndustry = new ArrayList<Industry>();

    /**
     * Id of the profile being shown. It is compared with AceApplication.userID to hide the
     * word-of-mouth button, the action buttons and the title menu on one's own profile.
     */
    private int userId;

    /**
     * Set from mUser.getIsFriend() in setInfo and cleared by a successful unfriend in postHttp.
     * btn_add uses it to choose between opening a chat and sending a friend request.
     */
    private boolean isFriend;// 是否为好友

    /**
     * Screen width in pixels, read once in onCreate and passed to UserInfoItemAdapter.
     */
    private int width;

    private LinearLayout ll_btn;

    private MyTitlePopup popup;

    /**
     * Profile parsed from personInfoArray in loadDate. It stays null until the first successful
     * response, and several handlers test it before use.
     */
    private AceUser mUser;

    /**
     * Reservation resource of the user: the first entry of userResourcesList, or an empty
     * Resources when that list is empty. jugeMoney passes it on to the recharge and appointment
     * screens.
     */
    private Resources mRes;

    /**
     * Label grid adapter, created lazily by setLable. Once it exists, later calls reuse it and
     * only swap its list.
     */
    private AddUserInfoLableApdater adapter;

    /**
     * Becomes true after a friend request succeeds, so further taps on btn_add send no second
     * request while this fragment lives.
     */
    private boolean alreadyAddFriend;

    private DBUtil db;

    /**
     * Avatar display options. They round corners with radius 180, skip the memory cache but use
     * the disk cache, respect EXIF orientation, and decode as RGB_565, which uses half the memory
     * of ARGB_8888. The retry drawable is shown while loading, for empty URIs and on failure.
     */
    private DisplayImageOptions options1 = new DisplayImageOptions.Builder()
            .cacheInMemory(false).showImageOnLoading(R.drawable.ic_retry)
            .showImageForEmptyUri(R.drawable.ic_retry)
            .showImageOnFail(R.drawable.ic_retry).cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(180))
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Set in onDestroy. The add-friend callback checks it so that a late response does not touch
     * the views of a destroyed fragment.
     */
    private boolean isDestory = false;

    private ImageView iv_more;

    /**
     * True while the resource text is collapsed to three lines; the iv_more click toggles it.
     */
    private boolean isShowMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires ParentActivity as host. Its shared fields carry data between this
        // fragment and the screens it opens.
        mActivity = (ParentActivity) getActivity();
        inflater = mActivity.getLayoutInflater();
        // An id already placed on the activity wins. Otherwise the launching intent's userId extra
        // is used, and it falls back to 0 when neither is present.
        if (mActivity.userId != 0) {
            userId = mActivity.userId;
        } else {
            userId = mActivity.getIntent().getIntExtra("userId", 0);
        }
        db = DBUtil.getInstance(getActivity());
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // Started here, before the views exist, so the industry counts are fetched in parallel
        // with the profile request sent from onCreateView.
        getGroupFriendByIndustry();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        this.inflater = inflater;
        // Inflated with a null parent, so no root layout params apply. init must run before
        // loadDate because the response callback writes to the views init looks up.
        View v = inflater.inflate(R.layout.fragment_ace_userinfo, null);
        init(v);
        loadDate();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mActivity != null) {
            mActivity.titleBarName.setText(R.string.ace_userinfo);
            // 从标签编辑返回时，设置标签数据
            if (mActivity.user != null && mUser != null) {
                // mActivity.user is non-null here after intoUpdateLable handed the user to
                // UpdateLableFragment. Its edited interest array replaces the tab list and the
                // grid is redrawn. The field is then cleared, so this runs once per return.
                mUser.setTabList(mActivity.user.getInterestCatalogArray());
                setLable();
                mActivity.user = null;
            }
            // 跳转到预约详情
            if (mActivity.flag && mActivity.id > 0) {
                // The flag is reset before starting the activity, so the reservation detail screen
                // (fragment id 20016) opens only once for a given flag and id.
                mActivity.flag = false;
                Intent intent = new Intent(mActivity, ParentActivity.class);
                intent.putExtra("intentFragmentId", 20016);
                intent.putExtra("intentFragmentTitle",
                        getString(R.string.demo_direct_details));
                intent.putExtra("reservationId", mActivity.id);
                mActivity.startActivity(intent);
            }
            // The menu icon is installed only when this fragment is the current one or the
            // activity has not started all fragments, and never on the viewer's own profile.
            // onStop undoes these changes.
            if (mActivity.isAllFragmentStart
                    && mActivity.currentFragment != this) {

            } else {
                if (!(AceApplication.userID == userId)) {
                    mActivity.titleBarRightAIcon
                            .setImageResource(R.drawable.ic_titlebar_menu);
                    mActivity.titleBarRightA.setVisibility(View.VISIBLE);
                    mActivity.titleBarRightA.setOnClickListener(this);
                    mActivity.titleBarRightC.setVisibility(View.GONE);
                    mActivity.titleBarRightB.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the shared title-bar button to its default icon, hides it and removes this
        // fragment as its listener, because the next fragment uses the same title bar.
        mActivity.titleBarRightAIcon
                .setImageResource(R.drawable.ic_titlebar_more);
        mActivity.titleBarRightA.setVisibility(View.INVISIBLE);
        mActivity.titleBarRightA.setOnClickListener(null);
    }

    private void init(View v) {
        rl_parent = (FrameLayout) v.findViewById(R.id.rl_parent);
        // The whole profile stays hidden until loadDate receives opResult 1.
        rl_parent.setVisibility(View.GONE);
        iv_big_pro = (ImageView) v.findViewById(R.id.iv_big_pro);
        ImageView iv_bg_pro = (ImageView) v.findViewById(R.id.iv_bg_pro);
        // An alpha of 210 out of 255 leaves the background drawable about 82% opaque over the
        // enlarged avatar.
        iv_bg_pro.getBackground().setAlpha(210);
        iv_pro = (ImageView) v.findViewById(R.id.iv_pro);
        iv_pro.setOnClickListener(this);
        iv_vip = (ImageView) v.findViewById(R.id.iv_vip);
        tv_username = (TextView) v.findViewById(R.id.tv_username);
        iv_gender = (ImageView) v.findViewById(R.id.iv_gender);
        tv_age = (TextView) v.findViewById(R.id.tv_age);
        iv_grade = (ImageView) v.findViewById(R.id.iv_grade);
        tv_userid = (TextView) v.findViewById(R.id.tv_userid);
        rb_judge = (RatingBar) v.findViewById(R.id.rb_judge);
        btn_koub = (Button) v.findViewById(R.id.btn_koub);
        // No word-of-mouth button on one's own profile; the listener is still attached but the
        // view is gone.
        if (userId == AceApplication.userID) {
            btn_koub.setVisibility(View.GONE);
        }
        btn_koub.setOnClickListener(this);
        rb = (RadioGroup) v.findViewById(R.id.rb);
        // The info tab shows ll_info, and any other checked id shows the main page. Both layouts
        // are looked up a few lines below, and the listener reads them only when a check changes,
        // after init has finished.
        rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_info) {
                    ll_main_page.setVisibility(View.GONE);
                    ll_info.setVisibility(View.VISIBLE);
                } else {
                    ll_main_page.setVisibility(View.VISIBLE);
                    ll_info.setVisibility(View.GONE);
                }
            }
        });
        ll_main_page = (LinearLayout) v.findViewById(R.id.ll_main_page);
        lv_gallery = (HorizontalListView) v.findViewById(R.id.lv_gallery);
        ll_gallery = v.findViewById(R.id.ll_gallery);
        ll_gallery.setOnClickListener(this);
        tvCommonFriends = (TextView) v.findViewById(R.id.tv_commonFriends);
        tv_friend_more = (TextView) v.findViewById(R.id.tv_friend_more);
        tv_friend_more.setOnClickListener(this);
        ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
        ll_not_friend = (LinearLayout) v.findViewById(R.id.ll_not_friend);
        tv_more = (TextView) v.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        btn_add = (IconButton) v.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        btn_yuyue = (IconButton) v.findViewById(R.id.btn_yuyue);
        btn_yuyue.setOnClickListener(this);
        ll_info = (LinearLayout) v.findViewById(R.id.ll_info);
        tvResourceText2 = (TextView) v.findViewById(R.id.tv_resourceText2);
        tvPriceTime = (TextView) v.findViewById(R.id.tv_priceTime);
        ll_showlable = (LinearLayout) v.findViewById(R.id.ll_showlable);
        gv_lable = (GridView) v.findViewById(R.id.gv_lable);
        friend_number = (TextView) v.findViewById(R.id.friend_number);
        tv_yidu_friend = (TextView) v.findViewById(R.id.tv_yidu_friend);
        tv_attention_number = (TextView) v
                .findViewById(R.id.tv_attention_number);
        mLocation = (TextView) v.findViewById(R.id.tv_location);
        ll_option = (LinearLayout) v.findViewById(R.id.ll_option);
        ll_industry = (LinearLayout) v.findViewById(R.id.ll_industry);
        mIndustry = (TextView) v.findViewById(R.id.tv_industry);
        ll_industry.setOnClickListener(this);
        mCompany = (TextView) v.findViewById(R.id.tv_company);
        ll_company = (LinearLayout) v.findViewById(R.id.ll_company);
        ll_position = (LinearLayout) v.findViewById(R.id.ll_position);
        mPosition = (TextView) v.findViewById(R.id.tv_position);
        mUniversity = (TextView) v.findViewById(R.id.tv_university);
        ll_university = (LinearLayout) v.findViewById(R.id.ll_university);
        tv_number = (TextView) v.findViewById(R.id.tv_number);
        ll_contacts = (LinearLayout) v.findViewById(R.id.ll_contacts);
        sava_number = (TextView) v.findViewById(R.id.sava_number);
        sava_number.setOnClickListener(this);
        sava_number.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        sava_number.getPaint().setAntiAlias(true);// 抗锯齿
        ll_poto = (LinearLayout) v.findViewById(R.id.ll_poto);
        ll_visitors_photo = (LinearLayout) v
                .findViewById(R.id.ll_visitors_photo);
        ll_visitors_photo.setOnClickListener(this);
        lv_gallery_photo = (HorizontalListView) v
                .findViewById(R.id.lv_gallery_photo);
        ll_friend = (ListView) v.findViewById(R.id.ll_friend);
        ll_friend.setDividerHeight(0);
        // The adapter wraps listIndustry itself, so rows added by getGroupFriendByIndustry appear
        // after notifyDataSetChanged.
        industryAdapter = new UserInfoItemAdapter(mActivity, width,
                listIndustry);
        ll_friend.setAdapter(industryAdapter);
        ll_friend_industry = (LinearLayout) v
                .findViewById(R.id.ll_friend_industry);
        ll_btn = (LinearLayout) v.findViewById(R.id.ll_btn);
        // Taps on the activity's retry view reach onClick, which reloads the profile for the
        // fl_retry id.
        mActivity.retry.setOnClickListener(this);
        iv_more = (ImageView) v.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
    }

    /**
     * Opens AllFriendListShowFragment for mUser, passing loadType and targetUserId in
     * mActivity.bundle. loadType 10 comes from tv_friend_more for the friend list and 9 from
     * ll_gallery for mutual friends. The isGetBundle preference is set to true after the fragment
     * is shown.
     */
    public void intoListFragment(int loadType, String title) {
        mActivity.bundle = new Bundle();
        mActivity.bundle.putInt("loadType", loadType);
        mActivity.bundle.putInt("targetUserId", mUser.getUserId());
        mActivity.showFragment(5306,
                AllFriendListShowFragment.class.getName(), this,
                new int[] { mUser.getUserId() });
        PreferenceSetting.setBooleanValues(getActivity(), "isGetBundle", true);
    }

    /**
     * Requests userId's profile as seen by the logged-in user, with searchScope 1. When the
     * activity came from a requirement, fromRequire and the activity's id are sent as searchId.
     * isFromRequire is cleared before the request, so a later retry sends the plain query.
     */
    public void loadDate() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("targetUserId", userId);
            params.put("searchScope", 1);
            if (mActivity.isFromRequire) {
                mActivity.isFromRequire = false;
                params.put("fromRequire", 1);
                params.put("searchId", mActivity.id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loader becomes visible right after the request is queued. Every callback path hides
        // it again, including one that ends in a JSONException.
        HttpHelper helper = new HttpHelper<Object>(
                HttpUtil.USERINFO_BIDAGAINST, params, mActivity);

        helper.setOnJsonDataReturnListener(new OnJsonDataReturnListener() {

            @Override
            public void OnJsonDataReturned(final JSONObject json,
                    String responseString) {
                if (json != null) {
                    try {
                        // opResult 1 means success. The profile is made visible and the retry view
                        // hidden before parsing starts.
                        if (json.getInt("opResult") == 1) {
                            rl_parent.setVisibility(View.VISIBLE);
                            mActivity.retry.setVisibility(View.GONE);
                            // userResourcesList arrives as a string holding a JSON array, and only
                            // its first element becomes mRes. Because mRes is a field, a later
                            // reload with an empty array keeps the earlier Resources.
                            String userResourcesList = json
                                    .getString("userResourcesList");
                            JSONArray jsonArray = null;
                            if (userResourcesList != null) {
                                jsonArray = new JSONArray(userResourcesList);
                            }
                            if (jsonArray != null && jsonArray.length() > 0) {
                                mRes = (Resources) AceUtil.convert(jsonArray
                                        .getString(0).toString(),
                                        Resources.class);
                            }
                            // Fallback so that setInfo can read mRes without a null test.
                            if (mRes == null) {
                                mRes = new Resources();
                            }
                            String personInfoArray = json
                                    .getString("personInfoArray");
                            mUser = (AceUser) AceUtil.convert(personInfoArray,
                                    AceUser.class);
                            // Each element of userSearchHisList becomes a SearchHistory. The list
                            // is attached only when the user itself parsed.
                            String userSearchHisList = json
                                    .getString("userSearchHisList");
                            if (userSearchHisList != null && mUser != null) {
                                List<SearchHistory> li = new ArrayList<SearchHistory>();
                                JSONArray array = new JSONArray(
                                        userSearchHisList);
                                for (int i = 0; i < array.length(); i++) {
                                    SearchHistory sh = (SearchHistory) AceUtil
                                            .convert(array.getString(i)
                                                    .toString(),
                                                    SearchHistory.class);
                                    li.add(sh);
                                }
                                mUser.setUserSearchHisList(li);
                            }
                            // The parsed user is shown first and then stored through DBUtil.
                            if (mUser != null) {
                                setInfo();
                                db.savaUserInfo(mUser);
                            }
                        } else {
                            // Server-side failure: its errMessage is shown as a toast and the
                            // retry view is offered.
                            AceTools.showToast(json.getString("errMessage"));
                            mActivity.retry.setVisibility(View.VISIBLE);
                            mActivity.retry.setOnClickListener(UserInfoFragment.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null json is reported as a request timeout. The profile is hidden and
                    // retry offered.
                    AceTools.showToast(AceApplication.context
                            .getString(R.string.request_timeout));
                    rl_parent.setVisibility(View.GONE);
                    mActivity.retry.setVisibility(View.VISIBLE);
                    mActivity.retry.setOnClickListener(UserInfoFragment.this);
                }
                mActivity.loader.setVisibility(View.GONE);
            }
        });
        helper.loadJsonData();
        mActivity.loader.setVisibility(View.VISIBLE);
    }

    /**
     * Fills every profile widget from mUser and mRes; loadDate calls it only with a non-null
     * mUser. Company and university entries whose verification flag equals 1 become clickable and
     * turn blue, leading to standSearch.
     */
    public void setInfo() {
        // 设置认证图标
        if (mUser.getIsStandardCompany() != null
                && mUser.getIsStandardCompany().equals(1)) {
            ll_company.setOnClickListener(this);
            mCompany.setTextColor(Color.parseColor("#005Ab9"));
        }
        if (mUser.getIsStandardUniversity() != null
                && mUser.getIsStandardUniversity().equals(1)) {
            ll_university.setOnClickListener(this);
            mUniversity.setTextColor(Color.parseColor("#005Ab9"));
        }
        // 设置预约资源信息
        if (mRes.getResourcesId() < 0) {
            // A negative resource id means the user has no reservation resource. The default
            // script text is shown, with an empty price line and no expand arrow.
            tvResourceText2.setText(R.string.demo_userinfo_script);
            tvPriceTime.setText("");
            iv_more.setVisibility(View.GONE);
        } else {
            // Model 0 shows the resource text, or the default script when AceUtil.judgeStr flags
            // the text. The expand arrow appears only for texts longer than 30 characters, so a
            // 45-character text gets it and a 20-character one does not.
            if (mRes.getModel().intValue() == 0) {
                if (!AceUtil.judgeStr(mRes.getResourcesText())) {
                    tvResourceText2.setText(mRes.getResourcesText());
                } else {
                    tvResourceText2.setText(R.string.demo_userinfo_script);
                }
                if (!AceUtil.judgeStr(mRes.getResourcesText())
                        && mRes.getResourcesText().length() > 30)
                    iv_more.setVisibility(View.VISIBLE);
                else
                    iv_more.setVisibility(View.GONE);
                tvPriceTime.setText(mRes.getSetPrice()
                        + AceApplication.context
                                .getString(R.string.demo_resourch_inver_yuan)
                        + mRes.getSetPriceTime()
                        + AceApplication.context
                                .getString(R.string.demo_resource_minute));
            }
        // For any resource id of zero or more, the price line ends up as price, the yuan string,
        // the duration and the minute string. For example, price 200 and time 30 give "200", the
        // yuan text, "30" and the minute text.
        tvPriceTime.setText(mRes.getSetPrice()
                + AceApplication.context
                        .getString(R.string.demo_resourch_inver_yuan)
                + mRes.getSetPriceTime()
                + AceApplication.context
                        .getString(R.string.demo_resource_minute));
        }

        // Scores below 1 are raised to 1 for the rating bar, so 0 or 0.4 show one star while 3.5
        // stays 3.5.
        double avgScroe = mUser.getScore();
        if (avgScroe < 1.0) {
            avgScroe = 1.0;
        }
        rb_judge.setRating((float) avgScroe);
        // The avatar goes to the round small view with options1 and to the large background view
        // through chatDisImage.
        if (!AceUtil.judgeStr(mUser.getUserAvatar())) {
            ImageLoaderManager.display(mUser.getUserAvatar(), iv_pro,
                    options1);
            ImageLoaderManager.chatDisImage(mUser.getUserAvatar(),
                    iv_big_pro);
        }

        if (mUser.getVip() == 1) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }

        // Rank strings "0" to "4" choose a badge. Any other value leaves iv_grade unchanged.
        if (mUser.getRank().equals("0")) { // 新用户
            iv_grade.setImageResource(R.drawable.vip_new_p);
        } else if (mUser.getRank().equals("1")) { // 大师
            iv_grade.setImageResource(R.drawable.vip_master);
        } else if (mUser.getRank().equals("2")) {
            iv_grade.setImageResource(R.drawable.vip_cream);
        } else if (mUser.getRank().equals("3")) { // 专家
            iv_grade.setImageResource(R.drawable.vip_expert);
        } else if (mUser.getRank().equals("4")) {
            iv_grade.setImageResource(R.drawable.vip_big_short);
        }
        if (!AceUtil.judgeStr(mUser.getUserName())) {
            tv_username.setText(mUser.getUserName());
        }

        // The id line is the localized prefix followed by the numeric user id.
        tv_userid.setText(AceApplication.context
                .getString(R.string.demo_yidu_id) + mUser.getUserId());
        friend_number.setText("" + mUser.getFriendNumber());
        tv_attention_number.setText("" + mUser.getLookNum());

        // The industry breakdown and the more-friends link show only for a friend count above
        // zero; a null count hides both.
        ll_friend_industry.setVisibility(View.GONE);
        if (mUser.getFriendNumber() != null && mUser.getFriendNumber() > 0)
            ll_friend_industry.setVisibility(View.VISIBLE);
        tv_yidu_friend.setText("（" + mUser.getFriendNumber() + "人）");
        if (mUser.getFriendNumber() != null && mUser.getFriendNumber() > 0) {
            tv_friend_more.setVisibility(View.VISIBLE);
        } else {
            tv_friend_more.setVisibility(View.GONE);
        }
        // 对性别图标的处理
        if ((mUser.getGender() != null) && (mUser.getGender().equals(1))) {
            iv_gender.setImageResource(R.drawable.ic_gender_male);
        } else {
            iv_gender.setImageResource(R.drawable.ic_gender_female);
        }
        // 对年龄的处理
        if (!AceUtil.judgeStr(mUser.getDispAge())) {
            tv_age.setText("" + mUser.getDispAge());
            tv_age.setVisibility(View.VISIBLE);
        } else {
            tv_age.setVisibility(View.GONE);
        }

        // 是否为联系人
        if ((mUser.getIsFriend().equals(1))) {
            isFriend = true;
            if ((mUser.getStrangersAreTalking() != null && (mUser
                    .getStrangersAreTalking().equals(1)))
                    || (mUser.getIsFriend().equals(1))) {
                btn_add.setText(AceApplication.context.getResources().getString(
                        R.string.demo_greetings));
                btn_add.setIcon(R.drawable.ic_func_msg);
            } else {
                btn_add.setBackgroundResource(R.color.default_divider);
            }
        } else {
            btn_add.setBackgroundResource(R.drawable.bg_aceinfo_add_friend);
            btn_add.setText(AceApplication.context.getResources().getString(
                    R.string.ace_userinfo_add_friend));
            btn_add.setIcon(R.drawable.ic_btn_add);
        }

        // 处理互联人
        List<AceUser> lists = mUser.getMutualFriend();
        // The mutual-friend count goes in brackets with the person suffix, so a null or empty list
        // reads (0人). Only the mutual friends' avatar URLs are passed to GalleryAdapter, and with
        // none the strip is hidden.
        tvCommonFriends.setText("（" + (lists != null ? lists.size() : 0) + "人）");
        if (lists != null && lists.size() > 0) {
            ll_gallery.setVisibility(View.VISIBLE);
            List<String> mList = new ArrayList<String>();
            for (AceUser aceUser : lists) {
                mList.add(aceUser.getUserAvatar());
            }
            direct.contact.demo.app.adapter.GalleryAdapter adapter = new direct.contact.demo.app.adapter.GalleryAdapter(
                    mActivity, mList);
            lv_gallery.setAdapter(adapter);
        } else {
            ll_gallery.setVisibility(View.GONE);
        }

        // The location text is set, and its row shown, only when the name passes AceUtil.judgeStr.
        if (!AceUtil.judgeStr(mUser.getLocationName())) {
            mLocation.setText(mUser.getLocationName());
        }

        if (!AceUtil.judgeStr(mUser.getLocationName())) {
            ll_option.setVisibility(View.VISIBLE);
        } else {
            ll_option.setVisibility(View.GONE);
        }

        // AceUtil.getIndustry maps the stored industry to an id, and a negative id hides the
        // industry row. When the user has no industry, the row keeps its layout visibility; the
        // text colour is set either way.
        if (mActivity != null) {
            if (mUser.getIndustry() != null) {
                int industryId = AceUtil.getIndustry(mUser.getIndustry());
                mIndustry.setText(AceUtil.getIndustryName(industryId));
                if (industryId >= 0) {
                    ll_industry.setVisibility(View.VISIBLE);
                } else {
                    ll_industry.setVisibility(View.GONE);
                }
            }
            mIndustry.setTextColor(AceApplication.context.getResources()
                    .getColor(R.color.default_blue1));
        }

        // Company, position and university follow one pattern: the row shows only for a non-empty
        // value, and the text is then filled in.
        if (!AceUtil.judgeStr(mUser.getCompany())) {
            ll_company.setVisibility(View.VISIBLE);
        } else {
            ll_company.setVisibility(View.GONE);
        }

        if (!AceUtil.judgeStr(mUser.getCompany())) {
            mCompany.setText(mUser.getCompany());
        }
        // The verification styling from the top of setInfo is applied again once the company text
        // is set.
        if (mUser.getIsStandardCompany() != null
                && mUser.getIsStandardCompany().equals(1)) {
            ll_company.setOnClickListener(this);
            mCompany.setTextColor(Color.parseColor("#005Ab9"));
        }

        if (!AceUtil.judgeStr(mUser.getPosition())) {
            ll_position.setVisibility(View.VISIBLE);
        } else {
            ll_position.setVisibility(View.GONE);
        }

        if (!AceUtil.judgeStr(mUser.getPosition())) {
            mPosition.setText(mUser.getPosition());
        }

        if (!AceUtil.judgeStr(mUser.getUniversity())) {
            ll_university.setVisibility(View.VISIBLE);
        } else {
            ll_university.setVisibility(View.GONE);
        }

        if (!AceUtil.judgeStr(mUser.getUniversity())) {
            mUniversity.setText(mUser.getUniversity());
        }
        if (mUser.getIsStandardUniversity() != null
                && mUser.getIsStandardUniversity().equals(1)) {
            ll_university.setOnClickListener(this);
            mUniversity.setTextColor(Color.parseColor("#005Ab9"));
        }

        // Labels are laid out by setLable, which reads mUser.getTabList().
        setLable();

        // 隐藏部分手机号
        if (!AceUtil.judgeStr(mUser.getCellphone())) {
            // Masks characters 2 to 5. subSequence(2, 6) takes four characters, and every
            // occurrence of them is replaced by ****, so 13812345678 becomes 13****45678. The
            // number needs at least six characters.
            String phone = mUser.getCellphone();
            String number = phone.subSequence(2, 6).toString();
            phone = phone.replace(number, "****");
            tv_number.setText(phone);
        }
        // The contacts row is always shown. A friend who opened their contact details gets the
        // full number written over the mask; otherwise the save-to-phone link is hidden.
        ll_contacts.setVisibility(View.VISIBLE);
        if ((mUser.getIsFriend().equals(1))) {
            isFriend = true;
            if (mUser.getIsOpenContact() == 1) {
                tv_number.setText(mUser.getCellphone());
            } else {
                sava_number.setVisibility(View.GONE);
            }

        } else {
            sava_number.setVisibility(View.GONE);
        }
        // 处理需求和活动
        List<SearchHistory> demandData = mUser.getUserSearchHisList();
        // Each demand or circle entry becomes a row under ll_item through addView, and with none
        // the placeholder ll_not_friend shows instead. tv_more is hidden either way.
        if (demandData != null && demandData.size() > 0) {
            ll_not_friend.setVisibility(View.GONE);
            tv_more.setVisibility(View.GONE);
            addView(demandData);
        } else {
            tv_more.setVisibility(View.GONE);
            ll_not_friend.setVisibility(View.VISIBLE);
        }

        // 处理相册
        List<AcePhoto> photoList = mUser.getPhotoList();
        // The album strip gets the medium-size URL of each photo. A null or empty list hides the
        // album section.
        if (photoList != null && photoList.size() > 0) {
            ll_poto.setVisibility(View.VISIBLE);
            List<String> pList = new ArrayList<String>();
            for (AcePhoto acePhoto : photoList) {
                pList.add(acePhoto.getPhotoMediumUrl());
            }
            PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(mActivity,
                    pList);
            lv_gallery_photo.setAdapter(adapter);
        } else {
            ll_poto.setVisibility(View.GONE);
        }
        // On one's own profile the add-friend and reservation buttons are hidden.
        if (AceApplication.userID == mUser.getUserId()) {
            ll_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one demo_item_info row per entry with the current inflater and appends it in list
     * order. Rows already in ll_item stay where they are.
     */
    private void addView(List<SearchHistory> lists) {
        for (SearchHistory his : lists) {
            View v = inflater.inflate(R.layout.demo_item_info, null);
            setItemView(his, v);
            ll_item.addView(v);
        }
    }

    /**
     * 设置商业点子的View
     */
    private void setItemView(final SearchHistory his, View v) {
        View userTag = v.findViewById(R.id.view_userTag);
        TextView tag1 = (TextView) v.findViewById(R.id.tv_tag_1);
        TextView tag2 = (TextView) v.findViewById(R.id.tv_tag_2);
        TextView tag3 = (TextView) v.findViewById(R.id.tv_tag_3);

        TextView content = (TextView) v.findViewById(R.id.tv_content);
        TextView putTime = (TextView) v.findViewById(R.id.tv_putTime);
        TextView putUser = (TextView) v.findViewById(R.id.tv_putUser);
        View clickItem = v.findViewById(R.id.view_clickItem);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
        RatingBar rb_judge = (RatingBar) v.findViewById(R.id.rb_wom);
        View top = v.findViewById(R.id.view_top);
        ImageView userAvatar = (ImageView) v.findViewById(R.id.iv_userAvatar);
        TextView userName = (TextView) v.findViewById(R.id.tv_userName);

        View reward = v.findViewById(R.id.view_reward);
        TextView rewardPrice = (TextView) v.findViewById(R.id.tv_rewardPrice);
        TextView remind = (TextView) v.findViewById(R.id.tv_remind);

        ImageView userGender = (ImageView) v.findViewById(R.id.iv_userGender);

        View groupView = v.findViewById(R.id.view_group);
        TextView tvGroupName = (TextView) v.findViewById(R.id.tv_groupName);
        TextView tvGroupMember = (TextView) v.findViewById(R.id.tv_groupMember);

        // getSearchText() is a list of key=value pairs separated by "|", for example
        // text=abc|locationId=12|industryCatalogId=3. A segment containing a key's name sets that
        // key to everything after its first "=". A later matching segment therefore overwrites an
        // earlier one, and absent keys stay empty.
        String text = "";
        String locationId = "";
        String industryCatalogId = "";
        String interestCatalogId = "";
        String interestCatalogName = "";
        String[] arr = his.getSearchText().split("\\|");
        for (int i = 0; i < arr.length; i++) {
            String tmp = arr[i];
            if (tmp.contains("text")) {
                text = tmp.substring(tmp.indexOf("=") + 1);
            }
            if (tmp.contains("locationId")) {
                locationId = tmp.substring(tmp.indexOf("=") + 1);
            }
            if (tmp.contains("industryCatalogId")) {
                industryCatalogId = tmp.substring(tmp.indexOf("=") + 1);
            }
            if (tmp.contains("interestCatalogId")) {
                interestCatalogId = tmp.substring(tmp.indexOf("=") + 1);
            }
            if (tmp.contains("interestCatalogName")) {
                interestCatalogName = tmp.substring(tmp.indexOf("=") + 1);
            }
        }

        // The tag string starts with interestCatalogName. The industry name and then the location
        // name are appended after commas, each only when its id is all digits and resolves to a
        // non-empty name.
        StringBuffer buffer = new StringBuffer(interestCatalogName);

        if (!TextUtils.isEmpty(industryCatalogId)
                && TextUtils.isDigitsOnly(industryCatalogId)) {
            String industryName = AceUtil.getIndustryName(Integer
                    .parseInt(industryCatalogId));
            if (!TextUtils.isEmpty(industryName)) {
                buffer.append(",").append(industryName);
            }
        }

        if (!TextUtils.isEmpty(locationId)
                && TextUtils.isDigitsOnly(locationId)) {
            String locationName = AceTools.getLocationName(Integer
                    .parseInt(locationId));
            if (!TextUtils.isEmpty(locationName)) {
                buffer.append(",").append(locationName);
            }
        }
        // Splitting on commas and dropping empty pieces yields the tags. For example,
        // interestCatalogName "A,B" with industry C and location D gives four tags, of which the
        // first three are shown. An empty interestCatalogName only adds a leading empty piece,
        // which is dropped.
        final String interestCatalogNameOther = buffer.toString();
        String[] tagArr = interestCatalogNameOther.split(",");
        List<String> tmpList = new ArrayList<String>();
        for (int i = 0; i < tagArr.length; i++) {
            if (!TextUtils.isEmpty(tagArr[i])) {
                tmpList.add(tagArr[i]);
            }
        }
        String[] tagArr1 = tmpList.toArray(new String[tmpList.size()]);
        if (tagArr1.length > 0) {
            userTag.setVisibility(View.VISIBLE);
            if (tagArr1.length == 1) {
                tag1.setText(tagArr1[0]);
                tag1.setVisibility(View.VISIBLE);
                tag2.setVisibility(View.GONE);
                tag3.setVisibility(View.GONE);
            } else if (tagArr1.length == 2) {
                tag1.setText(tagArr1[0]);
                tag1.setVisibility(View.VISIBLE);
                tag2.setText(tagArr1[1]);
                tag2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.GONE);
            } else {
                tag1.setText(tagArr1[0]);
                tag1.setVisibility(View.VISIBLE);

                tag2.setText(tagArr1[1]);
                tag2.setVisibility(View.VISIBLE);

                tag3.setText(tagArr1[2]);
                tag3.setVisibility(View.VISIBLE);
            }
        } else {
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
            userTag.setVisibility(View.GONE);
        }
        // The expiry date is shown as raw text.
        tv_time.setText("" + his.getExpireDate());

        // Resource type 1 is a demand: its text is shown and a tap opens search results. Any other
        // type is a circle, shown with name and member count, whose tap opens the circle details.
        if (his.getResourceType() == 1) {
            content.setVisibility(View.VISIBLE);
            groupView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(text)) {
                content.setText("");
            } else {
                content.setText(text);
            }

            // Owner and source texts differ for entries posted by the logged-in user.
            if (his.getSearchUser() == AceApplication.userID) {
                userName.setText(R.string.i_want_to_butt);
            } else {
                userName.setText(his.getSearchUserName()
                        + AceApplication.context
                                .getString(R.string.hope_docking));
            }

            if (his.getSearchUser() == AceApplication.userID) {
                putUser.setText(R.string.demo_searche_from_search);
            } else {
                putUser.setText(R.string.from_once_friends);
            }

            // The tap parses the search text again into its own locals. It fills
            // mActivity.searchParams, using the viewed profile's userId rather than the viewer's,
            // and sets object to the comma-split interest ids, text to the search date and id to
            // the entry id, all before showFragment.
            clickItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String text = "";
                    String locationId = "";
                    String interestCatalogId = "";
                    String industryCatalogId = "";
                    String interestCatalogName = "";
                    String[] arr = his.getSearchText().split("\\|");
                    for (int i = 0; i < arr.length; i++) {
                        String tmp = arr[i];
                        if (tmp.contains("text")) {
                            text = tmp.substring(tmp.indexOf("=") + 1);
                        }
                        if (tmp.contains("locationId")) {
                            locationId = tmp.substring(tmp.indexOf("=") + 1);
                        }
                        if (tmp.contains("industryCatalogId")) {
                            industryCatalogId = tmp
                                    .substring(tmp.indexOf("=") + 1);
                        }
                        if (tmp.contains("interestCatalogId")) {
                            interestCatalogId = tmp.substring(tmp.indexOf("=") + 1);
                        }
                        if (tmp.contains("interestCatalogName")) {
                            interestCatalogName = tmp.substring(tmp
                                    .indexOf("=") + 1);
                        }
                    }

                    StringBuffer buffer = new StringBuffer(interestCatalogName);

                    if (!TextUtils.isEmpty(industryCatalogId)
                            && TextUtils.isDigitsOnly(industryCatalogId)) {
                        String industryName = AceUtil.getIndustryName(Integer
                                .parseInt(industryCatalogId));
                        if (!TextUtils.isEmpty(industryName)) {
                            buffer.append(",").append(industryName);
                        }
                    }

                    if (!TextUtils.isEmpty(locationId)
                            && TextUtils.isDigitsOnly(locationId)) {
                        String locationName = AceTools
                                .getLocationName(Integer.parseInt(locationId));
                        if (!TextUtils.isEmpty(locationName)) {
                            buffer.append(",").append(locationName);
                        }
                    }
                    final String interestCatalogNameOther = buffer.toString();
                    mActivity.searchParams = new JSONObject();
                    try {
                        mActivity.searchParams.put("userId", userId);
                        mActivity.searchParams.put("name", his.getSearchUserName());
                        mActivity.searchParams.put("content", text);
                        mActivity.searchParams.put("locationId", locationId);
                        mActivity.searchParams.put("industryCatalogId", industryCatalogId);
                        mActivity.searchParams.put("interestCatalogIdArray", interestCatalogId);
                        mActivity.searchParams.put("interestCatalogName", interestCatalogName);
                        mActivity.searchParams.put("interestCatalogNameOther", interestCatalogNameOther);
                        mActivity.searchParams.put("money", his.getReward());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty interestCatalogId still yields a one-element array holding an empty
                    // string.
                    String[] ids = interestCatalogId.split(",");
                    mActivity.object = ids;
                    mActivity.text = his.getSearchDate();
                    mActivity.id = his.getId();
                    mActivity.showFragment(20007,
                            SearchUserResultFragment.class.getName(),
                            UserInfoFragment.this);
                }
            });
        } else {
            content.setVisibility(View.GONE);
            groupView.setVisibility(View.VISIBLE);
            tvGroupName.setText(new StringBuilder().append("").append(text)
                    .toString());
            tvGroupMember.setText(AceApplication.context
                    .getString(R.string.exisiting) + his.getMemberNum()
                    + AceApplication.context.getString(R.string.close_friends));
            if (his.getSearchUser() == AceApplication.userID) {
                userName.setText(R.string.i_all_the_chips);
            } else {
                userName.setText(his.getSearchUserName()
                        + AceApplication.context
                                .getString(R.string.is_to_raise_public_circles));
            }

            if (his.getSearchUser() == AceApplication.userID) {
                putUser.setText(R.string.from_my_crow);
            } else {
                putUser.setText(R.string.from_once_friends);
            }
            // Copied into a final local so the anonymous listener can capture it; the entry id is
            // used as the circle id.
            final int groupId = his.getId();
            clickItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ParentActivity.class);
                    intent.putExtra("intentFragmentId", 20029);
                    intent.putExtra("intentFragmentTitle",
                            AceApplication.context
                                    .getString(R.string.demo_details_circle));
                    intent.putExtra("groupId", groupId);
                    mActivity.startActivity(intent);
                }
            });
        }
        // Shared tail for both kinds of row: posting time, avatar, rating and reward.
        putTime.setText(AceApplication.context.getString(R.string.time)
                + his.getSearchDate());

        ImageLoaderManager.display(his.getAvatar(), userAvatar);

        // The judge value arrives as text and is parsed to a double for the row's rating bar. Rows
        // without one keep the layout's rating.
        if (!AceUtil.judgeStr(his.getJudge())) {
            rb_judge.setRating((float) Double.parseDouble(his.getJudge()));
        }

        // The unread badge appears only on one's own profile and only for a positive count.
        if ((AceApplication.userID == userId) && (his.getNotRead() > 0)) {
            remind.setVisibility(View.VISIBLE);
            remind.setText(his.getNotRead() + "");
        } else {
            remind.setVisibility(View.GONE);
        }

        // A reward above zero shows the amount plus the yuan string, and zero hides the reward
        // area.
        if (his.getReward() > 0) {
            rewardPrice.setText(his.getReward()
                    + AceApplication.context
                            .getString(R.string.demo_resourch_inver_yuan));
            reward.setVisibility(View.VISIBLE);
        } else {
            reward.setVisibility(View.GONE);
        }
    }

    /**
     * Price and duration line of the reservation resource; found in init and written by setInfo.
     */
    private TextView tvPriceTime;

    @Override
    public void onClick(View v) {
        // Handles every view whose listener is this fragment, chosen by view id.
        switch (v.getId()) {
        case R.id.fl_retry:
            // Retry runs the whole profile request again.
            loadDate();
            break;
        case R.id.iv_pro:
            if (mUser != null) {
                // The whole AceUser is passed to the card screen as an intent extra.
                Intent intent = new Intent(getActivity(), CardActivity.class);
                intent.putExtra("user", mUser);
                startActivity(intent);
            }
            break;
        case R.id.iv_more: {
            // Switches the resource text between unlimited lines and three lines.
            if (isShowMore) {
                isShowMore = false;
                tvResourceText2.setMaxLines(Integer.MAX_VALUE);
            } else {
                isShowMore = true;
                tvResourceText2.setMaxLines(3);
            }
        }
            break;
        case R.id.ll_titlebar_right_A:
            if (mUser != null) {
                Titlepupu2Menu();
            }
            break;
        // 处理口碑
        case R.id.btn_koub:
            // WOMInfo gets the user through mActivity.bundle, which is filled before showFragment.
            mActivity.bundle = new Bundle();
            mActivity.bundle.putSerializable("user", mUser);
            mActivity.showFragment(10002,
                    WOMInfo.class.getName(), this);
            break;
        // 处理行业标签
        case R.id.ll_industry:
            // Type 4 searches by mUser.getIndustry(), so the second argument is not read for it.
            standSearch(4, mUser.getUniversity());
            break;
        // 处理公司
        case R.id.ll_company:
            standSearch(1, mUser.getCompany());
            break;
        // 处理学校
        case R.id.ll_university:
            standSearch(3, mUser.getUniversity());
            break;
        // 处理电话号码
        case R.id.sava_number:
            saveContacts();
            break;
        case R.id.ll_visitors_photo:
            // mActivity.id carries the profile's user id to the album fragment.
            mActivity.id = mUser.getUserId();
            mActivity.showFragment(1104,
                    UserInfoAlbumFragment.class.getName(), this,
                    AceApplication.context.getString(R.string.demo_photo_list),
                    new int[] {});
            break;
        // 处理跳转到联系人
        case R.id.tv_friend_more:
            // The friend list opens only when the profile allows it (flag 1); otherwise a toast
            // explains why.
            if (mUser.getFriendsAreVisible() == 1) {
                intoListFragment(10,
                        AceApplication.context
                                .getString(R.string.demo_friend_list));
            } else {
                AceUtil.showToast(
                        getActivity(),
                        AceApplication.context
                                .getString(R.string.demo_userinfo_script2));
            }
            break;
        // 处理互联人信息
        case R.id.ll_gallery:
            intoListFragment(9,
                    AceApplication.context
                            .getString(R.string.demo_mutual_friend_list));
            break;
        // 处理添加好友
        case R.id.btn_add:
            // For an existing contact, a tap opens the chat. AceUtil builds the message-list
            // entry, avatar and id are filled in, and the entry is stored in
            // AceApplication.msginfo before ChatContentActivity starts.
            if (isFriend) { // 已经是联系人
                btn_add.setText(AceApplication.context.getResources().getString(
                        R.string.demo_greetings));
                btn_add.setIcon(R.drawable.ic_func_msg);
                if (((mUser.getStrangersAreTalking() != null && mUser
                        .getStrangersAreTalking() == 1) || (mUser
                        .getIsFriend() == 1))) {
                    MessagelistInfo info = AceUtil.getMsgListInfo(
                            getActivity(), mUser.getUserId(), 1,
                            mUser.getUserName());
                    info.setMsg_portrait(mUser.getUserAvatar());
                    info.setUniId(mUser.getUserId() + "");
                    AceApplication.msginfo = info;
                    startActivity(new Intent(getActivity(),
                            ChatContentActivity.class));
                } else {
                    btn_add.setBackgroundResource(R.color.default_divider);
                    AceUtil.showToast(
                            getActivity(),
                            AceApplication.context
                                    .getString(R.string.demo_userinfo_script1));
                }
            } else {

                // A non-contact sends a request only when AceUtil.showAlertFinishInfo returns true
                // for the viewer's own info and no request has succeeded yet.
                if (AceUtil.showAlertFinishInfo(mActivity,
                        AceApplication.userInfo)) {
                    if (!alreadyAddFriend) {
                        addFriend(); // 加好友
                    }
                }
            }

            break;
        // 处理预约
        case R.id.btn_yuyue:
            // A reservation also needs showAlertFinishInfo to return true. jugeMoney then chooses
            // between the recharge and booking screens.
            if (AceUtil.showAlertFinishInfo(mActivity, AceApplication.userInfo)) {
                jugeMoney();
            }
            break;
        case R.id.ll_floor:
            // Opens the building list for mUser's building id as a new ParentActivity with
            // fragment id 1201.
            Intent i = new Intent(getActivity(), ParentActivity.class);
            i.putExtra("buildingId", mUser.getBulidingId());
            i.putExtra("intentFragmentId", 1201);
            i.putExtra(
                    "intentFragmentTitle",
                    AceApplication.context
                            .getString(R.string.tab_own_list_item_name_myfloor));
            startActivity(i);
            break;
        default:
            break;
        }
    }

    /**
     * 跳转标签动态
     * 
     * @param type
     *            1：公司，2：楼层，3：学校，4：行业分类
     */
    public void standSearch(int type, String searCondition) {
        // Puts only the parameter for the chosen type into params, stores them in
        // mActivity.searchParams and opens ShowSearchResultFragment titled titles[type]. The title
        // array is indexed directly by type, so it needs an entry at each index used, up to 4.
        // Types 2 and 4 read mUser instead of searCondition.
        JSONObject params = new JSONObject();
        String[] titles = AceApplication.context.getResources()
                .getStringArray(R.array.demo_title_names);
        try {
            if (type == 1) { // 公司认证
                params.put("firstCompanyName", searCondition);
            } else if (type == 2) { // 楼层
                params.put("officeBuliding", mUser.getBulidingId());
            } else if (type == 3) {// 学校认证
                params.put("firstUniversityName", searCondition);
            } else if (type == 4) { // 行业标签
                params.put("industryCatalogId", mUser.getIndustry());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mActivity.searchParams = params;
        mActivity.showFragment(1105,
                ShowSearchResultFragment.class.getName(), this, titles[type],
                new int[] {});
    }

    /**
     * Sends a friend request from the viewer to mUser. On success, unless the fragment was
     * destroyed, a toast confirms it, alreadyAddFriend blocks repeats, and btn_add turns grey with
     * the waiting-for-verification text and icon. A failed request changes nothing, so the button
     * can be tapped again.
     */
    public void addFriend() {
        String postUrl = HttpUtil.SENDFRIENDREQUEST;
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("targetUserId", mUser.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper helper = new HttpHelper<Object>(postUrl, params,
                getActivity());
        helper.loadSimpleData(true, null);
        helper.setOnRequestCompleteListener(new OnRequestCompleteListener() {

            @Override
            public void OnRequestCompleted(boolean state) {
                if (state && !isDestory) {
                    AceUtil.showToast(mActivity, AceApplication.context.getString(R.string.demo_userinfo_add_friend));
                    alreadyAddFriend = true;
                    btn_add.setBackgroundResource(R.color.default_text_gray_light);
                    btn_add.setText(AceApplication.context.getResources().getString(R.string.wait_verif));
                    btn_add.setIcon(R.drawable.ic_user_add_un);
                }
            }
        });
    }

    /**
     * 判断是否有钱进行预约
     */
    private boolean jugeMoney() {
        // Fetches the viewer's virtual account and routes by its balance in the callback. The
        // method returns true straight after posting, before any answer arrives.
        TextHttpResponseHandler handler = new TextHttpResponseHandler(mActivity) {
            private int accountNum;

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    String responseString) {
                HttpUtil.cancelPgToast();
                // An empty body is ignored, apart from closing the progress indicator above.
                if (!AceUtil.judgeStr(responseString)) {
                    Log.e("onSuccess", responseString);
                    try {
                        JSONObject object = new JSONObject(responseString);
                        if (object.getInt("opResult") == 1) {
                            accountNum = object.getInt("accountNum");
                            // A negative accountNum opens the recharge screen with type 1, user
                            // and resource in the bundle. Zero or more opens the appointment
                            // screen, with user, resource and balance handed over in a map through
                            // setParams. For example, -5 leads to recharge and 0 to booking.
                            if (accountNum < 0) {
                                mActivity.bundle = new Bundle();
                                mActivity.bundle.putInt("type", 1);
                                mActivity.bundle.putSerializable("user", mUser);
                                mActivity.bundle.putSerializable("res", mRes);
                                mActivity.showFragment(
                                        20014,
                                        AccountRechargeFragment.class.getName(),
                                        UserInfoFragment.this);
                            } else {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("user", mUser);
                                map.put("res", mRes);
                                map.put("accountNum", accountNum);
                                mActivity.setParams(map);
                                mActivity.showFragment(
                                        20004,
                                        AppointmentFragment.class.getName(),
                                        UserInfoFragment.this,
                                        AceApplication.context
                                                .getString(R.string.demo_order),
                                        new int[] {});
                            }
                        } else {
                            AceUtil.showToast(mActivity,
                                    object.getString("errMessage"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                // On network failure a toast is shown and the progress indicator is closed.
                AceUtil.showToast(mActivity,
                        AceApplication.context
                                .getString(R.string.request_failure));
                HttpUtil.cancelPgToast();
            }
        };
        JSONObject params = new JSONObject();
        try {
            // The balance request carries the viewer's id and session token.
            params.put("userId", AceApplication.userID);
            params.put("token", AceApplication.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(HttpUtil.GETVIRTUALACCOUNT, params, handler, mActivity,
                true, null);
        return true;
    }

    public void setLable() {
        // Lays out the interest label grid and sizes it by tag count and screen width. isExit
        // stays true when an adapter already exists, and then only its list is swapped.
        final List<Interest> tags = mUser.getTabList();
        boolean isExit = true;// 判断是否已经初始化了
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_lable
                .getLayoutParams();
        ll_showlable.setVisibility(View.VISIBLE);
        if (tags != null) {
            if (adapter == null) {
                isExit = false;
                adapter = new AddUserInfoLableApdater(getActivity(), tags);
            }
            int height;
            // Base one-row height: 40 up to 480 px wide, 50 up to 720, and 60 beyond.
            if (AceApplication.screenWidth <= 480) {
                height = 40;
            } else if (AceApplication.screenWidth > 480
                    && AceApplication.screenWidth <= 720) {
                height = 50;
            } else {
                height = 60;
            }
            // Four to seven tags use the two-row heights 80, 110 or 150 for friends and
            // non-friends alike. More than seven tags use 130, 180 or 245, except exactly eight
            // tags of a non-friend, which keep 80, 110 or 150. For example, 720 px wide gives 180
            // with nine tags and 50 with three.
            if (tags.size() >= 4 && tags.size() <= 7) {
                if (mUser.getIsFriend() == 1) {
                    height = setHeight(height);
                } else {
                    if (AceApplication.screenWidth <= 480) {
                        height = 80;
                    } else if (AceApplication.screenWidth > 480
                            && AceApplication.screenWidth <= 720) {
                        height = 110;
                    } else {
                        height = 150;
                    }
                }
            } else if (tags.size() > 7) {
                if (tags.size() == 8 && mUser.getIsFriend() == 0) {
                    height = setHeight(height);
                } else {
                    if (AceApplication.screenWidth <= 480) {
                        height = 130;
                    } else if (AceApplication.screenWidth > 480
                            && AceApplication.screenWidth <= 720) {
                        height = 180;
                    } else {
                        height = 245;
                    }
                }
            }
            linearParams.height = height;
            gv_lable.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件gv_lable

            // 如果超过9个标签，去掉加号
            if (tags.size() >= 10) {
                // Ten or more tags set type 0. Below ten, a friend's grid gets type 1 and a
                // non-friend's adapter keeps its current type.
                adapter.setType(0);
            } else {
                // 处理是否是好友
                if (mUser.getIsFriend() == 1) {
                    adapter.setType(1);
                }
            }
            // The adapter is attached to the grid only when it is first created; later passes just
            // refresh it.
            if (isExit) {
                adapter.setList(tags);
                adapter.notifyDataSetChanged();
            } else {
                gv_lable.setAdapter(adapter);
            }

        } else {
            // With no tags, a friend gets an empty grid of type 1 at one-row height, and a
            // non-friend loses the label section. This replaces any earlier adapter.
            if (mUser.getIsFriend() == 1) { // 显示无标签
                List<Interest> inList = new ArrayList<Interest>();
                adapter = new AddUserInfoLableApdater(getActivity(), inList);
                int height;
                if (AceApplication.screenWidth <= 480) {
                    height = 40;
                } else if (AceApplication.screenWidth > 480
                        && AceApplication.screenWidth <= 720) {
                    height = 50;
                } else {
                    height = 60;
                }
                linearParams.height = height;
                gv_lable.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件gv_lable
                adapter.setType(1);
                gv_lable.setAdapter(adapter);
            } else {
                ll_showlable.setVisibility(View.GONE);
            }
        }

        // 标签添加功能
        gv_lable.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                if (tags != null && tags.size() < 10) {
                    if (position == tags.size()) {
                        intoUpdateLable();
                    }
                } else {
                    intoUpdateLable();
                }
            }
        });
    }

    public void intoUpdateLable() {
        // Hands mUser to UpdateLableFragment through mActivity.user, with updateType 7.
        // mActivity.user is the same object as mUser, so the tab list is also stored as its
        // interest array. onStart reads it back after the editor returns.
        mActivity.user = mUser;
        if (mUser != null && mUser.getTabList() != null) {
            mActivity.user.setInterestCatalogArray(mUser.getTabList());
        }
        mActivity.updateType = 7;
        mActivity.showFragment(5204,
                UpdateLableFragment.class.getName(), this,
                AceApplication.context.getString(R.string.add_lable),
                new int[] {});
    }

    /**
     * Returns the two-row height for the current screen width: 80, 110 or 150. The argument is
     * overwritten, not read.
     */
    public int setHeight(int height) {
        if (AceApplication.screenWidth <= 480) {
            height = 80;
        } else if (AceApplication.screenWidth > 480
                && AceApplication.screenWidth <= 720) {
            height = 110;
        } else {
            height = 150;
        }
        return height;
    }

    /**
     * Writes mUser to the phone contacts. Success shows a toast, and any failure shows a
     * one-button dialog that only closes itself.
     */
    private void saveContacts() {
        if (addAceUserToContacts(mUser)) {
            AceUtil.showToast(mActivity, AceApplication.context
                    .getString(R.string.demo_appint_alert_success_sava));
        } else {
            final AceDialog dialog = new AceDialog(mActivity, true);
            dialog.setDialogTitle(AceApplication.context
                    .getString(R.string.alert_title_kindly_reminder));
            dialog.setDialogContent(AceApplication.context
                    .getString(R.string.demo_appint_alert_content_sorry));
            dialog.setDialogSingleButton(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancelDialog();
                }
            }, AceApplication.context.getString(R.string.msg_true));
            dialog.showDialog();
        }
    }

    /**
     * 保存联系人至手机
     */
    private boolean addAceUserToContacts(AceUser user) {
        // All inserts go into one list and are submitted with a single applyBatch call.
        ArrayList<android.content.ContentProviderOperation> ops = new ArrayList<android.content.ContentProviderOperation>();
        // Index of the raw-contact insert, 0 here. Every data row uses it as a back reference, so
        // the rows attach to the raw contact created in the same batch.
        int rawContactInsertIndex = ops.size();
        // A null account type and name create a contact that is not tied to any sync account.
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // 添加联系人昵称
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        user.getUserName()).build());
        // 添加手机号
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                        user.getVcellphone())
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "手机号")
                .build());
        // 添加地址
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                        user.getBuildingName())
                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
                .build());
        // 添加公司和职位
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.LABEL,
                        user.getUserName())
                .withValue(ContactsContract.CommonDataKinds.Organization.TITLE,
                        user.getPosition())
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY,
                        user.getCompany())
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                        ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .build());

        // 添加头像
        iv_pro.setDrawingCacheEnabled(true);
        // Enabling the drawing cache lets iv_pro's current rendering be read as a bitmap; the
        // cache is switched off again right after.
        Bitmap bmp = Bitmap.createBitmap(iv_pro.getDrawingCache());
        iv_pro.setDrawingCacheEnabled(false);

        // The avatar is compressed as JPEG at quality 100 into memory, and the bytes become the
        // photo row's DATA15 blob.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        byte[] compressData = outStream.toByteArray();
        try {
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.Data.DATA15, compressData).build());
        // 添加IM
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Im.DATA, user.getUserId())
                .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
                        "AceBridge")
                .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM)
                .withValue(ContactsContract.CommonDataKinds.Im.TYPE,
                        ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM)
                .withValue(ContactsContract.CommonDataKinds.Im.LABEL, "AceBridge")
                .build());
        // Any exception from the provider becomes false, and nothing else is reported to the
        // caller.
        boolean isSuccess = true;
        try {
            mActivity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 通过行业分类统计此人的互联人数
     */

    private void getGroupFriendByIndustry() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("token", AceApplication.token);
            params.put("targetUserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper helper = new HttpHelper<Object>(
                HttpUtil.GROUPFRIENDBYINDUSTRY, params, mActivity);

        helper.setOnJsonDataReturnListener(new OnJsonDataReturnListener() {

            @Override
            public void OnJsonDataReturned(final JSONObject json,
                    String responseString) {
                if (json != null) {
                    try {
                        if (json.getInt("opResult") == 1) {
                            // industryList is a flat array alternating name and count, for example
                            // ["A", 3, "B", 0, "C", 5]. Each pass reads one pair and steps i past
                            // the count, and pairs with a count of 0 or less are dropped. A
                            // trailing name without a count makes getInt throw, which ends the
                            // parse in the catch below.
                            String industryMap = json.getString("industryList");
                            JSONArray array = new JSONArray(industryMap);
                            int max = 0;
                            for (int i = 0; i < array.length(); i++) {
                                String industryName = array.getString(i);
                                Integer count = array.getInt(i + 1);
                                i++;
                                if (count.intValue() > 0) {
                                    // After the step, i is the count's index (1, 3, 5 and so on),
                                    // so i <= 12 adds only the first six pairs to max. With the
                                    // example above, max is 8 and listIndustry gets A and C.
                                    if (i <= 12) {
                                        max += count.intValue();
                                    }
                                    listIndustry.add(new Industry(industryName,
                                            count.intValue()));
                                }
                            }
                            // The adapter takes the sum as its max and then redraws with the rows
                            // added to the shared list.
                            industryAdapter.setMax(max);
                            industryAdapter.notifyDataSetChanged();
                        } else {
                            AceUtil.showToast(mActivity,
                                    json.getString("errMessage"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        helper.loadJsonData();
    }

    // 标题栏菜单
    private void Titlepupu2Menu() {
        // Builds a new popup on every tap with these entries: invite, unfriend (friends only),
        // blacklist or unblock depending on isBlack, report and share. That gives five entries for
        // friends and four otherwise, which MyPopMenuListener maps back to titleClick cases.
        View view = inflater.inflate(R.layout.title_popup, null);
        popup = new MyTitlePopup(AceApplication.context,
                AceUtil.getwidth(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT,
                view);
        popup.addAction(new ActionItem(AceApplication.context,
                AceApplication.context.getString(R.string.demo_envents_invitation), 0));
        if (mUser.getIsFriend() == 1)
            popup.addAction(new ActionItem(AceApplication.context,
                    AceApplication.context.getString(R.string.demo_unfriended), 0));
        String str;
        if (mUser.getIsBlack() == 1) {
            str = AceApplication.context.getString(R.string.demo_unblock);
        } else {
            str = AceApplication.context.getString(R.string.demo_blacklist);
        }
        popup.addAction(new ActionItem(AceApplication.context, str, 0));
        popup.addAction(new ActionItem(AceApplication.context, AceApplication.context.getString(R.string.demo_report), 0));
        popup.addAction(new ActionItem(AceApplication.context, AceApplication.context.getString(R.string.share_title), 0));
        popup.show(mActivity.titleBarRightA);
        popup.setItemOnClickListener(new MyPopMenuListener());
    }

    /**
     * Translates popup positions into titleClick cases. Invite is always 0. For non-friends the
     * missing unfriend entry shifts later items, so their positions get +1: blacklist at position
     * 1 becomes case 2, and share at 3 becomes case 4.
     */
    private class MyPopMenuListener implements OnItemOnClickListener {

        public void onItemClick(ActionItem item, int position) {
            if (position == 0) {
                titleClick(position);
            } else {
                if (mUser.getIsFriend() == 1) {
                    titleClick(position);
                } else {
                    titleClick(position + 1);
                }
            }
        }

    }

    public void titleClick(int position) {
        // Cases: 0 invites to an event, 1 unfriends after confirmation, 2 blocks or unblocks, 3
        // reports and 4 shares.
        switch (position) {
        case 0:// 活动邀请
            mActivity.bundle = new Bundle();
            // The target id goes into the bundle only when it is non-null.
            if (mUser.getUserId() != null) {
                mActivity.bundle.putInt("targetUserId", mUser.getUserId());
            }
            mActivity.bundle.putInt("intenttext", 1);
            mActivity.bundle.putSerializable("intentobject", mUser);
            mActivity.showFragment(1102,
                    EventListFragment.class.getName(), this,
                    new int[] { mUser.getUserId() });
            break;
        case 1:// 删除
            createDelFDalog();
            break;
        case 2:// 黑名单(如果已经在黑名单中，执行移除黑名单消息)
            // The current isBlack flag picks the endpoint and postType: 3 to unblock, 2 to block.
            // postHttp flips the flag on success, so the next menu shows the other entry.
            if (mUser.getIsBlack() == 1) {
                postHttp(HttpUtil.DELFRIENDBLACKLIST, 3);
            } else {
                postHttp(HttpUtil.TOFRIENDBLACKLIST, 2);
            }
            break;
        case 3:// 举报
            reportEvent();
            break;
        case 4:
            // Share dialog of type 5 for this user.
            AceShareDialog dialog = new AceShareDialog(getActivity(),
                    5, mUser);
            dialog.showDialog();
            break;
        default:
            break;
        }
    }

    public void createDelFDalog() {
        final AceDialog dialog = new AceDialog(mActivity, false);
        dialog.setDialogTitle(AceApplication.context
                .getString(R.string.alert_title_kindly_reminder));
        dialog.setDialogContent(AceApplication.context
                .getString(R.string.demo_is_not_unfriended));
        dialog.setDialogLeftButton(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm posts REMOVEFRIEND with postType 1 and raises the ACEFRIENDREFUSH
                // preference before closing. The preference is set when the request starts, not
                // when it succeeds.
                postHttp(HttpUtil.REMOVEFRIEND, 1);
                PreferenceSetting.setBooleanValues(AceApplication.context,
                        PreferenceSetting.ACEFRIENDREFUSH, true);
                dialog.cancelDialog();
            }
        }, AceApplication.context.getString(R.string.msg_true));

        dialog.setDialogRightButton(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancelDialog();
            }
        }, AceApplication.context.getString(R.string.msg_cancel));
        dialog.showDialog();
    }

    /**
     * Posts viewer and target ids to postUrl, and postType tells the callback which local state to
     * update after the server reports success. Type 1 deletes the friend from DBUtil, clears
     * isFriend in mUser and in the field, and resets btn_add. Types 2 and 3 set or clear isBlack
     * and add or remove the local blacklist row. A failed request returns with no changes.
     */
    public void postHttp(String postUrl, final int postType) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("targetUserId", mUser.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper helper = new HttpHelper<Object>(postUrl, params,
                AceApplication.context);
        helper.loadSimpleData(true, null);
        helper.setOnRequestCompleteListener(new OnRequestCompleteListener() {

            @Override
            public void OnRequestCompleted(boolean state) {
                if (!state) {
                    return;
                }
                if (postType == 1) {// 删除好友
                    db.delFriendInfo(mUser.getUserId());
                    mUser.setIsFriend(0);
                    btn_add.setText(AceApplication.context.getResources()
                            .getString(R.string.ace_userinfo_add_friend));
                    btn_add.setIcon(R.drawable.ic_btn_add);
                    isFriend = false;
                } else if (postType == 2) {// 黑名单
                    mUser.setIsBlack(1);
                    db.savaBlack(AceApplication.userID, mUser.getUserId(),
                            mActivity);
                } else if (postType == 3) {// 取消黑名单
                    mUser.setIsBlack(0);
                    db.deleteBlackList(AceApplication.userID,
                            mUser.getUserId(), mActivity);
                }
            }
        });
    }

    // 举报
    private void reportEvent() {
        // The dialog is shown with the inflated view, and then its window content is replaced by a
        // new copy of the same layout. The EditText and buttons are therefore looked up on the
        // window, not on v.
        View v = getActivity().getLayoutInflater().inflate(
                R.layout.component_dialog_report, null);
        final AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .setView(v).show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.component_dialog_report);
        final EditText report = (EditText) window
                .findViewById(R.id.et_report);
        Button ok = (Button) window.findViewById(R.id.btn_report_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason text is sent exactly as typed, empty included. The dialog closes once
                // the server answers, whatever the result, and only success shows a toast.
                String reportStr = report.getText().toString();
                JSONObject params = new JSONObject();
                try {
                    params.put("userId", AceApplication.userID);
                    params.put("toUserId", mUser.getUserId());
                    params.put("reason", reportStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpHelper helper = new HttpHelper<Object>(HttpUtil.REPORT,
                        params, getActivity());
                helper.setOnRequestCompleteListener(new OnRequestCompleteListener() {

                    @Override
                    public void OnRequestCompleted(boolean state) {
                        if (state) {
                            AceUtil.showToast(getActivity(), AceApplication.context.getString(R.string.demo_report_success));
                        }
                        dlg.cancel();

                    }
                });
                helper.loadSimpleData(true, null);
            }
        });
        Button cancel = (Button) window.findViewById(R.id.btn_report_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the popup's actions and the image options, and sets isDestory, which the
        // add-friend callback checks.
        super.onDestroy();
        if (popup != null) {
            popup.cleanAction();
            popup = null;
        }
        options1 = null;
        isDestory = true;
    }
}
