/*
 * Base fragment that shares its host ParentActivity's params map and hands navigation to that
 * activity. onCreate casts getActivity() to ParentActivity, so the host must be one. onStart sets
 * up the title bar only when this fragment is the activity's currentFragment.
 */
package direct.contact.demo.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import direct.contact.demo.app.activity.ParentActivity;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {

    protected ParentActivity mActivity;
    public Map<String, Object> params = new HashMap<String, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (ParentActivity) getActivity();
        // After this the fragment holds the activity's own map, so entries written here are seen
        // through the activity.
        params = mActivity.params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Compared by identity, so only the fragment the activity marks as current redraws the
        // title bar.
        if (this == mActivity.currentFragment) {
            initTitleBar();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void initTitleBar() {
    }

    private void clearTitleBar() {
    }

    protected void startFragment(Class toFragment) {
        // Navigates with null params.
        startFragmentWithParams(toFragment, null);
    }

    protected void startFragmentWithParams(Class toFragment,
            Map<String, Object> params) {
        mActivity.startFragmentWithParams(this, toFragment, params);
    }
}
