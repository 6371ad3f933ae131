/*
 * Handles JPush notification broadcasts. A received notification either starts the chat service to
 * pull messages or restarts the chat polling timer, depending on a stored preference. An opened
 * notification marks the chat list for refresh. It then launches the main screen if the user is
 * logged in, otherwise the welcome screen, passing the notification's extras along.
 */
package direct.contact.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import direct.contact.android.chat.ChatIntentService;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.util.AceUtil;
import direct.contact.util.PreferenceSetting;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            boolean pullFlag = PreferenceSetting.getBooleanValues(context, PreferenceSetting.MAINMSGPULL);
            if (pullFlag) {

                // 消息主动拉取
                Intent i = new Intent(context, ChatIntentService.class);
                // The service is started with this action string.
                i.setAction("acebridge.android.chat.ChatIntentService");
                context.startService(i);
            } else {
                // 关闭定时器,重置定时器
                AceUtil.closeTimer();
                AceUtil.pollChatService(context, true);
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            // 刷新会话列表
            PreferenceSetting.setBooleanValues(context, PreferenceSetting.ISCHATREFUSH, true);

            //判断是否登录
            boolean isLogin = PreferenceSetting.getBooleanValues(context, "isLogin");

            Intent i;
            if (isLogin) {
                boolean flag = PreferenceSetting.getBooleanValues(context, "isChatting");
                if (flag) {
                    // This flag is set only when a chat is open at the moment the notification is
                    // opened.
                    PreferenceSetting.setBooleanValues(context, "notificationOpened", true);
                }
                i = new Intent(context, MainActivity.class);
            } else {
                i = new Intent(context, WelcomeActivity.class);
            }

            if (bundle != null) {
                // The notification's extras are copied first and the two flags added after, so the
                // flags win over any keys with the same names.
                i.putExtras(bundle);
            }
            i.putExtra("isChatNotification", true);
            // 刷新会话列表
            i.putExtra("isChatRefush", true);

            // A receiver's context is not an activity, so the new task flag is needed to start one
            // from here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }


    }
}
