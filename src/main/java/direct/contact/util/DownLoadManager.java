package direct.contact.util;

import android.util.LongSparseArray;

/**
 * 正在进行的附件下载（DownloadManager 的下载 id → 类型 / 对象），由发起下载的界面登记，CompleteReceiver 读取并移除。
 * 类型 "1" 为项目亮点附件（ProjectBrightSpotsResult.BrightSpot），其它为财务凭证（FinanceInfo）。
 */
public class DownLoadManager {

	public static LongSparseArray<String> dataDownloading = new LongSparseArray<String>();

	public static LongSparseArray<Object> dataObjectLoading = new LongSparseArray<Object>();
}
