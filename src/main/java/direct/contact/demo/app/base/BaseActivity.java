/*
 * Builds each screen as a vertical LinearLayout with a shared title bar on top and the subclass's
 * layout below it. onCreate empties the window content, adds that container and inflates the title
 * bar into it, then collects the title bar views into naviBar. setContentView is overridden to
 * inflate into the container, so a subclass layout lands below the title bar.
 */
package direct.contact.demo.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import direct.contact.android.AllParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.view.NavigationBar;

public class BaseActivity extends AllParentActivity {
    public NavigationBar naviBar;
    private LinearLayout contentLayout;
    public Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getApplicationContext();
        initContentView();
        initTitle();
    }

    private void initContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup g = (ViewGroup) findViewById(android.R.id.content);
        g.removeAllViews();
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        g.addView(contentLayout);
        

        inflater.inflate(R.layout.demo_componnent_titlebar, contentLayout, true);
    }

    private void initTitle() {
        naviBar = new NavigationBar();
        // These lookups succeed only because initContentView has already inflated the title bar
        // into the window.
        naviBar.titleName = (TextView) findViewById(R.id.navi_titleName);

        naviBar.naviHome = findViewById(R.id.navi_home);
        naviBar.naviMsg = findViewById(R.id.navi_msg);
        naviBar.naviMsgRemind = (TextView) findViewById(R.id.navi_msgRemind);
        naviBar.naviSearch = findViewById(R.id.navi_search);

    }
    
    @Override
    public void setContentView(int layoutResID) {
        // Must be called after super.onCreate, since contentLayout is created there; the layout is
        // appended rather than replacing the window content.
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }


}
