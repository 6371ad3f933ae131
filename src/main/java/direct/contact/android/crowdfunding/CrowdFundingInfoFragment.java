package direct.contact.android.crowdfunding;

import android.os.Bundle;
import android.widget.BaseAdapter;

import direct.contact.android.AceFragment;

/**
 * 众筹项目详情，ParentActivity 按 id 10017 打开（arguments 中带 projectId）。
 * 下载完成时 CompleteReceiver 通过 instance 刷新 brightSpotAdapter。
 */
public class CrowdFundingInfoFragment extends AceFragment {

	/** 当前显示的详情页，没有时为 null */
	public static CrowdFundingInfoFragment instance;
	/** 项目亮点附件列表的适配器 */
	public BaseAdapter brightSpotAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
