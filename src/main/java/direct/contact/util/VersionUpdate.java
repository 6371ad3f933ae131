package direct.contact.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import direct.contact.android.AceApplication;
import direct.contact.android.AceDialog;
import direct.contact.library.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 版本检查：服务器版本（VERSIONNUM 的 versionNum）比当前版本新时提示下载（downLoadURL）
 */
public class VersionUpdate {

	/**
	 * @param isShowLatest 已是最新版本时是否提示
	 */
	public static void checkUpdate(final Context context, final boolean isShowLatest) {
		JSONObject params = new JSONObject();
		try {
			params.put("appType", HttpUtil.appType);
			params.put("versionNum", AceApplication.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.post(HttpUtil.VERSIONNUM, params, new TextHttpResponseHandler(context) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject json = new JSONObject(responseString);
					if (json.optInt("opResult") != 1) {
						return;
					}
					String versionNum = json.optString("versionNum", "");
					final String url = json.optString("downLoadURL", "");
					if (!AceUtil.judgeStr(versionNum) && compare(versionNum, AceApplication.versionName) > 0
							&& !AceUtil.judgeStr(url)) {
						final AceDialog dialog = new AceDialog(context, false);
						dialog.setDialogTitle("发现新版本 " + versionNum);
						dialog.setDialogContent("是否现在下载新版本？");
						dialog.setDialogLeftButton(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancelDialog();
							}
						}, "以后再说");
						dialog.setDialogRightButton(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancelDialog();
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}, "下载");
						dialog.showDialog();
					} else if (isShowLatest) {
						AceTools.showToast("已是最新版本");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (isShowLatest) {
					AceTools.showToast("检查更新失败");
				}
			}
		}, context, false, null);
	}

	/** 按 "." 分段比较版本号（非数字段按 0） */
	static int compare(String a, String b) {
		String[] pa = a == null ? new String[0] : a.split("\\.");
		String[] pb = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? toInt(pa[i]) : 0;
			int vb = i < pb.length ? toInt(pb[i]) : 0;
			if (va != vb) {
				return va > vb ? 1 : -1;
			}
		}
		return 0;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
