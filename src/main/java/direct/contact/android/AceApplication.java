package direct.contact.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import direct.contact.android.xmpp.ChatXmpp;
import direct.contact.demo.model.GradeInfo;
import direct.contact.demo.model.MobileContact;
import direct.contact.demo.model.ShareUrl;
import direct.contact.entity.AceAddress;
import direct.contact.entity.AceUser;
import direct.contact.entity.FieldInfo;
import direct.contact.entity.NewGroupInfo;
import direct.contact.library.database_model.DaoMaster;
import direct.contact.library.database_model.DaoSession;
import direct.contact.library.database_model.GroupMember;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.util.BitmapConfig;

import java.util.List;
import java.util.Stack;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;

/**
 * 应用入口：全局状态、Activity 栈、XMPP 连接、本地数据库会话
 */
public class AceApplication extends Application {

    /** 数据库文件名 */
    private static final String DB_NAME = "acebridge-db";

    private static AceApplication instance;

    // ---------------- 全局静态状态 ----------------
    public static Context context;
    public static int userID;
    public static AceUser userInfo;
    public static String token;
    public static String userName;
    public static String versionName = "";
    public static int versionCode;
    public static int screenWidth;
    public static int screenHeight;
    public static int investorState = -1;
    /** 0 表示未知 */
    public static double latitude;
    public static double longitude;
    public static boolean isDebug = false;
    public static boolean isInformal = false;
    public static boolean isMainNeedRefresh = false;
    public static boolean isShake = false;
    public static GradeInfo gradeInfo;
    public static List<GroupMember> inGroupMemberList;
    public static List<FieldInfo> lists;
    public static List<MobileContact> mobileContacts;
    /** 交给聊天界面的会话 */
    public static MessagelistInfo msginfo;
    /** 交给地图/搜索界面的对象（List<AceUser> 或 String[]） */
    public static Object object;
    public static JSONObject searchParams;
    public static ShareUrl shareUrl;
    public static String bookStartTime = "18:00";
    public static String bookEndTime = "19:00";

    // ---------------- 实例状态 ----------------
    public AceAddress address;
    /** 从网页链接打开（WelcomeActivity 记下）：0 用户，1 活动，2 群组，3 预约，4 问题，5 解答；-1 表示没有 */
    public int dataTypeFromHTML = -1;
    public int idFromHTML = -1;
    public boolean flag;
    public boolean isRefresh;
    public boolean isNeedRefreshEvent;
    public boolean isMutualLikePushed;
    public int id;
    public Drawable picture;
    public NewGroupInfo runingGroup;

    /** 当前 XMPP 连接（LoginXmpp 登录后设置） */
    public XMPPConnection xmppConnection;
    public ChatXmpp chatXmpp;

    private final Stack<Activity> activityStack = new Stack<Activity>();
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        // AceConstant、CacheUtil 加载时会读取 context，必须最先设置
        context = getApplicationContext();
        instance = this;
        super.onCreate();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 图片加载器
        BitmapConfig.getInstance().initImageLoader(this, null);
    }

    public static AceApplication getAppManager() {
        return instance;
    }

    public ChatXmpp getChatXmpp() {
        return chatXmpp;
    }

    /** 入栈 */
    public void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /** 出栈并结束 */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 结束指定类的所有 Activity */
    public void finishActivity(Class<?> cls) {
        Stack<Activity> copy = new Stack<Activity>();
        copy.addAll(activityStack);
        for (Activity activity : copy) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /** 结束所有 Activity */
    public void finishAllActivity() {
        Stack<Activity> copy = new Stack<Activity>();
        copy.addAll(activityStack);
        activityStack.clear();
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 栈中指定类的 Activity，没有则 null */
    public Activity getActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /** 本地数据库会话（同一个 SQLite 文件，缓存） */
    public synchronized DaoSession getDaoSession(Context ctx) {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx.getApplicationContext(), DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /** 网络是否可用 */
    public boolean isNetWorkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
