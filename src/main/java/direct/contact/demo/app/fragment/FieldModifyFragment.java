/*
 * Lets the user choose fields of interest. Every known field appears in a paged grid below, the
 * chosen ones in a grid above, and the user can also type custom tags. onCreate puts the user's
 * current list on the parent activity and calls initField, which marks the matching fields as
 * selected and splits all fields into pages of 18. onCreateView then wires the adapters and page
 * dots. Taps in either grid go through addCondition or deleteCondition, which change selectedData,
 * the list both views share. The title-bar button runs modify, which sends the chosen ids and, on
 * success, writes the selection back to the application's user info.
 */
package direct.contact.demo.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.entity.FieldInfo;
import direct.contact.entity.Interest;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description the fragment is modify our field 用来修改自己的领域,要修改自己的领域也是用的这个界面
 */
public class FieldModifyFragment extends AceFragment implements View.OnClickListener{

	/**
	 * Every field shown in the pager. It holds the same FieldInfo objects as pageData, so a
	 * setIsSelected call here shows up on the pager pages.
	 */
	List<FieldInfo> fieldData;
	/**
	 * The same list object that SelectedFieldAdapter holds, so changing it and then calling
	 * notifyDataSetChanged redraws the top grid. It can hold pager fields, unmatched history
	 * entries and custom tags with id 0.
	 */
	List<FieldInfo> selectedData;
	/**
	 * fieldData cut into consecutive chunks of PAGE_FIELD_COUNT, one chunk per pager page.
	 */
	private List<List<FieldInfo>> pageData;
	
	final int PAGE_FIELD_COUNT = 18;// at most 18 field in a page
	private int pageNum = 0;
	
	private EditText add_character;
	private Button btn_append;
	FieldPagerAdapter pagerAdapter;
	SelectedFieldAdapter fieldAdapter;
	ParentActivity mParent;

