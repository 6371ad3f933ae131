package direct.contact.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部 RadioGroup 与各个 Tab 碎片的对应：第 i 个子按钮对应第 i 个碎片。
 * 构造时自己显示起始 Tab（调用者在适配器建立之前就选中了按钮）。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private int currentTab;
    private OnTabCheckedChangeListener onTabCheckedChangeListener;

    /** Tab 切换监听 */
    public interface OnTabCheckedChangeListener {
        void OnTabCheckedChanged(Fragment currentFragment, RadioGroup radioGroup, int checkedId, int index);
    }

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
                              RadioGroup rgs, int initialIndex) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        this.currentTab = initialIndex;

        // 显示起始 Tab
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment first = fragments.get(initialIndex);
        if (!first.isAdded()) {
            ft.add(fragmentContentId, first);
        }
        ft.show(first);
        ft.commitAllowingStateLoss();
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId && i < fragments.size()) {
                showTab(i);
                if (onTabCheckedChangeListener != null) {
                    onTabCheckedChangeListener.OnTabCheckedChanged(fragments.get(i), radioGroup, checkedId, i);
                }
                break;
            }
        }
    }

    /** 显示第 idx 个碎片，隐藏其它 */
    private void showTab(int idx) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(idx);
        if (!fragment.isAdded()) {
            ft.add(fragmentContentId, fragment);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (i == idx) {
                ft.show(f);
            } else if (f.isAdded()) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
        currentTab = idx;
    }

    public void setOnTabCheckedChangeListener(OnTabCheckedChangeListener onTabCheckedChangeListener) {
        this.onTabCheckedChangeListener = onTabCheckedChangeListener;
    }
}
