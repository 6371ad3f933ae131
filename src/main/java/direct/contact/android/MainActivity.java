/*
 * Hosts the signed-in main screen: five tab fragments behind a radio-group tab bar, a shared title
 * bar, and red count badges for chat and discovery. onCreate saves login state and credentials,
 * registers two broadcast receivers, builds the fragment list, inflates the layout, then starts
 * background work (blacklist download, local table creation, investor-state request, chat polling
 * and XMPP login). The receivers turn incoming chat and poll broadcasts into badge updates and
 * forwarded broadcasts for the open screens. onDestroy reverses the registrations, cancels this
 * activity's HTTP requests and sends an XMPP unavailable presence before disconnecting.
 */
package direct.contact.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import direct.contact.android.chat.ChatMainFragment;
import direct.contact.android.chat.ChatUtil;
import direct.contact.android.crowdfunding.CrowdfundingMainFragment;
import direct.contact.android.event.EventMainFragment;
import direct.contact.android.find.FindMainFragment;
import direct.contact.android.own.OwnMainFragment;
import direct.contact.android.xmpp.LoginXmpp;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceConstant;
import direct.contact.util.AceUtil;
import direct.contact.util.CacheUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;
import direct.contact.util.VersionUpdate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AllParentActivity implements FragmentTabAdapter.OnTabCheckedChangeListener {
    private AceDialog newUserDialog;
    private MyBroadReceiver receiver;
    private PollBroadReceiver pollReceiver;
    private AceApplication app;
    /**
     * Tab order is fixed by the add calls in onCreate: index 0 crowdfunding, 1 chat, 2 event, 3
     * find, 4 own; mPageNames and the positions chosen in initView must follow the same order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    //fragment
    public Fragment currentFragment;
    private Fragment groupMainFragment;
    private Fragment findMainFragment;
    private Fragment eventMainFragment;
    private Fragment chatMainFragment;
    private Fragment crowdfundingMainFragment;
    //title
    public LinearLayout titleBarLeft;
    public ImageView titleBarLeftIcon;
    public TextView titleBarName;
    public LinearLayout titleBarRightA;
    public ImageView titleBarRightAIcon;
    public LinearLayout titleBarRightB;
    public ImageView titleBarRightBIcon;
    public RelativeLayout titleBarRightC;
    public TextView titleBarRightCText;
    public TextView titleBarFilter;
    public boolean isAllFragmentsStart;
    public TextView tv_find_remind;
    public TextView chat_tv_message_remind;
    public TextView tv_message_newFriend;
    /**
     * Action that pollReceiver is registered for; broadcasts sent with this action reach
     * PollBroadReceiver.
     */
    public static final String BROADCAST_POLL = "ACTION_POLL";
    /**
     * The initial true is always replaced in onCreate by the intent extra, which defaults to
     * false.
     */
    private boolean isChatNotification = true;
    public boolean isChatRefush = false;
    private RadioButton rb_tab_active;
    //微信登入
    private IWXAPI api;
    private final String App_ID = "YOUR_WECHAT_APP_ID";
    //个人页面
    private Fragment ownMainFragment;
    private RadioGroup mTabRg;


    /**
     * Tab titles read from a string array; indexed by tab position both in initView and in
     * OnTabCheckedChanged.
     */
    private String[] mPageNames;// title字符组
    /**
     * Tracks a first click on the event tab; the next click while it is still true opens the
     * moments screen. Any tab change resets it.
     */
    boolean isToMonments = false;


    public static boolean isOntouch = false;
    public boolean isChatGetMsg = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Login flags are written before any view exists, so code reading them during fragment
        // creation already sees a logged-in state.
        super.onCreate(savedInstanceState);
        app = (AceApplication) getApplication();
        AceApplication.getAppManager().addActivity(this);
        savaUserIdAndtoken();
        //注销下marke的清除
        PreferenceSetting.setBooleanValues(this, PreferenceSetting.isRegister, false);
        //微信登入
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, App_ID, false);
        // 将应用的appId注册到微信
        api.registerApp(App_ID);
        AceConstant.api = api;

        PreferenceSetting.setBooleanValues(getApplicationContext(), PreferenceSetting.ISLOGIN, true);
        ShareSDK.initSDK(this);
        PreferenceSetting.setBooleanValues(getApplicationContext(), "isLonginTrue", true);
        PreferenceSetting.setBooleanValues(this, "isLogin", true);

        // Both flags default to false when the activity is started without these extras.
        isChatNotification = getIntent().getBooleanExtra("isChatNotification", false);
        isChatRefush = getIntent().getBooleanExtra("isChatRefush", false);
        AceApplication.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        AceApplication.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

        receiver = new MyBroadReceiver();
        // Registered with the global context, so the receiver must be unregistered in onDestroy;
        // both pairs are undone there.
        IntentFilter filter = new IntentFilter("acebirdge.android.mainActivity");
        registerReceiver(receiver, filter);
        pollReceiver = new PollBroadReceiver();
        IntentFilter filter1 = new IntentFilter(BROADCAST_POLL);
        registerReceiver(pollReceiver, filter1);

        Display display = this.getWindowManager().getDefaultDisplay();
        PreferenceSetting.setIntValues(this, PreferenceSetting.WINDOWHEIGHT, display.getHeight());
        PreferenceSetting.setIntValues(this, PreferenceSetting.WINDOWWIDTH, display.getWidth());
        findMainFragment = new FindMainFragment();
        eventMainFragment = new EventMainFragment();
        crowdfundingMainFragment = new CrowdfundingMainFragment();
        chatMainFragment = new ChatMainFragment();
        ownMainFragment = new OwnMainFragment();
        //首页fragment与MainActivity关联

        mFragments.add(crowdfundingMainFragment);
        mFragments.add(chatMainFragment);
        mFragments.add(eventMainFragment);
        mFragments.add(findMainFragment);
        mFragments.add(ownMainFragment);

        // setContentView must run before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_main);
        mPageNames = this.getResources().getStringArray(R.array.maintab_pageNames);
        initView();
        setpushTag();

        //获取黑名单信息
        getBackFriedInfo();
        // isAllFragmentsStart starts false, so this flip leaves it true for the rest of onCreate.
        isAllFragmentsStart = !isAllFragmentsStart;
        // Badge rule used here and in both receivers: count 0 or less hides the badge, 1 to 99
        // shows the number, above 99 shows "99+"; for example 42 shows "42" and 150 shows "99+".
        int ChatAllCount = PreferenceSetting.getIntValues(this, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE);
        if (ChatAllCount > 0) {
            chat_tv_message_remind.setVisibility(View.VISIBLE);
            if (ChatAllCount > 99) {
                chat_tv_message_remind.setText("99+");
            } else {
                chat_tv_message_remind.setText(ChatAllCount + "");
            }
        } else {
            chat_tv_message_remind.setVisibility(View.GONE);
        }
        int findAll = PreferenceSetting.getIntValues(this, AceApplication.userID + PreferenceSetting.FINDNEWCOUNT);
        if (findAll > 0) {
            tv_find_remind.setVisibility(View.VISIBLE);
            if (findAll > 99) {
                tv_find_remind.setText("99+");
            } else {
                tv_find_remind.setText("" + findAll);
            }
        } else {
            // Writes the stored find count back as 0, so a negative stored value does not linger.
            PreferenceSetting.setIntValues(getApplicationContext(), AceApplication.userID + PreferenceSetting.FINDNEWCOUNT, 0);
            tv_find_remind.setVisibility(View.GONE);
        }

        //进来即刻检测更新
        VersionUpdate.checkUpdate(this, false);
        // Runs only for a user whose type equals 99 and whose flag is still unset; setting the
        // flag afterwards keeps the dialog from showing again for the same userInfo object.
        if (AceApplication.userInfo != null && !AceApplication.userInfo.isFlag() && AceApplication.userInfo.getUserType() != null && AceApplication.userInfo.getUserType().equals(99)) {
            AceApplication.userInfo.setIsPushMessage(1);
            PreferenceSetting.setBooleanValues(this, AceApplication.userID + PreferenceSetting.SETTINGNOTIFACAIONT, true);
            NewUserAlert();
            AceApplication.userInfo.setFlag(true);
        }


        // Local tables are created here, after the blacklist request was started but before the
        // XMPP login, so incoming chat data finds its tables present.
        savaFirst();
        getinvestorState();
        AceUtil.pollChatService(this, true);
        LoginXmpp xmpp = LoginXmpp.getLoginXmpp(this);
        xmpp.login(AceApplication.userID + "", PreferenceSetting.getStringValues(this, PreferenceSetting.LOGINPWD));

        AceUtil.savaObjectInfo(AceApplication.userInfo, this, "data.s");
        //预加载项目数据
        HttpHelper helper = new HttpHelper<>(this);
        helper.loadProjectParams(false);
        helper.loadFilterProjectParams(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A value of 0 or more means a detail page was requested from outside; 0 opens a user, 1
        // an event, 2 a group, and any other value opens nothing.
        if (app.dataTypeFromHTML >= 0) {
            Intent intent = new Intent(this, ParentActivity.class);
            switch (app.dataTypeFromHTML) {
                case 0://个人
                    intent.putExtra("intentFragmentId", 11001);// 设置intentFragmentId
                    intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_userinfo_details));// 设置intentFragmentTitle
                    intent.putExtra("userid", app.idFromHTML);
                    startActivity(intent);
                    break;
                case 1://活动
                    intent.putExtra("intentFragmentId", 4002);// 设置intentFragmentId
                    intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_event_destails));// 设置intentFragmentTitle
                    intent.putExtra("eventId", app.idFromHTML);
                    startActivity(intent);
                    break;
                case 2://小组
                    intent.putExtra("intentFragmentId", 5502);// 设置intentFragmentId
                    intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_group_details));// 设置intentFragmentTitle
                    intent.putExtra("groupId", app.idFromHTML);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            // Both are reset to -1 after handling so the same request does not open the page again
            // on the next resume.
            app.dataTypeFromHTML = -1;
            app.idFromHTML = -1;
        }
    }

    @Override
    protected void onStart() {
        // Set before super.onStart so fragments starting during that call already see true.
        isAllFragmentsStart = true;
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newUserDialog != null) {
            newUserDialog.cancelDialog();
        }
        // Cancels every request started with this activity as context, so late responses don't
        // reach callbacks of a destroyed activity.
        HttpUtil.client.cancelRequests(this, true);
        PreferenceSetting.setBooleanValues(this, "isLogin", false);

        AceUtil.closeTimer();
        unregisterReceiver(receiver);
        unregisterReceiver(pollReceiver);
        // Keeps the current user id in preferences after the activity is gone.
        PreferenceSetting.setIntValues(this, "userId", AceApplication.userID);
        ShareSDK.stopSDK(this);
        AceApplication.getAppManager().finishActivity(this);

        if (AceUtil.temMap != null) {
            AceUtil.temMap.clear();
            AceUtil.temMap = null;
        }

        // Sends an unavailable presence before disconnecting so the server sees the user leave;
        // any exception is printed and the rest of onDestroy has already run.
        if (AceApplication.getAppManager().xmppConnection != null) {
            try {
                Presence p = new Presence(Presence.Type.unavailable);
                AceApplication.getAppManager().xmppConnection.sendPacket(p);
                AceApplication.getAppManager().xmppConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**FragmentTabAdapter对应当前FragmentTab点击监听*/
    @Override
    public void OnTabCheckedChanged(Fragment currentFragment, RadioGroup radioGroup, int checkedId, int index) {
        // index is the position in mFragments, so it also picks the matching title from
        // mPageNames.
        titleBarName.setText(mPageNames[index]);
        this.currentFragment = currentFragment;
        // Both flags reset on every tab switch: the event tab needs two fresh clicks to reach
        // moments, and chat message fetching is re-enabled.
        isToMonments = false;
        isChatGetMsg = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so this activity and
        // its fragments stay alive; returning true stops the default back handling.
        if (keyCode == event.KEYCODE_BACK) {
            //隐藏该窗口
            moveTaskToBack(true);
            PreferenceSetting.setBooleanValues(this, PreferenceSetting.MAINMSGPULL, true);
            AceUtil.closeTimer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty body without a super call, so no instance state is written from here when the system
     * asks for it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 初始化View
     */
    private void initView() {
        // initTitle must run first because titleBarName is set at the end of this method.
        initTitle();
        mTabRg = (RadioGroup) findViewById(R.id.rg_maintab);


        tv_find_remind = (TextView) findViewById(R.id.tv_find_remind);
        chat_tv_message_remind = (TextView) findViewById(R.id.tv_message_remind);
        rb_tab_active = (RadioButton) findViewById(R.id.rb_tab_event);
        tv_message_newFriend = (TextView) findViewById(R.id.tv_message_newFriend);

        // Each click on the event tab toggles toward moments: the first click only sets
        // isToMonments, the second click while it is still true opens MomentsFragmentActivity with
        // type 1.
        rb_tab_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 再次点击已选中的活动tab时进入动态页
                if (isToMonments) {
                    Intent intent = new Intent(MainActivity.this, MomentsFragmentActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    isToMonments = true;
                }
            }
        });
        int aceFragmentPosition;
        // A chat notification opens on the chat tab at position 1; otherwise the crowdfunding tab
        // at position 0 is shown. The checked radio id, currentFragment and position must agree.
        if (isChatNotification) {
            mTabRg.check(R.id.rb_tab_chat);
            currentFragment = chatMainFragment;
            aceFragmentPosition = 1;
        } else {
            mTabRg.check(R.id.rb_tab_group);
            currentFragment = crowdfundingMainFragment;
            aceFragmentPosition = 0;
        }
        titleBarName.setText(mPageNames[aceFragmentPosition]);
        // The adapter receives the start position directly; the listener is attached only
        // afterwards, so OnTabCheckedChanged is not used for this first selection and the title is
        // set just above instead.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, mFragments, R.id.fl_content, mTabRg, aceFragmentPosition);
        tabAdapter.setOnTabCheckedChangeListener(this);
    }

    /**获取服务器存过的黑名单*/
    private void getBackFriedInfo() {
        TextHttpResponseHandler handle = new TextHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Success means opResult 1 and a userIdList that AceUtil.judgeStr accepts; the
                // list is a JSON array string whose entries are parsed as ints and saved one by
                // one as blacklisted for the current user.
                if (response != null && !response.equals("")) {
                    Log.e("Mainactivity", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int opResult = jsonObject.getInt("opResult");
                        String info = jsonObject.getString("userIdList");
                        if (opResult == 1 && !AceUtil.judgeStr(info)) {
                            JSONArray jsonArray = new JSONArray(info);
                            DBUtil db = DBUtil.getInstance(MainActivity.this);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String userIdStr = jsonArray.get(i).toString();
                                if (!AceUtil.judgeStr(userIdStr)) {
                                    // A non-numeric entry throws NumberFormatException, which the
                                    // outer catch prints; entries after it are not saved.
                                    db.savaBlack(AceApplication.userID, Integer.parseInt(userIdStr), MainActivity.this);
                                }
                            }
                        } else {
                            // If errMessage is absent, getString throws JSONException, which the
                            // same catch handles, and no toast appears.
                            AceUtil.showToast(MainActivity.this, jsonObject.getString("errMessage"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        };
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body holds only the current userId.
        HttpUtil.post(HttpUtil.OPENFIREBLACKMAIL, params, handle, this);
    }

    private void savaFirst() {
        DBUtil db = DBUtil.getInstance(this);
        // Each create call runs on every launch, so these are expected to be harmless when the
        // tables already exist.
        db.createMsgListInfo(AceApplication.userID);
        //创建活动信息表
        db.createEventInfo(this);
        //创建用户信息表
        db.createUserInfo(this);
        //创建小组信息表
        db.createGroupInfo(this);
        //创建空间信息表
        db.createSpaceInfo(this);
        //创建项目信息表
        db.createProjectInfo(this);
        //项目红包信息表
        db.createProjectRedPackageInfo(this);

        //创建黑名单列表
        db.createBlackListTable(AceApplication.userID, this);

        // Per-user flag: the key is the user id prefixed to CHATFIRSTINTO, so each account on the
        // device gets the welcome message once.
        boolean isFirstChat = PreferenceSetting.getBooleanValues(this, AceApplication.userID + PreferenceSetting.CHATFIRSTINTO);
        if (!isFirstChat) {
            PreferenceSetting.setBooleanValues(this, AceApplication.userID + PreferenceSetting.UPDATEMSG, true);
            // Builds the assistant's welcome conversation entry for the current user, timestamped
            // now.
            MessagelistInfo infos = new MessagelistInfo(AceApplication.userID, 0, 0, AceUtil.createUserId(4, 0), 3,
                    "Ace助手", 0, "欢迎使用AceBridge，针对时尚菁英打造的精准社交平台！我是您的Ace助手，如遇任何问题，可以随时反馈给我，谢谢！", "", System.currentTimeMillis() + "", 0);
            PreferenceSetting.setBooleanValues(this, infos.getMsg_key(), true);
            // The message table for this conversation key is created before its list entry and
            // first content row are saved.
            db.createMsgInfo(infos.getMsg_key());
            MsgContentInfo msgInfo = new MsgContentInfo(infos.getMsg_key(), 0, AceApplication.userID, infos.getMsg_content(), 0, infos.getDate(),
                    infos.getMsg_name(), 3, System.currentTimeMillis() + "");
            db.savaMsgInfo(infos);
            db.savaSingleMsgContent(msgInfo, 0);
            // Set only after both rows are saved; NEWMSGINFO also marks that a new message exists.
            PreferenceSetting.setBooleanValues(this, AceApplication.userID + PreferenceSetting.CHATFIRSTINTO, true);
            PreferenceSetting.setBooleanValues(this, AceApplication.userID + PreferenceSetting.NEWMSGINFO, true);
        }

    }

    private void savaUserIdAndtoken() {
        // A zero id is not written, so an earlier stored id is not overwritten by an unset value.
        if (AceApplication.userID != 0) {
            PreferenceSetting.setIntValues(this, "userId", AceApplication.userID);
        }
        if (!AceUtil.judgeStr(AceApplication.token)) {
            PreferenceSetting.setStringValues(this, "token", AceApplication.token);
        }

    }

    /**
     * Handles broadcasts with action "acebirdge.android.mainActivity". It marks chat data for
     * refresh, forwards a broadcast to whichever chat screen is named in CHATCONTENTSTR, then
     * redraws the chat badge from the stored count.
     */
    class MyBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PreferenceSetting.setBooleanValues(MainActivity.this, PreferenceSetting.ISCHATREFUSH, true);
            ChatUtil.RefushFlag = true;
            String isChatContent = PreferenceSetting.getStringValues(MainActivity.this, PreferenceSetting.CHATCONTENTSTR);
            // "chatContent" forwards the message id (when non-blank) and msgType (default 0); the
            // other two values send bare broadcasts; any other value forwards nothing.
            if (isChatContent.equals("chatContent")) {
                String messgaeId = intent.getStringExtra("MessageId");
                Intent receiverCount = new Intent("acebirdge.android.chatContentActivity");
                if (!AceUtil.judgeStr(messgaeId)) {
                    receiverCount.putExtra("MessageId", messgaeId);
                }
                int msgType = intent.getIntExtra("msgType", 0);
                receiverCount.putExtra("msgType", msgType);
                sendBroadcast(receiverCount);
            } else if (isChatContent.equals("chatmainfragment")) {
                Log.e("推送消息——消息列表", "推送消息——消息列表");
                Intent receiverCount = new Intent("acebirdge.android.chatMainFragment");
                sendBroadcast(receiverCount);
            } else if (isChatContent.equals("chatEventListFragment")) {
                Intent receiverCount = new Intent("acebridge.android.chat.ChatEventGroupFragment");
                sendBroadcast(receiverCount);
            }
            int allCount = PreferenceSetting.getIntValues(MainActivity.this, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE);
            if (allCount > 0) {
                PreferenceSetting.setBooleanValues(getApplicationContext(), PreferenceSetting.ISCHATREFUSH, true);
                if (allCount > 99) {
                    chat_tv_message_remind.setText("99+");
                } else {
                    chat_tv_message_remind.setText(allCount + "");
                }
                chat_tv_message_remind.setVisibility(View.VISIBLE);
            } else {
                chat_tv_message_remind.setText("0");
                chat_tv_message_remind.setVisibility(View.GONE);
                // A zero or negative count is normalised to 0 in preferences so later reads see a
                // clean value.
                PreferenceSetting.setIntValues(MainActivity.this, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE, 0);
            }

        }
    }

    /**
     * Handles poll results sent with BROADCAST_POLL. It always relays the topic-group extras as a
     * local broadcast, then handles contacts, unread discovery and mutual-like counts
     * independently.
     */
    class PollBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean flag = intent.getBooleanExtra("zhutiRemind", false);
            int rightToSpeak = intent.getIntExtra("rightToSpeak", 0);
            int leftTime = intent.getIntExtra("leftTime", 0);
            // When the reminder flag is set, the remaining seconds and the current time are cached
            // under keys built from the running group's id, so the countdown can be rebuilt later.
            if (flag) {
                CacheUtil.saveIntValuesWithSP("zhuti_remainSeconds_" + app.runingGroup.getGroupId(), leftTime);
                CacheUtil.saveLongValuesWithSP("zhuti_lastTime_" + app.runingGroup.getGroupId(), System.currentTimeMillis());
            }
            Intent i = new Intent("ACTION_ZHUTIGROUP_REMIND");
            i.putExtra("zhutiRemind", flag);
            i.putExtra("rightToSpeak", rightToSpeak);
            i.putExtra("leftTime", leftTime);
            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(i);

            int contactsCount = intent.getIntExtra("contacts", 0);

            if (contactsCount > 0) {
                Intent selReceiverIntent = new Intent(AceConstant.MYSELRECEIVER);
                sendBroadcast(selReceiverIntent);
            }

            int notReadDis = intent.getIntExtra("notReadDis", 0);
            // A missing or zero extra falls back to the stored count, so a poll without the extra
            // keeps the badge; for example a stored 5 with notReadDis 0 still shows "5".
            if (notReadDis == 0) {
                notReadDis = PreferenceSetting.getIntValues(MainActivity.this, AceApplication.userID + PreferenceSetting.FINDNEWCOUNT);
            }
            if (notReadDis > 0) {
                if (notReadDis > 99) {
                    tv_find_remind.setText("99+");
                } else {
                    tv_find_remind.setText("" + notReadDis);
                }
                tv_find_remind.setVisibility(View.VISIBLE);
                // The shown count is stored back, and a local broadcast lets the discovery screen
                // refresh.
                PreferenceSetting.setIntValues(MainActivity.this, AceApplication.userID + PreferenceSetting.FINDNEWCOUNT, notReadDis);
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("ACTION_SPACE_REMIND"));
            } else {
                tv_find_remind.setVisibility(View.GONE);
            }

            int Likecount = intent.getIntExtra("Likecount", 0);
            // Any positive count marks the application-wide flag and notifies listeners with a
            // local broadcast.
            if (Likecount > 0) {
                ((AceApplication) getApplication()).isMutualLikePushed = true;
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("ACTION_MUTUAL_LIKE"));
            }


        }
    }

    /**新用户弹窗*/
    private void NewUserAlert() {
        // The dialog is kept in a field so onDestroy can cancel it if it is still open.
        newUserDialog = new AceDialog(this, false);
        newUserDialog.setDialogTitle("欢迎提示");
        newUserDialog.setDialogContent(getResources().getString(R.string.newUserAlert));
        newUserDialog.setDialogLeftButton(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  if (newUserDialog != null) {
                                                      newUserDialog.cancelDialog();
                                                  }
                                              }
                                          }

                , "知道了");
        // The right button opens a share dialog for the current user (type 4) and then closes this
        // dialog.
        newUserDialog.setDialogRightButton(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   AceShareDialog dialog2 = new AceShareDialog(MainActivity.this, 4, AceApplication.userInfo);
                                                   dialog2.showDialog();
                                                   if (newUserDialog != null) {
                                                       newUserDialog.cancelDialog();
                                                   }
                                               }
                                           }

                , "确定");
        newUserDialog.showDialog();
    }

    private void setpushTag() {

    }

    private void getinvestorState() {
        HttpHelper hleper = new HttpHelper(this, HttpUtil.ISINVESTOR, null);
        hleper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {
            @Override
            public void OnJsonDataReturned(JSONObject json, String responseString) {
                try {
                    // Only result "0000" updates the state; other results and null json leave both
                    // the static value and userInfo unchanged.
                    if (json != null && json.getString("result").equals("0000")) {
                        AceApplication.investorState = json.getInt("investorState");
                        AceApplication.userInfo.setInvestor_state(AceApplication.investorState);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts the request; the listener above runs when JSON data comes back.
        hleper.requestDataByNew();
    }

    private void initTitle() {
        // Binds the shared title-bar views, kept public so tab fragments can change them.
        titleBarFilter = (TextView) findViewById(R.id.tv_titlebar_filter);
        titleBarLeft = (LinearLayout) findViewById(R.id.ll_titlebar_left);
        titleBarLeftIcon = (ImageView) findViewById(R.id.iv_titlebar_left);
        titleBarName = (TextView) findViewById(R.id.tv_titlebar_name);
        titleBarRightA = (LinearLayout) findViewById(R.id.ll_titlebar_right_A);
        titleBarRightAIcon = (ImageView) findViewById(R.id.iv_titlebar_right_A);
        titleBarRightB = (LinearLayout) findViewById(R.id.ll_titlebar_right_B);
        titleBarRightBIcon = (ImageView) findViewById(R.id.iv_titlebar_right_B);
        titleBarRightC = (RelativeLayout) findViewById(R.id.ll_titlebar_right_C);
        titleBarRightCText = (TextView) findViewById(R.id.tv_titlebar_right_C);

    }
}
