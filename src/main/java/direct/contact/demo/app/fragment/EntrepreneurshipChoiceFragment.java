/*
 * Shows a list of Interest entries loaded by AceListView from the GETRECOMMENDREQTYPE request sent
 * with the user's id, with pull-to-refresh and load-more turned off. Tapping an entry puts its
 * name and id in the host's bundle and shows EntrepreneurshipChoiceInfoFragment. The list view is
 * built once and reused, and is detached from any previous parent before it is returned again.
 */
package direct.contact.demo.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.AceListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.adapter.EntrepreneurshipChoiceAdapter;
import direct.contact.entity.Interest;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EntrepreneurshipChoiceFragment extends AceFragment
{
    private EntrepreneurshipChoiceAdapter mAdapter;
    private AceListView mAceListView;
    private ListView mListView;
    private ParentActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The host must be a ParentActivity; its title bar, bundle and showFragment are used
        // below.
        mActivity = (ParentActivity) super.getActivity();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        mActivity.titleBarName.setText(R.string.entrepreneurship_choice_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Built only on the first call, so returning to this fragment keeps the already loaded
        // list.
        if (null == mAceListView)
        {
            init();
        }

        ViewGroup parent = (ViewGroup) mAceListView.getParent();

        // A view can have only one parent, so it is removed from the old container before being
        // returned again.
        if (null != parent)
        {
            parent.removeView(mAceListView);
        }

        return mAceListView;
    }

    private void init()
    {
        mAdapter = new EntrepreneurshipChoiceAdapter(mActivity);

        JSONObject json = new JSONObject();

        try
        {
            json.put("userId", AceApplication.userID);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The request body carries only userId.
        mAceListView = new AceListView(mActivity, mAdapter, new Interest(), HttpUtil.GETRECOMMENDREQTYPE, json, "list");
        mAceListView.setPullLoadEnabled(false);
        mAceListView.setPullRefreshEnabled(false);

        mListView = mAceListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        mListView.setSelector(R.color.default_transparent);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Interest interest = (Interest) parent.getItemAtPosition(position);

                // A fresh bundle for each tap keeps values from an earlier pick out of the next
                // screen.
                mActivity.bundle = new Bundle();
                mActivity.bundle.putString("title", interest.getName());
                mActivity.bundle.putInt("id", interest.getId());
                mActivity.showFragment(20052, EntrepreneurshipChoiceInfoFragment.class.getName(), EntrepreneurshipChoiceFragment.this);
            }
        });
    }
}
