/*
 * Runs a search for either questions (type 1) or people (type 2) and lists the results under a
 * header of tab radio buttons. Each tab sends a different "sequence" value to the server. The
 * search text, catalog id and type come from PreferenceSetting keys, read in onCreate and again in
 * onStart whenever the "isRefresh" flag is set; onStart then wipes every cache and loads page 1.
 * Each response goes into listPeople or listQuestion, the lists the adapters show, and also into a
 * cache for the current tab, so switching back to a cached tab redraws without a request.
 * mapPageOn keeps the page reached per tab for pull-up paging, and in people mode the first two
 * tabs open an industry or city popup whose choice becomes a filter and reloads.
 */
package direct.contact.demo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AllParentActivity;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.adapter.SearchNewPeopleAdapter;
import direct.contact.demo.app.adapter.SearchRequestApdater;
import direct.contact.demo.model.QuestionInfo;
import direct.contact.entity.AceUser;
import direct.contact.library.list.PullToRefreshBase;
import direct.contact.library.list.PullToRefreshListView;
import direct.contact.popup.ActionItem;
import direct.contact.popup.SearchPopup;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the first two tabs only while people mode is on; setBtn
 * attaches and detaches it.
 */
public class SearchNewResultActivity extends AllParentActivity implements View.OnClickListener {

    private LayoutInflater mInflater;

    private RadioGroup radioGroup;

    private RadioButton rbtn1;
    private RadioButton rbtn2;
    private RadioButton rbtn3;
    private RadioButton rbtn4;

    private ImageView image1;
    private ImageView image2;
    private LinearLayout ll_image;

    /**
     * Search mode: 2 selects people and the people adapter, and setBtn treats every other value as
     * question mode. onCreate overwrites it from the "search_type" preference before the default
     * is ever used.
     */
    private int type = 1;

    /**
     * Tabs in header order, so index i is tab i + 1; rbtn4 is added last to keep that order.
     */
    private List<RadioButton> listRb = new ArrayList<RadioButton>();
    private String[] reqNames;
    private String[] peonames;

    /**
     * Backs peopeleAdapter and is cleared and refilled in place, so the adapter keeps the list
     * object this class edits.
     */
    private List<AceUser> listPeople = new ArrayList<AceUser>();
    /**
     * Per-tab people caches: industry for tab 1, location for tab 2, KoBei for tab 3 and distance
     * for tab 4, matching parsePeople's branches.
     */
    private List<AceUser> listPeopleIndustry = new ArrayList<AceUser>();
    private List<AceUser> listPeopleLocation = new ArrayList<AceUser>();
    private List<AceUser> listPeopleDistance = new ArrayList<AceUser>();
    private List<AceUser> listPeopleKoBei = new ArrayList<AceUser>();

    /**
     * Backs requestApdater the same way listPeople backs the people adapter.
     */
    private List<QuestionInfo> listQuestion = new ArrayList<QuestionInfo>();

    /**
     * Question-mode caches for tabs 1, 2 and 3 respectively.
     */
    private List<QuestionInfo> listQuestionTime = new ArrayList<QuestionInfo>();
    private List<QuestionInfo> listQuestionAttention = new ArrayList<QuestionInfo>();
    private List<QuestionInfo> listQuestionReward = new ArrayList<QuestionInfo>();

    private ListView listView;

    private SearchNewPeopleAdapter peopeleAdapter;
    private SearchRequestApdater requestApdater;

    private LinearLayout titleBarLeft;
    private LinearLayout titleBarRightC;

    private LinearLayout titleSearchBarMiddle;
    private LinearLayout titleSearchBarMiddleQ;
    private TextView titleSearchBarTv;
    private EditText titleSearchEt;
    private ImageView titleSearchIv;

    private PullToRefreshListView refreshList;

    /**
     * One-based number of the checked tab, set by the group listener. It stays 0 until a tab is
     * first checked, and a load at 0 sends sequence 0 and fills no tab cache.
     */
    int selectPosition = 0;

    /**
     * Page requested next; pull-up raises it and a failed pull-up lowers it back.
     */
    private int pageNo = 1;

