// Stand-in for Umeng analytics' MobclickAgent: the screen session calls the activities make
// (onResume/onPause). Analytics records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    /** 页面开始统计：不记录 */
    public static void onResume(Context context) {
    }

    /** 页面结束统计：不记录 */
    public static void onPause(Context context) {
    }
}
