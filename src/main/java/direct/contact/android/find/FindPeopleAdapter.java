/*
 * Binds a list of AceUser records to rows of a nearby-people layout, reusing inflated rows through
 * a HolderView kept in each row's tag. getView fills the avatar through ImageLoaderManager with
 * the shared image options, then the online icon, distance with last-active time, name, gender and
 * industry icons, up to three interest tags and a score rating. setData swaps the backing list
 * without notifying observers. clear empties the list in place, notifies, then drops the list,
 * icon table and image options.
 */
package direct.contact.android.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import direct.contact.android.AceAdapter;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.util.AceUtil;
import direct.contact.util.DateUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 用户列表
 * 
 */
public class FindPeopleAdapter extends AceAdapter {

	private LayoutInflater mInflater;
	// 数据源
	private List<AceUser> mData;
	/**
	 * Drawable ids for industry icons, indexed by the position AceUtil.getIndustry returns for a
	 * user's industry.
	 */
	private int[] images;
	/**
	 * The online-state icon is shown only when this is 1; any other value hides it for every row.
	 */
	private int type;
	public FindPeopleAdapter(Context context, List<AceUser> data, int type) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.type = type;
		images = AceUtil.industryArray;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter still reports zero rows after clear has
		// nulled mData.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView hv;
		// Rows are inflated and looked up once; a recycled view carries its holder in its tag, so
		// later binds skip findViewById.
		if (convertView == null) {
			hv = new HolderView();
			convertView = mInflater.inflate(
					R.layout.demo_fragment_nearbypeople, null);
			hv.iv_pro = (ImageView) convertView.findViewById(R.id.iv_portrait);
			hv.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
			hv.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			hv.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			hv.iv_industry = (ImageView) convertView
					.findViewById(R.id.iv_industry);
			hv.tv_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			hv.tv_tag_1 = (TextView) convertView.findViewById(R.id.tv_tag_1);
			hv.tv_tag_2 = (TextView) convertView.findViewById(R.id.tv_tag_2);
			hv.tv_tag_3 = (TextView) convertView.findViewById(R.id.tv_tag_3);
			hv.date_distance = (TextView) convertView
					.findViewById(R.id.date_distance);
			hv.rl_lable = (RelativeLayout) convertView
					.findViewById(R.id.rl_lable);
			hv.rbWom = (RatingBar) convertView.findViewById(R.id.rb_wom);
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}
		// 赋值
		AceUser info = mData.get(position);
		// The avatar URL is loaded only when AceUtil.judgeStr returns false for it; otherwise the
		// default portrait is set directly.
		if(!AceUtil.judgeStr(info.getUserAvatar())){
			ImageLoaderManager.loadImage(info.getUserAvatar(),hv.iv_pro,options);
		}else{
			hv.iv_pro.setImageResource(R.drawable.ace_user);
		}
		Integer state = info.getOnline();
		// A null online value or a type other than 1 hides the icon; any non-null value other than
		// 1 shows the offline icon.
		if(state != null && type == 1){
			hv.iv_state.setVisibility(View.VISIBLE);
			if(state == 1){
				hv.iv_state.setImageResource(R.drawable.ic_state_online);
			}else{
				hv.iv_state.setImageResource(R.drawable.ic_state_unonline);
			}
		}else{
			hv.iv_state.setVisibility(View.GONE);
		}
		String timeSpan = DateUtil.formatTimeSpan(info.getTimeSpan());
		// An online user gets a fixed label instead of the formatted span, so the row reads like
		// "<distance> | 当前在线" and timeSpan goes unused.
		if(info.getOnline() != null && info.getOnline() == 1){
			hv.date_distance.setText(info.getDispDistance()+" | "+"当前在线");
		}else{
			hv.date_distance.setText(info.getDispDistance()+" | "+timeSpan);
		}
		
		if(!AceUtil.judgeStr(info.getUserName())){
			hv.tv_username.setText(info.getUserName());
		}else{
			// Blank text is set explicitly so a recycled row never keeps the previous user's name;
			// the company field does the same.
			hv.tv_username.setText("");
		}
		Integer sex = info.getGender();
		// Only gender 1 gets the male icon; null and every other value show the female icon.
		if(sex != null && sex == 1){
			hv.iv_sex.setImageResource(R.drawable.ic_gender_male);
		}else{
			hv.iv_sex.setImageResource(R.drawable.ic_gender_female);
		}
		if (info.getIndustry() != null) {
			int industryId = images[AceUtil.getIndustry(info.getIndustry())];
			hv.iv_industry.setImageResource(industryId);
		}
		if(!AceUtil.judgeStr(info.getCompany())){
			hv.tv_company.setText(info.getCompany());
		}else{
			hv.tv_company.setText("");
		}
		
		List<Interest> tags = info.getTabList();
		if(tags != null && tags.size() > 0){
			hv.rl_lable.setVisibility(View.VISIBLE);
			// At most three tag views are filled, and the loop stops after the third. Tags the user
			// lacks stay empty.
			hv.tv_tag_1.setText("");
			hv.tv_tag_2.setText("");
			hv.tv_tag_3.setText("");
			for(int i = 0;i<tags.size();i++){
				// Tag i goes to slot i, so a null entry leaves its slot blank rather than shifting
				// later tags forward.
				if(i == 0 && tags.get(0) != null){
					hv.tv_tag_1.setText(tags.get(0).getName());
				}else if(i == 1 && tags.get(1) != null){
					hv.tv_tag_2.setText(tags.get(1).getName());
				}else if(i == 2 && tags.get(2) != null){
					hv.tv_tag_3.setText(tags.get(2).getName());
					break;
				}
			}
		}else{
			hv.rl_lable.setVisibility(View.GONE);
		}
		
		hv.rbWom.setRating(info.getScore().floatValue());
		return convertView;
	}

	@Override
	public <T> void setData(List<T> data) {
		// Unchecked cast; the list is replaced without notifyDataSetChanged, so the view redraws
		// only after the caller notifies.
		mData = (List<AceUser>) data;
	}
	
	/**
	 * Options shared by every row: the default portrait is shown while loading, for an empty URI
	 * and on failure; images are cached on disk but not in memory, and decoded as RGB_565 at two
	 * bytes per pixel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
			.showImageOnLoading(R.drawable.ace_user).showImageForEmptyUri(R.drawable.ace_user).showImageOnFail(R.drawable.ace_user)
			.cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public void clear() {
		images = null;
		if (mData != null) {
			// This is the same list instance the caller passed in, so the caller's list is emptied
			// too.
			mData.clear();
		}
		// Notifying before mData is nulled lets observers see a count of 0 from the emptied list.
		notifyDataSetChanged();
		mData = null;
		options = null;
	}

	/**
	 * Per-row view references, created once per inflated row and stored in its tag.
	 */
	static class HolderView {
		ImageView iv_pro, iv_sex, iv_industry,iv_state;
		TextView tv_username, tv_company, tv_tag_1, tv_tag_2, tv_tag_3,
				date_distance;
		RatingBar rbWom;
		RelativeLayout rl_lable;
	}

}
