/*
 * Converts between numeric user ids and XMPP addresses by appending a host suffix or taking the
 * part before "@".
 */
package direct.contact.android.xmpp;

import android.text.TextUtils;

import direct.contact.android.AceApplication;
import direct.contact.util.AceUtil;

public class XmppUtil {

    /**
     * Appends a fixed host and the "Smack" resource to the id.
     */
    public static String setUserIdXmpp(String userId) {
        return userId + "@xmpp-host.example/Smack";
    }

    public static String getUserIdStr(String userName) {
        String userId = null;
        if (!AceUtil.judgeStr(userName)) {
            String[] str = userName.split("@");
            userId = str[0];
        }
        return userId;
    }

    /**
     * A blank name returns 0; a non-numeric prefix throws NumberFormatException.
     */
    public static Integer getUserId(String userName) {
        Integer userId = 0;
        if (!AceUtil.judgeStr(userName)) {
            String[] str = userName.split("@");
            userId = Integer.parseInt(str[0]);
        }
        return userId;
    }

    public static String getJID(String serverName, String domain, String userName) {
        String JID = null;
        if (domain == null || domain.length() == 0) {
            JID = userName + "@";
        } else {
            JID = userName + "@" + domain + ".";
        }
        JID = JID + serverName;
        return JID;
    }

    /**
     * Returns -1 for empty input, a non-digit or unparsable prefix, or the logged-in user's own
     * id, so callers can skip their own messages.
     */
    public static int getMsgUserId(String from) {
        int msgUserId = -1;
        if (TextUtils.isEmpty(from)) {
            return msgUserId;
        }
        try {
            String[] str = from.split("@");
            String userId = str[0];
            if (TextUtils.isDigitsOnly(userId)) {
                msgUserId = Integer.parseInt(userId);
                msgUserId = msgUserId == AceApplication.userID ? -1 : msgUserId;
            }
        } catch (Exception e) {
            // unparsable sender id: treat as unknown
        }
        return msgUserId;
    }

}
