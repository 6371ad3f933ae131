/*
 * Shows the details screen of a chat conversation: a grid of members, the group name, a
 * new-message notification switch, a clear-history row, an upgrade row and a quit button. onCreate
 * inflates the layout, reads the conversation from AceApplication.msginfo and the group fields
 * from the host ParentActivity, and for a group asks the server for its member list. Every
 * response is handled by the shared mHandler, reached through the handlerFor wrappers, which
 * branches on loadType: 1 quits the group, 2 reloads members, 3 stores the push setting. The list
 * in lists is shared with the grid adapter and copied into AceApplication.inGroupMemberList for
 * the invite screen. Preference flags carry changes made on other screens back here; onStart
 * consumes them.
 */
package direct.contact.android.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.group.CreateOrUpdateGroupFragment;
import direct.contact.entity.NewGroupInfo;
import direct.contact.library.database_model.GroupMember;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the five views that init registers, dispatching on view id in onClick.
 */
public class ChatContentDetailsFragment extends AceFragment implements View.OnClickListener {

    /**
     * After the member cells, the grid shows extra cells; onItemClick treats position lists.size()
     * as the invite cell and lists.size()+1 as the delete-mode cell.
     */
    private MyChatContentDetailsGridView chat_gridview;
    private View view;
    private LinearLayout ll_group_info;
    private LinearLayout ll_group_name_onclick;
    private TextView tv_group_name;
    private LinearLayout chat_clear_msg;
    private Button btn_delete_quit;
    private CheckBox check_new_msg_notification;
    private CheckBox check_chat_savaoncontacts;
    private LinearLayout ll_upgrade_ace;
    private ParentActivity activity;
    private String groupName;
    private int groupId;
    private DBUtil db;
    /**
     * Members shown in the grid. A one-to-one chat holds one entry built from the conversation;
     * for a group the member-list response refills it.
     */
    private List<GroupMember> lists;
    private Integer groupCreateId;
    private MessagelistInfo info;
    final private int MESSAGEDIALOG = 1;
    private ChatContentDetailsFragmentGridViewdapter gridAdapter;
    /**
     * Adapter mode and role. onCreate sets 1 for a group and 2 for a one-to-one chat; a
     * member-list response sets 1 when the user is the creator, 2 otherwise and 3 when the master
     * id is 0.
     */
    private int isPersonOrGroup = 2;
    /**
     * When true, a touch that lands on no grid cell resets the adapter mode, see
     * MyOnTouchListener.
     */
    private boolean isDeleteOrOther = false;
    private TextView tv_upgrade_ace;
    private AceDialog dialog;
    private int isNewPushMessage;
    private int groupType;
    /**
     * Tells mHandler which request a response belongs to; handlerFor sets it before each delegated
     * callback.
     */
    private int loadType;
    /**
     * One JSON object reused for every request, so keys stay from earlier posts; after a push
     * toggle, isPushMessage is also sent with later quit and member-list requests.
     */
    private JSONObject params = new JSONObject();
    /**
     * Set once the grid has been switched into the add/delete mode, so the next tap on the invite
     * cell opens the invite screen.
     */
    private boolean isDelete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in this setup is swallowed, leaving the fields set so far as they are.
        try {
            // The view is inflated here rather than in onCreateView, so that method hands back the
            // same instance; init must run after this because it looks views up in it.
            view = getActivity().getLayoutInflater().inflate(R.layout.activity_chatcontent_msg_infodetails, null);
            init();
            lists = new ArrayList<GroupMember>();
            db = DBUtil.getInstance(getActivity());
            // The host must be a ParentActivity; its groupId, groupCreateId and groupName seed
            // this screen.
            activity = (ParentActivity) getActivity();
            groupId = activity.groupId;
            groupCreateId = activity.groupCreateId;
            groupName = activity.groupName;
            if (AceApplication.msginfo != null) {
                info = AceApplication.msginfo;
                // A group is detected either by a positive group id from the activity or by a
                // conversation whose message type is 2.
                if (groupId > 0 || info.getMsg_type().equals(2)) {
                    isPersonOrGroup = 1;
                    // Without a group id from the activity, the conversation id is used, e.g.
                    // msg_id 57 gives groupId 57, which then keys the request and the notification
                    // preference.
                    if (groupId == 0)
                        groupId = info.getMsg_id();
                    readServerMeber();
                    // The key is the group id followed by the constant, so each group keeps its
                    // own notification flag.
                    boolean checked = PreferenceSetting.getBooleanDefaultValues(getActivity(), groupId
                            + PreferenceSetting.CHATMESSAGEWPUSH);
                    check_new_msg_notification.setChecked(checked);
                    if (groupName != null)
                        tv_group_name.setText(groupName);
                }

                else {
                    // One-to-one chat: the grid gets one cell for the other person, and the group
                    // rows and quit button are hidden.
                    isPersonOrGroup = 2;
                    GroupMember meber = new GroupMember(info.getMsg_id(), info.getMsg_name(), info.getMsg_portrait());
                    lists.add(meber);
                    ll_group_info.setVisibility(View.GONE);
                    btn_delete_quit.setVisibility(View.GONE);
                }
                info = AceApplication.msginfo;
                // The adapter is built after both branches so it gets the final list and mode; a
                // later member-list response replaces its contents through setList.
                gridAdapter = new ChatContentDetailsFragmentGridViewdapter(getActivity(), lists, isPersonOrGroup,
                        info.getMsg_key());
                chat_gridview.setAdapter(gridAdapter);
                gridAdapter.setGroupId(groupId);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view already built in onCreate; the inflater is not used.
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Listeners are attached on each start, after the adapter was set in onCreate.
            chat_gridview.setOnItemClickListener(new MyOnItemOnclick());
            // 设置触摸事件监听器
            chat_gridview.setOnTouchListener(new MyOnTouchListener());
            // The flag is cleared before reloading, so one setting of it causes one member reload.
            boolean ifTrue = PreferenceSetting.getBooleanValues(getActivity(), PreferenceSetting.ADDGROUPNEWMEMBER);
            if (ifTrue) {
                PreferenceSetting.setBooleanValues(getActivity(), PreferenceSetting.ADDGROUPNEWMEMBER, false);
                readServerMeber();
            }
            // A group name changed on the rename screen arrives through this preference; it is
            // applied to the label and database, then reset to an empty string so it is applied
            // once.
            final String updateGroupName = PreferenceSetting
                    .getStringValues(getActivity(), PreferenceSetting.GROUPNAME);
            if (activity != null && !AceUtil.judgeStr(activity.groupName)) {
                activity.groupName = null;
                activity.groupName = null;
                if (tv_upgrade_ace != null && groupCreateId == AceApplication.userID)
                    tv_upgrade_ace.setText("审核中");
            }

            if (!AceUtil.judgeStr(updateGroupName)) {
                tv_group_name.setText(updateGroupName);
                db.updateGroupName(groupId, updateGroupName);
                PreferenceSetting.setStringValues(getActivity(), PreferenceSetting.GROUPNAME, "");
            }
            // Restores the title bar text for this screen when returning from other fragments.
            if (activity != null && activity.titleBarName != null) {
                activity.titleBarName.setText(R.string.demo_msg_details);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps a tapped cell to an action. In group mode 1 with n members, cells 0 to n-1 open a
     * profile, cell n is the invite cell and n+1 enters delete mode. Example: with 8 members and
     * isDelete false, tapping cell 8 only switches the adapter to mode 1 and sets isDelete, since
     * 8 % 4 is 0; the next tap on it opens the invite screen. With 7 members, 7 % 4 is 3, so the
     * tap opens the invite screen at once. In other modes only cell n is special.
     */
    public class MyOnItemOnclick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                if (isPersonOrGroup == 1) {
                    if (position == lists.size()) {
                        if (lists.size() % 4 == 0 && !isDelete) {
                            setAdapterproperty(1, true, true);
                        } else {
                            intoChatInvite();
                        }
                    } else if (position == (lists.size() + 1)) {
                        setAdapterproperty(0, true, false);
                    } else {
                        GroupMember info = lists.get(position);
                        intoPersoninfo(info.getGroupMemberId());
                    }
                } else {
                    if (position == lists.size()) {
                        intoChatInvite();
                    } else {
                        GroupMember info = lists.get(position);
                        intoPersoninfo(info.getGroupMemberId());
                    }
                }

            } catch (Exception e) {
            }
        }

    }

