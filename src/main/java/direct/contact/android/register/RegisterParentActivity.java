package direct.contact.android.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AllParentActivity;
import direct.contact.android.R;
import direct.contact.util.AceConstant;
import direct.contact.util.HttpUtil;
import direct.contact.util.InterfaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册流程的 fragment 容器：RegisterTwoEditFragment(5102) → RegisterfiveLableFragment(5105)，
 * 或 SeeContactsFragment(20026)。由 AceUtil.skipIntoRegisterFragment 启动，
 * extras：intentFragmentId（首个 fragment）、intentFragmentTitle、intenttext（RegisterTwoEdit 读取）。
 * 标题栏归 activity 所有，各 fragment 在 onStart 中设置标题、右侧按钮文字和点击监听。
 */
public class RegisterParentActivity extends AllParentActivity {

	public TextView mTitleBarName;
	public View mTitleBarBack;
	public View ll_titlebar_right_area;
	public TextView tv_title_right;

	/**
	 * 被隐藏的 fragment，最近隐藏的在最后
	 */
	private List<Fragment> stackFragments = new ArrayList<Fragment>();
	private InterfaceUtil.InPictureLoad pictureLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		AceApplication.getAppManager().addActivity(this);

		mTitleBarName = (TextView) findViewById(R.id.tv_titlebar_name);
		mTitleBarBack = findViewById(R.id.ll_titlebar_left_area);
		ll_titlebar_right_area = findViewById(R.id.ll_titlebar_right_area);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		mTitleBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		String title = getIntent().getStringExtra("intentFragmentTitle");
		if (title != null) {
			mTitleBarName.setText(title);
		}
		int intentFragmentId = getIntent().getIntExtra("intentFragmentId",
				AceConstant.FRAGMENT_REGISTER_TWO_ID);
		Fragment f;
		switch (intentFragmentId) {
		case AceConstant.FRAGMENT_REGISTER_FIVE_ID:
			f = new RegisterfiveLableFragment();
			break;
		case AceConstant.FRAGMENT_SEECONTACTS_ID:
			f = new SeeContactsFragment();
			break;
		default:
			f = new RegisterTwoEditFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction().add(R.id.fl_content, f)
				.commitAllowingStateLoss();
	}

	/**
	 * 加载并显示 fragment，隐藏 current。hide/show 不会触发 onStop/onStart，
	 * 所以这里手动调用，fragment 借此交出和接管标题栏。
	 *
	 * @param fragmentId   fragment的显示逻辑id
	 * @param fragmentName 要加载的Fragment类名
	 * @param current      由哪个fragment触发显示该fragment事件
	 */
	public void showFragment(int fragmentId, String fragmentName, Fragment current) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			current.onStop();
			ft.hide(current);
			stackFragments.add(current);
		}
		Fragment f = Fragment.instantiate(getApplicationContext(), fragmentName);
		ft.add(R.id.fl_content, f);
		ft.addToBackStack(null);
		ft.show(f).commitAllowingStateLoss();
	}

	/**
	 * 返回：弹出上一个 fragment 并手动调用其 onStart；没有时结束 activity。
	 */
	@Override
	public void onBackPressed() {
		if (stackFragments.isEmpty()) {
			finish();
			return;
		}
		// 弹出时被移除的 fragment 自己走 onStop，交出标题栏
		getSupportFragmentManager().popBackStackImmediate();
		Fragment f = stackFragments.remove(stackFragments.size() - 1);
		if (f != null && !f.isDetached()) {
			f.onStart();
		}
	}

	public void setInpictureLoad(InterfaceUtil.InPictureLoad pictureLoad) {
		this.pictureLoad = pictureLoad;
	}

	public void clearPictureLoad() {
		pictureLoad = null;
	}

	/**
	 * fragment 自己发起的请求由 FragmentActivity 直接交给该 fragment（请求码高 16 位非 0）；
	 * activity 发起的请求（如行业选择，请求码 0）交给 pictureLoad，只转发一次。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (pictureLoad != null && (requestCode & 0xffff0000) == 0) {
			pictureLoad.pictureload(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HttpUtil.client.cancelRequests(this, true);
		HttpUtil.cancelPgToast();
		stackFragments.clear();
		AceApplication.getAppManager().finishActivity(this);
	}
}