    /**
     * True while a request appends a page; false makes the parsers replace the display list and
     * the current tab's cache.
     */
    private boolean isPullUpLoad = false;

    /**
     * Last page reached per tab number, so a tab resumes paging where it stopped. Example: tab 3
     * pulled to page 2 holds {3=2}, and its next pull-up asks for page 3.
     */
    private Map<Integer, Integer> mapPageOn = new HashMap<Integer, Integer>();

    /**
     * Mirrors the "isRefresh" preference read in onStart.
     */
    private boolean isRefresh = true;

    private SearchPopup popup;
    private List<ActionItem> listIndustry = new ArrayList<ActionItem>();
    private List<ActionItem> listCity = new ArrayList<ActionItem>();

    /**
     * 1 for the industry popup, 2 for the city popup; onClick sets it before the popup opens.
     */
    private int popupType;

    /**
     * Popup widths: [0] is a quarter of the screen for cities, [1] is that plus 30 dp for
     * industries.
     */
    private int[] widths = new int[2];

    private String[] industryNames;

    /**
     * -1 means no filter. loadDate sends each only when above 0, so the 0 an industry choice can
     * set also sends none.
     */
    private int industryCatalogId = -1;
    private int locationId = -1;

    private boolean isUpdateLoad = false;
    private boolean isKouBUpdateLoad = false;

    /**
     * Rows last chosen in each popup, passed back through setItemId when that popup reopens.
     */
    private int industryItemId;
    private int locationItemId;

    /**
     * Query values read from preferences in onStart and sent with every request.
     */
    private int interestCatalogId;
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置默认view
        setContentView(R.layout.fragment_pulltorefresh_list_view);

        reqNames = getResources().getStringArray(R.array.request_names);
        peonames = getResources().getStringArray(R.array.people_names);

        // Read before init so setBtn picks the right header and adapter on first layout.
        type = PreferenceSetting.getIntValues(this, "search_type");

        // Fills listIndustry and listCity before createPopup needs them; it touches no views.
        getBaseDate();
        mInflater = LayoutInflater.from(this);
        init(mInflater);

