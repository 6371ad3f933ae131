package direct.contact.android.own;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.io.File;

import direct.contact.android.AceFragment;
import direct.contact.entity.FinanceInfo;

/**
 * 资料下载页。下载完成时 CompleteReceiver 通过 instance 调用 openFile 打开下载好的文件。
 */
public class DownloadFileFragment extends AceFragment {

	/** 当前显示的下载页，没有时为 null */
	public static DownloadFileFragment instance;
	/** 下载列表的适配器 */
	public BaseAdapter loadAdapter;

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

	/**
	 * 用系统中能处理该类型的应用打开下载目录中的文件（文件名即资料名）。
	 */
	public void openFile(FinanceInfo info) {
		if (info == null || info.getFinanceName() == null || getActivity() == null) {
			return;
		}
		File file = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS), info.getFinanceName());
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		String type = ext == null ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			startActivity(intent);
		} catch (RuntimeException e) {
			// 没有能打开该文件的应用
			Toast.makeText(getActivity(), info.getFinanceName(), Toast.LENGTH_SHORT).show();
		}
	}
}
