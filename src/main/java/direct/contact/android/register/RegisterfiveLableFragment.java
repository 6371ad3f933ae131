/*
 * Drives the interest-label step of registration. After the view exists, it fetches hot labels
 * from the server into listAll and splits them into pages of pageNumber items, one GridView per
 * ViewPager page, with a row of dots marking the current page. The user builds selectList by
 * tapping grid items or typing custom labels, and removes entries by tapping them in the selected
 * grid. The title-bar button sends the comma-joined names once at least three are chosen. A
 * successful save logs in again with the stored credentials and opens MainActivity. gridList
 * always holds the slice of listAll for the page being shown, and every change rebuilds the
 * adapters over these lists.
 */
package direct.contact.android.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.entity.AceUser;
import direct.contact.entity.FieldInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.MD5Util;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterfiveLableFragment extends AceFragment implements View.OnClickListener {

    /**
     * Items per pager page; with 40 labels there are 3 pages holding 16, 16 and 8 items.
     */
    private static final int pageNumber = 16;

    private Button btn_append;

    private RegisterParentActivity activity;

    /**
     * Number of pager pages, set in getHotLable. addGridDate uses it to spot the last page, and
     * setAdapterViewPage and initNavigation build one page or dot per unit.
     */
    private int count;

    private InputMethodManager imm;
    private LinearLayout llMemu;
    /**
     * Labels chosen so far. Both add paths stop at 10 entries, and the title-bar submit needs at
     * least 3.
     */
    private List<FieldInfo> selectList = new ArrayList<FieldInfo>();
    private GridView select_grid1;// 编辑部分

    private EditText add_character;

    private ViewPager viewpager;

    /**
     * Slice of listAll for the page shown now; addGridDate refills it in place, so adapters built
     * over it show whatever page was loaded last.
     */
    private List<FieldInfo> gridList = new ArrayList<FieldInfo>();
    /**
     * Most recently built adapter; each chageSelectGridAdapter call replaces it, so later calls on
     * it reach the grid that was set last.
     */
    private MyFieldGridApdater adapter;
    private List<FieldInfo> listAll = new ArrayList<FieldInfo>();
    /**
     * One dot per page, in the same order as the children of llMemu.
     */
    private List<ImageView> listIma = new ArrayList<ImageView>();

    /**
     * One inflated page view per page, filled by setAdapterViewPage and served by position to the
     * ViewPager adapter.
     */
    private List<View> list;
    private GridView gridview1;
    private View view;
    /**
     * Grid of the page last chosen in MyPageChangeListener; stays null until the user changes
     * page.
     */
    private GridView grid;

    /**
     * Handles the reply to the interest save: opResult 1 starts login with the stored name and
     * password, and any other result shows the server's errMessage.
     */
    private TextHttpResponseHandler mHandler = new TextHttpResponseHandler(getActivity()) {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            // A null or empty body skips both branches, but the progress toast is still closed
            // below.
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("opResult") == 1) {
                        login(PreferenceSetting.getStringValues(activity, PreferenceSetting.LOGINNAME)
                                , PreferenceSetting.getStringValues(activity, PreferenceSetting.LOGINPWD));
                    } else {
                        AceUtil.showToast(getActivity(), jsonObject.getString("errMessage"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // JSON parse errors and a failing login start both end in the generic
                    // request-failure toast.
                    AceUtil.showToast(getActivity(), AceApplication.context.getString(R.string.request_failure));
                }
            }
            HttpUtil.cancelPgToast();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            AceUtil.showToast(getActivity(), "请求失败");
            HttpUtil.cancelPgToast();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a RegisterParentActivity, because onStart and onStop use its title-bar
        // fields directly.
        activity = (RegisterParentActivity) this.getActivity();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes sure a user object exists before any step reads or replaces it; onClick repeats
        // the same guard.
        if (AceApplication.userInfo == null) {
            AceApplication.userInfo = new AceUser();
        }

        // Kept in a field because initView and showViewPage look up their children in it, so it
        // must be set before they run.
        view = inflater.inflate(R.layout.fragment_fieldtag, null);

        initView();

        showViewPage();

        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requested here rather than in onCreate because the reply fills viewpager and llMemu,
        // which initView looks up from the inflated view.
        getHotLable();

    }

    public void onStart() {
        super.onStart();

        // 设置titleBar
        activity.tv_title_right.setText(R.string.register_finish);
        // The right title area acts as the submit button while this step is visible; onStop
        // detaches the listener again.
        activity.ll_titlebar_right_area.setOnClickListener(this);
        activity.mTitleBarName.setText(R.string.areas_of_concern);
        activity.mTitleBarBack.setVisibility(View.GONE);
        if (activity != null && activity.tv_title_right != null) {
            activity.tv_title_right.setText(R.string.register_finish);
        }
        activity.ll_titlebar_right_area.setVisibility(View.VISIBLE);

    }

    public void onStop() {
        super.onStop();

        activity.ll_titlebar_right_area.setOnClickListener(null);
        // Closes the keyboard when the fragment stops, in case the custom-label field still has
        // focus.
        if (imm != null && add_character != null)
            imm.hideSoftInputFromWindow(add_character.getWindowToken(), 0);

    }

    public void initView() {
        select_grid1 = (GridView) view.findViewById(R.id.gv_selectedFields);
        viewpager = (ViewPager) view.findViewById(R.id.vp_viewPager);
        llMemu = (LinearLayout) view.findViewById(R.id.ll_navigation);

        FrameLayout fl_lable = (FrameLayout) view.findViewById(R.id.fl_lable);
        fl_lable.setVisibility(View.GONE);

    }

    public void showViewPage() {

        add_character = (EditText) view.findViewById(R.id.add_character);
        // Caps custom labels at 10 characters. Pasting 12 characters shows a toast, keeps the
        // first 10 and moves the cursor to the end. The setText call fires the watcher again, but
        // the length is then 10, so it does not truncate a second time.
        add_character.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 10) {
                    AceUtil.showToast(getActivity(), getString(R.string.label_lenght));
                    String ss = temp.toString().substring(0, 10);
                    add_character.setText(ss);
                    add_character.setSelection(ss.length());
                }
            }
        });
        btn_append = (Button) view.findViewById(R.id.btn_append);
        btn_append.setOnClickListener(this);

        // Tapping a selected label removes it by position. The adapters for the selected grid and
        // the first page grid are then rebuilt, so items freed from the selection are shown again.
        select_grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                selectList.remove(arg2);
                chageSelectGridAdapter(select_grid1, selectList, "selectList");
                chageSelectGridAdapter(gridview1, gridList, "gridList");
                // After the two rebuilds, adapter is the one just attached to gridview1.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 装载点击的那个grid的值
     */
    public void addGridDate(int position) {
        // Copies the slice of listAll for one page. Its end is listAll.size() on the last page,
        // otherwise position*16+16. With 40 items, position 2 copies indices 32 to 39. The list is
        // cleared in place, not replaced, so adapters already bound to gridList see the new slice.
        if (gridList != null)
            gridList.clear();
        else
            gridList = new ArrayList<FieldInfo>();

        for (int j = position * pageNumber; j < ((position == (count - 1)) ? listAll.size()
                : ((position * pageNumber) + pageNumber)); j++) {
            gridList.add(listAll.get(j));
        }

    }

    /**
     * 数据被动态配置在这个地方所以更新UI的地方也在这个地方，
     */
    public void chageSelectGridAdapter(GridView grid, List<FieldInfo> list, String type) {
        // Builds a new adapter over the given list and attaches it to the grid only when the grid
        // exists. The type string tells the adapter which list it shows, and setOldList hands it
        // the current selections as well.
        if (adapter != null) {
            adapter = null;
        }
        adapter = new MyFieldGridApdater(getActivity(), list, type);
        adapter.setOldList(selectList);
        if (grid != null) {
            grid.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit path. It needs at least 3 selections, otherwise it shows the label-count
            // toast. Names are joined with commas and the trailing comma is dropped, so a, b, c
            // becomes "a,b,c". The string is saved to preferences before the request is sent, and
            // the reply goes to mHandler.
            case R.id.ll_titlebar_right_area:
                if (AceApplication.userInfo == null) {
                    AceApplication.userInfo = new AceUser();
                }
                // selectList is only null after onDestroy; here it is recreated empty and the user
                // gets the same count warning.
                if (selectList == null) {
                    selectList = new ArrayList<FieldInfo>();
                    AceUtil.showToast(getActivity(), getString(R.string.label_number));
                } else if (selectList.size() < 3) {
                    AceUtil.showToast(getActivity(), getString(R.string.label_number));
                } else {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < selectList.size(); i++) {
                        sb.append(selectList.get(i).getName()).append(",");
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    final String custom = sb.toString();
                    PreferenceSetting.setStringValues(getActivity(), PreferenceSetting.INTERESTCATALOGNAMES,
                            sb.toString());
                    JSONObject params = new JSONObject();
                    try {
                        params.put("userId", AceApplication.userID);
                        params.put("interestCatalogName", custom);
                        String url = HttpUtil.MODIFYUSERLIKEINTEREST;
                        Log.e("jack12121212", params.toString());
                        HttpUtil.post(url, params, mHandler, getActivity(), true, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Adds a typed label, built from 0 and the typed name. An existing entry with the same
            // name is removed first, so re-adding a name moves it to the end instead of
            // duplicating it. The 10-entry limit is checked before that removal, so when the list
            // is full even a repeated name is refused. Any non-empty input clears the field and
            // hides the keyboard.
            case R.id.btn_append:
                String tagName = add_character.getText().toString();
                if (!"".equals(tagName)) {
                    FieldInfo tags = new FieldInfo(0, tagName);
                    if (selectList.size() < 10) {
                        for (int i = 0; i < selectList.size(); i++) {
                            if (selectList.get(i).getName().equals(tagName)) {
                                selectList.remove(i);
                            }
                        }
                        selectList.add(tags);

                        chageSelectGridAdapter(select_grid1, selectList, "selectList");
                    } else {
                        AceUtil.showToast(getActivity(), getString(R.string.label_more_number));
                    }
                    add_character.setText("");
                    imm.hideSoftInputFromWindow(add_character.getWindowToken(), 0);
                } else {
                    AceUtil.showToast(getActivity(), getString(R.string.enter_the_correct_label));
                }
                break;
            default:
                break;

        }
    }

    public void onPause() {
        super.onPause();

        // Hides the keyboard whenever the fragment pauses.
        if (imm != null)
            imm.hideSoftInputFromWindow(add_character.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the lists so the adapters and pages no longer hold label data after destruction.
        if (selectList != null) {
            selectList.clear();
            selectList = null;
        }

        if (gridList != null) {
            gridList.clear();
            gridList = null;
        }
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    /**
     * Logs in with the stored mobile number and password. The password is passed through
     * MD5Util.encode, and the device field comes from ANDROID_ID. The push token is "Android" plus
     * that ID. A returned user fills the global session fields, re-saves the credentials and turns
     * on auto-login, then MainActivity starts and the registration activity finishes. A null user
     * only shows the login-failure toast.
     */
    private void login(String userName, String passWord) {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", userName);
            params.put("password", MD5Util.encode(passWord));
            params.put("device", Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("system", "2");
            params.put("pushToken", "Android" + Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("versionNum", "3.0");
            params.put("appType", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpHelper<AceUser> helper = new HttpHelper<AceUser>(HttpUtil.LOGIN, params, AceUser.class.getName(), null,
                getActivity());
        helper.setOnDataLoadCompletedListener(new HttpHelper.OnDataLoadCompleteListener() {
            @SuppressLint("WorldReadableFiles")
            @Override
            public <T> void OnLoadDataCompleted(T loadData) {
                AceUser user = (AceUser) loadData;
                if (user != null) {
                    AceApplication.token = user.getToken();
                    AceApplication.userID = user.getUserId();
                    AceApplication.userName = user.getUserName();
                    AceApplication.userInfo = user;
                    PreferenceSetting.setStringValues(activity, PreferenceSetting.LOGINNAME, userName);
                    PreferenceSetting.setStringValues(activity, PreferenceSetting.LOGINPWD, passWord);
                    PreferenceSetting.setBooleanValues(activity, "isAutoLogin", true);
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                } else {
                    AceUtil.showToast(getActivity(), AceApplication.context.getString(R.string.login_failure));
                }
            }
        });
        helper.loadSingleData(true, null);
    }

    /**
     * Requests hot catalogs of type 1 for the current user id and token. The progress toast is
     * shown right after the load starts.
     */
    private void getHotLable() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("token", AceApplication.token);
            params.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper<String> helper = new HttpHelper<String>(HttpUtil.SEARCHHOTCATALOG, params, activity);
        helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {

            @Override
            public void OnJsonDataReturned(JSONObject json, String statusDescription) {
                if (json != null) {
                    try {
                        if (json.getInt("opResult") == 1) {
                            if (listAll == null) {
                                listAll = new ArrayList<FieldInfo>();
                            }
                            // interestExts is read as a string and parsed as a JSON array. Each
                            // element is converted into a FieldInfo and appended to listAll, which
                            // is not cleared first.
                            String interestExts = json.getString("interestExts");
                            JSONArray array = new JSONArray(interestExts);
                            for (int i = 0; i < array.length(); i++) {
                                FieldInfo interest = (FieldInfo) AceUtil.convert(array.getString(i).toString(), FieldInfo.class);
                                listAll.add(interest);
                            }

                            // Ceiling of size/16: 32 labels give 2 pages, 33 give 3, and 0 give
                            // none. With none, no page or dot is built and gridview1 stays null.
                            count = 0;
                            if (listAll.size() % pageNumber == 0) {
                                count = listAll.size() / pageNumber;
                            } else {
                                count = (listAll.size() / pageNumber) + 1;
                            }
                            setAdapterViewPage(LayoutInflater.from(activity));
                            initNavigation();
                        } else {
                            AceUtil.showToast(activity, json.getString("errMessage"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AceUtil.showToast(activity, AceApplication.context.getString(R.string.request_failure));
                }
            }
        });
        helper.loadJsonData();
        HttpUtil.showToast(activity, true);
    }

    /**
     * Inflates one page per count but wires only page 0 now, loading its slice into gridList and
     * gridview1. The other pages get their adapter and click listener in onPageSelected when they
     * are shown.
     */
    private void setAdapterViewPage(LayoutInflater inflater) {
        list = new ArrayList<View>();
        for (int i = 0; i < count; i++) {
            View view = inflater.inflate(R.layout.fragment_reg_character_viewpager_grid1, null);
            list.add(view);

            if (i == 0) {
                gridview1 = (GridView) view.findViewById(R.id.grid);
                gridview1.setOnItemClickListener(new MyOnItemClick());
                addGridDate(0);
                chageSelectGridAdapter(gridview1, gridList, "gridList");
            }
        }

        viewpager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are removed and re-added, never re-inflated, so each page keeps its grid
                // and adapter between visits.
                container.removeView(list.get(position));

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public int getItemPosition(Object object)
            {

                return super.getItemPosition(object);
            }

        });

        viewpager.setOnPageChangeListener(new MyPageChangeListener());

    }

    /**
     * Adds a 20 by 20 dot with 5-pixel side margins for each page. listIma takes each dot back
     * with getChildAt(i), which matches only while llMemu had no children before this loop. The
     * first dot is then highlighted.
     */
    private void initNavigation() {
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(activity);
            image.setImageResource(R.drawable.slip);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(5, 0, 5, 0);
            llMemu.addView(image, params);
            listIma.add((ImageView) llMemu.getChildAt(i));
        }

        setNavigationDot(0);
    }

    /**
     * Marks the dot at currentIndex with slip1 and resets every other dot to slip.
     */
    private void setNavigationDot(int currentIndex) {
        for (int j = 0; j < listIma.size(); j++) {
            if (j == currentIndex) {
                listIma.get(j).setImageResource(R.drawable.slip1);
            } else {
                listIma.get(j).setImageResource(R.drawable.slip);
            }
        }
    }

    /**
     * viewPage加载数据的时候触发的事件
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * On a page change, gridList is refilled with that page's slice. The page's grid gets a
         * new adapter and click listener and is remembered in grid for MyOnItemClick, and the dots
         * move to the new page.
         */
        @Override
        public void onPageSelected(int arg0) {
            View view = list.get(arg0);
            grid = (GridView) view.findViewById(R.id.grid);
            addGridDate(arg0);

            grid.setAdapter(new MyFieldGridApdater(getActivity(), gridList, "gridList"));
            grid.setOnItemClickListener(new MyOnItemClick());

            setNavigationDot(arg0);

        }

    }

    /**
     * grid的点击后的动作
     */
    class MyOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
            // arg2 indexes gridList, which is the slice of the page last loaded. Only 10
            // selections are allowed.
            if (selectList.size() < 10) {
                FieldInfo inte = gridList.get(arg2);
                boolean ischeck = false;
                // Matches by name; a label already chosen shows a toast and is not added again.
                for (int j = 0; j < selectList.size(); j++) {
                    FieldInfo interest = selectList.get(j);
                    if (interest.getName().equals(inte.getName())) {
                        AceUtil.showToast(getActivity(), getString(R.string.label_pitch_on));
                        ischeck = true;
                    }

                }
                if (!ischeck)
                    selectList.add(inte);

                // Rebuilds the selected grid and the page grids, so the grids reflect the new
                // selection.
                chageSelectGridAdapter(select_grid1, selectList, "selectList");
                if (grid != null)
                    chageSelectGridAdapter(grid, gridList, "gridList");
                chageSelectGridAdapter(gridview1, gridList, "gridList");
            } else {
                AceUtil.showToast(getActivity(), getString(R.string.label_more_number));
            }
        }

    }

}