	GridView selectedList;
	ViewPager viewPager;
	LinearLayout navigation;
	ImageView[] dots;
	private int currentIndex = 0;
	/**
	 * Size of selectedData right after initField. When updateType is 7, the append button allows
	 * only one tag beyond this count.
	 */
	private int lableCount = 0;
	private InputMethodManager imm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//输入法的服务
		mParent = (ParentActivity) getActivity();
		List<FieldInfo> listF = AceTools.getNewFields();
		// Replaces the parent's listData only when a non-empty list comes back; otherwise whatever
		// the parent already holds is kept.
		if (listF != null && listF.size() > 0) {
			mParent.listData = listF;
		}
		List<FieldInfo> userFieldList = AceApplication.userInfo
				.getYiduLikeList();
		// Copied because initField removes matched entries from this list, and those removals must
		// not shrink the list stored on the user info.
		mParent.listData2 = userFieldList != null ? new ArrayList<FieldInfo>(userFieldList) : null;
		// Must run before onCreateView, whose adapters are built on selectedData and pageData.
		initField();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_fieldtag, null);
		selectedList = (GridView) v.findViewById(R.id.gv_selectedFields);
		selectedList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FieldInfo field = (FieldInfo) parent.getItemAtPosition(position);
				// Passes true because the pager grid also has to redraw the field's unselected
				// background.
				deleteCondition(field, true);
			}
		});
		
		viewPager = (ViewPager) v.findViewById(R.id.vp_viewPager);
		viewPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				setNavigationDot(position);//设置导航
			}
		});
		navigation = (LinearLayout) v.findViewById(R.id.ll_navigation);
		FrameLayout lable=(FrameLayout) v.findViewById(R.id.fl_lable);
		lable.setVisibility(View.INVISIBLE);
		fieldAdapter = new SelectedFieldAdapter(mParent, selectedData);//已选领域的adapter
		selectedList.setAdapter(fieldAdapter);
		pagerAdapter = new FieldPagerAdapter(mParent, pageData);
		viewPager.setAdapter(pagerAdapter);
		// initNavigation depends on pageNum from initField and on navigation, which is found just
		// above.
		this.addLable(v);
		initNavigation();
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Only changes the shared title bar when this fragment is current; onStop puts back the
		// finish text and hides the button.
		if (mParent != null && mParent.currentFragment == this) {
			mParent.titleBarName.setText(R.string.areas_of_concern);
			mParent.titleBarRightCText.setText(R.string.demo_field_modify_update);
			mParent.titleBarRightC.setOnClickListener(this);
			mParent.titleBarRightC.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (mParent != null && mParent.currentFragment == this) {
			mParent.titleBarRightCText.setText(R.string.register_finish);
			mParent.titleBarRightC.setOnClickListener(null);
			mParent.titleBarRightC.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_titlebar_right_C:
			modify(); // 该修改领域的网络请求
			break;
		default:
			break;
		}
	}

	// 该修改领域的网络请求
	private void modify() {
		StringBuffer fieldName = new StringBuffer();
		// At least three selections are needed to send. The upper limit of ten is enforced by
		// addCondition and the append button.
		if (selectedData != null && selectedData.size() >= 3) {
			for (int i = 0; i < selectedData.size(); i++) {
				// Builds a comma-joined id list, for example ids 4, 9, 12 give "4,9,12" once the
				// trailing comma is removed. Custom tags contribute 0.
				fieldName.append(selectedData.get(i).getId()).append(",");
			}
			if (fieldName.length() > 0) {
				fieldName.deleteCharAt(fieldName.length() - 1);
			}
			JSONObject params = new JSONObject();
			try {
				params.put("userId", AceApplication.userID);
				params.put("interestCatalogIdArray", fieldName.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The loader is shown after the request starts and is hidden in the callback whether
			// or not the request succeeded.
			HttpHelper helper = new HttpHelper(HttpUtil.MODIFYUSERLIKEINTEREST,params, mParent);
			helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {
				@Override
				public void OnRequestCompleted(boolean state) {
					if (state) {
						AceTools.showToast(AceApplication.context.getString(R.string.demo_field_modify_sava_success));
						List<Interest> likeList = new ArrayList<Interest>();
						for (int i = 0; i < selectedData.size(); i++) {
							likeList.add(new Interest(selectedData.get(i).getId().intValue(), selectedData.get(i).getName()));
						}
						// Stores the selectedData list object itself on the user info. likeList
						// carries the same entries as Interest objects.
						AceApplication.userInfo.setYiduLikeList(selectedData);
						AceApplication.userInfo.setLikeList(likeList);
						AceApplication.isMainNeedRefresh = true;
						// Leaves the screen only on success; on failure the user stays here with
						// the selection unchanged.
						mParent.onBackPressed();
					}
					mParent.loader.setVisibility(View.GONE);
				}
			});
			helper.loadSimpleData(false, null);
			mParent.loader.setVisibility(View.VISIBLE);
		} else {
			AceTools.showToast(AceApplication.context.getString(R.string.demo_field_modify_lable_1));
		}
	}

	// 获取数据的方法
	private void initField() {
		selectedData = new ArrayList<FieldInfo>();
		// 我的关注的领域
		List<FieldInfo> history = new ArrayList<FieldInfo>();
		if (mParent.listData2 != null) {
			// history aliases listData2, so the removals below use up entries from that copy.
			history = mParent.listData2;
		}
		if (mParent.listData != null) {
			fieldData = mParent.listData;
		} else {
			fieldData = (List<FieldInfo>) AceTools.getProjectParams().get("fields");
		}
		// Matches by content. Each history entry can match at most one field because it is removed
		// once matched, and the loop stops early when history is empty. Matched fields are added
		// in fieldData order.
		for (int i = 0; i < fieldData.size(); i++) {
			if (history.size() <= 0) {
				history.clear();
				break;
			}
			for (int j = 0; j < history.size(); j++) {
				boolean flag = fieldData.get(i).getContent().equals(history.get(j).getContent());
				if (flag) {
					fieldData.get(i).setIsSelected(true);
					selectedData.add(fieldData.get(i));
					history.remove(j);
					break;
				}
			}
		}
		if(history.size() > 0){
			// History entries with no matching field, such as earlier custom tags, are appended
			// after the matched ones without being marked selected.
			selectedData.addAll(history);
		}
		lableCount = selectedData.size();
		// 拆分下面的领域页
		if (fieldData.size() % PAGE_FIELD_COUNT == 0) {
			pageNum = fieldData.size() / PAGE_FIELD_COUNT;
		} else if (fieldData.size() > PAGE_FIELD_COUNT) {
			pageNum = fieldData.size() / PAGE_FIELD_COUNT + 1;
		} else {
			pageNum = 1;
		}

		pageData = new ArrayList<List<FieldInfo>>();
		for (int i = 0; i < pageNum; i++) {
			pageData.add(new ArrayList<FieldInfo>());
		}
		for (int i = 0; i < fieldData.size(); i++) {
			// Integer division picks the page; for example, index 18 goes to page 1 and index 35
			// also goes to page 1.
			pageData.get(i / PAGE_FIELD_COUNT).add(fieldData.get(i));
		}
	}

	// 下面的点
	private void initNavigation() {
		dots = new ImageView[pageNum];
		for (int i = 0; i < pageNum; i++) {
			ImageView image = new ImageView(mParent);
			image.setImageResource(R.drawable.slip);
			// LinearLayout.LayoutParams sizes are in pixels, so each dot is 20 by 20 px with 5 px
			// side margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.setMargins(5, 0, 5, 0);
			navigation.addView(image, params);
			dots[i] = (ImageView) navigation.getChildAt(i);
		}
		// With zero pages the dots array is empty and this does nothing.
		setNavigationDot(0);
	}

	private void setNavigationDot(int currentIndex) {
		for (int i = 0; i < dots.length; i++) {
			if (i == currentIndex) {
				dots[i].setImageResource(R.drawable.slip1);
			} else {
				dots[i].setImageResource(R.drawable.slip);
			}
		}
	}

	/**
	 * 添加已选标签（最多十个标签）
	 * @param field
	 */
	private void addCondition(FieldInfo field) {
		// Refuses once ten are chosen. The field is then left unselected, so its background does
		// not change.
		if (selectedData.size() >= 10) {
			AceUtil.showToast(mParent,AceApplication.context.getString(R.string.demo_field_lable_number_2));
		} else {
			field.setIsSelected(true);
			selectedData.add(field);
			fieldAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Callers in the pager pass false and refresh their own page adapter; the top grid passes
	 * true.
	 */
	private void deleteCondition(FieldInfo field, boolean refreshViewPager) {
		field.setIsSelected(false);
		// List.remove(Object) removes only the first element equal to field.
		selectedData.remove(field);
		fieldAdapter.notifyDataSetChanged();
		if(refreshViewPager){
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 用户添加标签
	 * @param view
	 */
	private void addLable(final View view) {
		add_character = (EditText) view.findViewById(R.id.add_character);
		add_character.addTextChangedListener(new TextWatcher() {

			// Last text seen by onTextChanged; afterTextChanged reads it.
			private CharSequence temp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text over ten characters is cut to its first ten and the cursor moved to the
				// end. The setText call fires the watcher again, but the length is then 10, so it
				// does not loop.
				if(temp.length() >10){
					AceUtil.showToast(getActivity(),AceApplication.context.getString(R.string.label_lenght));
					String ss = temp.toString().substring(0, 10);
					add_character.setText(ss);
					add_character.setSelection(ss.length());
				}
			}
		});
		
		btn_append = (Button) view.findViewById(R.id.btn_append);
		btn_append.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tagName = add_character.getText().toString();
				// Only a fully empty string is rejected; text made of spaces passes.
				if ("".equals(tagName)) {
					AceUtil.showToast(getActivity(),AceApplication.context.getString(R.string.enter_the_correct_label));
				} else if (mParent.updateType == 7 && selectedData.size() >= lableCount+1) {
					AceUtil.showToast(mParent,AceApplication.context.getString(R.string.demo_field_modify_add_one));
				} else {
					FieldInfo tags = new FieldInfo(0, tagName);
					// The limit is checked before duplicates are removed, so at ten selections
					// even a tag that would replace a duplicate is refused.
					if (selectedData.size() < 10) {
						for (int i = 0; i < selectedData.size(); i++) {
							if ((selectedData.get(i).getName()).equals(tagName)) {
								// Removes every entry with the same name, pager fields included,
								// and unmarks it; i-- re-checks the index that the removal shifted
								// down. The custom tag with id 0 then takes their place.
								selectedData.remove(i).setIsSelected(false);
								i--;
							}
						}
						selectedData.add(tags);
						fieldAdapter.notifyDataSetChanged();
						pagerAdapter.notifyDataSetChanged();
					} else {
						AceUtil.showToast(getActivity(),AceApplication.context.getString(R.string.demo_field_lable_number_2));
					}
					// The input is cleared and the keyboard hidden whether the tag was added or
					// refused for the limit.
					add_character.setText("");
					imm.hideSoftInputFromWindow(add_character.getWindowToken(), 0);
					//进行隐藏输入法
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears and drops the lists this fragment put on the parent. Clearing listData2 empties
		// only the copy made in onCreate.
		if(mParent.listData != null){
			mParent.listData.clear();
			mParent.listData = null;
		}
		if(mParent.listData2 != null){
			mParent.listData2.clear();
			mParent.listData2 = null;
		}
	}

	// adapter
	// 显示下面领域的适配器
	class FieldAdapter extends AceAdapter {
		private List<FieldInfo> data;
		private LayoutInflater inflater;

		public FieldAdapter(Context context,List<FieldInfo> data) {
			this.data = data;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public <T> void setData(List<T> data) {
			this.data = (List<FieldInfo>) data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView.
			View v = inflater.inflate(R.layout.item_crowdfunding_field, null);
			LinearLayout field = (LinearLayout) v.findViewById(R.id.ll_field);
			// The background follows the isSelected flag of the shared FieldInfo objects, which
			// the add and delete methods set.
			if (data.get(position).isSelected()) {
				field.setBackgroundResource(R.drawable.shape_item_cf_field_selected);
			} else {
				field.setBackgroundResource(R.drawable.shape_item_cf_field);
			}
			TextView fieldName = (TextView) v.findViewById(R.id.tv_field);
			fieldName.setText(data.get(position).getName());
			return v;
		}
	}

	// 显示上面已选领域的已选
	class SelectedFieldAdapter extends AceAdapter {
		private List<FieldInfo> data;
		private LayoutInflater inflater;

		public SelectedFieldAdapter(Context context,List<FieldInfo> data) {
			this.data = data;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public <T> void setData(List<T> data) {
			this.data = (List<FieldInfo>) data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Like FieldAdapter, this inflates a new chip per call; the list it reads is
			// selectedData.
			View v = inflater.inflate(R.layout.item_crowdfunding_field_selected, null);
			TextView typeName = (TextView) v.findViewById(R.id.tv_type);
			typeName.setText(data.get(position).getName());
			return v;
		}
	}

	class FieldPagerAdapter extends PagerAdapter {
		private List<List<FieldInfo>> data;
		private Context context;
		private LayoutInflater inflater;

		public FieldPagerAdapter(Context context,List<List<FieldInfo>> data) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the ViewPager destroy and rebuild its pages on
			// notifyDataSetChanged, so the rebuilt grids read the current isSelected flags.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = inflater.inflate(R.layout.item_field_pager, null);
			GridView fieldList = (GridView) v.findViewById(R.id.gv_fields);
			// Each page gets its own FieldAdapter over its chunk of pageData.
			final FieldAdapter adapter = new FieldAdapter(context,data.get(position));
			fieldList.setAdapter(adapter);
			fieldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					FieldInfo field = (FieldInfo) parent.getItemAtPosition(position);
					// Toggles the tapped field. The pager flag is false because only this page
					// needs a redraw, which the next line does.
					if(field.isSelected()){
						deleteCondition(field, false);
					}else{
						addCondition(field);
					}
					adapter.notifyDataSetChanged();
				}
			});
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Works because instantiateItem returns the page view itself as its key, which
			// isViewFromObject compares by identity.
			container.removeView((View) object);
		}

	}
}
