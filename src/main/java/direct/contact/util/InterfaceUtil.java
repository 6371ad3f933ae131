package direct.contact.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import direct.contact.entity.AceUser;

import java.util.List;

/**
 * 界面之间的回调接口
 */
public class InterfaceUtil {

	/** 修改日期后回写 */
	public interface InUpdateDay {
		Activity getParentActivity();

		void setUpdateValues(String values, int type);
	}

	/** 选图/拍照结果（ParentActivity.onActivityResult 转交） */
	public interface InPictureLoad {
		void pictureload(int requestCode, int resultCode, Intent data);
	}

	/** 返回键：返回 true 表示已处理 */
	public interface InGetBackBoardKey {
		boolean OnBackBoarKey();
	}

	/** 列表刷新 */
	public interface InListviewPublic {
		Activity getParentActivity();

		void setNewList(List<AceUser> list);
	}

	/** 适配器里的点击转到碎片 */
	public interface AdapterIntoFragmentInterface {
		void intoFragment(Object obj, int type);

		Context getContext();
	}

	/** 聊天列表刷新 */
	public interface ChatRefreseAdater {
		Activity getActivity();

		void refresh();
	}
}
