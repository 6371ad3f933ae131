/*
 * Hosts MsgFragment, MsgNotificationFragment and MsgRequestFriendFragment as pager tabs under one
 * title bar. It keeps two red-dot badges in step with per-user unread counters stored through
 * PreferenceSetting. Switching to a tab clears that tab's counter, hides its dot and subtracts the
 * cleared amount from the overall new-message counter. While started, a broadcast receiver relays
 * the shared "chatMainFragment" action to the list for the tab last shown, which is tracked in
 * btPosition.
 */
package direct.contact.demo.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.ViewPagerMenuAdapter;
import direct.contact.android.chat.ChatUtil;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.List;

public class MsgMainPageFragment extends AceFragment {

	private List<Fragment> listF;
	private ViewPagerMenuAdapter pageAdapter;
	private String[] menuNames; // 菜单
	private ParentActivity mParent;
	/**
	 * Index of the page last reported by the pager listener. It stays 0 until the first page
	 * change, so the receiver falls back to the list action.
	 */
	private int btPosition=0;

	private ImageView iv_mind, iv_notifition;

	@Override
	public void onCreate(Bundle savedInstancedState) {
		super.onCreate(savedInstancedState);
		mParent = (ParentActivity) getActivity();
		listF = new ArrayList<Fragment>();
		listF.add(new MsgFragment());
		listF.add(new MsgNotificationFragment());
		listF.add(new MsgRequestFriendFragment());
		// Titles are looked up by page position, so the array needs at least three entries in the
		// same order as listF.
		menuNames = AceApplication.context.getResources().getStringArray(R.array.msg_bar);
		mParent.titleBarName.setText(menuNames[0]);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_msg_main, null);
		pageAdapter = new ViewPagerMenuAdapter(v, getChildFragmentManager(),
				listF, menuNames, 0);
		pageAdapter.setOnExtraPageChangeListener(new ViewPagerMenuAdapter.OnExtraPageChangeListener() {

			@Override
			public void OnExtraPageChanged(int position) {
				// Example: moving to position 1 reads the notification counter, say 3, sets it to
				// 0 and hides the notification dot. A stored new-message total of 7 then becomes
				// 4. Position 0 leaves count at 0 and changes no counter.
				btPosition = position;
				mParent.titleBarName.setText(menuNames[position]);
				int count = 0;
				if (position == 1) {
					count = PreferenceSetting.getIntValues(mParent, AceApplication.userID + PreferenceSetting.CHATRNOTIFICATIONMESSAGE);
					PreferenceSetting.setIntValues(mParent, AceApplication.userID + PreferenceSetting.CHATRNOTIFICATIONMESSAGE, 0);
					iv_notifition.setVisibility(View.INVISIBLE);
				} else if (position == 2) {
					count = PreferenceSetting.getIntValues(mParent, AceApplication.userID + PreferenceSetting.CHATREQUESTFRIENDMESSAGE);
					PreferenceSetting.setIntValues(mParent, AceApplication.userID + PreferenceSetting.CHATREQUESTFRIENDMESSAGE, 0);
					iv_mind.setVisibility(View.INVISIBLE);
				}
				// alertRequestMind re-reads both counters after the reset, so only the other tab's
				// dot can stay visible.
				if(count > 0){
                    alertRequestMind();
					int msgCount = PreferenceSetting.getIntValues(mParent, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE);
					msgCount = msgCount - count;
					PreferenceSetting.setIntValues(mParent, AceApplication.userID + PreferenceSetting.CHATNEWMESSAGE, msgCount);
				}
			}

		});


        iv_mind = (ImageView) v.findViewById(R.id.iv_mind);
        iv_notifition = (ImageView) v.findViewById(R.id.iv_notifition);
        // Must run after both findViewById calls because it sets their visibility. It shows the
        // initial dots from the stored counters.
        alertRequestMind();

		return v;
	}


    /**
     * Each dot is visible only while its per-user counter is above zero; zero or a negative value
     * hides it.
     */
    private void alertRequestMind(){
        int count = PreferenceSetting.getIntValues(mParent, AceApplication.userID + PreferenceSetting.CHATREQUESTFRIENDMESSAGE);
        if(count > 0){
            iv_mind.setVisibility(View.VISIBLE);
        } else {
            iv_mind.setVisibility(View.INVISIBLE);
        }

        int countNot = PreferenceSetting.getIntValues(mParent, AceApplication.userID + PreferenceSetting.CHATRNOTIFICATIONMESSAGE);
        if(countNot > 0){
            iv_notifition.setVisibility(View.VISIBLE);
        } else {
            iv_notifition.setVisibility(View.INVISIBLE);
        }
    }


	/**
	 * 添加广播监听,收到后发送广播通知当前页对应的列表更新信息
	 */
	private MyBroadReceiver receiver;

	@Override
	public void onStart() {
		super.onStart();
		// MsgNotificationFragment and MsgRequestFriendFragment register for this same action, so
		// one broadcast reaches them directly as well as through the relay below.
		IntentFilter filter = new IntentFilter("acebirdge.android.chatMainFragment");
		receiver = new MyBroadReceiver();
		mParent.registerReceiver(receiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The null check makes onStop do nothing when no receiver is registered, and clearing the
		// field prevents a second unregister.
		if (null != receiver) {
			mParent.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	class MyBroadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Stores a fixed marker string under CHATCONTENTSTR before relaying, whichever tab is
			// active.
			PreferenceSetting.setStringValues(getActivity(),PreferenceSetting.CHATCONTENTSTR, "chatmainfragment");
			Intent i = new Intent();
			// The relay action is chosen from btPosition: 1 is notifications, 2 is friend
			// requests, and any other value is the list action. The matching dot is hidden only
			// for 1 and 2.
			if(btPosition == 1){
				i.setAction("acebirdge.android.chatNotificationFragment");
                iv_notifition.setVisibility(View.INVISIBLE);
			}else if(btPosition == 2){
                iv_mind.setVisibility(View.INVISIBLE);
				i.setAction("acebirdge.android.chatRequestFragment");
			}else{
				i.setAction("acebirdge.android.chatListFragment");
			}
			mParent.sendBroadcast(i);
			// Raises the static ChatUtil.RefushFlag after the relay broadcast is sent.
			ChatUtil.RefushFlag = true;
		}
	}
}
