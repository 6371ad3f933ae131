// Stand-in for the JPush SDK's JPushInterface: the two broadcast actions MyReceiver tests
// (the manifest's receiver listens for the same strings) and the calls the home screen makes
// at start (init, alias/tags, clearing notifications, notification count). No push service
// runs: it keeps what it is told in memory and shows no notification of its own.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    /** 推送通知到达时的广播 */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** 用户点开推送通知时的广播 */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static boolean sInited;
    private static String sAlias;
    private static Set<String> sTags = Collections.emptySet();
    private static int sLatestNotificationNumber = 5;
    /** Notifications this push service has shown; the stand-in receives no pushes, so none. */
    private static int sShownNotifications;

    private JPushInterface() {
    }

    public static synchronized void init(Context context) {
        sInited = true;
    }

    /** Keeps the alias and tags; null leaves that part unchanged, as the callers expect. */
    public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags) {
        if (alias != null) {
            sAlias = alias;
        }
        if (tags != null) {
            sTags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
        }
    }

    /** Clears the notifications this push service showed (the stand-in shows none). */
    public static synchronized void clearAllNotifications(Context context) {
        sShownNotifications = 0;
    }

    /** How many push notifications stay in the tray at most (at least 1). */
    public static synchronized void setLatestNotifactionNumber(Context context, int maxNum) {
        sLatestNotificationNumber = maxNum < 1 ? 1 : maxNum;
    }
}
