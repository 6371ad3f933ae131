/*
 * Shows one search requirement in detail: a header with the poster's avatar, name, gender, rating,
 * reward, address and up to three tags, then a list of matched users, with buttons and dialogs
 * that send follow-up requests to the server. onCreate gathers the request parameters from the
 * host activity, falling back to application-wide statics, and picks a mode: a fresh search
 * (isFromSearch) or a stored requirement looked up by id, and whether the viewer owns it
 * (isFromMySearch). onCreateView calls initView, which fires request() at once. Only a response
 * with opResult 1 fills rUser, requirementId and data and then runs initHeader followed by
 * setViewValue, so the click handlers that read these fields rely on that response having arrived.
 * Deleting, volunteering and asking for help each build a small JSON body around requirementId and
 * hide the parent's loader when the server answers.
 */
package direct.contact.demo.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.AceShareDialog;
import direct.contact.android.AceVerticalDialog;
import direct.contact.android.NoScrollListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoFragment;
import direct.contact.demo.app.adapter.SearchPeopleAdapter;
import direct.contact.demo.app.view.EditDialog;
import direct.contact.demo.model.RUser;
import direct.contact.demo.model.SimpleUser;
import direct.contact.entity.AceUser;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.DateUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.Log;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserResultFragment extends AceFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; initView and initHeader look up every child widget through it.
     */
    private View v;
    private ParentActivity mParent;
    private Button leftBtn, rightBtn;
    private NoScrollListView listView;
    /**
     * Container for the whole result view, kept hidden by initView until setViewValue reveals it
     * after a successful load.
     */
    private View info;
    /**
     * Matched users parsed from nearByPeopleList. The same list object is handed to
     * SearchPeopleAdapter, and deleteResult removes entries from it by index.
     */
    private List<AceUser> data = new ArrayList<>();

    private ImageView ivAvatar;
    private TextView tvName;
    private ImageView ivGender;
    private RatingBar rbWom;

    /**
     * Request body. In search mode request() edits this object and posts it; in lookup mode
     * request() replaces it with a new body.
     */
    private JSONObject params;

    /**
     * These start empty, so if a key is missing in onCreate the later isEmpty checks and the tag
     * split in initHeader still get a non-null string.
     */
    String text = "", name = "", searchDate = "",
            interestCatalogNameOther = "";
    /**
     * Requirement id taken from the parent activity; a positive value switches the fragment to
     * stored-requirement mode.
     */
    int id = 0;
    boolean isFromSearch = true;
    private SearchPeopleAdapter mAdapter;
    /**
     * targetUserId and location are set by a long press and read by deleteResult. userId keeps -1
     * if params has no userId. requirementId comes from the server response and stays 0 until one
     * arrives.
     */
    int targetUserId = 0, location = 0, userId = -1, requirementId = 0;
    private RUser rUser;

    /**
     * Decides the button labels, the dialogs, the title-bar delete action and whether rows can be
     * long-pressed.
     */
    boolean isFromMySearch = false;
    /**
     * Ids passed through to SearchPeopleAdapter, read from the parent first and then from
     * AceApplication.object.
     */
    private String[] ids;
    /**
     * Comma-separated ids picked in the activity that returns result 501;
     * requirementHelpFromFriends sends this value.
     */
    String userIdStr = "";
    /**
     * Reward from the search params; initHeader shows it only in search mode.
     */
    int money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent = (ParentActivity) getActivity();
        // When opened from the main activity, the intent extras are copied into the parent's
        // fields so the reads below find them.
        boolean isFromMainActivity = mParent.getIntent().getBooleanExtra("isFromMainActivity", false);
        if (isFromMainActivity) {
            mParent.searchParams = AceApplication.searchParams;
            mParent.object = mParent.getIntent().getStringArrayExtra("ids");
            mParent.text = mParent.getIntent().getStringExtra("text");
            mParent.id = mParent.getIntent().getIntExtra("id", -1);
        }
        // The parent's text doubles as the search date; if it is empty, the current time formatted
        // with this pattern is used instead.
        searchDate = mParent.text;
        if (TextUtils.isEmpty(searchDate)) {
            searchDate = DateUtil.getStringDate(System.currentTimeMillis(),
                    "yyyy年MM月dd日 HH:mm");
        }
        // The parent's params win; the application-wide copy is the fallback.
        params = mParent.searchParams;
        if (params == null) {
            params = AceApplication.searchParams;
        }
        // One try covers all five reads, so the first missing key skips the rest. For example, a
        // missing "content" leaves text and interestCatalogNameOther empty and money at 0.
        try {
            userId = params.getInt("userId");
            name = params.getString("name");
            text = params.getString("content");
            interestCatalogNameOther = params.getString("interestCatalogNameOther");
            money = params.getInt("money");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ids = (String[]) mParent.object;
        if (ids == null) {
            ids = (String[]) AceApplication.object;
        }
        // A missing "id" extra gives -1 and the default field value is 0, so both keep search
        // mode; only a positive id means lookup mode.
        id = mParent.id;
        if (id > 0) {
            isFromSearch = false;
        }
        // 自己发布的需求，或新发起的搜索，视为"我的搜索"
        if (userId == AceApplication.userID) {
            isFromMySearch = true;
        } else {
            // Not the poster, so ownership follows the mode: a fresh search counts as the user's
            // own, a looked-up requirement from someone else does not.
            isFromMySearch = isFromSearch;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout is inflated without a parent view.
        v = inflater.inflate(R.layout.demo_fragment_search_result, null);

        // initView ends by calling request(), so the network call starts as soon as the view
        // exists.
        initView();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title bar belongs to the parent activity, so only the fragment the parent currently
        // shows may change it. The delete action appears only in owner mode, and its clicks reach
        // onClick through ll_titlebar_right_C.
        if (this == mParent.currentFragment) {
            if (isFromMySearch) {
                mParent.titleBarName.setText(R.string.demo_search_result);

                mParent.titleBarRightCText.setText(R.string.lib_list_item_delete_text);
                mParent.titleBarRightC.setVisibility(View.VISIBLE);
                mParent.titleBarRightC.setOnClickListener(this);
            } else {
                mParent.titleBarName.setText(R.string.demo_searchuserresult_demand_details);
            }
            mParent.retryText.setText(R.string.demo_searchuserresult_script);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The title bar and retry text are shared activity views, so their changes are undone
        // whenever this fragment stops.
        HttpUtil.cancelPgToast();
        mParent.retryText.setVisibility(View.GONE);
        mParent.titleBarRightC.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the parent's id and both copies of the search params, so the next screen does not
        // reuse this requirement's values.
        mParent.retryText.setText(R.string.demo_error_refresh);
        mParent.id = 0;
        mParent.searchParams = null;
        AceApplication.searchParams = null;
        if (data != null) {
            data.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request/result pair 500/501 is handled. The returned list has its ideographic
        // comma separator replaced, so "12、34" is sent as "12,34"; an empty list only shows a
        // toast.
        if (requestCode == 500 && resultCode == 501) {
            userIdStr = data.getStringExtra("phoneList").replace("、", ",");
            if (TextUtils.isEmpty(userIdStr)) {
                AceTools.showToast(AceApplication.context.getString(R.string.demo_searchuserresult_script1));
            } else {
                requirementHelpFromFriends();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar tap opens the poster's profile, using the userId read from params.
            case R.id.iv_avatar:
                mParent.userId = userId;
                mParent.showFragment(11001, UserInfoFragment.class.getName(),
                        this, new int[]{userId});
                break;
            case R.id.btn_left:
                // A stored flag decides whether the owner first sees a reminder about saving the
                // assistant contact. Either button leads on to requirementDialog, so the reason
                // dialog follows in every case.
                final boolean flag = PreferenceSetting.getBooleanValues(mParent, "isAssistantSavedInLocal");
                if (!flag && isFromMySearch) {
                    final AceDialog d = new AceDialog(mParent, false);
                    d.setDialogTitle(AceApplication.context.getString(R.string.alert_title_kindly_reminder));
                    d.setDialogContent(AceApplication.context.getString(R.string.demo_searchuserresult_alert_phone));
                    d.setDialogLeftButton(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            d.cancelDialog();
                            requirementDialog();
                        }
                    }, AceApplication.context.getString(R.string.demo_groupinfo_dialog_left));
                    d.setDialogRightButton(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            d.cancelDialog();
                            // On success the flag is stored, so the reminder is skipped from then
                            // on. On failure an extra notice dialog is shown, and
                            // requirementDialog still runs afterwards.
                            if (AceTools.addAssistantToContacts()) {
                                AceTools.showToast(AceApplication.context.getString(R.string.demo_appint_alert_success_sava));
                                PreferenceSetting.setBooleanValues(mParent, "isAssistantSavedInLocal", true);
                            } else {
                                final AceDialog dialog = new AceDialog(mParent, true);
                                dialog.setDialogTitle(AceApplication.context.getString(R.string.alert_title_kindly_reminder));
                                dialog.setDialogContent(AceApplication.context.getString(R.string.demo_appint_alert_content_sorry));
                                dialog.setDialogSingleButton(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancelDialog();
                                    }
                                }, AceApplication.context.getString(R.string.msg_true));
                                dialog.showDialog();
                            }
                            requirementDialog();
                        }
                    }, AceApplication.context.getString(R.string.msg_true));
                    d.showDialog();
                } else {
                    requirementDialog();
                }
                break;
            case R.id.btn_right:
                // The share dialog gets only the uuid and avatar of the user parsed from the
                // response.
                SimpleUser sUser = new SimpleUser();
                sUser.setUuid(rUser.getUuid());
                sUser.setUserAvatar(rUser.getAvatar());
                AceShareDialog dialog = new AceShareDialog(mParent, 12, sUser);
                dialog.showDialog();
                break;
            case R.id.ll_titlebar_right_C:
                // 调用删除需求的接口
                final AceDialog dialog1 = new AceDialog(mParent, false);
                dialog1.setDialogTitle(AceApplication.context.getString(R.string.operation_tips));
                dialog1.setDialogContent(AceApplication.context
                        .getString(R.string.demo_searchuserresult_alert_content));
                dialog1.setDialogLeftButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog1.cancelDialog();
                    }
                }, AceApplication.context.getString(R.string.msg_cancel));
                dialog1.setDialogRightButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (requirementId > 0) {
                            deleteRequirement();
                        } else {
                            AceTools.showToast(AceApplication.context.getString(R.string.demo_msg_request));
                        }
                        dialog1.cancelDialog();
                    }
                }, AceApplication.context.getString(R.string.msg_true));
                dialog1.showDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 初始化页面视图和控件
     */
    private void initView() {
        // Widgets are bound before request() runs, because the response callback fills them
        // through initHeader and setViewValue.
        info = v.findViewById(R.id.view_info);
        info.setVisibility(View.GONE);
        leftBtn = (Button) v.findViewById(R.id.btn_left);
        leftBtn.setOnClickListener(this);
        rightBtn = (Button) v.findViewById(R.id.btn_right);
        rightBtn.setOnClickListener(this);
        listView = (NoScrollListView) v.findViewById(R.id.lv_list);

        request();
    }

    /**
     * Runs only from a successful response, once rUser and data are set. It fills the header block
     * from either the session user or rUser, depending on the mode.
     */
    private void initHeader() {
        View userTag = v.findViewById(R.id.view_userTag);
        TextView tag1 = (TextView) v.findViewById(R.id.tv_tag_1);
        TextView tag2 = (TextView) v.findViewById(R.id.tv_tag_2);
        TextView tag3 = (TextView) v.findViewById(R.id.tv_tag_3);
        TextView content = (TextView) v.findViewById(R.id.tv_content);
        TextView putUser = (TextView) v.findViewById(R.id.tv_putUser);
        TextView putTime = (TextView) v.findViewById(R.id.tv_putTime);
        View reward = v.findViewById(R.id.view_reward);
        TextView rewardPrice = (TextView) v.findViewById(R.id.tv_rewardPrice);
        TextView tvAddress = (TextView) v.findViewById(R.id.tv_address);

        ivAvatar = (ImageView) v.findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        tvName = (TextView) v.findViewById(R.id.tv_name);
        ivGender = (ImageView) v.findViewById(R.id.iv_gender);
        rbWom = (RatingBar) v.findViewById(R.id.rb_wom);
        rUser.getSearchText();

        tvAddress.setText("" + rUser.getAddress());

        // In search mode the header shows the signed-in user's own profile with the reward, text
        // and tags from params. In lookup mode every value comes from the parsed response.
        if (isFromSearch) {
            if (money > 0) {
                // The reward is the amount followed by a currency unit string, for example 50
                // gives "50" plus that unit.
                rewardPrice.setText(money + AceApplication.context.getString(R.string.demo_resourch_inver_yuan));
                reward.setVisibility(View.VISIBLE);
            } else {
                reward.setVisibility(View.GONE);
            }
            // Here empty text is only blanked and the view's visibility is left as it is, while
            // the lookup branch hides the view.
            if (TextUtils.isEmpty(text)) {
                content.setText("");
            } else {
                content.setText(text);
                content.setVisibility(View.VISIBLE);
            }
            ImageLoaderManager.display(AceApplication.userInfo.getUserAvatar(), ivAvatar);
            tvName.setText("" + AceApplication.userInfo.getUserName());
            // Gender code 1 shows the male icon; any other value shows the female icon.
            if (AceApplication.userInfo.getGender().intValue() == 1) {
                ivGender.setImageResource(R.drawable.ic_gender_male);
            } else {
                ivGender.setImageResource(R.drawable.ic_gender_female);
            }
            rbWom.setRating(AceApplication.userInfo.getScore().floatValue());
        } else {
            if (rUser.getReward().intValue() > 0) {
                rewardPrice.setText(rUser.getReward() + AceApplication.context.getString(R.string.demo_resourch_inver_yuan));
                reward.setVisibility(View.VISIBLE);
            } else {
                reward.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(rUser.getText())) {
                content.setVisibility(View.GONE);
            } else {
                content.setText(rUser.getText());
                content.setVisibility(View.VISIBLE);
            }
            ImageLoaderManager.display(rUser.getAvatar(), ivAvatar);
            tvName.setText(rUser.getUserName());
            if (rUser.getGender().intValue() == 1) {
                ivGender.setImageResource(R.drawable.ic_gender_male);
            } else {
                ivGender.setImageResource(R.drawable.ic_gender_female);
            }
            rbWom.setRating(rUser.getScoreAVG().floatValue());
        }

        // Tags are split on commas, blanks are dropped and at most three are shown. For "a,,b,c,d"
        // the list becomes [a,b,c,d], tags 1 to 3 show a, b and c, and d is not shown.
        String[] tagArr = interestCatalogNameOther.split(",");
        List<String> tmpList = new ArrayList<String>();
        for (int i = 0; i < tagArr.length; i++) {
            if (!TextUtils.isEmpty(tagArr[i])) {
                tmpList.add(tagArr[i]);
            }
        }
        tagArr = new String[tmpList.size()];
        tagArr = tmpList.toArray(tagArr);
        if (tagArr.length > 0) {
            userTag.setVisibility(View.VISIBLE);
            if (tagArr.length == 1) {
                tag1.setText(tagArr[0]);
                tag1.setVisibility(View.VISIBLE);
                tag2.setVisibility(View.GONE);
                tag3.setVisibility(View.GONE);
            } else if (tagArr.length == 2) {
                tag1.setText(tagArr[0]);
                tag1.setVisibility(View.VISIBLE);
                tag2.setText(tagArr[1]);
                tag2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.GONE);
            } else {
                tag1.setText(tagArr[0]);
                tag1.setVisibility(View.VISIBLE);
                tag2.setText(tagArr[1]);
                tag2.setVisibility(View.VISIBLE);
                tag3.setText(tagArr[2]);
                tag3.setVisibility(View.VISIBLE);
            }
        } else {
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
            userTag.setVisibility(View.GONE);
        }
        // The poster label depends on ownership, while the time label depends on the mode. Lookup
        // mode shows a prefix followed by searchDate.
        if (isFromMySearch) {
            putUser.setText(R.string.demo_searche_from_search);
        } else {
            putUser.setText(R.string.from_once_friends);
        }
        if (isFromSearch) {
            putTime.setText(R.string.demo_searchuserresult_script2);
        } else {
            putTime.setText(AceApplication.context.getString(R.string.demo_searchuserresult_script3) + searchDate);
        }
    }

    private void setViewValue() {
        // Only the labels change with ownership; onClick treats both buttons the same way, and
        // requirementDialog checks isFromMySearch again to pick the action.
        if (isFromMySearch) {
            leftBtn.setText(R.string.demo_searchuserresult_contact);
            rightBtn.setText(R.string.demo_help_my_friend);
        } else {
            leftBtn.setText(R.string.demo_volunteer_services);
            rightBtn.setText(R.string.demo_recommend_friend);
        }
        // The adapter holds the same data list that request() clears and refills and that
        // deleteResult shrinks.
        mAdapter = new SearchPeopleAdapter(getActivity(), data, 1, ids);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen user id, the requirement id and the isFromRequire flag are stored on
                // the parent before the profile fragment is shown.
                AceUser user = (AceUser) parent.getItemAtPosition(position);
                mParent.userId = user.getUserId();
                mParent.id = requirementId;
                mParent.isFromRequire = true;
                mParent.showFragment(11001, UserInfoFragment.class.getName(),
                        SearchUserResultFragment.this, new int[]{user.getUserId().intValue()});
            }
        });
        // Only the owner can remove matched users. Returning true consumes the long press, so the
        // item click does not also fire.
        if (isFromMySearch) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    location = position;
                    AceUser user = (AceUser) parent.getItemAtPosition(position);
                    targetUserId = user.getUserId();
                    // Rows whose user id is 0 or below get no dialog, yet the press is still
                    // consumed.
                    if (targetUserId > 0) {
                        AceVerticalDialog dialog = new AceVerticalDialog(mParent, SearchUserResultFragment.this);
                        dialog.setDialogTitle("" + user.getUserName());
                        // "deleteResult" names the public method the dialog invokes
                        dialog.addFunction(AceApplication.context.getString(R.string.demo_searchuserresult_script4), "deleteResult");
                        dialog.showDialog();
                    }
                    return true;
                }
            });
        }

        // Revealed last, once the labels and the list are ready.
        info.setVisibility(View.VISIBLE);
    }

    /**
     * 请求数据
     */
    private void request() {
        String postUrl;
        if (isFromSearch) {
            // The search body asks for the first page. interestCatalogNameOther has already been
            // read in onCreate, so dropping it from the body does not affect the header. Nothing
            // here copies params, so these edits also show in any holder of the same object.
            try {
                params.put("pageNo", 1);
                params.remove("interestCatalogNameOther");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            postUrl = HttpUtil.SENIORSEARCH_PEOPLE;
        } else {
            // Lookup mode needs only the viewer's id and the requirement id.
            params = new JSONObject();
            try {
                params.put("userId", AceApplication.userID);
                params.put("id", id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            postUrl = HttpUtil.GETRESULTBYSEARCHID;
        }
        HttpHelper<JSONObject> helper = new HttpHelper<JSONObject>(postUrl, params, mParent);
        helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {

            @Override
            public void OnJsonDataReturned(JSONObject json, String responseString) {
                // After a new search the main screen is marked for refresh whether or not the
                // request succeeded.
                if (isFromSearch) {
                    AceApplication.isMainNeedRefresh = true;
                }
                if (json != null) {
                    Log.e("需求详情", "" + responseString);
                    try {
                        // Only opResult 1 counts as success; any other value shows the server's
                        // errMessage.
                        int opResult = json.getInt("opResult");
                        if (opResult == 1) {
                            rUser = (RUser) AceUtil.convert(json.toString(),
                                    RUser.class);

                            // The matched users arrive as a string holding a JSON array, which is
                            // parsed and then converted element by element into AceUser.
                            String list = json.getString("nearByPeopleList");
                            requirementId = json.getInt("requirementId");
                            JSONArray jsonArray;
                            if (list != null) {
                                jsonArray = new JSONArray(list);
                            } else {
                                jsonArray = new JSONArray();
                            }
                            // The existing list is cleared rather than replaced, so an adapter
                            // that already holds it still sees the same object.
                            if (data == null) {
                                data = new ArrayList<>();
                            } else {
                                data.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AceUser user = (AceUser) AceUtil.convert(
                                        jsonArray.getString(i).toString(), AceUser.class);
                                data.add(user);
                            }

                            // The header needs rUser and the tags, and setViewValue then binds the
                            // list and shows the container, so this order fills everything before
                            // it becomes visible.
                            initHeader();
                            setViewValue();
                        } else {
                            AceTools.showToast(json.getString("errMessage"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AceTools.showToast(AceApplication.context.getString(R.string.request_timeout));
                }
                // Runs after the null case and after a caught JSONException alike, so the loader
                // is always hidden once a response is handled.
                mParent.loader.setVisibility(View.GONE);
            }
        });
        helper.loadJsonData();
        // The loader is shown after the request has been started and is hidden again in the
        // callback.
        mParent.loader.setVisibility(View.VISIBLE);
    }

    /**
     * Public so that AceVerticalDialog can call it by name. It removes targetUserId from
     * requirement requirementId for the current user, and on success drops the row that was
     * long-pressed.
     */
    public void deleteResult() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("targetUserId", targetUserId);
            params.put("id", requirementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.DELETESEARCHRESULT, params, mParent);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

            @Override
            public void OnRequestCompleted(boolean state) {
                if (state) {
                    AceApplication.isMainNeedRefresh = true;
                    AceTools.showToast(AceApplication.context.getString(R.string.demo_delete_success));
                    // location is an int, so this is the index overload of List.remove. A long
                    // press on row 2 removes element 2 before the adapter gets the list again.
                    data.remove(location);
                    mAdapter.setData(data);
                }

                mParent.loader.setVisibility(View.GONE);
            }
        });
        helper.loadSimpleData(false, null);
        mParent.loader.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes the requirement for the current user. On success it leaves the screen through
     * onBackPressed, and onDestroy then clears the shared search params.
     */
    private void deleteRequirement() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("id", requirementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.DELETEREQUIREMENT, params, mParent);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

            @Override
            public void OnRequestCompleted(boolean state) {
                if (state) {
                    AceApplication.isMainNeedRefresh = true;
                    AceTools.showToast(AceApplication.context.getString(R.string.demo_delete_success));
                    mParent.onBackPressed();
                }

                mParent.loader.setVisibility(View.GONE);
            }
        });
        helper.loadSimpleData(false, null);
        mParent.loader.setVisibility(View.VISIBLE);
    }

    /**
     * Offers the current user for requirement requirementId and marks the main screen for refresh
     * on success; the body holds just the two ids.
     */
    private void offerOwn(String reason) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("id", requirementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.OFFEROWN, params, mParent);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

            @Override
            public void OnRequestCompleted(boolean state) {
                if (state) {
                    AceApplication.isMainNeedRefresh = true;
                    AceTools.showToast(AceApplication.context.getString(R.string.request_success));
                }

                mParent.loader.setVisibility(View.GONE);
            }
        });
        helper.loadSimpleData(false, null);
        mParent.loader.setVisibility(View.VISIBLE);
    }

    private void requirementDialog() {
        // The owner is asked for a reason to contact, anyone else for a reason to volunteer. The
        // confirmed text goes to requirementHelp or offerOwn to match.
        EditDialog d = new EditDialog(mParent);

        if (isFromMySearch) {
            d.setDialogTitle(AceApplication.context.getString(R.string.demo_searchuserresult_contact));
            d.setDialogHintText(AceApplication.context.getString(R.string.demo_for_reasons));
        } else {
            d.setDialogTitle(AceApplication.context.getString(R.string.demo_volunteer_services));
            d.setDialogHintText(AceApplication.context.getString(R.string.demo_recomment_reasons));
        }

        d.setOnConfirmListener(new EditDialog.OnConfirmListener() {

            @Override
            public void OnConfirmed(String text) {
                if (isFromMySearch) {
                    requirementHelp(text);
                } else {
                    offerOwn(text);
                }
            }
        });
        d.showDialog();
    }

    /**
     * Sends the reason with userId set to 0 and the current user as targetUserId, on the same
     * endpoint that requirementHelpFromFriends uses with different keys.
     */
    private void requirementHelp(String reason) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", 0);
            params.put("id", requirementId);
            params.put("targetUserId", AceApplication.userID);
            params.put("reason", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.REQUIREMENTHELP, params, mParent);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

            @Override
            public void OnRequestCompleted(boolean state) {
                if (state) {
                    AceTools.showToast(AceApplication.context.getString(R.string.request_success));
                }

                mParent.loader.setVisibility(View.GONE);
            }
        });
        helper.loadSimpleData(false, null);
        mParent.loader.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the requirement id together with the comma-joined ids from onActivityResult under the
     * key useIdStr, and shows a success toast when the server accepts it.
     */
    private void requirementHelpFromFriends() {
        JSONObject params = new JSONObject();
        try {
            params.put("id", requirementId);
            params.put("useIdStr", userIdStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.REQUIREMENTHELP, params, mParent);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

            @Override
            public void OnRequestCompleted(boolean state) {
                if (state) {
                    AceTools.showToast(AceApplication.context.getString(R.string.request_success));
                }
                mParent.loader.setVisibility(View.GONE);
            }
        });
        helper.loadSimpleData(false, null);
        mParent.loader.setVisibility(View.VISIBLE);
    }

}
