/*
 * Lists stored friend-request (type 20) and appointment (type 21) messages. Each sender's profile
 * comes from the local database; if it is missing there, it is fetched from the server and cached.
 * Each row offers ignore, which drops the message from the database and the list. Its action
 * button either accepts the friend request over HTTP or opens the appointment screen through aif.
 * The avatar view's tag records which user a pending fetch belongs to. delete, indexOfKey and the
 * callbacks all work on the list handed to setData.
 */
package direct.contact.demo.app.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.InterfaceUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgRequestFriendAdapter extends AceAdapter {
	private LayoutInflater mInflater;
	private ParentActivity mContext;
	private List<MessagelistInfo> lists;
	private DBUtil db;
	private int[] images;
	private JSONObject params;
	InterfaceUtil.AdapterIntoFragmentInterface aif;

	public MsgRequestFriendAdapter(InterfaceUtil.AdapterIntoFragmentInterface aif) {
		// The context from aif must be a ParentActivity; it serves as inflater source, database
		// handle and context for toasts and HTTP calls.
		mContext = (ParentActivity) aif.getContext();
		mInflater = LayoutInflater.from(mContext);
		db = DBUtil.getInstance(mContext);
		this.aif = aif;
		images = AceUtil.industryArray;
	}

	@Override
	public int getCount() {
		// Zero rows while setData has not supplied a list.
		return lists != null && lists.size() > 0 ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists != null && lists.size() > 0 ? lists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_msg_request_item, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		MessagelistInfo info = (MessagelistInfo) getItem(position);
		if (info != null) {
			final int type = info.getMsg_type();
			final int userId = info.getUserId();
			final String msgKey = info.getMsg_key();
			// The profile is read from the local cache first; a hit clears the avatar tag so a
			// fetch still running for an earlier bind of this row cannot draw over it.
			AceUser user = db.getUserInfo(userId);
			if (user != null) {
				holder.iv_pro.setTag(null);
				setInfo(user, holder, type);
			} else {
				// On a cache miss the texts and avatar click are cleared before the fetch, so a
				// recycled row shows nothing of the previous user until the response arrives.
				holder.iv_pro.setOnClickListener(null);
				holder.tv_username.setText("");
				holder.tv_request_name.setText("");
				holder.tv_company.setText("");
				holder.tv_postion.setText("");
				holder.tv_genre.setText("");
				getAceUser(userId, holder, type);
			}
			// Listeners capture the position, type and msgKey of this bind; ignore removes by that
			// position straight away.
			holder.tv_ignore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delete(msgKey, position, type);// 删除对应的数据
				}

			});
			// 同意,预约按钮。
			holder.tv_genre.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Type 20 accepts the request over HTTP; type 21 reads the profile from the
					// cache again and opens it through aif with code 2, or shows a no-data toast
					// if it is gone; other types do nothing.
					if (type == 20) {
						addFriend(userId, position, msgKey, type);
					} else if (type == 21) {
						AceUser user = db.getUserInfo(userId);
						if (user != null) {
							aif.intoFragment(user, 2);
						} else {
							AceUtil.showToast(mContext, AceApplication.context.getString(R.string.demo_not_data));
						}
					}
				}

			});
		}
		return convertView;
	}

	private void delete(String msgKey, int position, int type) {
		// The database row is removed by key and type first, then the list entry by index; the
		// index must still point at the same message, or a different entry leaves the list.
		db.deleteRequestMsg(msgKey, type);
		lists.remove(position);
		notifyDataSetChanged();
	}

	private void setInfo(final AceUser info, HolderView holder, final int type) {
		// Fills the row from a profile and sets the texts for the message type; also called from
		// the fetch callback once the response passes the tag check.
		if (info != null) {
			if (!AceUtil.judgeStr(info.getUserAvatar())) {
				ImageLoaderManager.chatDisImage(info.getUserAvatar(), holder.iv_pro);
			}
			holder.iv_pro.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					aif.intoFragment(info, 1);// 跳入用户详情
				}

			});
			// ****************设置需要的显示数据****************
			holder.tv_username.setText(info.getUserName());
            String text1 = "";
			// All sections are made visible first because a recycled row may have had them hidden
			// by an unsupported message type.
			holder.iv_sex.setVisibility(View.VISIBLE);
			holder.ll.setVisibility(View.VISIBLE);
			holder.ll_base.setVisibility(View.VISIBLE);
			holder.tv_username.setVisibility(View.VISIBLE);
			holder.ll_btn.setVisibility(View.VISIBLE);
			String text;
			if (type == 20) {
				text = info.getUserName() + AceApplication.context.getString(R.string.demo_request_friends);// 请求好友
				text1 = AceApplication.context.getString(R.string.demo_consent_request);// 同意请求
			} else if (type == 21) {
				text = AceApplication.context.getString(R.string.demo_yuyue);// 预约
				text1 = AceApplication.context.getString(R.string.demo_direct_appointment);// 直接预约；
			} else {
				// Any type other than 20 or 21 shows only the unsupported label, hides the profile
				// sections and leaves the button text empty.
				text = AceApplication.context.getString(R.string.demo_nonsupport);// 不支持的;
				holder.iv_sex.setVisibility(View.GONE);
				holder.ll.setVisibility(View.GONE);
				holder.ll_base.setVisibility(View.GONE);
				holder.tv_username.setVisibility(View.GONE);
				holder.ll_btn.setVisibility(View.GONE);

			}
			holder.tv_genre.setText(text1);
			holder.tv_request_name.setText(text);

			holder.tv_company.setText(info.getCompany());
			holder.tv_postion.setText(info.getPosition());
			Integer gender = info.getGender();
			// Only a gender of 1 gets the male icon; null or any other value shows the female
			// icon.
			if (gender != null && gender == 1) {
				holder.iv_sex.setImageResource(R.drawable.ic_gender_male);
			} else {
				holder.iv_sex.setImageResource(R.drawable.ic_gender_female);
			}

			if (info.getIndustry() != null) {
				// The industry index is shifted by one and clamped to 0..13 before indexing
				// images, e.g. -1 becomes 0, and 20 becomes 21 and then 13.
				int id = AceUtil.getIndustry(info.getIndustry()) + 1;
				if (id < 0) {
					id = 0;
				}
				if (id > 13) {// 如果id大于行业id则变成其他
					id = 13;
				}
				int image = images[id];
				holder.iv_industry.setImageResource(image);
			}

			holder.rb_wom.setRating(info.getScore().floatValue());
			holder.tv_genre.setText(text1);
		}
	}

	/**
	 * Fetches a profile the cache lacked; the avatar tag is set to the user id before posting, and
	 * the response redraws the row only when the last header value still equals that tag.
	 */
	private void getAceUser(final int userId, final HolderView holder, final int type) {

		TextHttpResponseHandler getMyFriendinfo = new TextHttpResponseHandler(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				String fileMessageId = null;
				// The last header's value is taken only when more than four headers arrive; with
				// fewer, fileMessageId stays null and the row is not redrawn, though the profile
				// is still cached.
				if (headers != null && headers.length > 4) {
					Header he = headers[headers.length - 1];
					fileMessageId = he.getValue();
				}
				if (responseString != null && !responseString.equals("")) {
					if (AceApplication.isDebug)
						Log.e("responseString", responseString);
					Log.e("responseString", responseString);
					try {
						JSONObject jo = new JSONObject(responseString);
						// An opResult of 1 counts as success: the medium avatar field is copied
						// into the avatar field before display and saving; any other value shows
						// the server's errMessage.
						if (jo.getInt("opResult") == 1) {
							AceUser info = (AceUser) AceUtil.convert(responseString, AceUser.class);
							info.setUserAvatar(info.getUserAvatar_m());
							if (fileMessageId != null && fileMessageId.equals(holder.iv_pro.getTag()))
								setInfo(info, holder, type);
							// Saved so the next bind of this user is served from the cache without
							// another request.
							db.savaUserInfo(info);
						} else {
							AceUtil.showToast(mContext, jo.getString("errMessage"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The failure toast is shown only when more than four headers came back.
				if (headers != null && headers.length > 4) {
					Header he = headers[headers.length - 1];
					he.getValue();
					AceUtil.showToast(mContext, AceApplication.context.getString(R.string.request_failure));
				}
			}
		};
		// params is a field rebuilt on every fetch.
		params = new JSONObject();
		holder.iv_pro.setTag(userId + "");
		try {
			params.put("userId", AceApplication.userID);
			params.put("targetUserId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.post(HttpUtil.PERSISTENCEUSERINFO, params, getMyFriendinfo, mContext, userId + "");

	}

	private class HolderView {
		ImageView iv_pro;
		TextView tv_username;
		TextView tv_ignore;
		TextView tv_genre;
		ImageView iv_industry;
		TextView tv_company;
		TextView tv_postion;
		RatingBar rb_wom;
		ImageView iv_sex;
		LinearLayout ll;
		LinearLayout ll_base;
		LinearLayout ll_btn;
		TextView tv_request_name;

		public HolderView(View v) {
			iv_pro = (ImageView) v.findViewById(R.id.iv_pro);
			tv_username = (TextView) v.findViewById(R.id.tv_username);
			tv_request_name = (TextView) v.findViewById(R.id.tv_request_name);
			tv_ignore = (TextView) v.findViewById(R.id.tv_ignore);
			tv_genre = (TextView) v.findViewById(R.id.tv_genre);
			tv_company = (TextView) v.findViewById(R.id.tv_company);
			tv_postion = (TextView) v.findViewById(R.id.tv_postion);
            iv_industry = (ImageView) v.findViewById(R.id.iv_industry);
			rb_wom = (RatingBar) v.findViewById(R.id.rb_wom);
			iv_sex = (ImageView) v.findViewById(R.id.iv_sex);
			ll = (LinearLayout) v.findViewById(R.id.ll);
			ll_base = (LinearLayout) v.findViewById(R.id.ll_base);
			ll_btn = (LinearLayout) v.findViewById(R.id.ll_btn);
		}
	}

	/**
	 * On success the request message is removed both locally and from the database. index is the
	 * position captured at bind; the current position is looked up again by msgKey on completion.
	 */
	private void addFriend(final int userId, final int index, final String msgKey, final int type) {
		String url = HttpUtil.SENDFRIENDREQUEST;
		final JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("targetUserId", userId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper<String> httpHelper = new HttpHelper<String>(url, params, mContext);
		httpHelper.loadSimpleData(true, null);
		httpHelper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
			@Override
			public void OnRequestCompleted(boolean param) {
				if (param) {
					// A found index means the message is still listed and is removed from both
					// places; -1 means it left the list meanwhile, so only the database row is
					// removed.
					int current = indexOfKey(msgKey);
					if (current >= 0) {
						delete(msgKey, current, type);
					} else {
						db.deleteRequestMsg(msgKey, type);
					}
				} else
					AceUtil.showToast(mContext, AceApplication.context.getString(R.string.request_failure));

			}

		});
	}

	/**
	 * Linear search by message key; returns -1 for a null list or no match, and the first match
	 * when keys repeat.
	 */
	private int indexOfKey(String msgKey) {
		if (lists == null) {
			return -1;
		}
		for (int i = 0; i < lists.size(); i++) {
			String key = lists.get(i).getMsg_key();
			if (key != null && key.equals(msgKey)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public <T> void setData(List<T> data) {
		// A null argument is ignored; the given list is kept by reference and changed by delete,
		// so the caller's list loses removed entries too.
		if (data != null) {
			lists = (List<MessagelistInfo>) data;
		}
	}
}
