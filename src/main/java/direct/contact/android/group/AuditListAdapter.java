/*
 * Binds group join applicants to audit rows and lets the viewer approve each one from its row. The
 * owning fragment passes applicants in through setData. getView fills in the avatar, name,
 * industry icon, company, reason, up to three interest tags, mobile and rating. Each bind also
 * sets the approve button's listener, which sends an approval request for that applicant. A
 * successful request removes the row. lists is public so the fragment can remove rejected
 * applicants itself.
 */
package direct.contact.android.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.PreferenceSetting;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditListAdapter extends AceAdapter {

	private LayoutInflater inflater;
	private Context context;
	private int[] images;
	private ParentActivity activity;
	private int groupId;
	
	public AuditListAdapter(ParentActivity activity, int groupId){
		this.activity = activity;
		context = activity.getApplicationContext();
		inflater = LayoutInflater.from(context);
		// Industry icon resources, indexed by the position AceUtil.getIndustry returns for an
		// industry value.
		images = AceUtil.industryArray;
		this.groupId = groupId;
	}
	
	@Override
	public int getCount() {
		// Reports zero rows until setData has supplied a list.
		return lists != null? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		// Row views are recycled: a new view caches its child lookups in a ViewHolder tag, and a
		// reused view reads them back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_group_audit_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AceUser info = lists.get(position);
		ImageLoaderManager.display(info.getUserAvatar(), holder.iv_portrait);
		holder.tv_username.setText(info.getUserName());
		if (!AceUtil.judgeStr(info.getUserName())) {
			holder.tv_username.setText(info.getUserName());
		}
		if (info.getIndustry() != null) {
			// Only set when an industry is present; otherwise a recycled row keeps the previous
			// applicant's icon.
			int industryId = images[AceUtil.getIndustry(info.getIndustry())];
			holder.iv_industry.setImageResource(industryId);
		}
		if(!AceUtil.judgeStr(info.getDispCorU())){
			holder.tv_company.setText(info.getDispCorU());
		} else {
			holder.tv_company.setText("");
		}
		holder.tv_applycause.setText(info.getReason());
		final List <Interest> tags = info.getTabList();
		// Shows at most three tags: one or two tags fill that many slots, and three or more show
		// the first three. With none, the whole tag container is hidden.
		if (tags != null && tags.size() > 0) {
			holder.tag.setVisibility(View.VISIBLE);
			if (tags.size() ==1) {
				holder.tv_tag_1.setText(tags.get(0).getName());
				holder.tv_tag_1.setVisibility(View.VISIBLE);
				holder.tv_tag_2.setVisibility(View.GONE);
				holder.tv_tag_3.setVisibility(View.GONE);
			}else if (tags.size() == 2) {
				holder.tv_tag_1.setText(tags.get(0).getName());
				holder.tv_tag_1.setVisibility(View.VISIBLE);
				holder.tv_tag_2.setText(tags.get(1).getName());
				holder.tv_tag_2.setVisibility(View.VISIBLE);
				holder.tv_tag_3.setVisibility(View.GONE);
			}else {
				holder.tv_tag_1.setText(tags.get(0).getName());
				holder.tv_tag_1.setVisibility(View.VISIBLE);
				holder.tv_tag_2.setText(tags.get(1).getName());
				holder.tv_tag_2.setVisibility(View.VISIBLE);
				holder.tv_tag_3.setText(tags.get(2).getName());
				holder.tv_tag_3.setVisibility(View.VISIBLE);
			}
		}else {
			holder.tv_tag_1.setVisibility(View.GONE);
			holder.tv_tag_2.setVisibility(View.GONE);
			holder.tv_tag_3.setVisibility(View.GONE);
			holder.tag.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled button always acts on the
		// applicant now bound to its row.
		holder.btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Approve request. On success the approved applicant, as bound to this row, is
				// removed. activity.flag is then set and the GROUPSPACE preference is
				// switched on.
				JSONObject params = new JSONObject();
				try {
					params.put("userId", AceApplication.userID);
					params.put("groupId", groupId);
					params.put("targetUserId", info.getUserId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Posts userId (the viewer), groupId and targetUserId (the applicant) to the
				// approval endpoint.
				HttpHelper<AceUser> helper = new HttpHelper<>(HttpUtil.AGREEGROPUMEMBER,params,context);
				helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
				
				@Override
				public void OnRequestCompleted(boolean state) {
					if (state) {
						activity.flag = true;
						lists.remove(info);
						PreferenceSetting.setBooleanValues(context, PreferenceSetting.GROUPSPACE, true);
						AuditListAdapter.this.notifyDataSetChanged();
					}
				}
			});
			helper.loadSimpleData(true, null);
		}
	});
		holder.mobile.setText(""+info.getMobile());
		holder.rbWom.setRating(info.getScoreAVG().floatValue());
		return convertView;
	}

	@Override
	public <T> void setData(List<T> data) {
		// A null list is ignored and the previous rows stay. Otherwise the given list is held by
		// reference, so removals here change the caller's list.
		if (data != null) {
			this.lists = (List<AceUser>) data;
		}
	}
	
	public List<AceUser> lists;
	
	/**
	 * Holds one row's child views so they are looked up once per inflated view rather than on
	 * every bind.
	 */
	private class ViewHolder {
		ImageView iv_portrait ; 
		TextView tv_username;
		ImageView iv_industry;
		TextView tv_company;
		TextView tv_tag_1;
		TextView tv_tag_2;
		TextView tv_tag_3;
		TextView mobile;
		Button btn_search;
		TextView tv_applycause;
		View tag;
		RatingBar rbWom;

		ViewHolder(View v){
			iv_portrait = (ImageView) v.findViewById(R.id.iv_portrait);
			tv_username = (TextView) v.findViewById(R.id.tv_username);
			iv_industry = (ImageView) v.findViewById(R.id.iv_industry);
			tv_company = (TextView) v.findViewById(R.id.tv_company);
			tv_tag_1 = (TextView) v.findViewById(R.id.tv_tag_1);
			tv_tag_2 = (TextView) v.findViewById(R.id.tv_tag_2);
			tv_tag_3 = (TextView) v.findViewById(R.id.tv_tag_3);
			btn_search = (Button) v.findViewById(R.id.btn_search);
			tv_applycause = (TextView) v.findViewById(R.id.tv_applycause);
			tag = v.findViewById(R.id.rl_lable);
			mobile = (TextView) v.findViewById(R.id.tv_mobile);
			rbWom = (RatingBar) v.findViewById(R.id.rb_wom);
		}
	}
}
