package direct.contact.demo.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import direct.contact.android.AceApplication;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

import org.json.JSONObject;

/**
 * 同步手机通讯录：构造后即在后台读取通讯录，再上传（SYNCCONTACTS_4），结束（成功或失败）后回调 CompleteRequest
 */
public class SyncContactsUtil {

	private Context context;
	private CompleteRequest completeRequest;
	private Handler handler = new Handler(Looper.getMainLooper());

	/** 同步结束回调 */
	public interface CompleteRequest {
		void onCompleteRequest();
	}

	public SyncContactsUtil(Context context) {
		this.context = context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject params = readContacts();
				handler.post(new Runnable() {
					@Override
					public void run() {
						upload(params);
					}
				});
			}
		}, "SyncContacts").start();
	}

	public void setOnCompleteRequest(CompleteRequest completeRequest) {
		this.completeRequest = completeRequest;
	}

	/**
	 * 每个有电话的联系人在四个列表中各占一项（逗号分隔，空值为一个空格），与 OwnContactsFragment 的同步相同
	 */
	private JSONObject readContacts() {
		StringBuilder nameStr = new StringBuilder();
		StringBuilder phoneStr = new StringBuilder();
		StringBuilder companyStr = new StringBuilder();
		StringBuilder emailStr = new StringBuilder();
		try {
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(Uri.parse("content://com.android.contacts/raw_contacts"),
					new String[] { "contact_id" }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String contactId = cursor.getString(0);
				if (contactId == null) {
					continue;
				}
				Cursor data = resolver.query(Uri.parse("content://com.android.contacts/raw_contacts/" + contactId + "/data"),
						new String[] { "mimetype", "data1" }, null, null, null);
				String name = "";
				String phone = "";
				String email = "";
				String company = "";
				while (data != null && data.moveToNext()) {
					String mimeType = data.getString(0);
					String data1 = data.getString(1);
					if ("vnd.android.cursor.item/name".equals(mimeType)) {
						name = data1;
					} else if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
						email = data1;
					} else if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
						if (phone == null || phone.equals("")) {
							phone = data1;
						}
					} else if ("vnd.android.cursor.item/organization".equals(mimeType)) {
						company = data1;
					}
				}
				if (data != null) {
					data.close();
				}
				if (phone != null && !phone.equals("")) {
					nameStr.append(",").append(blank(name));
					phoneStr.append(",").append(phone.replaceAll(",", ""));
					companyStr.append(",").append(blank(company));
					emailStr.append(",").append(blank(email));
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("name", trimFirst(nameStr));
			params.put("phoneList", trimFirst(phoneStr));
			params.put("firstCompanyName", trimFirst(companyStr));
			params.put("email", trimFirst(emailStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	private static String blank(String value) {
		if (value == null || value.equals("")) {
			return " ";
		}
		return value.replaceAll(",", "");
	}

	private static String trimFirst(StringBuilder sb) {
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	private void upload(JSONObject params) {
		HttpHelper<Object> helper = new HttpHelper<Object>(HttpUtil.SYNCCONTACTS_4, params, context);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean state) {
				if (state) {
					PreferenceSetting.setBooleanValues(context, "isSyncMobileContacts", true);
				}
				if (completeRequest != null) {
					completeRequest.onCompleteRequest();
				}
			}
		});
		helper.loadSimpleData(false, null);
	}
}
