/*
 * Hosts a chain of support-library fragments inside one activity. onCreate reads intentFragmentId
 * from the launching Intent, and setFragmentFromMainActivity adds the matching first fragment.
 * After that, fragments navigate by calling showFragment, which hides the caller, shows a cached
 * or newly instantiated fragment, and pushes the caller onto stackFragments. Back presses,
 * including the title bar's left button, go through onBackPressed: it lets the fragment manager
 * pop its back stack, restores the fragment saved at currentStackIndex, and finishes the activity
 * once that index is below zero. The activity also owns the shared title bar, retry and loading
 * views, plus public fields and a params map that hosted fragments can reach. Activity results are
 * forwarded to the current fragment and an optional picture callback, and onDestroy cancels
 * pending HTTP requests and empties the caches.
 */
package direct.contact.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import direct.contact.android.active.ActiveMainFragment;
import direct.contact.android.active.CharmTempFragment;
import direct.contact.android.chat.ChatContentDetailsFragment;
import direct.contact.android.chat.ChatContentDetailsUpdateGroupNameFragment;
import direct.contact.android.chat.ChatEventGroupListFragment;
import direct.contact.android.crowdfunding.C_AddLeadFundFragment;
import direct.contact.android.crowdfunding.C_AddTeamMemberFragment;
import direct.contact.android.crowdfunding.C_FinishCrowfundingFragment;
import direct.contact.android.crowdfunding.CreateCrowfundingFragment;
import direct.contact.android.crowdfunding.CrowFundingRelatedRecommentFragment;
import direct.contact.android.crowdfunding.CrowFunding_AceHelpFragment;
import direct.contact.android.crowdfunding.Crow_EventLaunchFragment;
import direct.contact.android.crowdfunding.Crow_ThemeEventFragment;
import direct.contact.android.crowdfunding.CrowdFundingInfoFragment;
import direct.contact.android.crowdfunding.CrowdFundingJoinFragment;
import direct.contact.android.crowdfunding.CrowdFundingJoin_ConfirmFragment;
import direct.contact.android.crowdfunding.FilterListFragment;
import direct.contact.android.crowdfunding.MoreFollowInvestFragment;
import direct.contact.android.crowdfunding.PreHeatProjectFragment;
import direct.contact.android.crowdfunding.ShareCrowfundingFragment;
import direct.contact.android.crowdfunding.UpdateCrowfundingFragment;
import direct.contact.android.event.EventAddressChooseFragment;
import direct.contact.android.event.EventLaunchFragment;
import direct.contact.android.event.RecommendEventFragment;
import direct.contact.android.find.FindGoupSpaceFragment;
import direct.contact.android.find.FindGroupNewMemberCheckFragment;
import direct.contact.android.find.FindGroupSpacePostStateFragment;
import direct.contact.android.find.FindNewReplyGroupFragment;
import direct.contact.android.find.FindPeopleFragment;
import direct.contact.android.find.FindSpaceFragment;
import direct.contact.android.find.FindSpaceInfoFragment;
import direct.contact.android.find.FindSpaceMsgDetailsFragment;
import direct.contact.android.find.FindSpaceMsgRemindFragment;
import direct.contact.android.find.FindSpacePublishFragment;
import direct.contact.android.find.FindTwoDimensionalCodeFragment;
import direct.contact.android.find.SearchMainFragment;
import direct.contact.android.find.SearchTempMainFragment;
import direct.contact.android.group.AuditListFragment;
import direct.contact.android.group.CreateOrUpdateGroupFragment;
import direct.contact.android.group.CrowdfundingGroupFragment;
import direct.contact.android.group.GroupAddressChooseFragment;
import direct.contact.android.group.GroupApplyCauseGFragment;
import direct.contact.android.group.GroupChatSettingFragment;
import direct.contact.android.group.GroupMainFragment;
import direct.contact.android.group.MyGroupListFragment;
import direct.contact.android.group.MyGroupSimpleFragment;
import direct.contact.android.group.NearGroupFragment;
import direct.contact.android.group.PacketFragment;
import direct.contact.android.group.SearchGroupFragment;
import direct.contact.android.group.SearchGroupListFragment;
import direct.contact.android.group.ShareGroupInfo;
import direct.contact.android.group.ShareGroupList;
import direct.contact.android.own.AllFriendListShowFragment;
import direct.contact.android.own.EditedInvestorListFragment;
import direct.contact.android.own.FieldLableFragment;
import direct.contact.android.own.FriendRequestShowFragment;
import direct.contact.android.own.InvestorListFragment;
import direct.contact.android.own.OwnAccountFragment;
import direct.contact.android.own.OwnAddFriendFragment;
import direct.contact.android.own.OwnAddFriendListFragment;
import direct.contact.android.own.OwnAddFrigmentFragment;
import direct.contact.android.own.OwnAlbumFragment;
import direct.contact.android.own.OwnContactsFragment;
import direct.contact.android.own.OwnContatcsResultFragment;
import direct.contact.android.own.OwnCouponList;
import direct.contact.android.own.OwnDayTaskFinishInfoFragment;
import direct.contact.android.own.OwnDayTaskFragment;
import direct.contact.android.own.OwnDayTaskItemFragment;
import direct.contact.android.own.OwnDayTaskShareWeChatFragment;
import direct.contact.android.own.OwnDayTaskShareWeibotOrMsgFragment;
import direct.contact.android.own.OwnDetailsFragment;
import direct.contact.android.own.OwnDetailsGradeFragment;
import direct.contact.android.own.OwnEventList;
import direct.contact.android.own.OwnInvestorDetails;
import direct.contact.android.own.OwnProjectFragment;
import direct.contact.android.own.OwnVisitorsFragment;
import direct.contact.android.own.OwnWomFragment;
import direct.contact.android.own.SettingFragment;
import direct.contact.android.own.SettingPrivacyFragment;
import direct.contact.android.own.SyncContactsFragment;
import direct.contact.android.own.TaskAuthFragment;
import direct.contact.android.own.TaskInviteFragment;
import direct.contact.android.own.UpdateFriendGoalFragment;
import direct.contact.android.own.UpdateLableFragment;
import direct.contact.demo.app.fragment.AccountRechargeFragment;
import direct.contact.demo.app.fragment.AnswerFragment;
import direct.contact.demo.app.fragment.CEOGroupListFragment;
import direct.contact.demo.app.fragment.DailyRecommendFragment;
import direct.contact.demo.app.fragment.EditUserInfoFragment;
import direct.contact.demo.app.fragment.EntrepreneurshipChoiceFragment;
import direct.contact.demo.app.fragment.EveryDayBrilliantTakeFragment;
import direct.contact.demo.app.fragment.FieldModifyFragment;
import direct.contact.demo.app.fragment.GroupLaunchFragment;
import direct.contact.demo.app.fragment.HomeFragment;
import direct.contact.demo.app.fragment.MsgMainPageFragment;
import direct.contact.demo.app.fragment.MyCollectionFragment;
import direct.contact.demo.app.fragment.MyReservationFragment;
import direct.contact.demo.app.fragment.PublishFragment;
import direct.contact.demo.app.fragment.QuestionFragment;
import direct.contact.demo.app.fragment.Reservation2Fragment;
import direct.contact.demo.app.fragment.SearchHistoryFragment;
import direct.contact.demo.app.fragment.SearchUserFragment;
import direct.contact.demo.app.fragment.SearchUserResultFragment;
import direct.contact.demo.app.fragment.SignInWallFragment;
import direct.contact.demo.app.fragment.SolutionFragment;
import direct.contact.demo.app.fragment.WebViewFragment;
import direct.contact.entity.AcePhoto;
import direct.contact.entity.AceUser;
import direct.contact.util.HttpUtil;
import direct.contact.util.InterfaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ParentActivity extends AllParentActivity {

    /**
     * Cache of fragments already added to R.id.fl_content, keyed by an int. The key is usually the
     * logical fragment id, but some entries add an offset such as a group, user or event id.
     * showFragment reuses an entry only if the fragment is still added, so a removed fragment left
     * here gets replaced by a fresh instance on the next lookup.
     */
    public SparseArray<Fragment> loadFragments = new SparseArray<Fragment>();
    /**
     * Fragments hidden beneath the visible one, in push order. showFragment appends the caller,
     * and onBackPressed and removeFragment take the entry at currentStackIndex off again. Becomes
     * null in onDestroy or on the final back press, and showFragment recreates it if needed.
     */
    public List<Fragment> stackFragments = new ArrayList<Fragment>();    //fragment叠加层数

    /**
     * Index of the top entry of stackFragments, or -1 when only the first fragment is showing.
     * showFragment increments it on every call, even when no caller fragment was pushed, so it can
     * run ahead of the list size. onBackPressed guards for that case, while removeFragment does
     * not.
     */
    public int currentStackIndex = -1;
    /**
     * Fragment treated as visible. It receives forwarded onActivityResult calls, and it is updated
     * on each show, pop and remove. It stays null when intentFragmentId matched no case.
     */
    public Fragment currentFragment;

    public Bundle bundle;

    /**
     * Set from the launching Intent's "params" extra in onCreate and replaced by setParams. It may
     * be null, which getParams_2 masks with an empty map.
     */
    private Map<String, Object> params;

    public int position;                        //标识条目列表的id
    /**
     * Written by setFragmentFromMainActivity from the "buildingId", "eventId" or "groupId" extra
     * for the cases that key their cache entry by that id. It keeps its default of 0 otherwise.
     */
    public int id;
    public Object object;
    public List listData;                       //列表数据源
    public List listData2;
    /**
     * Static, so every ParentActivity instance shares one list. It outlives a single activity
     * until some instance's onDestroy clears it and sets it to null.
     */
    public static List<AcePhoto> photos;
    public String text;
    public AceUser user;
    public List<String> stringList;

    /**
     * Title bar views are bound in initTitle during onCreate and stay null before that. Hosted
     * fragments can change icons, text and visibility directly through these public fields.
     */
    public ImageView titleBarLeftIcon;
    public TextView titleBarName;
    public ImageView titleBarRightAIcon;
    public ImageView titleBarRightBIcon;
    public TextView titleBarRightCText;
    public LinearLayout titleBarLeft, titleBarRightA, titleBarRightB, titleBarPullDownMenu;
    public RelativeLayout titlebar, titleBarRightC;
    public int updateType;
    public JSONObject searchParams;
    /**
     * True only from the start of onStart until onResume begins. Setting it before super.onStart
     * means fragment callbacks dispatched during the activity's own start already see true. The
     * manual onStart calls from showFragment and onBackPressed normally happen while it is false.
     */
    public boolean isAllFragmentStart = false;
    public boolean isUpdateEvent = false;

    /**
     * Transaction opened in onCreate only for the first fragment. setFragmentFromMainActivity
     * fills and commits it, so it must not be reused afterwards.
     */
    private FragmentTransaction Ft;
    /**
     * Retry overlay and loading spinner. onBackPressed and onDestroy hide both and drop the retry
     * click listener, so a popped fragment's retry handler cannot fire on the screen revealed
     * beneath it.
     */
    public FrameLayout retry;
    public TextView retryText;
    public ProgressBar loader;

    public Drawable picture;
    public String title;
    /**
     * Filled from the "userId" extra for case 1401 or the "userid" extra for case 11001. Case 1401
     * may also shift it by 10000 before using it as a cache-key offset.
     */
    public int userId;
    /**
     * Optional back-key handler. When set, onKeyDown hands it every first back-key press and skips
     * the default key handling entirely.
     */
    private InterfaceUtil.InGetBackBoardKey boardKey;
    /**
     * When false, onBackPressed still lets the fragment manager pop its back stack, but it leaves
     * stackFragments, currentStackIndex and the loader and retry views untouched. It also never
     * finishes the activity itself.
     */
    public boolean isBackAvailable = true;
    public boolean isFromRequire = false;
    /**
     * Set only by case 20034 from the "isMyFavorite" extra, which defaults to true when absent.
     */
    public boolean flag = false;

    /**
     * Chooses the first fragment in setFragmentFromMainActivity. A missing extra gives 0, which
     * matches no case, so no fragment is added.
     */
    public int intentFragmentId;
    public String intentFragmentTitle;
    public TextView remindText;
    public TextView remindText1;
    public TextView remindText2;
    public View remindView;
    /**
     * Optional callback that gets every activity result after the current fragment has been given
     * it. Cleared by clearPictureLoad.
     */
    private InterfaceUtil.InPictureLoad pictureLoad;
    /**
     * groupCreateId, groupId and groupName are copied from Intent extras only in cases 2002, 2003
     * and 5003. Which of them is filled depends on the case, and the rest keep their defaults.
     */
    public int groupCreateId;
    public boolean eventSucces = false;
    public int groupId;
    public String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);
        // Registers this instance with the application's activity manager. onDestroy and
        // onActivityDestory call finishActivity on the same manager.
        AceApplication.getAppManager().addActivity(this);
        // The transaction is opened before setFragmentFromMainActivity runs, because that method
        // adds the first fragment to Ft and commits it.
        Ft = getSupportFragmentManager().beginTransaction();
        intentFragmentId = getIntent().getIntExtra("intentFragmentId", 0);
        intentFragmentTitle = getIntent().getStringExtra("intentFragmentTitle");

        // The extra is cast to HashMap. If the extra is absent the cast yields null, and setParams
        // then leaves params null.
        @SuppressWarnings("unchecked")
        Map<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra("params");
        setParams(params);

        // Committing only schedules the transaction, so the first fragment is attached after
        // onCreate returns. By then initTitle and the view lookups below have bound the title bar,
        // retry and remind views.
        setFragmentFromMainActivity();

        retry = (FrameLayout) findViewById(R.id.fl_retry);//刷新加载 显示/隐藏
        retryText = (TextView) findViewById(R.id.tv_retryText);//中间刷新加载文字
        loader = (ProgressBar) findViewById(R.id.pb_loader);
        initTitle();
        // The title comes from the "intentFragmentTitle" extra. A missing extra passes null, which
        // leaves the title bar text empty.
        titleBarName.setText(intentFragmentTitle);
        titleBarLeft.setVisibility(View.VISIBLE);
        titleBarLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routing the title bar's left button through onBackPressed means it pops
                // fragments and finishes exactly like the system back button.
                onBackPressed();
            }
        });
        // The remind view starts hidden. Its three text views are exposed so fragments can fill
        // and show it.
        remindView = findViewById(R.id.view_retry);
        remindView.setVisibility(View.GONE);
        remindText1 = (TextView) findViewById(R.id.tv_text1);
        remindText2 = (TextView) findViewById(R.id.tv_text2);
        remindText = (TextView) findViewById(R.id.tv_text);

    }


    @Override
    protected void onStart() {
        isAllFragmentStart = true;
        super.onStart();
    }

    @Override
    protected void onResume() {
        isAllFragmentStart = false;
        super.onResume();
        // MobclickAgent.onResume and onPause are paired in onResume and onPause so the analytics
        // agent can measure time spent in this activity.
        MobclickAgent.onResume(this); //友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//统计时长
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader and retry fields are bound in onCreate, so this cleanup assumes onCreate
        // finished; otherwise these calls would throw.
        loader.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        retry.setOnClickListener(null);
        // Asks the shared HTTP client to cancel requests registered with this activity as their
        // context, passing true for the interrupt flag. Callbacks for this activity then do not
        // arrive after it is gone.
        HttpUtil.client.cancelRequests(this, true);
        // The caches are cleared and nulled. Any later showFragment would throw on the null
        // loadFragments, while stackFragments would be recreated.
        if (loadFragments != null) {
            loadFragments.clear();
            loadFragments = null;
        }
        if (listData != null) {
            listData.clear();
            listData = null;
        }
        if (stackFragments != null) {
            stackFragments.clear();
            stackFragments = null;
        }
        // photos is static, so clearing it here also empties the list for any other ParentActivity
        // instance still using it.
        if (photos != null) {
            photos.clear();
            photos = null;
        }

        AceApplication.getAppManager().finishActivity(this);
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a handler, the normal key handling decides the result. With a handler,
        // super.onKeyDown is never called, so the handler's boolean is the only result for a first
        // back-key press. Repeats of the back key and all other keys then report false.
        boolean keyTrue = false;
        if (boardKey != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                keyTrue = boardKey.OnBackBoarKey();
            }
        } else {
            keyTrue = super.onKeyDown(keyCode, event);
        }
        return keyTrue;
    }

    @Override
    public void onBackPressed() {
        try {
            // FragmentActivity pops one fragment-manager back-stack entry if there is one, or
            // finishes the activity otherwise. Each showFragment transaction was added to the back
            // stack, so this reverses its add, hide and show. The code below then repairs this
            // class's own stack.
            super.onBackPressed();
            // Hides the soft keyboard so it does not stay open over the fragment being revealed.
            closeInput();
            if (isBackAvailable) {
                // Walkthrough: with root R showing, showFragment(.., R) pushes R, so stack=[R],
                // index=0 and A is current. Back restores R, leaving stack=[] and index=-1. The
                // next back takes the else branch and finishes.
                if (currentStackIndex >= 0) {
                    // The index can exceed the list when showFragment was called with a null
                    // caller. In that case only the decrement happens and currentFragment keeps
                    // its old value.
                    if (currentStackIndex < stackFragments.size()) {
                        Fragment f = stackFragments.get(currentStackIndex);
                        currentFragment = f;
                        if (f != null && !f.isDetached()) {
                            // A plain method call on the restored fragment, outside the fragment
                            // manager's own lifecycle dispatch. It lets the fragment refresh
                            // itself as showFragment's reuse branch does.
                            f.onStart();
                        }
                        stackFragments.remove(currentStackIndex);
                    }
                    currentStackIndex--;
                } else {
                    // Index below zero means only the first fragment remains. The list is dropped
                    // and the activity finishes.
                    if (stackFragments != null) {
                        stackFragments.clear();
                        stackFragments = null;
                    }
                    finish();
                }
                loader.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                retry.setOnClickListener(null);
                // Also dismisses any progress toast that HttpUtil is showing, together with the
                // loader and retry reset above.
                HttpUtil.cancelPgToast();
            }
        } catch (Exception e) {
        }
    }

    public void onActivityDestory() {
        // Lets code holding this activity remove it from the application's activity manager
        // without waiting for onDestroy, which makes the same call.
        AceApplication.getAppManager().finishActivity(this);
    }

    public void onFinish() {
        int lenght = loadFragments.size();
        for (int i = 0; i < lenght; i++) {
        }

    }

    /**
     * Registers or replaces the handler used by onKeyDown. Passing null restores default key
     * handling.
     */
    public void setFragmentBackBoard(InterfaceUtil.InGetBackBoardKey boardKey) {
        this.boardKey = boardKey;
    }

    /**
     * 显示fragment，若被加载过，则将fragment显示；若没有被加载过，则将fragment进行加载
     *
     * @param fragmentId   fragment的显示逻辑id
     * @param fragmentName 要加载的Fragment类名
     * @param current      由哪个fragment触发显示该fragment事件
     * @param arg          可选，第一个值加到缓存key上
     */
    public void showFragment(int fragmentId, String fragmentName, Fragment current,
                             int... arg) {
        // Each call uses a new transaction, so showFragment can run any number of times after the
        // initial Ft commit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The lookup uses fragmentId alone, but a new fragment is stored under fragmentId +
        // arg[0]. Example: showFragment(4002, name, cur, 15) caches under 4017, so only a later
        // call with fragmentId 4017 finds that instance, while another call with 4002 instantiates
        // a new one.
        Fragment f = loadFragments.get(fragmentId);
        if (current != null)
            current.onStop();
        // Reuse requires the cached fragment to still be added. One that was removed, for example
        // by removeFragment or a back-stack pop of its add, is instantiated again and overwrites
        // the cache entry.
        if (f != null && f.isAdded()) {
            currentFragment = f;
            f.onStart();
        } else {
            // Creates the fragment by class name through its no-argument constructor. A class name
            // that cannot be found or instantiated makes this throw.
            f = android.support.v4.app.Fragment.instantiate(getApplicationContext(),
                    fragmentName);
            currentFragment = f;
            ft.add(R.id.fl_content, f);
            int id = 0;
            if (arg != null && arg.length > 0) {
                id = arg[0];
            }
            loadFragments.put(fragmentId + id, f);
        }
        if (current != null)
            ft.hide(current);
        // Registering the transaction on the back stack is what lets super.onBackPressed undo the
        // hide and show. Without it, back would finish the activity straight away.
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // was saved. The change may then be missing if the activity is later restored from that
        // state.
        ft.show(f).commitAllowingStateLoss();
        if (stackFragments == null) {
            stackFragments = new ArrayList<Fragment>();
        }
        // Only a non-null caller is pushed, but the index below advances regardless. A null caller
        // therefore leaves the index one past the end of the list.
        if (current != null) {
            stackFragments.add(current);
        }
        currentStackIndex++;
    }

    /**
     * 显示fragment，若被加载过，则将fragment显示；若没有被加载过，则将fragment进行加载
     *
     * @param fragmentId   fragment的显示逻辑id
     * @param fragmentName 要加载的Fragment类名
     * @param outSet       由哪个fragment触发显示该fragment事件
     * @param title        不为null时设为标题栏文字
     * @param arg          可选，第一个值加到缓存key上
     */
    public void showFragment(int fragmentId, String fragmentName, Fragment outSet,
                             String title, int... arg) {
        // Same steps as the other overload, with an optional title change applied when the new
        // fragment is shown.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // As in the other overload, lookup uses fragmentId while storage uses fragmentId plus
        // arg[0].
        Fragment f = loadFragments.get(fragmentId);
        if (outSet != null)
            outSet.onStop();
        if (f != null && f.isAdded()) {
            currentFragment = f;
            f.onStart();
        } else {
            f = android.support.v4.app.Fragment.instantiate(getApplicationContext(),
                    fragmentName);
            currentFragment = f;
            ft.add(R.id.fl_content, f);
            int id = 0;
            if (arg != null && arg.length > 0) {
                id = arg[0];
            }
            loadFragments.put(fragmentId + id, f);
        }
        // A null title keeps the current title bar text. The title is not restored automatically
        // when back returns to the previous fragment.
        if (title != null) {
            titleBarName.setText(title);
        }
        if (outSet != null)
            ft.hide(outSet);
        ft.addToBackStack(null);
        ft.show(f).commitAllowingStateLoss();
        if (stackFragments == null) {
            stackFragments = new ArrayList<Fragment>();
        }
        if (outSet != null) {
            // outSet is what gets pushed, so a later back press restores it as currentFragment.
            stackFragments.add(outSet);
        }
        currentStackIndex++;
    }


    /**
     * Must run before anything uses the title bar fields; onCreate calls it before setting the
     * title text and the left-button listener.
     */
    private void initTitle() {
        //titlebar
        titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        titleBarLeft = (LinearLayout) findViewById(R.id.ll_titlebar_left);
        titleBarLeftIcon = (ImageView) findViewById(R.id.iv_titlebar_left);
        titleBarName = (TextView) findViewById(R.id.tv_titlebar_name);
        titleBarRightA = (LinearLayout) findViewById(R.id.ll_titlebar_right_A);
        titleBarRightAIcon = (ImageView) findViewById(R.id.iv_titlebar_right_A);
        titleBarRightB = (LinearLayout) findViewById(R.id.ll_titlebar_right_B);
        titleBarRightBIcon = (ImageView) findViewById(R.id.iv_titlebar_right_B);
        titleBarRightC = (RelativeLayout) findViewById(R.id.ll_titlebar_right_C);
        titleBarRightCText = (TextView) findViewById(R.id.tv_titlebar_right_C);
        titleBarPullDownMenu = (LinearLayout) findViewById(R.id.ll_pullDownMenu);
    }

    //必须设置第一个显示的fragment
    private void setFragmentFromMainActivity() {
        // Each case adds one fragment to the pending transaction Ft and caches it. Most use the
        // case value as the key; several add an id from the Intent so that different groups, users
        // or events get separate entries.
        Fragment f = null;
        // If no case matches, f stays null, so nothing is added, currentFragment becomes null and
        // an empty transaction is committed.
        switch (intentFragmentId) {
            case 205:
                f = new ABPRegulation();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(205, f);
                break;

            case 209:
                f = new TaskInviteFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(209, f);
                break;
            case 210:
                f = new TaskAuthFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(210, f);
                break;

            case 1001:
                f = new SearchTempMainFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1001, f);
                break;
            case 1003:
                f = new FindPeopleFragment();//人脉
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1003, f);
                break;
            case 300:
                f = new AuthenticateOthersFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(300, f);
                break;
            case 200://每日任务
                f = new OwnDayTaskFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(200, f);
                break;
            case 201://任务下级界面
                f = new OwnDayTaskItemFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(201, f);
                break;
            case 202://任务微信分享
                f = new OwnDayTaskShareWeChatFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(202, f);
                break;
            case 203://微博分享
                f = new OwnDayTaskShareWeibotOrMsgFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(203, f);
                break;
            case 204:
                f = new OwnDayTaskFinishInfoFragment();//完成任务详情
                Ft.add(R.id.fl_content, f);
                loadFragments.put(204, f);
                break;
            case 1401://我的群空间
                // A missing "userId" extra gives 0, which is below 100 and so is shifted as well.
                userId = getIntent().getIntExtra("userId", 0);
                f = new FindSpaceFragment();
                Ft.add(R.id.fl_content, f);
                // Ids below 100 are moved up by 10000 before the offset is added. Example: userId
                // 42 becomes 10042, giving key 11443; userId 500 stays, giving key 1901.
                if (userId < 100) {
                    userId = userId + 10000;
                }
                // The key depends on userId, so the same screen for different users occupies
                // different cache entries.
                loadFragments.put(userId + 1401, f);
                break;
            case 1201:
                id = getIntent().getIntExtra("buildingId", 0);
                f = new FloorInfoFragment();
                Ft.add(R.id.fl_content, f);
                // The key is 1201 plus the building id, for example buildingId 7 gives key 1208.
                loadFragments.put(id + 1201, f);
                break;
            case 1102://群列表
                f = new GroupListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1102, f);
                break;
            case 1104://用户信息相册
                f = new UserInfoAlbumFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1104, f);
                break;
            case 1302:
                f = new OwnAddFriendListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1302, f);
                break;
            case 1303://新返信
                f = new FindNewReplyGroupFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1303, f);
                break;
            case 1304://すべての返信
                f = new FindSpaceMsgDetailsFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1304, f);
                break;
            case 1305://我的群空间
                f = new FindGoupSpaceFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1305, f);
                break;
            case 1306://新会员
                f = new FindGroupNewMemberCheckFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1306, f);
                break;
            case 1307:
                f = new FindGroupSpacePostStateFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1307, f);
                break;
            case 1402://群信息
                f = new FindSpaceInfoFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1402, f);
                break;
            case 1404://消息提醒
                f = new FindSpaceMsgRemindFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1404, f);
                break;
            case 1403://消息发布
                f = new FindSpacePublishFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(1403, f);
                break;
            case 2001:
                f = new ChatEventGroupListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(2001, f);
                break;
            case 2002:
                // Cases 2002, 2003 and 5003 copy group details into public fields rather than
                // fragment arguments. The created fragment can read them from its host activity.
                groupId = getIntent().getIntExtra("groupId", 0);
                groupCreateId = getIntent().getIntExtra("groupCreateId", 0);
                groupName = getIntent().getStringExtra("groupName");
                f = new ChatContentDetailsFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(2002, f);
                break;
            case 2003:
                groupId = getIntent().getIntExtra("groupId", 0);
                groupName = getIntent().getStringExtra("groupName");
                f = new ChatContentDetailsUpdateGroupNameFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(2003, f);
                break;
            case 3001:
                f = new CharmTempFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(3001, f);
                break;
            case 4001:
                f = new EventLaunchFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(4001, f);
                break;
            case 4002:
                id = getIntent().getIntExtra("eventId", 0);
                f = new EventInfoFragment();
                Ft.add(R.id.fl_content, f);
                // The key is 4002 plus the event id, for example eventId 30 gives key 4032.
                loadFragments.put(id + 4002, f);
                break;
            case 4005:
                f = new EventAddressChooseFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(4005, f);
                break;
            case 5001:
                f = new FragmentBigBitmap();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5001, f);
                break;
            case 5003:
                groupId = getIntent().getIntExtra("groupId", 0);
                groupName = getIntent().getStringExtra("groupName");
                f = new IndustryFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5003, f);
                break;
            case 5201://詳細情報
                f = new OwnDetailsFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5201, f);
                break;
            case 5203:
                f = new OwnDetailsGradeFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5203, f);
                break;
            case 5204://ラベル修改
                f = new UpdateLableFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5204, f);
                break;
            case 5205://目的修改
                f = new UpdateFriendGoalFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5205, f);
                break;
            case 5301:
                f = new OwnVisitorsFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5301, f);
                break;
            case 5302://通讯录同步界面
                f = new OwnContactsFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5302, f);
                break;
            case 5303:
                f = new OwnAddFrigmentFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5303, f);
                break;
            case 5304://通讯录同步结果显示界面
                f = new OwnAddFriendListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5304, f);
                break;
            case 5305://好友请求列表
                f = new FriendRequestShowFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5305, f);
                break;
            case 5306://已成为人脉名片列表
                f = new AllFriendListShowFragment();
                Ft.add(R.id.fl_content, f);
                // The key adds AceApplication.userID, so the entry is specific to the logged-in
                // user's id at the time this screen opened.
                loadFragments.put(5306+AceApplication.userID, f);
                break;
            case 5307://个人相册
                f = new OwnAlbumFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5307, f);
                break;
            case 5401://station_設定
                f = new SettingFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5401, f);
                break;
            case 5402:
                f = new SettingPrivacyFragment();//プライバシー
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5402, f);
                break;
            case 5403:
                f = new SettingPrivacyFragment();//利用規約
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5403, f);
                break;
            case 5500://附近的群
                f = new NearGroupFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5500, f);
                break;
            case 5501:
                f = new CrowdfundingGroupFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5501, f);
                break;
            case 5502://群信息
                id = getIntent().getIntExtra("groupId", 0);
                f = new direct.contact.android.group.GroupInfoFragment();
                Ft.add(R.id.fl_content, f);
                // The key is 5502 plus the group id, for example groupId 12 gives key 5514.
                loadFragments.put(id + 5502, f);
                break;
            case 5503://搜索群页
                f = new SearchGroupFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5503, f);
                break;
            case 5504://搜索群列表页
                f = new SearchGroupListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5504, f);
                break;
            case 5505:// 修改群资料页
                f = new CreateOrUpdateGroupFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5505, f);
                break;
            case 5506:// 审核列表
                f = new AuditListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5506, f);
                break;
            case 5507://我的群（所有，我创建的，我管理的）
                f = new MyGroupListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5507, f);
                break;
            case 5508://群聊设置
                f = new GroupChatSettingFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5508, f);
                break;
            case 5509://入群申请理由
                f = new GroupApplyCauseGFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5509, f);
                break;
            case 5510://地域
                f = new GroupAddressChooseFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(5509, f);
                break;
            case 9001:
                f = new AceInterestFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9001, f);
                break;
            case 9002:
                f = new OwnContatcsResultFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9002, f);
                break;
            case 9003:
                f = new OwnAddFriendFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9003, f);
                break;
            case 9004://通讯录同步界面
                f = new SyncContactsFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9004, f);
                break;
            case 9005:
                f = new ActiveMainFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9005, f);
                break;
            case 9006:
                f = new SearchMainFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9006, f);
                break;
            case 9007:
                f = new GroupMainFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9007, f);
                break;
            case 9008:
                f = new FindTwoDimensionalCodeFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9008, f);
                break;
            case 9009:
                f = new RecommendEventFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9009, f);
                break;
            case 9010:
                f = new MyGroupSimpleFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9010, f);
                break;
            case 9011:
                f = new AceChatList();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(9011, f);
                break;
            case 10001:
                f = new AceTest();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10001, f);
                break;
            case 10002:
                f = new WOMInfo();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10002, f);
                break;
            case 10003:
                f = new ShareCardGroup();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10003, f);
                break;
            case 10004:
                f = new ShareCardUser();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10004, f);
                break;
            case 10005:// WOM列表
                f = new OwnWomFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10005, f);
                break;
            case 10006:// 优惠卷列表
                f = new OwnCouponList();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10006, f);
                break;
            case 10011:// 活动列表
                f = new OwnEventList();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10011, f);
                break;
            case 10012:// 创建众筹
                f = new CreateCrowfundingFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10012, f);
                break;
            case 10013:// 添加成员
                f = new C_AddTeamMemberFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10013, f);
                break;
            case 10014:// 邀请领投人
                f = new C_AddLeadFundFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10014, f);
                break;


            case 10016:// 完成众筹
                f = new C_FinishCrowfundingFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10016, f);
                break;
            case 10017:
                f = new CrowdFundingInfoFragment();
                // The only case that hands data to the fragment through its arguments Bundle. The
                // project id defaults to 0 when the extra is missing.
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", getIntent().getIntExtra("projectId", 0));
                f.setArguments(bundle);
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10017, f);
                break;
            case 10018:
                f = new CrowdFundingJoinFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10018, f);
                break;

            case 10019:
                f = new ShareCrowfundingFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10019, f);
                break;
            case 10020:
                f = new CrowFundingRelatedRecommentFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10020, f);
                break;
            case 10021:
                f = new CrowFunding_AceHelpFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10020, f);
                break;
            case 10022:
                f = new Crow_EventLaunchFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10020, f);
                break;
            case 10023:
                f = new Crow_ThemeEventFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10020, f);
                break;
            case 10024:
                f = new UpdateCrowfundingFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10020, f);
                break;
            case 10026:
                f = new MoreFollowInvestFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10020, f);
                break;
            case 10027:
                f = new InvestorListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10125, f);
                break;
            case 10028:
                f = new EditedInvestorListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10125, f);
                break;
            case 10029:
                f = new CrowdFundingJoin_ConfirmFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10125, f);
                break;
            case 10031:
                f = new PacketFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10031, f);
                break;
            case 10120:// 账户信息
                f = new OwnAccountFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10120, f);
                break;
            case 10121:
                f = new OwnProjectFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10121, f);
                break;
            case 10122:
                f = new OwnInvestorDetails();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10122, f);
                break;
            case 10123:// 领域标签
                f = new FieldLableFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10123, f);
                break;
            case 10124:// 筛选列表
                f = new FilterListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10124, f);
                break;
            case 10125:
                f = new AceAgreement();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(10125, f);
                break;
            case 11001://个人信息
                // This case reads the lower-case "userid" extra, unlike case 1401's "userId".
                userId = getIntent().getIntExtra("userid", 0);
                f = new UserInfoFragment();
                Ft.add(R.id.fl_content, f);
                // The key is 11001 plus the user id, so each user's profile page gets its own
                // cache entry.
                loadFragments.put(userId + 11001, f);
                break;
            case 20001:
                f = new SearchUserFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20001, f);
                break;
            case 20002:
                f = new MsgMainPageFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20002, f);
                break;

            case 20003:
                f = new HomeFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20003, f);
                break;
            case 20007:
                f = new SearchUserResultFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20007, f);
                break;
            case 20010:
                f = new SearchHistoryFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20010, f);
                break;
            case 20011:
                f = new MyReservationFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20011, f);
                break;
            case 20012:
                f = new FieldModifyFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20012, f);
                break;
            case 20014:
                f = new AccountRechargeFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20014, f);
                break;
            case 20016:
                f = new Reservation2Fragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20024, f);
                break;
            case 20017:
                f = new DailyRecommendFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20017, f);
                break;
            case 20018:
                f = new WebViewFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20018, f);
                break;
            case 20024:
                f = new Reservation2Fragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20024, f);
                break;
            case 20027:
                f = new EditUserInfoFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20011, f);
                break;
            case 20028:
                f = new GroupLaunchFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20028, f);
                break;
            case 20029:
                f = new direct.contact.demo.app.fragment.GroupInfoFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20029, f);
                break;
            case 20030:
                f = new SignInWallFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20030, f);
                break;
            case 20033:
                f = new EveryDayBrilliantTakeFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20033, f);
                break;
            case 20034:
                flag=getIntent().getBooleanExtra("isMyFavorite",true);
                f = new MyCollectionFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20034, f);
                break;
            case 20049:
                f = new PreHeatProjectFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(30005, f);
                break;
            case 20050:
                f = new CEOGroupListFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20050, f);
                break;
            case 20051:
                f = new EntrepreneurshipChoiceFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(20051, f);
                break;
            case 30001:
                f = new AuthenticateSelfFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(30001, f);
                break;
            case 30002:
                f = new SolutionFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(30002, f);
                break;
            case 30003:
                f = new AnswerFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(30003, f);
                break;
            case 30004:
                f = new PublishFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(30004, f);
                break;
            case 30005:
                f = new QuestionFragment();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(30005, f);
                break;
            case 90130:
                // The type defaults to 1, so a missing extra gives key 90131.
                int type = getIntent().getIntExtra("type", 1);
                f = new ShareGroupList();
                Ft.add(R.id.fl_content, f);
                loadFragments.put(90130 + type, f);
                break;
            case 90140:
                id = getIntent().getIntExtra("groupId", 0);
                f = new ShareGroupInfo();
                Ft.add(R.id.fl_content, f);
                // The key is 90140 plus the group id, for example groupId 5 gives key 90145.
                loadFragments.put(90140 + id, f);
                break;
            case 130001:
                id = getIntent().getIntExtra("groupId", 0);
                f = new direct.contact.android.group.GroupInfoFragment();
                Ft.add(R.id.fl_content, f);
                // The key is 130001 plus the group id, kept separate from the 5502-based keys used
                // for the same fragment class.
                loadFragments.put(130001 + id, f);
                break;

            default:
                break;
        }
        // currentFragment is set before commit, although the fragment is attached only when the
        // transaction executes.
        currentFragment = f;
        Ft.commitAllowingStateLoss();
    }

    /**
     * Pops this class's stack and removes f in one step. Unlike onBackPressed, it neither calls
     * onStart on the fragment that becomes current nor shows it. It also does not compare the
     * index with the list size, so callers must keep the index within the list.
     */
    public void removeFragment(Fragment f) {
        if (currentStackIndex >= 0) {
            Fragment f1 = stackFragments.get(currentStackIndex);
            currentFragment = f1;
            // f stays in loadFragments. Once the removal commits, f is no longer added, so the
            // next showFragment for its key instantiates a new fragment.
            stackFragments.remove(currentStackIndex);
            currentStackIndex--;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(f);
        ft.commitAllowingStateLoss();
    }

    /**
     * Registers the callback that onActivityResult invokes after the current fragment. Only one
     * callback is held, so a new registration replaces the previous one.
     */
    public void setInpictureLoad(InterfaceUtil.InPictureLoad pictureLoad) {
        this.pictureLoad = pictureLoad;
    }

    public void clearPictureLoad() {
        pictureLoad = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are pushed to currentFragment explicitly. This covers fragments that started an
        // activity through this activity rather than through their own startActivityForResult.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        // The picture callback gets the same result after the fragment, so both can react to one
        // request code.
        if (pictureLoad != null) {
            pictureLoad.pictureload(requestCode, resultCode, data);
        }
    }

    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard can only be hidden through the window token of the focused view. With no
        // focused view, nothing is done.
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }

    }

    /**
     * The previous map is cleared before it is replaced, so anyone still holding it sees it empty.
     * Passing the same map that is already stored clears it and then keeps it empty.
     */
    public void setParams(Map<String, Object> map) {
        if (params != null) {
            params.clear();
        }
        params = map;
    }

    public Map<String, Object> getParams_2() {
        // When params is null, each call returns a new empty HashMap that is not stored, so
        // entries put into it are lost.
        return params == null ? new HashMap<String, Object>() : params;
    }


}
