/*
 * Hosts a stack of support-library fragments inside one container. The first fragment's class
 * comes from the "cls" intent extra; startFragmentWithParams adds each new fragment on the
 * fragment back stack, hides the current one and pushes it onto stackFragments. onBackPressed lets
 * the framework pop the back stack, then makes the top of stackFragments current again, or
 * finishes once the stack is empty. title and the title bar are refreshed from FragmentPack on
 * every change of currentFragment.
 */
package direct.contact.demo.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import direct.contact.android.R;
import direct.contact.demo.app.base.BaseActivity;
import direct.contact.demo.app.manager.FragmentPack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 碎片容器
 */
public class ParentActivity extends BaseActivity {
    /**
     * Title of currentFragment, looked up again whenever the shown fragment changes, and shown in the title bar.
     */
    public String title;
    /**
     * The fragment shown now; replaced on start and on back.
     */
    public Fragment currentFragment;
    // 栈碎片
    public List<Fragment> stackFragments = new ArrayList<Fragment>();
    /**
     * Index of the last element of stackFragments, -1 when nothing has been pushed; adds and
     * removals keep it equal to size minus one.
     */
    public int currentStackIndex = -1;

    /**
     * True only between onStart and onResume of this activity.
     */
    public boolean isAllFragmentStart = false;

    /**
     * When false, the back press still reaches the framework (which pops the fragment back stack)
     * but currentFragment, title and stackFragments are left untouched and the activity does not
     * finish here.
     */
    public boolean isBackAvailable = true;

    /**
     * Arguments for the fragment being started; first taken from the "params" extra, then replaced
     * by each startFragmentWithParams call.
     */
    public Map<String, Object> params = new HashMap<String, Object>();

    /**
     * Transaction begun in onCreate and used only to add the first fragment.
     */
    private FragmentTransaction Ft;
    public Class cls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);
        Ft = this.getSupportFragmentManager().beginTransaction();
        initialize();
    }

    private void initialize() {
        // Both extras are cast unchecked; a missing "cls" makes instantiate throw, which the catch
        // below swallows, leaving the container empty.
        params = (Map<String, Object>) getIntent().getSerializableExtra("params");
        cls = (Class) getIntent().getSerializableExtra("cls");
        try {
            Fragment f = Fragment.instantiate(getApplicationContext(), cls.getName());
            currentFragment = f;
            title = FragmentPack.getTitle(currentFragment.getClass());
            naviBar.titleName.setText(title);
            Ft.add(R.id.fl_content, f);
            Ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stackFragments != null) {
            stackFragments.clear();
            stackFragments = null;
        }
        System.gc();
    }

    @Override
    public void onBackPressed() {
        try {
            // The framework pops the entry added by startFragment, undoing the add and hide; the
            // bookkeeping below then mirrors it. Example: pushing A, B, C leaves stackFragments
            // [A, B] and index 1; back shows B and leaves [A], index 0; back again shows A, index
            // -1; a third back finishes.
            super.onBackPressed();
            if (isBackAvailable) {
                if (currentStackIndex >= 0) {
                    Fragment f = stackFragments.get(currentStackIndex);
                    currentFragment = f;
                    title = FragmentPack.getTitle(currentFragment.getClass());
                    naviBar.titleName.setText(title);
                    if (!f.isDetached()) {
                        // Pairs with the manual onStop in startFragment, so the revealed fragment
                        // gets a start call again.
                        f.onStart();
                    }
                    stackFragments.remove(currentStackIndex);
                    currentStackIndex--;
                } else {
                    if (stackFragments != null) {
                        stackFragments.clear();
                        stackFragments = null;
                    }
                    finish();
                }
                closeInput();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动界面、可携带参数
     *
     * @param params
     * @param cls
     * @param current
     */
    public void startFragmentWithParams(Fragment current, Class cls, Map<String, Object> params) {
        // A null argument becomes an empty map; the previous map is cleared before being replaced.
        if (params == null)
            params = new HashMap<String, Object>();
        if (this.params != null)
            this.params.clear();
        this.params = params;
        startFragment(current, cls);
    }

    /**
     * 启动界面
     *
     * @param current
     * @param cls
     */
    private void startFragment(Fragment current, Class cls) {
        // Stops the current fragment by hand, adds the new one and hides the current one in one
        // transaction; addToBackStack lets onBackPressed's super call undo it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != null)
            current.onStop();
        Fragment f = Fragment.instantiate(getApplicationContext(), cls.getName());
        currentFragment = f;
        title = FragmentPack.getTitle(currentFragment.getClass());
        naviBar.titleName.setText(title);
        ft.add(R.id.fl_content, f);
        if (current != null)
            ft.hide(current);
        ft.addToBackStack(null);
        ft.show(f).commitAllowingStateLoss();
        if (stackFragments == null)
            stackFragments = new ArrayList<Fragment>();
        // Incremented only when a fragment was pushed.
        if (current != null) {
            stackFragments.add(current);
            currentStackIndex++;
        }
    }

    /**
     * 关闭键盘
     */
    private void closeInput() {
        // Hides the soft keyboard through whichever view has focus; nothing happens when no view
        // is focused.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
