package direct.contact.demo.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.util.AceTools;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答问题：所答的需求 id 在 ParentActivity 的 id 里（问题详情的“回答”设好）。标题栏右侧“提交”发出回答，
 * 成功后置 flag 并返回，问题详情随之重新加载。
 */
public class AnswerFragment extends AceFragment implements View.OnClickListener {

    private ParentActivity mParent;
    private EditText input;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent = (ParentActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.demo_fragment_answer, null);
        input = (EditText) v.findViewById(R.id.et_input);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this == mParent.currentFragment) {
            mParent.titleBarName.setText("我要回答");
            mParent.titleBarRightCText.setText("提交");
            mParent.titleBarRightC.setVisibility(View.VISIBLE);
            mParent.titleBarRightC.setOnClickListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mParent.titleBarRightC.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AceTools.showToast("请输入回答内容");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AceApplication.userID);
            params.put("projectId", mParent.id);
            params.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper helper = new HttpHelper<Object>(HttpUtil.SAVEORUPDATEREQUIREMENTREPLY, params, mParent);
        helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
            @Override
            public void OnRequestCompleted(boolean state) {
                mParent.loader.setVisibility(View.GONE);
                if (state) {
                    mParent.flag = true;
                    mParent.onBackPressed();
                }
            }
        });
        helper.loadSimpleData(false, null);
        mParent.loader.setVisibility(View.VISIBLE);
    }
}