    /**
     * Leaves delete mode when the user touches the grid outside any cell.
     */
    public class MyOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // 得到触摸的位置
            int position = ((GridView) v).pointToPosition((int) x, (int) y);
            if (isDeleteOrOther && position == -1) {
                gridAdapter.setisGroupOrCreator(isPersonOrGroup);
                gridAdapter.notifyDataSetChanged();
                isDelete = true;
            }
            // Returning false lets the grid keep handling the event, so item clicks still fire.
            return false;
        };

    }

    /**
     * Binds the layout views from the inflated view and registers this fragment as click listener
     * for the name row, notification switch, clear-history row, quit button and upgrade row.
     */
    public void init() {
        chat_gridview = (MyChatContentDetailsGridView) view.findViewById(R.id.chat_gridview);
        ll_group_info = (LinearLayout) view.findViewById(R.id.ll_group_info);
        ll_group_name_onclick = (LinearLayout) view.findViewById(R.id.ll_group_name_onclick);
        ll_group_name_onclick.setOnClickListener(this);

        tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);

        check_new_msg_notification = (CheckBox) view.findViewById(R.id.check_new_msg_notification);
        check_new_msg_notification.setOnClickListener(this);
        chat_clear_msg = (LinearLayout) view.findViewById(R.id.chat_clear_msg);
        chat_clear_msg.setOnClickListener(this);
        btn_delete_quit = (Button) view.findViewById(R.id.btn_delete_quit);
        btn_delete_quit.setOnClickListener(this);
        ll_upgrade_ace = (LinearLayout) view.findViewById(R.id.ll_upgrade_ace);
        ll_upgrade_ace.setOnClickListener(this);

        tv_upgrade_ace = (TextView) view.findViewById(R.id.tv_upgrade_ace);
    }

    /**
     * Requests the member list for groupId as user userID; the reply is handled by the loadType 2
     * branch of mHandler. Called from onCreate for groups and from onStart when a new member was
     * added.
     */
    public void readServerMeber() {
        try {
            params.put("userId", AceApplication.userID);
            params.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The single shared handler dispatches on loadType when the response arrives (1 quit, 2
        // member list, 3 push setting); each post wraps it so the request's type is restored first.
        loadType = 2;
        Log.e("params", params.toString());
        HttpUtil.post(HttpUtil.CHATMEMBERLIST, params, handlerFor(2), getActivity(), true, null);
        AceUtil.getHttpGroupAndSava(activity, groupId, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group_name_onclick:
                // Opens the rename screen as fragment 2003 in a new ParentActivity; the new name
                // comes back through the GROUPNAME preference read in onStart.
                Intent intent = new Intent(getActivity(), ParentActivity.class);
                intent.putExtra("intentFragmentId", 2003);
                intent.putExtra("intentFragmentTitle",
                        AceApplication.context.getString(R.string.demo_update_group_name));
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);
                getActivity().startActivity(intent);
                break;
            case R.id.check_new_msg_notification:

                // By the time onClick runs the checkbox already shows its new state, so isChecked
                // gives the value to send, 1 for on and 0 for off.
                isNewPushMessage = 0;
                if (check_new_msg_notification.isChecked()) {
                    isNewPushMessage = 1;
                }
                loadType = 3;
                try {
                    params.put("userId", AceApplication.userID);
                    params.put("groupId", groupId);
                    params.put("isPushMessage", isNewPushMessage);
                    // The preference is updated only when the server answers with opResult 1; the
                    // checkbox keeps the clicked state either way.
                    HttpUtil.post(HttpUtil.SETGROUPPUSH, params, handlerFor(3), getActivity(), true, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ll_upgrade_ace:
                // 跳入创建群组

                if (groupType != 0) {
                    NewGroupInfo info = new NewGroupInfo();
                    info.setGroupId(groupId);
                    info.setGroupName(groupName);
                    // The create/update screen reads the update flag 1 and the NewGroupInfo
                    // holding this group's id and name from the activity bundle.
                    activity.bundle = new Bundle();
                    activity.bundle.putInt("update", 1);
                    activity.bundle.putSerializable("intentobject", info);
                    activity.showFragment(5502, CreateOrUpdateGroupFragment.class.getName(),
                            ChatContentDetailsFragment.this, AceApplication.context.getString(R.string.demo_group_details));
                } else {
                    AceUtil.showToast(activity, "已经在审核的过程，无需在升级！");
                }

                break;
            case R.id.chat_clear_msg:
                // Clearing history asks for confirmation first.
                createDilog();
                break;
            case R.id.btn_delete_quit:
                // Quitting is handled by the loadType 1 branch only after the server confirms.
                loadType = 1;
                try {
                    params.put("userId", AceApplication.userID);
                    params.put("groupId", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpUtil.post(HttpUtil.QUITEVENTGROUP, params, handlerFor(1), getActivity(), true, null);
                break;
            default:
                break;
        }

    }

    // 跳入邀请成员界面
    public void intoChatInvite() {
        Intent intent = new Intent(getActivity(), ChatInviteActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        if (AceApplication.inGroupMemberList == null) {
            AceApplication.inGroupMemberList = new ArrayList<GroupMember>();
        }
        AceApplication.inGroupMemberList.addAll(lists);
        startActivity(intent);
    }

    /**
     * Opens the profile screen, fragment 11001, for the given user id.
     */
    public void intoPersoninfo(int userId) {
        Intent intent = new Intent(getActivity(), ParentActivity.class);
        intent.putExtra("intentFragmentId", 11001);
        intent.putExtra("intentFragmentTitle",
                AceApplication.context.getString(R.string.demo_userinfo_details));
        intent.putExtra("userid", userId);
        getActivity().startActivity(intent);
    }

    /**
     * Switches the adapter to the given mode, redraws it, and stores both flags read by the click
     * and touch listeners.
     */
    public void setAdapterproperty(int isGroupOrCreator, boolean isDeleteOrOther, boolean isDelete) {
        gridAdapter.setisGroupOrCreator(isGroupOrCreator);
        gridAdapter.notifyDataSetChanged();
        this.isDeleteOrOther = isDeleteOrOther;
        this.isDelete = isDelete;
    }

    /**
     * The confirm button sets the DELETEMESSAGE flag and deletes the stored messages under this
     * conversation's key; the cancel button only closes. The dialog is kept in a field so both
     * listeners can close it.
     */
    public void createDilog() {

        dialog = new AceDialog(getActivity(), false);
        dialog.setDialogTitle(getResources().getString(R.string.chat_delete_message));
        // 删除消息
        dialog.setDialogLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceSetting.setBooleanValues(getActivity(), PreferenceSetting.DELETEMESSAGE, true);
                db.deleteSingleMsgConten(info.getMsg_key());
                if (dialog != null) {
                    dialog.cancelDialog();
                }
            }
        }, "确定");
        dialog.setDialogRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancelDialog();
                }

            }
        }, "取消");
        dialog.showDialog();
    }

    /**
     * Common response logic. It is reached only through handlerFor wrappers, which set loadType
     * first; it is never posted directly.
     */
    private TextHttpResponseHandler mHandler = new TextHttpResponseHandler(getActivity()) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // An empty body skips parsing, but the progress toast is still cancelled below.
            if (responseString != null && !responseString.equals("")) {
                Log.e("ChatContentDetails:", responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int opResult = jsonObject.getInt("opResult");
                    // opResult 1 means success; any other value shows the server's errMessage.
                    if (opResult == 1) {
                        if (loadType == 1) {
                            // Quit succeeded: the group's members, conversation and messages are
                            // removed locally, refresh flags are raised, the chat activity is
                            // finished and this screen is popped.
                            if (db == null)
                                db = DBUtil.getInstance(getActivity());
                            PreferenceSetting.setBooleanValues(getActivity(), PreferenceSetting.DELETEGROUP, true);
                            db.DeleteGroupMember(groupId);
                            db.deleteMsg(info);
                            // 删除对话内容
                            db.deleteSingleMsgConten(info.getMsg_key());
                            AceApplication.msginfo = info;
                            ChatUtil.RefushFlag = true;
                            PreferenceSetting.setBooleanValues(activity, PreferenceSetting.ISCHATREFUSH, true);
                            PreferenceSetting.setStringValues(getActivity(), PreferenceSetting.GROUPNAME, "");
                            AceApplication.getAppManager().finishActivity(ChatContentActivity.class);
                            if (getActivity() != null)
                                getActivity().onBackPressed();
                        } else if (loadType == 2) {
                            // masterId is the creator id. chatMemberListExt holds a JSON array as
                            // a string, so it is parsed again and each element converted to a
                            // GroupMember.
                            groupCreateId = jsonObject.getInt("masterId");
                            groupType = jsonObject.getInt("groupType");
                            String chatMember = jsonObject.getString("chatMemberListExt");
                            GroupMember meber;
                            JSONArray jsonArray = new JSONArray(chatMember);
                            if (lists == null) {
                                lists = new ArrayList<GroupMember>();
                            }
                            // The list is refilled in place, so code holding the same list object
                            // sees the new members.
                            lists.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                meber = (GroupMember) AceUtil.convert(jsonArray.getString(i).toString(), GroupMember.class);
                                lists.add(meber);
                            }
                            if (db == null)
                                db = DBUtil.getInstance(getActivity());
                            // 删除群成员，然后在更新
                            db.DeleteGroupMember(groupId);
                            db.savaGroupMemberList(lists);
                            // Role from the creator id: with userID 12, masterId 12 gives 1 and
                            // masterId 30 gives 2; masterId 0 then overrides either to 3.
                            if (groupCreateId != null && AceApplication.userID == groupCreateId) {
                                isPersonOrGroup = 1;
                            } else {
                                isPersonOrGroup = 2;
                            }
                            if (groupCreateId != null && groupCreateId == 0) {
                                isPersonOrGroup = 3;
                            }

                            if (gridAdapter != null) {
                                gridAdapter.setisGroupOrCreator(isPersonOrGroup);
                                gridAdapter.setList(lists);
                            }
                            // groupType 0 shows the "under review" label on the upgrade row.
                            if (groupType == 0) {
                                tv_upgrade_ace.setText("审核中");
                            }

                            // Only the creator sees the upgrade row.
                            if (groupCreateId == AceApplication.userID) {
                                ll_upgrade_ace.setVisibility(View.VISIBLE);
                            } else {
                                ll_upgrade_ace.setVisibility(View.GONE);
                            }
                        } else if (loadType == 3) {
                            // If the reply has no isPush, the value stays 0 and the stored flag
                            // becomes false.
                            int isPush = 0;
                            try {
                                isPush = jsonObject.getInt("isPush");
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                            boolean fal = false;
                            if (isPush == 1) {
                                fal = true;
                            }
                            // Same key that onCreate reads to set the checkbox.
                            PreferenceSetting.setBooleanValues(getActivity(), groupId
                                    + PreferenceSetting.CHATMESSAGEWPUSH, fal);
                        }
                    } else {
                        // getInt throws when errCode is absent, which skips the toast.
                        jsonObject.getInt("errCode");
                        AceUtil.showToast(getActivity(), jsonObject.getString("errMessage"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Every success callback ends by cancelling the progress toast.
            HttpUtil.cancelPgToast();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Failures only cancel the progress toast; loadType and state are left unchanged.
            HttpUtil.cancelPgToast();
        }
    };

    /**
     * Example: the member list is posted, then a push toggle sets loadType to 3 before the first
     * reply arrives; the member-list wrapper still sets loadType back to 2 before delegating, so
     * that reply fills the grid.
     */
    private TextHttpResponseHandler handlerFor(final int type) {
        return new TextHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadType = type;
                mHandler.onSuccess(statusCode, headers, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mHandler.onFailure(statusCode, headers, responseString, throwable);
            }
        };
    }

    /**
     * Drops the shared invite list and the member list and clears the adapter, so the next opening
     * of this screen starts empty.
     */
    public void onDestroy() {
        super.onDestroy();
        if (AceApplication.inGroupMemberList != null) {
            AceApplication.inGroupMemberList.clear();
            AceApplication.inGroupMemberList = null;
        }
        if (lists != null) {
            lists.clear();
            lists = null;
        }
        if (gridAdapter != null) {
            gridAdapter.clear();
            gridAdapter = null;
        }
    };

    public void onStop() {
        super.onStop();
        // Cancels any progress toast left by a request still in flight when the screen leaves.
        HttpUtil.cancelPgToast();
    };

}
