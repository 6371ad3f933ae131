/*
 * Shows stored message records as notification rows with the content, a relative time and a fixed
 * system icon. It keeps its own list, filled by setData, and overrides getCount and getItem to
 * read from it. An unset or empty list therefore shows no rows.
 */
package direct.contact.demo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.InterfaceUtil;

import java.util.List;

import org.json.JSONObject;

public class MsgNotificationAdapter extends AceAdapter {
	private LayoutInflater mInflater;
	private ParentActivity mContext;
	private List<MessagelistInfo> lists;
	private DBUtil db;
	private int[] images;
	InterfaceUtil.AdapterIntoFragmentInterface aif;
	private JSONObject params;

	public MsgNotificationAdapter(InterfaceUtil.AdapterIntoFragmentInterface aif) {
		// The context from aif is cast to ParentActivity, so the interface must hand back that
		// activity type.
		mContext = (ParentActivity) aif.getContext();
		mInflater = LayoutInflater.from(mContext);
		db = DBUtil.getInstance(mContext);
		this.aif = aif;
		images = AceUtil.industryArray;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return lists != null && lists.size() > 0 ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; getView checks for that before binding.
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
			convertView = mInflater.inflate(R.layout.fragment_msg_notification_item, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		MessagelistInfo info = (MessagelistInfo) getItem(position);
		if (info != null) {
			holder.tv_content.setText(info.getMsg_content());
            // When AceUtil.judgeStr rejects the date string, it is parsed as a millisecond
            // timestamp and shown relative to the current time; otherwise the time text is cleared
            // so a recycled row shows no stale time.
            if (!AceUtil.judgeStr(info.getDate())) {
                long time = Long.parseLong(info.getDate());
                holder.tv_time.setText(AceUtil.compareTime(time, System.currentTimeMillis()));
            } else {
                holder.tv_time.setText("");
            }
            holder.iv_pro.setImageResource(R.drawable.msg_system);
		}
		return convertView;
	}

	public static class HolderView {
		TextView tv_content;
		TextView tv_time;
		ImageView iv_pro;

		public HolderView(View v) {
			iv_pro = (ImageView) v.findViewById(R.id.iv_pro);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
		}
	}

	@Override
	public <T> void setData(List<T> data) {
		// A null argument is ignored and the old list kept; the given list is held by reference
		// and no refresh is triggered here.
		if (data != null) {
			lists = (List<MessagelistInfo>) data;
		}
	}
}
