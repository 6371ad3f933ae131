package direct.contact.android.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import direct.contact.android.AllParentActivity;
import direct.contact.android.HorizontalListView;
import direct.contact.android.R;
import direct.contact.library.database_model.FriendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表界面的父类（发送名片 ChatActivitySendCard、邀请好友 UserInviteActivity）。
 * 子类往 lists 里填好友并 notifyDataSetChanged；adapter 直接显示 lists。
 * 搜索框按姓名或首字母过滤，清空后恢复完整列表。
 */
public class ChatContactsParentActivity extends AllParentActivity implements View.OnClickListener {

	public ChatActivitySendCardAdapter adapter;
	public List<FriendInfo> lists = new ArrayList<FriendInfo>();
	public ListView mListView;
	public EditText filter_edit;
	public ProgressBar pb_loader;
	/**
	 * 邀请栏：已选好友头像条 + 确定按钮
	 */
	public View ll_invite_show;
	public HorizontalListView lv_gallery;
	public Button btn_invite_true;

	public View titleBarLeft;
	public TextView titleBarName;
	public View titleBarRightC;
	public TextView titleBarRightCText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_contacts_main);

		titleBarLeft = findViewById(R.id.ll_titlebar_left);
		titleBarName = (TextView) findViewById(R.id.tv_titlebar_name);
		titleBarRightC = findViewById(R.id.ll_titlebar_right_C);
		titleBarRightCText = (TextView) findViewById(R.id.tv_titlebar_right_C);

		mListView = (ListView) findViewById(R.id.lv_contacts);
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		pb_loader = (ProgressBar) findViewById(R.id.pb_loader);
		ll_invite_show = findViewById(R.id.ll_invite_show);
		lv_gallery = (HorizontalListView) findViewById(R.id.lv_gallery);
		btn_invite_true = (Button) findViewById(R.id.btn_invite_true);

		adapter = new ChatActivitySendCardAdapter(this, lists);
		mListView.setAdapter(adapter);

		filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 按姓名或姓名首字母过滤，空字符串显示全部
	 */
	private void filterData(String filterStr) {
		if (lists == null || adapter == null) {
			return;
		}
		if (TextUtils.isEmpty(filterStr)) {
			adapter.setDate(lists);
		} else {
			List<FriendInfo> filterList = new ArrayList<FriendInfo>();
			for (FriendInfo info : lists) {
				String name = info.getUserName();
				String firstChar = info.getUserNameFirstChar();
				if ((name != null && name.contains(filterStr))
						|| (firstChar != null && firstChar.equalsIgnoreCase(filterStr))) {
					filterList.add(info);
				}
			}
			adapter.setDate(filterList);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * @param back     是否显示返回
	 * @param titleRes 标题
	 * @param right    是否显示右侧按钮
	 */
	public void setTitle(boolean back, int titleRes, boolean right) {
		titleBarLeft.setVisibility(back ? View.VISIBLE : View.GONE);
		if (back) {
			titleBarLeft.setOnClickListener(this);
		}
		titleBarName.setText(titleRes);
		titleBarRightC.setVisibility(right ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_titlebar_left) {
			finish();
		}
	}
}
