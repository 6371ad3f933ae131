package direct.contact.demo.app.view;

import android.view.View;
import android.widget.TextView;

/**
 * 标题栏（demo_componnent_titlebar）中各控件的引用，由 BaseActivity 填充。
 */
public class NavigationBar {

    /** 标题 */
    public TextView titleName;

    /** 返回首页 */
    public View naviHome;

    /** 消息 */
    public View naviMsg;

    /** 未读消息数 */
    public TextView naviMsgRemind;

    /** 搜索 */
    public View naviSearch;
}
