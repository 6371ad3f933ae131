/*
 * Shows one reminder described by the PushUser passed in the "pushUser" extra: the own avatar, the
 * other user's avatar, the reminder text, and a tag chosen by the push type. Tapping an avatar
 * opens that user's details in the fragment host activity; tapping the info area opens a chat for
 * push type 0 or the reservation details otherwise. "Ignore" returns RESULT_OK and closes the
 * screen.
 */
package direct.contact.demo.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import direct.contact.android.AceApplication;
import direct.contact.android.AllParentActivity;
import direct.contact.android.R;
import direct.contact.android.chat.ChatContentActivity;
import direct.contact.demo.model.PushUser;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;

/**
 * 提醒界面，点击可以进入相关界面
 */
public class RemindActivity extends AllParentActivity implements View.OnClickListener {
    /**
     * 忽略
     */
    private LinearLayout llIgnore;
    /**
     * 用户头像
     */
    private ImageView ivOwn;
    /**
     * 陌生人头像
     */
    private ImageView ivFriend;
    /**
     * 点击其他区域信息
     */
    private View llInfo;
    /**
     * 提示信息
     */
    private TextView text;
    /**
     * 标签
     */
    private TextView tag;
    /**
     * Null when the extra is missing; loadFriend and the info-area click both check for that.
     */
    private PushUser user;
    /**
     * Copied from user in loadFriend and stays 0 if no PushUser arrived.
     */
    private int targetUserId;

    /**
     * Round avatars, cached on disk only and decoded as RGB_565.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
            .cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(180))
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity_remind);
        user = (PushUser) getIntent().getSerializableExtra("pushUser");
        initView();
        loadFriend();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause paired to time the page visit.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        HttpUtil.cancelPgToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        llIgnore = (LinearLayout) findViewById(R.id.ll_ignore);
        llIgnore.setOnClickListener(this);

        ivOwn = (ImageView) findViewById(R.id.iv_own);
        // The own avatar is only loaded when user info is available, but the click listener is set
        // either way.
        if (AceApplication.userInfo != null) {
            ImageLoaderManager.display(AceApplication.userInfo.getUserAvatar(), ivOwn, options);
        }
        ivOwn.setOnClickListener(this);

        ivFriend = (ImageView) findViewById(R.id.iv_friend);
        ivFriend.setOnClickListener(this);

        llInfo = findViewById(R.id.ll_info);
        llInfo.setOnClickListener(this);

        text = (TextView) findViewById(R.id.tv_text);
        tag = (TextView) findViewById(R.id.tv_tag);
    }

    private void loadFriend() {
        if (user != null) {
            targetUserId = user.getTargetUserId();
            ImageLoaderManager.display(user.getTargetUserAvatar(), ivFriend, options);
            text.setText(user.getPushText());
            // Type 0 marks a message reminder from a friend; any other value is treated as a
            // resource request.
            if (user.getPushType().intValue() == 0) {
                //是特定好友，发消息提醒
                tag.setText(R.string.demo_yidu_friend);
            } else {
                //否则，提醒对方相关的资源请求，进入碎片详情界面查看
                tag.setText(R.string.demo_resource_request);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ignore:
                // RESULT_OK is set only on ignore; leaving any other way keeps the default result.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_own:
                loadUserInfo(AceApplication.userID);
                break;
            case R.id.iv_friend:
                loadUserInfo(targetUserId);
                break;
            case R.id.ll_info: {
                if (user == null) {
                    // Exits the whole case, so a tap on the info area does nothing without a
                    // PushUser.
                    break;
                }
                if (user.getPushType().intValue() == 0) {
                    sendMessage();
                } else {
                    Intent intent = new Intent(this, direct.contact.android.ParentActivity.class);
                    intent.putExtra("intentFragmentId", 20016);
                    intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_direct_details));
                    intent.putExtra("reservationId", user.getReservationId());
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        // The chat target is handed over through the static AceApplication.msginfo rather than
        // intent extras, so it must be set before ChatContentActivity starts; the avatar is
        // overwritten with the one from the push.
        MessagelistInfo info = AceUtil.getMsgListInfo(this, user.getTargetUserId(), 1, user.getTargetUserName());
        info.setMsg_portrait(user.getTargetUserAvatar());
        AceApplication.msginfo = info;
        startActivity(new Intent(this, ChatContentActivity.class));
    }

    /**
     * Fragment id 11001 and the "userid" extra ask the host activity to show that user's details,
     * the same request MapActivity sends when a selected marker is tapped again.
     */
    private void loadUserInfo(int userId) {
        Intent intent = new Intent(this, direct.contact.android.ParentActivity.class);
        intent.putExtra("intentFragmentId", 11001);
        intent.putExtra("intentFragmentTitle", AceApplication.context.getString(R.string.demo_userinfo_details));
        intent.putExtra("userid", userId);
        startActivity(intent);
    }
}
