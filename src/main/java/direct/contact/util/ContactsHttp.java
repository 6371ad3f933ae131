package direct.contact.util;

import android.app.Activity;
import android.content.Context;

import direct.contact.android.AceApplication;
import direct.contact.library.database_model.FriendInfo;
import direct.contact.library.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的联系人：先回调本地缓存（DBUtil.getPageContacts），再回调服务器列表（CONTACTSLIST，存入本地）
 */
public class ContactsHttp {

	/** 最近一次得到的联系人 */
	public List<FriendInfo> ContactsList;

	/** 联系人列表回调（每次都是新的列表，回调方可以清空它） */
	public interface IHandlerContacts {
		Activity getActivitys();

		void setListAdapter(List list);
	}

	public ContactsHttp() {
	}

	public void getContactsLists(final IHandlerContacts handler, boolean isShowToast, String title) {
		final Context context = contextOf(handler);
		final DBUtil db = DBUtil.getInstance(context);
		ContactsList = db.getPageContacts();
		handler.setListAdapter(new ArrayList<FriendInfo>(ContactsList));

		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.post(HttpUtil.CONTACTSLIST, params, new TextHttpResponseHandler(context) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				List<FriendInfo> list = null;
				try {
					JSONObject json = new JSONObject(responseString);
					if (json.optInt("opResult") == 1) {
						list = new ArrayList<FriendInfo>();
						JSONArray array = json.optJSONArray("contactsList");
						for (int i = 0; array != null && i < array.length(); i++) {
							FriendInfo info = (FriendInfo) AceUtil.convert(array.getJSONObject(i).toString(),
									FriendInfo.class);
							if (info == null || info.getUserId() == null) {
								continue;
							}
							if (AceUtil.judgeStr(info.getUserNameFirstChar())) {
								String name = info.getUserName();
								info.setUserNameFirstChar(AceUtil.judgeStr(name) ? "#"
										: name.substring(0, 1).toUpperCase());
							}
							db.savaContactsList(info);
							list.add(info);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (list != null) {
					ContactsList = db.getPageContacts();
				}
				handler.setListAdapter(ContactsList == null ? new ArrayList<FriendInfo>()
						: new ArrayList<FriendInfo>(ContactsList));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				handler.setListAdapter(ContactsList == null ? new ArrayList<FriendInfo>()
						: new ArrayList<FriendInfo>(ContactsList));
			}

			@Override
			public void onFinish() {
				HttpUtil.cancelPgToast();
			}
		}, context, isShowToast, title);
	}

	private static Context contextOf(IHandlerContacts handler) {
		Activity activity = handler.getActivitys();
		return activity != null ? activity : AceApplication.context;
	}
}
