/*
 * Registration step that offers to sync phone contacts before entering the app. The title-bar
 * right button, labelled skip, logs in at once. The contacts button shows a progress toast and
 * creates a SyncContactsUtil; when it reports completion, the login starts and the toast closes.
 * login reads the stored credentials and posts them. A returned user fills the global session,
 * re-saves the credentials, turns on auto-login, opens MainActivity and finishes the registration
 * activity.
 */
package direct.contact.android.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.demo.core.util.SyncContactsUtil;
import direct.contact.entity.AceUser;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.MD5Util;
import direct.contact.util.PreferenceSetting;

import org.json.JSONObject;

public class SeeContactsFragment extends AceFragment implements View.OnClickListener {

    private RegisterParentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a RegisterParentActivity, because onStart uses its title-bar fields
        // directly.
        activity = (RegisterParentActivity) this.getActivity();

    }

    @Override
    public void onStart() {
        super.onStart();

        // The right title area becomes the skip action for this step, and the back control is
        // hidden.
        activity.ll_titlebar_right_area.setOnClickListener(this);
        activity.mTitleBarBack.setVisibility(View.INVISIBLE);
        activity.mTitleBarName.setText(R.string.view_friends);

        // 设置titleBar
        if (activity != null && activity.tv_title_right != null) {
            activity.tv_title_right.setText(R.string.skip);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_see_contacts, null);
        Button btn_contacts = (Button) v.findViewById(R.id.btn_contacts);
        btn_contacts.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_titlebar_right_area:
                login();
                break;
            case R.id.btn_contacts:

                // The progress toast stays up until the sync util calls back. login only starts
                // the request, so the toast closes before the login reply arrives.
                HttpUtil.showToast(activity, true);
                final SyncContactsUtil util = new SyncContactsUtil(activity);
                util.setOnCompleteRequest(new SyncContactsUtil.CompleteRequest() {

                    @Override
                    public void onCompleteRequest() {
                        login();
                        HttpUtil.cancelPgToast();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void login() {
        // Nothing happens when no user object exists. The password is final so the login callback
        // can re-save it after success.
        if (AceApplication.userInfo != null) {
            String userName = PreferenceSetting.getStringValues(activity, PreferenceSetting.LOGINNAME);
            final String passWord = PreferenceSetting.getStringValues(activity, PreferenceSetting.LOGINPWD);
            JSONObject params = new JSONObject();
            try {
                params.put("mobile", userName);
                params.put("password", MD5Util.encode(passWord));
                // The device field and push token both come from ANDROID_ID, matching the login
                // sent from the label step.
                params.put("device", Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                params.put("system", "2");
                params.put("pushToken", "Android" + Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                params.put("versionNum", "3.0");
                params.put("appType", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpHelper<AceUser> helper = new HttpHelper<AceUser>(HttpUtil.LOGIN, params, AceUser.class.getName(), null,
                    getActivity());
            helper.setOnDataLoadCompletedListener(new HttpHelper.OnDataLoadCompleteListener() {
                @SuppressLint("WorldReadableFiles")
                @Override
                public <T> void OnLoadDataCompleted(T loadData) {
                    // A null result shows the login-failure toast and leaves the user on this
                    // screen.
                    AceUser user = (AceUser) loadData;
                    if (user != null) {
                        AceApplication.token = user.getToken();
                        AceApplication.userID = user.getUserId();
                        AceApplication.userName = user.getUserName();
                        AceApplication.userInfo = user;
                        PreferenceSetting.setStringValues(activity, PreferenceSetting.LOGINNAME, userName);
                        PreferenceSetting.setStringValues(activity, PreferenceSetting.LOGINPWD, passWord);
                        PreferenceSetting.setBooleanValues(activity, "isAutoLogin", true);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    } else {
                        AceUtil.showToast(activity, activity.getString(R.string.login_failure));
                    }
                }
            });
            helper.loadSingleData(true, null);
        }

    }
}
