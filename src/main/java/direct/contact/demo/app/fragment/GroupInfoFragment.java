/*
 * Shows one group's details (creator, tags, name, expiry, poster, description and member list)
 * inside a ParentActivity and offers the actions that fit the viewer's relation to the group.
 * requestGroupInfo fetches the group for the intent's groupId, derives userType from the reply and
 * calls initView, which fills the Layout holder and then calls setFloatButton to pick the
 * title-bar menu and the left button text. Clicks flow through onClick and the popup listener into
 * the join, chat, leave or dismiss, edit, hotline and kick flows, each of which updates userType,
 * the shared group object or the member adapter in place. The activity's flag field acts as a
 * refresh signal: onStart reloads when it is true and then clears it.
 */
package direct.contact.demo.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.android.AceFragment;
import direct.contact.android.AceShareDialog;
import direct.contact.android.AceVerticalDialog;
import direct.contact.android.NoScrollListView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.UserInfoFragment;
import direct.contact.android.chat.ChatContentActivity;
import direct.contact.android.group.AuditListFragment;
import direct.contact.demo.app.adapter.GroupMemberAdapter;
import direct.contact.demo.app.view.CallYiduDialog;
import direct.contact.demo.app.view.EditDialog;
import direct.contact.entity.NewGroupInfo;
import direct.contact.library.database_model.GroupMember;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.popup.ActionItem;
import direct.contact.popup.MyTitlePopup;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.DateUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 群信息fragment
public class GroupInfoFragment extends AceFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Host activity, cast once in onCreate; its title bar, loader, flag and shared id fields are
     * used throughout.
     */
    private ParentActivity mActivity;
    /**
     * Copy of mActivity.flag taken in onStart to decide whether to reload.
     */
    private boolean isNeedRefresh;
    /**
     * View holder built in onCreateView; it must exist before requestGroupInfo runs, because that
     * method hides layout.view.
     */
    private Layout layout;
    /**
     * Kept from onCreateView so popupFuncDialog can inflate the popup content later.
     */
    private LayoutInflater inflater;
    /**
     * Latest group reply; it stays null until the first successful request sets it.
     */
    private NewGroupInfo group;
    /**
     * Read from the intent extra "groupId", default 0; sent with the info, join and kick requests.
     */
    private int groupId;
    /**
     * Set from each info reply and changed locally after a join (to 2) and after a member leaves
     * (to 3); it drives the button text, the menu items and which click handlers run.
     */
    private int userType = 3;// 0-圈主 1-成员 2-待审核成员 3-未申请加入成员
    private GroupMemberAdapter adapter;
    /**
     * False while an info request is pending; onStart reveals the title-bar menu button only once
     * this is true.
     */
    private boolean isRequestCompleted;
    /**
     * Text from the application dialog, sent as "reason" by joinGroup.
     */
    private String reason;
    /**
     * Member picked by the latest long click; kickedGroupMembers acts on it.
     */
    private GroupMember member;
    /**
     * Built lazily on the first menu tap and reused afterwards.
     */
    private MyTitlePopup popup;

    /**
     * Reads the group id from the launching intent and clears the activity's refresh flag, so the
     * first onStart does not fetch a second time on top of the request issued in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (ParentActivity) getActivity();
        mActivity.flag = false;
        groupId = mActivity.getIntent().getIntExtra("groupId", 0);
    }

    /**
     * Inflates without a parent, builds the view holder first and only then starts the request,
     * since requestGroupInfo touches layout.view and the loader.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.demo_fragment_group, null);
        layout = new Layout(v);
        requestGroupInfo();
        return v;
    }

    /**
     * Restores the title when this fragment is current and re-shows the menu button for a creator
     * or member once data has loaded; then reloads if another screen set mActivity.flag, clearing
     * it so the reload happens once.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mActivity.currentFragment == this) {
            mActivity.titleBarName.setText(R.string.demo_details_circle);
            if (isRequestCompleted && (userType == 0 || userType == 1))
                mActivity.titleBarRightA.setVisibility(View.VISIBLE);
        }
        isNeedRefresh = mActivity.flag;
        if (isNeedRefresh) {
            requestGroupInfo();
            mActivity.flag = false;
        }
    }

    /**
     * Hides the shared title-bar button when this fragment is current, so the next screen does not
     * inherit it; onStart shows it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mActivity.currentFragment == this)
            mActivity.titleBarRightA.setVisibility(View.GONE);
    }

    /**
     * Looks up each widget of the inflated view once and registers the fragment as click listener
     * for the avatar, the join-request reminder and both bottom buttons, and as check listener for
     * the page tabs.
     */
    class Layout {
        private View view;
        private ImageView ivAvatar;
        private TextView tvName;
        private ImageView ivGender;
        private RatingBar rbWom;
        private View groupTag;
        private TextView tag1;
        private TextView tag2;
        private TextView tag3;
        private View vRemind;
        private TextView tvRemind;
        private TextView tvGroupName;
        private TextView tvExpireDate;
        private RadioGroup rgPage;
        private RadioButton rbPage1;
        private RadioButton rbPage2;
        private View vGroup;
        private ImageView ivPoster;
        private TextView tvDesc;
        private NoScrollListView lvList;
        private Button btnLeft;
        private Button btnRight;

        public Layout(View v) {
            // Container for the group content; requestGroupInfo hides it while loading and shows
            // it after a successful reply.
            view = v.findViewById(R.id.view_group);
            ivAvatar = (ImageView) v.findViewById(R.id.iv_avatar);
            ivAvatar.setOnClickListener(GroupInfoFragment.this);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            ivGender = (ImageView) v.findViewById(R.id.iv_gender);
            rbWom = (RatingBar) v.findViewById(R.id.rb_wom);
            groupTag = v.findViewById(R.id.view_groupTag);
            tag1 = (TextView) v.findViewById(R.id.tv_tag_1);
            tag2 = (TextView) v.findViewById(R.id.tv_tag_2);
            tag3 = (TextView) v.findViewById(R.id.tv_tag_3);
            vRemind = v.findViewById(R.id.view_remind);
            vRemind.setOnClickListener(GroupInfoFragment.this);
            tvRemind = (TextView) v.findViewById(R.id.tv_remind);
            tvGroupName = (TextView) v.findViewById(R.id.tv_groupName);
            tvExpireDate = (TextView) v.findViewById(R.id.tv_expireDate);
            rgPage = (RadioGroup) v.findViewById(R.id.rg_page);
            rgPage.setOnCheckedChangeListener(GroupInfoFragment.this);
            rbPage1 = (RadioButton) v.findViewById(R.id.rb_page1);
            rbPage2 = (RadioButton) v.findViewById(R.id.rb_page2);
            vGroup = v.findViewById(R.id.view_info);
            ivPoster = (ImageView) v.findViewById(R.id.iv_poster);
            tvDesc = (TextView) v.findViewById(R.id.tv_desc);
            lvList = (NoScrollListView) v.findViewById(R.id.lv_list);
            btnLeft = (Button) v.findViewById(R.id.btn_left);
            btnLeft.setOnClickListener(GroupInfoFragment.this);
            btnRight = (Button) v.findViewById(R.id.btn_right);
            btnRight.setOnClickListener(GroupInfoFragment.this);
        }
    }

    /**
     * 初始化信息显示
     */
    private void initView() {
        // 圈主信息
        ImageLoaderManager.display(group.getAvatar(), layout.ivAvatar);
        // Gender 1 shows the male icon; every other value shows the female icon.
        layout.tvName.setText(group.getGroupCreatorName());
        if (group.getGender() == 1) {
            layout.ivGender.setImageResource(R.drawable.ic_gender_male);
        } else {
            layout.ivGender.setImageResource(R.drawable.ic_gender_female);
        }
        // The average score arrives as a string; Double.parseDouble throws on null or non-numeric
        // text, and the request callback's catch block then prints it, leaving the content hidden
        // and isRequestCompleted false.
        layout.rbWom.setRating((float) Double.parseDouble(group
                .getScoreAVG()));
        // 圈主标签
        String[] tagArr = group.getGroupInterestCatalogName().split(",");
        // Tags come as one comma-separated string and empty pieces are dropped. Example: "a,,b"
        // splits to "a", "", "b" and becomes "a", "b", so tag1 and tag2 show and tag3 hides.
        // String.split also removes trailing empties, so "a,b," yields two pieces.
        List<String> tmpList = new ArrayList<String>();
        for (int i = 0; i < tagArr.length; i++) {
            if (!TextUtils.isEmpty(tagArr[i])) {
                tmpList.add(tagArr[i]);
            }
        }
        tagArr = tmpList.toArray(new String[tmpList.size()]);
        // At most three tags are shown; with four or more, the final branch shows the first three
        // and ignores the rest. With none, the whole tag row is hidden.
        if (tagArr.length > 0) {
            layout.groupTag.setVisibility(View.VISIBLE);
            if (tagArr.length == 1) {
                layout.tag1.setText(tagArr[0]);
                layout.tag1.setVisibility(View.VISIBLE);
                layout.tag2.setVisibility(View.GONE);
                layout.tag3.setVisibility(View.GONE);
            } else if (tagArr.length == 2) {
                layout.tag1.setText(tagArr[0]);
                layout.tag1.setVisibility(View.VISIBLE);
                layout.tag2.setText(tagArr[1]);
                layout.tag2.setVisibility(View.VISIBLE);
                layout.tag3.setVisibility(View.GONE);
            } else {
                layout.tag1.setText(tagArr[0]);
                layout.tag1.setVisibility(View.VISIBLE);
                layout.tag2.setText(tagArr[1]);
                layout.tag2.setVisibility(View.VISIBLE);
                layout.tag3.setText(tagArr[2]);
                layout.tag3.setVisibility(View.VISIBLE);
            }
        } else {
            layout.tag1.setVisibility(View.GONE);
            layout.tag2.setVisibility(View.GONE);
            layout.tag3.setVisibility(View.GONE);
            layout.groupTag.setVisibility(View.GONE);
        }
        // 是否显示申请加入圈子提醒
        if (userType == 0) {
            // Only the creator sees the pending-application row; its badge appears only when
            // newMember is above zero, e.g. 3 shows "3".
            layout.vRemind.setVisibility(View.VISIBLE);
            if (group.getNewMember() > 0) {
                layout.tvRemind.setText("" + group.getNewMember());
                layout.tvRemind.setVisibility(View.VISIBLE);
            } else {
                layout.tvRemind.setVisibility(View.GONE);
            }
        } else {
            layout.vRemind.setVisibility(View.GONE);
        }
        // 圈子信息
        layout.tvGroupName.setText(group.getGroupName());
        // The expiry label is a string resource followed by the expire date formatted with the
        // year-month-day pattern given here.
        layout.tvExpireDate.setText(AceApplication.context
                .getString((R.string.crowfunding_finish_time))
                + DateUtil.getStringDate(group.getExpireDate(),
                        "yyyy年MM月dd日"));
        // The member tab label is prefix + count + suffix; kickedGroupMembers rebuilds the same
        // text after a kick, so change both together.
        layout.rbPage2.setText(AceApplication.context.getString(R.string.demo_group_member)
                + group.getGroupMemberNumber()
                + AceApplication.context.getString(R.string.demo_broup_member_p));
        ImageLoaderManager.display(group.getGroupAlbum(), layout.ivPoster);
        layout.tvDesc.setText(group.getDescription());
        // 成员列表
        adapter = new GroupMemberAdapter(mActivity, group.getGroupMemberList());
        // A fresh adapter wraps the reply's member list on every load; kickedGroupMembers later
        // removes entries through adapter.getData().
        layout.lvList.setDivider(getResources().getDrawable(R.drawable.ace_line));
        layout.lvList.setDividerHeight(1);
        layout.lvList.setAdapter(adapter);
        // Tapping a member stores the member's id in mActivity.userId and opens UserInfoFragment
        // with that id, using 11001 as the first argument just as the avatar click does.
        layout.lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                GroupMember member = (GroupMember) parent
                        .getItemAtPosition(position);
                mActivity.userId = member.getGroupMemberId();
                mActivity.showFragment(11001,
                        UserInfoFragment.class.getName(),
                        GroupInfoFragment.this,
                        new int[] { member.getGroupMemberId() });
            }
        });
        
        // Long-click kicking is wired only when the viewer is the creator.
        if (userType == 0) {
            layout.lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                        View view, int position, long id) {
                    // Kept in the field because kickedGroupMembers runs later from the dialog and
                    // needs it.
                    member = (GroupMember) parent
                            .getItemAtPosition(position);
                    kickedDialog();
                    return true;
                }
                
            });
        }
        // 浮动按钮信息
        setFloatButton();
    }
    
    /**
     * Creators and members get the menu icon in the title bar with this fragment as its click
     * listener; others have it hidden. The left button text then follows userType: chat for 0 and
     * 1, under review for 2, apply for 3; any other value leaves the text unchanged.
     */
    private void setFloatButton() {
        if (userType == 0 || userType == 1) {
            mActivity.titleBarRightAIcon
                    .setImageResource(R.drawable.ic_titlebar_menu);
            mActivity.titleBarRightA.setOnClickListener(this);
            mActivity.titleBarRightA.setVisibility(View.VISIBLE);
        } else {
            mActivity.titleBarRightA.setVisibility(View.GONE);
        }

        switch (userType) {
        case 0:
            layout.btnLeft.setText(R.string.into_groupchat);
            break;
        case 1:
            layout.btnLeft.setText(R.string.into_groupchat);
            break;
        case 2:
            layout.btnLeft.setText(R.string.demo_group_auditing);
            break;
        case 3:
            layout.btnLeft.setText(R.string.crowfunding_apply);
            break;
        }
    }

    /**
     * 请求圈子信息
     */
    private void requestGroupInfo() {
        // Cleared first so onStart will not show the menu button while this reload is pending.
        isRequestCompleted = false;
        JSONObject params = new JSONObject();
        try {
            // A failed put is only printed; the request is still sent with whatever fields were
            // added.
            params.put("userId", AceApplication.userID);
            params.put("groupId", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper helper = new HttpHelper<Object>(HttpUtil.GROUPINFO, params,
                mActivity);
        // On opResult 1 the reply becomes a NewGroupInfo and userType is derived in order: creator
        // id equal to the current user gives 0, else isJoin 1 gives 1, else applyJoin 0 gives 2,
        // else 3. Example: a non-creator with isJoin 0 and applyJoin 0 becomes 2. Any other
        // opResult shows the server's errMessage; a null reply shows a generic failure toast.
        helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {
            @Override
            public void OnJsonDataReturned(JSONObject json, String returnStr) {
                try {
                    if (json != null) {
                        int opResult = json.getInt("opResult");
                        if (opResult == 1) {
                            group = (NewGroupInfo) AceUtil.convert(json.toString(), NewGroupInfo.class);
                            if (group.getGroupCreatorId() == AceApplication.userID) {// 圈主
                                userType = 0;
                            } else if (group.getIsJoin() == 1) {// 成员
                                userType = 1;
                            } else if (group.getApplyJoin() == 0) {// 待审核成员
                                userType = 2;
                            } else {// 未申请加入成员
                                userType = 3;
                            }
                            // initView runs before the completion flag and content visibility are
                            // set, so an exception inside it jumps to the catch and leaves both
                            // unset.
                            initView();
                            isRequestCompleted = true;
                            layout.view.setVisibility(View.VISIBLE);
                        } else
                            AceTools.showToast(json.getString("errMessage"));
                    } else {
                        AceTools.showToast(AceApplication.context.getString(R.string.request_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loader is hidden in every outcome, including after a caught exception.
                mActivity.loader.setVisibility(View.GONE);
            }
        });
        // After the request is started the content is hidden and the loader shown; only a
        // successful reply makes the content visible again.
        helper.loadJsonData();
        layout.view.setVisibility(View.GONE);
        mActivity.loader.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches by view id: the avatar opens the creator's profile, the left button acts by
     * userType, the right button opens a share dialog of kind 2 for this group, the title button
     * opens the menu, and the reminder row opens the audit list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_avatar:
            mActivity.userId = group.getGroupCreatorId();
            mActivity.showFragment(11001,
                    UserInfoFragment.class.getName(), GroupInfoFragment.this,
                    new int[] { group.getGroupCreatorId() });
            break;
        case R.id.btn_left:
            // Types 0 and 1 both open the group chat; 2 only shows a pending notice; 3 asks for an
            // application reason.
            switch (userType) {
            case 0:
                joinGroupMsg();
                break;
            case 1:
                joinGroupMsg();
                break;
            case 2:
                AceTools.showToast(AceApplication.context.getString(R.string.demo_groupinfo_toast_content));
                break;
            case 3:
                alertReasonDialog();
                break;
            }
            break;
        case R.id.btn_right:
            AceShareDialog dialog = new AceShareDialog(mActivity,
                    2, group);
            dialog.showDialog();
            break;
        case R.id.ll_titlebar_right_A:
            popupFuncDialog();
            break;
        case R.id.view_remind:
            // The group id reaches the audit screen through mActivity.groupId, set before the
            // screen is shown.
            mActivity.groupId = group.getGroupId();
            mActivity.showFragment(5506,
                    AuditListFragment.class.getName(),
                    GroupInfoFragment.this);
            // The count is zeroed locally once the audit list is opened, so the check that follows
            // hides the badge.
            group.setNewMember(0);
            if (group.getNewMember() > 0) {
                layout.tvRemind.setText("" + group.getNewMember());
                layout.tvRemind.setVisibility(View.VISIBLE);
            } else {
                layout.tvRemind.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Tab 1 shows the group info block and hides the member list; tab 2 does the reverse. The
     * parameter named group shadows the field of the same name.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.rb_page1:
            layout.vGroup.setVisibility(View.VISIBLE);
            layout.lvList.setVisibility(View.GONE);
            break;
        case R.id.rb_page2:
            layout.vGroup.setVisibility(View.GONE);
            layout.lvList.setVisibility(View.VISIBLE);
            break;
        }
    }

    // 申请加入圈子
    private void alertReasonDialog() {
        // An empty reason only shows a hint toast and sends nothing; a non-empty one is stored in
        // the reason field and passed on through joinGroup.
        final EditDialog d = new EditDialog(mActivity);
        d.setDialogTitle(AceApplication.context.getString(R.string.crowfunding_apply));
        d.setDialogHintText(AceApplication.context
                .getString(R.string.demo_groupinfo_reasons_application));
        d.setOnConfirmListener(new EditDialog.OnConfirmListener() {

            @Override
            public void OnConfirmed(String text) {
                reason = text;
                if (TextUtils.isEmpty(reason))
                    AceTools.showToast(AceApplication.context.getString(R.string.demo_groupinfo_input_reasons));
                else
                    joinGroup();
            }
        });
        d.showDialog();
    }

    private void joinGroup() {
        // Refuses locally when the group is full, e.g. 50 members with maxCount 50; no request is
        // sent then.
        if (group.getGroupMemberNumber() >= group.getMaxCount()) {
            AceTools.showToast(AceApplication.context.getString(R.string.demo_groupinfo_member_max));
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("userId", AceApplication.userID);
                params.put("groupId", groupId);
                params.put("reason", reason);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpHelper helper = new HttpHelper<Object>(HttpUtil.JOINGROUP,
                    params, mActivity);
            helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {
                @Override
                public void OnJsonDataReturned(JSONObject json,
                        String returnStr) {
                    // 请求返回处理
                    try {
                        if (json != null) {
                            int opResult = json.getInt("opResult");
                            // Success moves the viewer to pending review (2), and setFloatButton
                            // switches the left button to the under-review text and hides the
                            // title button.
                            if (opResult == 1) {
                                userType = 2;
                                setFloatButton();
                            } else
                                AceTools.showToast(json.getString("errMessage"));
                        } else {
                            AceTools.showToast(AceApplication.context.getString(R.string.request_failure));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mActivity.loader.setVisibility(View.GONE);
                }
            });
            helper.loadJsonData();
            mActivity.loader.setVisibility(View.VISIBLE);
        }
    }

    // 退出圈子（圈主为解散）
    private void leaveGroup() {
        // Shared by member exit and creator dismissal: userType 1 gets the exit wording and the
        // quit endpoint; any other type gets the dismiss wording and the delete endpoint.
        final AceDialog d = new AceDialog(mActivity, false);
        if (userType == 1) {
            d.setDialogTitle(AceApplication.context.getString(R.string.alert_content_exit_crow));
        } else {
            d.setDialogTitle(AceApplication.context.getString(R.string.alert_content_dismiss_crow));
        }
        d.setDialogLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject params = new JSONObject();
                try {
                    params.put("userId", AceApplication.userID);
                    // Uses group.getGroupId() here, while the join and kick requests send the
                    // groupId field read from the intent.
                    params.put("groupId", group.getGroupId());
                    String url;
                    if (userType == 1)// 成员离开群聊
                        url = HttpUtil.QUITGROUP;
                        else // 圈主解散群聊
                        url = HttpUtil.DELETEGROUP;
    
                    HttpHelper helper = new HttpHelper<Object>(url, params,
                            mActivity);
                    helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
    
                        @Override
                        public void OnRequestCompleted(boolean isSuccessful) {
                            // On success AceApplication.isMainNeedRefresh is set; a member drops
                            // to userType 3 and stays on this screen, while a creator leaves
                            // through onBackPressed. On failure only the loader is hidden.
                            if (isSuccessful) {
                                AceApplication.isMainNeedRefresh = true;
                                if (userType == 1) {
                                    userType = 3;
                                    setFloatButton();
                                } else
                                    mActivity.onBackPressed();
                            }
                            mActivity.loader.setVisibility(View.GONE);
                        }
                    });
                    helper.loadSimpleData(false, null);
                    mActivity.loader.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The confirm dialog closes right after the request starts, not when it finishes.
                d.cancelDialog();
            }
        }, AceApplication.context.getString(R.string.msg_true));
    
        d.setDialogRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancelDialog();
            }
        }, AceApplication.context.getString(R.string.msg_cancel));
        d.showDialog();
    }

    // 进入群聊
    private void joinGroupMsg() {
        // Builds the message-list entry from the group id, kind 2 and group name, fills the id,
        // portrait and both type fields, and stores it in AceApplication.msginfo before starting
        // ChatContentActivity.
        MessagelistInfo info = AceUtil.getMsgListInfo(getActivity(),
                group.getGroupId(), 2, group.getGroupName());
        info.setUniId("" + group.getGroupId());
        info.setMsg_portrait(group.getGroupAlbum());
        info.setGrouptype(2);
        info.setType(2);
        AceApplication.msginfo = info;
        startActivity(new Intent(mActivity, ChatContentActivity.class));
    }

    // 拨打先锋热线
    private void askHelpFromAssistant() {
        // The preference records that the assistant is already in the contacts; when true the
        // reminder is skipped and the call dialog shows at once.
        boolean isAssistantSavedInLocal = PreferenceSetting
                .getBooleanValues(mActivity, "isAssistantSavedInLocal");
        if (isAssistantSavedInLocal) {
            callYidu();
        } else {
            final AceDialog d = new AceDialog(mActivity, false);
            d.setDialogTitle(AceApplication.context.getString(R.string.alert_title_kindly_reminder));
            d.setDialogContent(AceApplication.context.getString(R.string.demo_groupinfo_dialog_content));
            // The left button skips saving and goes straight to the call dialog.
            d.setDialogLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.cancelDialog();
                    callYidu();
                }
            }, AceApplication.context.getString(R.string.demo_groupinfo_dialog_left));
            d.setDialogRightButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    d.cancelDialog();
                    // The right button tries to add the assistant to the contacts. Success stores
                    // the preference so the reminder is skipped next time; failure shows a notice
                    // dialog. Either way the call dialog follows.
                    if (AceTools.addAssistantToContacts()) {
                        AceTools.showToast(AceApplication.context.getString(R.string.demo_appint_alert_success_sava));
                        PreferenceSetting.setBooleanValues(mActivity,
                                "isAssistantSavedInLocal", true);
                    } else {
                        final AceDialog dialog = new AceDialog(mActivity,
                                true);
                        dialog.setDialogTitle(AceApplication.context.getString(R.string.alert_title_kindly_reminder));
                        dialog.setDialogContent(AceApplication.context.getString(R.string.demo_groupinfo_dialog_alert));
                        dialog.setDialogSingleButton(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancelDialog();
                            }
                        }, AceApplication.context.getString(R.string.msg_true));
                        dialog.showDialog();
                    }
                    callYidu();
                }
            }, AceApplication.context.getString(R.string.msg_true));
            d.showDialog();
        }
    }
    
    // 直接拨打先锋热线
    private void callYidu() {
        // Shows a confirmation first; on confirm, ACTION_DIAL opens the dialer with the number
        // filled in, without placing the call, and the NEW_TASK flag is set on the intent.
        CallYiduDialog dialog = new CallYiduDialog(mActivity);
        dialog.setOnConfirmListener(new CallYiduDialog.OnConfirmListener() {
            
            @Override
            public void OnConfirmed(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.showDialog();
    }
    
    // 顶部右侧按钮事件
    private void popupFuncDialog() {
        // The popup is created once; its items depend on userType at that moment and are not
        // rebuilt later. The creator gets ids 0 to 2 (hotline, edit, dismiss), a member gets id 3
        // (exit), and other types get a popup with no items.
        if (popup == null) {
            View v = inflater.inflate(R.layout.title_popup, null);
            popup = new MyTitlePopup(getActivity(),
                    AceUtil.getwidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, v);
            if (userType == 0) {
                popup.addAction(new ActionItem(AceApplication.context
                                .getString(R.string.demo_groupinfo_ace), 0));
                popup.addAction(new ActionItem(AceApplication.context
                                .getString(R.string.demo_groupinfo_popu1),
                                        1));
                popup.addAction(new ActionItem(AceApplication.context
                                .getString(R.string.demo_groupinfo_popu2),
                                        2));
            } else if (userType == 1) {
                popup.addAction(new ActionItem(
                        AceApplication.context.getString(R.string.demo_groupinfo_popu3), 3));
            }
            popup.setItemOnClickListener(new MyPopMenuListener());
        }
        // Anchored to the title-bar right button.
        popup.show(mActivity.titleBarRightA);
    }
    
    /**
     * Dispatches on the item id set in popupFuncDialog, not on the list position; ids 2 and 3 both
     * go to leaveGroup, which picks dismiss or exit from userType.
     */
    private class MyPopMenuListener implements MyTitlePopup.OnItemOnClickListener {
        @Override
        public void onItemClick(ActionItem item, int position) {
            switch (item.itemId) {
            case 0:
                // 拨打先锋热线
                askHelpFromAssistant();
                break;
            case 1:
                // 编辑
                updateGroup();
                break;
            case 2:
                // 解散
                leaveGroup();
                break;
            case 3:
                // 退出
                leaveGroup();
                break;
            default:
                break;
            }
        }
    }

    //  编辑
    private void updateGroup() {
        // Passes the current group under the updateGroup key to GroupLaunchFragment through
        // mActivity.setParams, clearing mActivity.flag first so onStart reloads only if it is set
        // true again before this fragment restarts.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("updateGroup", true);
        map.put("group", group);
        mActivity.flag = false;
        mActivity.setParams(map);
        mActivity.showFragment(20028,
                GroupLaunchFragment.class.getName(),this);
    }
    
    // 圈主踢出群成员
    private void kickedDialog() {
        // Offers a single delete action for the member chosen by long click; the action name
        // passed is the same text as the public method kickedGroupMembers.
        AceVerticalDialog dialog = new AceVerticalDialog(mActivity, this);
        dialog.setDialogTitle(AceApplication.context.getString(R.string.demo_groupinfo_member));
        dialog.addFunction(AceApplication.context.getString(R.string.demo_groupinfo_delete_member), "kickedGroupMembers");
        dialog.showDialog();
    }
    
    public void kickedGroupMembers() {
        // The creator cannot remove themself; the id comparison stops that with a toast before any
        // request.
        if (member.getGroupMemberId() == AceApplication.userID) {
            AceTools.showToast(AceApplication.context.getString(R.string.demo_groupinfo_delete_not_myself));
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("userId", AceApplication.userID);
                params.put("groupId", groupId);
                // Only one member id is sent, under the list-named key.
                params.put("chatGroupMemberList", member.getGroupMemberId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpHelper helper = new HttpHelper<Object>(HttpUtil.KICKEDGROUPMEMBER, params, mActivity);
            helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
                @Override
                public void OnRequestCompleted(boolean isSuccessful) {
                    // On success the local count drops by one, e.g. 12 to 11, the tab label is
                    // rebuilt, and the member is removed from the adapter's data if still present
                    // before the list is redrawn. AceApplication.isMainNeedRefresh is set; this
                    // screen itself is not reloaded.
                    if (isSuccessful) {
                        AceApplication.isMainNeedRefresh = true;
                        AceTools.showToast(AceApplication.context.getString(R.string.operation_success));
                        group.setGroupMemberNumber(group.getGroupMemberNumber() - 1);
                        layout.rbPage2.setText(AceApplication.context.getString(R.string.demo_group_member)
                                + group.getGroupMemberNumber()
                                + AceApplication.context.getString(R.string.demo_broup_member_p));
                        if (adapter.getData().contains(member)) {
                            adapter.getData().remove(member);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    mActivity.loader.setVisibility(View.GONE);
                }
            });
            helper.loadSimpleData(false, null);
            mActivity.loader.setVisibility(View.VISIBLE);
        }
    }
}