        createPopup();

    }

    @Override
    public void onStart() {
        super.onStart();

        // The list item click and the search field click set this false before leaving, so
        // returning from those screens keeps the current results. When it reads true, the stored
        // query is run from scratch.
        isRefresh = PreferenceSetting.getBooleanValues(this, "isRefresh");
        if (isRefresh) {
            // Cleared at once so a later onStart does not repeat the search unless the flag is set
            // true again.
            PreferenceSetting.setBooleanValues(this, "isRefresh", false);

            type = PreferenceSetting.getIntValues(this, "search_type");
            interestCatalogId = PreferenceSetting.getIntValues(this, "search_Id");

            content = PreferenceSetting.getStringValues(this, "search_content");

            setRadioBtnTitle();
            // Marks the load as appending, so the parsers skip their clears; clear() below has
            // already emptied the lists.
            isPullUpLoad = true;
            // Called after type is reread so the header and adapter follow the new mode.
            setBtn();
            if (!AceUtil.judgeStr(content)) {
                titleSearchEt.setText(content);
            }
            // Drops every cached tab and saved page from the previous query so no tab shows old
            // rows.
            clear();
            pageNo = 1;
            // Loads with whatever tab number is still held in selectPosition.
            loadDate();
            // Resets the stored query and type so each stored search is consumed once.
            PreferenceSetting.setIntValues(this, "search_Id", 0);
            PreferenceSetting.setStringValues(this, "search_content", "");
            PreferenceSetting.setIntValues(this, "search_type", 0);
            // Unchecks every tab and restores its plain background.
            if (listRb != null) {
                for (RadioButton rb : listRb) {
                    rb.setChecked(false);
                    rb.setBackgroundResource(R.drawable.leble_nor);
                }
            }
        } else {
            // Only the field is reset here; the preference keeps its false value.
            isRefresh = true;
        }
    }

    /**
     * Looks up the title bar, search bar and pull list, builds the tab header, and attaches the
     * list, pull-up and search-field listeners. setBtn inside needs image1, image2 and ll_image
     * looked up first.
     */
    private void init(LayoutInflater inflater) {
        titleBarLeft = (LinearLayout) findViewById(R.id.ll_titlebar_left);
        titleBarLeft.setVisibility(View.VISIBLE);
        titleBarLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBarRightC = (LinearLayout) findViewById(R.id.ll_titlebar_right_C);
        titleBarRightC.setVisibility(View.GONE);

        titleSearchBarMiddle = (LinearLayout) findViewById(R.id.ll_search_bar);

        titleSearchBarMiddleQ = (LinearLayout) findViewById(R.id.ll_question);
        titleSearchBarMiddleQ.setVisibility(View.GONE);

        titleSearchBarTv = (TextView) findViewById(R.id.tv_que_or_peo);

        titleSearchEt = (EditText) findViewById(R.id.et_search);
        // Not focusable, so a tap runs the click listener below, which opens the search screen
        // instead of editing here.
        titleSearchEt.setFocusable(false);
        titleSearchIv = (ImageView) findViewById(R.id.iv_search_icon);

        refreshList = (PullToRefreshListView) findViewById(R.id.list_pull);
        // Only pull-up paging is used; the pull-down handler is empty.
        refreshList.setPullRefreshEnabled(false);
        refreshList.setPullLoadEnabled(true);

        listView = refreshList.getRefreshableView();

        View heand = inflater.inflate(R.layout.fragment_search_new_result_head, null);
        radioGroup = (RadioGroup) heand.findViewById(R.id.rg_menutab);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Recolours the tabs and records the checked one as selectPosition (1 to 4).
                for (int i = 0; i < listRb.size(); i++) {
                    RadioButton rb = listRb.get(i);
                    if (checkedId == rb.getId()) {

                        selectPosition = i + 1;
                        // In people mode tabs 1 and 2 act as popup openers and keep the plain
                        // background. Tabs 3 and 4, and every tab in question mode, get the
                        // highlight.
                        if (type == 2 && i > 1 || type == 1) {
                            rb.setBackgroundResource(R.drawable.search_btn);
                        }

                    } else {
                        rb.setBackgroundResource(R.drawable.leble_nor);
                    }
                }
                // Empties the displayed lists; the per-tab caches keep their rows.
                listPeople.clear();
                listQuestion.clear();
                // Stays true, so a request is made, only when the tab has no cached rows, except
                // for people tabs 1 and 2. The setChange helpers return false after copying the
                // cache in.
                boolean isLoadDate = true;
                if (type == 1) {
                    if (selectPosition == 1) {
                        if (listQuestionTime != null && listQuestionTime.size() > 0)
                            isLoadDate = setChangeQuestionAdapter(listQuestion, listQuestionTime, requestApdater);
                    } else if (selectPosition == 2) {
                        if (listQuestionAttention != null && listQuestionAttention.size() > 0)
                            isLoadDate = setChangeQuestionAdapter(listQuestion, listQuestionAttention, requestApdater);
                    } else if (selectPosition == 3) {
                        if (listQuestionReward != null && listQuestionReward.size() > 0)
                            isLoadDate = setChangeQuestionAdapter(listQuestion, listQuestionReward, requestApdater);
                    }
                } else {
                    // industry and location tabs reload only through the popup selection
                    if (selectPosition == 1) {
                        if (listPeopleIndustry != null && listPeopleIndustry.size() > 0)
                            setChangePeopleAdapter(listPeople, listPeopleIndustry, peopeleAdapter);
                        isLoadDate = false;
                    } else if (selectPosition == 2) {
                        if (listPeopleLocation != null && listPeopleLocation.size() > 0)
                            setChangePeopleAdapter(listPeople, listPeopleLocation, peopeleAdapter);
                        isLoadDate = false;
                    } else if (selectPosition == 3) {
                        if (listPeopleKoBei != null && listPeopleKoBei.size() > 0)
                            isLoadDate = setChangePeopleAdapter(listPeople, listPeopleKoBei, peopeleAdapter);
                    } else if (selectPosition == 4) {
                        if (listPeopleDistance != null && listPeopleDistance.size() > 0)
                            isLoadDate = setChangePeopleAdapter(listPeople, listPeopleDistance, peopeleAdapter);
                    }
                    // A popup filter change sets both flags, isUpdateLoad for tab 4 and
                    // isKouBUpdateLoad for tab 3. The next switch to each of them then reloads it
                    // from page 1 instead of showing the cached rows fetched under the old filters.
                    if (isUpdateLoad && selectPosition == 4) {
                        isLoadDate = true;
                        isUpdateLoad = false;
                        mapPageOn.remove(selectPosition);
                    }
                    if (isKouBUpdateLoad && selectPosition == 3) {
                        isLoadDate = true;
                        isKouBUpdateLoad = false;
                        mapPageOn.remove(selectPosition);
                    }
                }
                if (isLoadDate) {
                    // Resumes the tab's saved page, or page 1, and loads it as a replacement
                    // rather than an append.
                    chagePageOn();
                    isPullUpLoad = false;
                    loadDate();
                }
            }
        });

        rbtn1 = (RadioButton) heand.findViewById(R.id.rb_option_first);
        listRb.add(rbtn1);

        rbtn2 = (RadioButton) heand.findViewById(R.id.rb_option_second);
        listRb.add(rbtn2);

        rbtn3 = (RadioButton) heand.findViewById(R.id.rb_option_three);
        listRb.add(rbtn3);

        rbtn4 = (RadioButton) heand.findViewById(R.id.rb_option_four);
        // The fourth tab exists only in people mode; setBtn shows it.
        rbtn4.setVisibility(View.GONE);

        ll_image = (LinearLayout) heand.findViewById(R.id.ll_image);
        ll_image.setVisibility(View.GONE);

        image1 = (ImageView) heand.findViewById(R.id.image1);
        image2 = (ImageView) heand.findViewById(R.id.image2);

        listRb.add(rbtn4);

        setBtn();
        setRadioBtnTitle();

        // The header counts as a list row, so item positions include it; the click listener skips
        // it by its null item.
        listView.addHeaderView(heand);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // header and footer rows carry no item
                if (parent.getItemAtPosition(position) == null) {
                    return;
                }
                // Cleared so that coming back from the detail screen does not rerun the search in
                // onStart.
                PreferenceSetting.setBooleanValues(SearchNewResultActivity.this, "isRefresh", false);
                // 设置要跳转的fragment
                Intent intent = new Intent(SearchNewResultActivity.this, ParentActivity.class);
                if (type == 1) {
                    QuestionInfo qInfo = (QuestionInfo) parent.getItemAtPosition(position);
                    // ParentActivity receives the fragment id and title along with the question's
                    // id.
                    intent.putExtra("intentFragmentId", 30005);
                    intent.putExtra("intentFragmentTitle", "问题需求");
                    intent.putExtra("questionId", qInfo.getId());
                } else {
                    AceUser peo = (AceUser) parent.getItemAtPosition(position);
                    intent.putExtra("intentFragmentId", 11001);
                    intent.putExtra("userId", peo.getUserId());
                }
                startActivity(intent);
            }
        });

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: tab 2 saved at page 1 gives pageNo 1, then 2, and stores {2=2} before
                // the request; if the request fails, the response handler puts 1 back.
                chagePageOn();
                pageNo++;
                mapPageOn.put(selectPosition, pageNo);
                isPullUpLoad = true;
                loadDate();
            }
        });

        titleSearchEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves isRefresh false while the search screen is open; onStart reloads on
                // return only if the flag reads true by then.
                PreferenceSetting.setBooleanValues(SearchNewResultActivity.this, "isRefresh", false);
                startActivity(new Intent(SearchNewResultActivity.this, SearchNewActivity.class));
            }
        });

    }

    /**
     * Switches the header and list adapter between people mode (type 2) and question mode. Each
     * adapter is made once and reused on later mode changes.
     */
    private void setBtn() {
        if (type == 2) {
            titleSearchEt.setText(R.string.search_people);

            image1.setImageResource(R.drawable.btn_1);
            image2.setImageResource(R.drawable.btn_1);

            rbtn4.setVisibility(View.VISIBLE);
            ll_image.setVisibility(View.VISIBLE);

            // In people mode tabs 1 and 2 open the industry and city popups through onClick;
            // question mode removes these listeners.
            rbtn1.setOnClickListener(this);
            rbtn2.setOnClickListener(this);

            if (peopeleAdapter == null) {
                peopeleAdapter = new SearchNewPeopleAdapter(SearchNewResultActivity.this, listPeople, 0);
            }
            // Replacing the adapter shows the other mode's display list at once.
            listView.setAdapter(peopeleAdapter);

        } else {
            ll_image.setVisibility(View.GONE);
            rbtn4.setVisibility(View.GONE);

            image1.setImageResource(R.drawable.btn_2);
            image2.setImageResource(R.drawable.btn_2);

            rbtn1.setOnClickListener(null);
            rbtn2.setOnClickListener(null);

            if (requestApdater == null) {
                requestApdater = new SearchRequestApdater(this, listQuestion);
            }
            titleSearchEt.setText(R.string.search_question);
            listView.setAdapter(requestApdater);
        }
    }

    /**
     * Sets pageNo from mapPageOn for the current tab, or to 1 when the tab has no entry yet.
     */
    private void chagePageOn() {
        if (mapPageOn.get(selectPosition) != null) {
            pageNo = mapPageOn.get(selectPosition);
        } else {
            pageNo = 1;
        }
    }

    /**
     * Copies a tab cache into the display list and redraws. It always returns false, which the tab
     * listener takes as "no request needed".
     */
    private boolean setChangePeopleAdapter(List<AceUser> allList, List<AceUser> list, BaseAdapter adapter) {
        allList.clear();
        allList.addAll(list);
        adapter.notifyDataSetChanged();
        return false;
    }

    /**
     * Same as setChangePeopleAdapter, for the question list.
     */
    private boolean setChangeQuestionAdapter(List<QuestionInfo> allList, List<QuestionInfo> list, BaseAdapter adapter) {
        allList.clear();
        allList.addAll(list);
        adapter.notifyDataSetChanged();
        return false;
    }

    /**
     * Labels the tabs from request_names or people_names; these arrays need at least three and
     * four entries.
     */
    private void setRadioBtnTitle() {
        if (type == 1) {
            rbtn1.setText(reqNames[0]);
            rbtn2.setText(reqNames[1]);
            rbtn3.setText(reqNames[2]);

        } else {
            rbtn1.setText(peonames[0]);
            rbtn2.setText(peonames[1]);
            rbtn3.setText(peonames[2]);
            rbtn4.setText(peonames[3]);
        }
    }

    /**
     * Builds the request for the current type, tab, page and filters and sends it. The response
     * goes to parseQuestion or parsePeople, or rolls back a failed pull-up page.
     */
    private void loadDate() {
        JSONObject params = new JSONObject();
        String url = null;
        try {
            params.put("userId", AceApplication.userID);
            params.put("token", AceApplication.token);
            params.put("content", content);
            params.put("interestCatalogId", interestCatalogId);
            params.put("pageNo", pageNo);

            int index = selectPosition;

            // The third tab's request carries no coordinates; every other tab sends the stored
            // location.
            if (selectPosition != 3) {
                params.put("longitude", AceApplication.longitude);
                params.put("latitude", AceApplication.latitude);
            }
            // Tab numbers map to the server's sequence value. In question mode tabs 1 and 2 swap
            // (1→2, 2→1, 3→3); in people mode tabs 3 and 4 swap (3→4, 4→3) and tabs 1 and 2 pass
            // through.
            if (type == 1) {
                url = HttpUtil.FINDREQUIREMENT;
                if (selectPosition == 1) {
                    index = selectPosition + 1;
                } else if (selectPosition == 2) {
                    index = selectPosition - 1;
                }
            } else {
                if (selectPosition == 3) {
                    index = selectPosition + 1;
                } else if (selectPosition == 4) {
                    index = selectPosition - 1;
                }
                // Filters set by the popups; both the -1 default and the 0 used for the first
                // industry item are left out.
                if (industryCatalogId > 0) {
                    params.put("industryCatalogId", industryCatalogId);
                }
                if (locationId > 0) {
                    params.put("locationId", locationId);
                }
                url = HttpUtil.FINDUSERINFO_CONTACTS;
            }

            params.put("sequence", index);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpHelper<JSONObject> helper = new HttpHelper<JSONObject>(url, params, this);
        helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {

            @Override
            public void OnJsonDataReturned(JSONObject json, String responseString) {
                // Ends the pull-up loading state before the result is checked, so it stops on both
                // success and failure.
                refreshList.onPullUpRefreshComplete();
                if (json != null) {
                    try {
                        Log.e("OnJsonDataReturned: ", responseString);
                        int opResult = json.getInt("opResult");
                        if (opResult == 1) {
                            // Reads type at response time, so the parse follows the mode current
                            // when the reply arrives.
                            if (type == 1) {
                                parseQuestion(json.getString("requirementExts"));
                            } else {
                                parsePeople(json.getString("otherInfomationExts"));
                            }
                        } else {
                            // A failed pull-up gives back its page: pageNo was raised before the
                            // request, so it is lowered and saved for the tab. Example: page 3
                            // fails, 2 is stored, and the next pull asks for 3 again.
                            if (isPullUpLoad) {
                                pageNo = pageNo - 1;
                                if (mapPageOn != null)
                                    mapPageOn.put(selectPosition, pageNo);
                                isPullUpLoad = false;
                            }
                            AceUtil.showToast(SearchNewResultActivity.this, json.getString("errMessage"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Same rollback when no JSON came back at all.
                    if (isPullUpLoad) {
                        pageNo = pageNo - 1;
                        if (mapPageOn != null)
                            mapPageOn.put(selectPosition, pageNo);
                        isPullUpLoad = false;
                    }
                    AceUtil.showToast(SearchNewResultActivity.this, AceApplication.context.getString(R.string.request_failure));
                }
            }
        });

        helper.loadJsonData();
        HttpUtil.showToast(this, true);
    }

    /**
     * Parses one page of users from JSON array text into listPeople and the current tab's cache,
     * then redraws. A fresh load replaces both lists and a pull-up appends to them. Example: page
     * 1 gives 10 rows and page 2 gives 8, so both hold 18.
     */
    private void parsePeople(String str) {
        try {
            if (listPeople == null) {
                listPeople = new ArrayList<AceUser>();
            }
            JSONArray array = new JSONArray(str);

            AceUser user;
            // Holds this page only, so the tab cache gets just the new rows even when listPeople
            // already holds earlier pages.
            List<AceUser> pageRows = new ArrayList<AceUser>();
            if (!isPullUpLoad) {
                listPeople.clear();
            }
            for (int i = 0; i < array.length(); i++) {
                user = (AceUser) AceUtil.convert(array.getString(i).toString(), AceUser.class);
                listPeople.add(user);
                pageRows.add(user);
            }

            // Only tabs 1 to 4 have caches; rows loaded while selectPosition is 0 reach only the
            // display list.
            if (selectPosition == 1) {
                if (listPeopleIndustry == null) {
                    listPeopleIndustry = new ArrayList<AceUser>();
                }
                if (!isPullUpLoad) {
                    listPeopleIndustry.clear();
                }
                listPeopleIndustry.addAll(pageRows);
            } else if (selectPosition == 2) {
                if (listPeopleLocation == null) {
                    listPeopleLocation = new ArrayList<AceUser>();
                }
                if (!isPullUpLoad) {
                    listPeopleLocation.clear();
                }
                listPeopleLocation.addAll(pageRows);
            } else if (selectPosition == 3) {
                if (listPeopleKoBei == null) {
                    listPeopleKoBei = new ArrayList<AceUser>();
                }
                if (!isPullUpLoad) {
                    listPeopleKoBei.clear();
                }
                listPeopleKoBei.addAll(pageRows);
            } else if (selectPosition == 4) {
                if (listPeopleDistance == null) {
                    listPeopleDistance = new ArrayList<AceUser>();
                }
                if (!isPullUpLoad) {
                    listPeopleDistance.clear();
                }
                listPeopleDistance.addAll(pageRows);
            }

            // setData receives the same listPeople object, keeping the adapter tied to the list
            // this class edits.
            if (peopeleAdapter == null) {
                peopeleAdapter = new SearchNewPeopleAdapter(SearchNewResultActivity.this, listPeople, 0);
                listView.setAdapter(peopeleAdapter);
            } else {
                peopeleAdapter.setData(listPeople);
            }
            peopeleAdapter.notifyDataSetChanged();

            // The check covers the whole display list, so an empty later page after earlier rows
            // shows no toast.
            if (listPeople.size() == 0) {
                AceUtil.showToast(SearchNewResultActivity.this, getString(R.string.search_not_result));
            }
        } catch (JSONException e) {
            // A parse error ends the loop early; rows already added stay in the lists.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as parsePeople for questions, with caches for tabs 1 to 3 only; a tab
     * 4 load fills only the display list.
     */
    private void parseQuestion(String str) {
        try {
            if (listQuestion == null) {
                listQuestion =  new ArrayList<QuestionInfo>();;
            }
            JSONArray array = new JSONArray(str);

            QuestionInfo user;
            List<QuestionInfo> pageRows = new ArrayList<QuestionInfo>();
            if (!isPullUpLoad) {
                listQuestion.clear();
            }
            for (int i = 0; i < array.length(); i++) {
                user = (QuestionInfo) AceUtil.convert(array.getString(i).toString(), QuestionInfo.class);

                listQuestion.add(user);
                pageRows.add(user);

            }

            if (selectPosition == 1) {
                if (listQuestionTime == null) {
                    listQuestionTime = new ArrayList<QuestionInfo>();;
                }
                if (!isPullUpLoad) {
                    listQuestionTime.clear();
                }
                listQuestionTime.addAll(pageRows);
            } else if (selectPosition == 2) {
                if (listQuestionAttention == null) {
                    listQuestionAttention = new ArrayList<QuestionInfo>();
                }
                if (!isPullUpLoad) {
                    listQuestionAttention.clear();
                }
                listQuestionAttention.addAll(pageRows);
            } else if (selectPosition == 3) {
                if (listQuestionReward == null) {
                    listQuestionReward = new ArrayList<QuestionInfo>();
                }
                if (!isPullUpLoad) {
                    listQuestionReward.clear();
                }
                listQuestionReward.addAll(pageRows);
            }

            if (requestApdater == null) {
                requestApdater = new SearchRequestApdater(SearchNewResultActivity.this, listQuestion);
                listView.setAdapter(requestApdater);
            } else {
                requestApdater.setData(listQuestion);
            }

            requestApdater.notifyDataSetChanged();
            // As in parsePeople, the whole display list decides the toast.
            if (listQuestion.size() == 0) {
                AceUtil.showToast(SearchNewResultActivity.this, getString(R.string.search_not_result));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any soft keyboard tied to the search field's window when the screen stops.
        if (titleSearchEt != null)
            AceUtil.closeKeyBoard(SearchNewResultActivity.this, titleSearchEt.getWindowToken());

    }

    // 基础数据采集
    private void getBaseDate() {
        // Industry ids are 100 plus the array index, except indices 4 and 9, whose ids swap: index
        // 4 gets 109 and index 9 gets 104.
        industryNames = getResources().getStringArray(R.array.array_industry_name);
        for (int i = 0; i < industryNames.length; i++) {
            int industry = i + 100;
            if (industry == 104) {
                industry = 109;
            } else if (industry == 109) {
                industry = 104;
            }
            listIndustry.add(new ActionItem(industryNames[i], industry, false));
        }

        // City ids and names are paired by index, so cityName must hold at least as many entries
        // as cityId.
        int[] cityIds = AceApplication.context.getResources().getIntArray(R.array.cityId);
        String[] cityNames = AceApplication.context.getResources().getStringArray(R.array.cityName);
        for (int i = 0; i < cityIds.length; i++) {
            listCity.add(new ActionItem(cityNames[i], cityIds[i], false));
        }

    }

    /**
     * Builds the single popup shared by both filters.
     */
    private void createPopup() {
        View view = mInflater.inflate(R.layout.search_popup, null);

        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // Example: a 1080 px wide screen gives 270 for the city popup, and adding 30 dp (90 px at
        // density 3) gives 360 for industries.
        int width = display.widthPixels / 4;
        widths[0] = width;
        width += AceUtil.dipToPx(this, 30);
        widths[1] = width;
        // Starts at the industry width; Titlepupu2Menu resets the width for each popup type before
        // showing.
        popup = new SearchPopup(AceApplication.context, width, ViewGroup.LayoutParams.WRAP_CONTENT, view);
        popup.setItemOnClickListener(new MyPopMenuListener());

    }

    @Override
    public void onClick(View v) {

        // Any view other than the first two tabs keeps the previous popupType.
        switch (v.getId()) {
        case R.id.rb_option_first:
            popupType = 1;
            break;
        case R.id.rb_option_second:
            popupType = 2;
            break;
        default:
            break;
        }

        Titlepupu2Menu(v);
    }

    /**
     * Applies a popup choice: it records the filter and the chosen row, marks tabs 3 and 4 for
     * reload on their next switch, and reloads the current tab from page 1 as a replacement.
     */
    private class MyPopMenuListener implements SearchPopup.OnItemOnClickListener {

        @Override
        public void onItemClick(ActionItem item, int position) {
            if (popupType == 1) {
                industryCatalogId = item.getId();
                industryItemId = position;
                // Item id 100, the first industry row built in getBaseDate, becomes 0, which
                // loadDate does not send, so that choice sends no industry filter.
                if (industryCatalogId == 100) {
                    industryCatalogId = 0;
                }
            } else if (popupType == 2) {
                locationId = item.getId();
                locationItemId = position;
            }

            isUpdateLoad = true;
            isKouBUpdateLoad = true;

            // Empties the shown rows at once; the tab cache is replaced when the response is
            // parsed.
            if (listPeople != null)
                listPeople.clear();
            pageNo = 1;
            // Drops the tab's saved page so later paging restarts from the new page 1.
            mapPageOn.remove(selectPosition);
            isPullUpLoad = false;
            loadDate();
        }
    }

    /**
     * Fills the shared popup with the item list, width and chosen row for popupType, then shows it
     * anchored to the tapped tab.
     */
    private void Titlepupu2Menu(View rb) {
        // popup is built in onCreate; this rebuilds it only if it is missing.
        if (popup == null) {
            createPopup();
        }

        if (popupType == 1) {
            popup.setmActionItems(listIndustry);
            popup.setWindth(widths[1]);
            popup.setItemId(industryItemId);
        } else if (popupType == 2) {
            popup.setWindth(widths[0]);
            popup.setmActionItems(listCity);
            popup.setItemId(locationItemId);
        }
        popup.show(rb);
    }

    /**
     * Empties every display list, tab cache and the page map, checking for null because onDestroy
     * nulls them.
     */
    private void clear() {
        if (listPeople != null)
            listPeople.clear();
        if (listPeopleDistance != null)
            listPeopleDistance.clear();
        if (listPeopleIndustry != null)
            listPeopleIndustry.clear();
        if (listPeopleLocation != null)
            listPeopleLocation.clear();
        if (listPeopleKoBei != null)
            listPeopleKoBei.clear();
        if (listQuestion != null)
            listQuestion.clear();
        if (listQuestionTime != null)
            listQuestionTime.clear();
        if (listQuestionAttention != null)
            listQuestionAttention.clear();
        if (listQuestionReward != null)
            listQuestionReward.clear();
        if (mapPageOn != null)
            mapPageOn.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears before dropping the references, since the adapters may still hold the same list
        // objects.
        clear();
        listQuestionTime = null;
        listPeopleDistance = null;
        listPeopleIndustry = null;
        listPeopleLocation = null;
        listPeopleKoBei = null;
        listQuestion = null;
        listQuestionAttention = null;
        listQuestionReward = null;
        listPeople = null;
        mapPageOn = null;

        if (listIndustry != null) {
            listIndustry.clear();
            listIndustry = null;
        }
        if (listCity != null) {
            listCity.clear();
            listCity = null;
        }
        if (listRb != null) {
            listRb.clear();
            listRb = null;
        }

    }
}
