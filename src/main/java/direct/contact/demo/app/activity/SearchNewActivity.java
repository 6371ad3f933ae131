package direct.contact.demo.app.activity;

import direct.contact.android.AllParentActivity;

/**
 * 搜索界面（首页搜索入口、搜索结果页的搜索框打开）。
 */
public class SearchNewActivity extends AllParentActivity {
}
