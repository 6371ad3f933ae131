/*
 * Lets the user pick a business type from a paged grid and returns the choice as comma-joined ids
 * and names. initField marks the entries already in the application-wide list as selected and
 * splits all types into pages of 18. onCreate then wires a grid of selected items and a ViewPager
 * of type grids that share selectedData. addCondition and deleteCondition update that list and the
 * item selection flags. The confirm button hands the result back through setResult.
 */
package direct.contact.demo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.AllParentActivity;
import direct.contact.android.R;
import direct.contact.entity.FieldInfo;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于众筹等需要选择感兴趣的生意类型的选择。
 */
public class FieldChooseActivity extends AllParentActivity implements
		View.OnClickListener {

	/**
	 * 生意类型页面的总数据
	 */
	List<FieldInfo> fieldData;

	/**
	 * 已经选择的生意类型
	 */
	List<FieldInfo> selectedData;

	/**
	 * 已经选择的生意类型适配器
	 */
	SelectedFieldAdapter fieldAdapter;

	/**
	 * 已经选择的生意类型列表
	 */
	GridView selectedList;

	/**
	 * 横向滑动布局适配器
	 */
	FieldPagerAdapter pagerAdapter;

	/**
	 * 横向滑动布局
	 */
	ViewPager viewPager;

	/**
	 * 底部导航圆点
	 */
	ImageView[] dots;

	/**
	 * 底部圆点布局
	 */
	LinearLayout navigation;

	/**
	 * 定义每页的生意类型个数
	 */
	final int PAGE_FIELD_COUNT = 18;

	/**
	 * 页面数据
	 */
	private List<List<FieldInfo>> pageData;

	/**
	 * 页数
	 */
	private int pageNum = 0;

	/**
	 * 当前页面的索引
	 */
	private int currentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity_fieldchoose);

		// This must run before the adapters are built below, because it creates selectedData and
		// pageData, which the adapter constructors receive.
		initField();

		View back = findViewById(R.id.ll_titlebar_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		View confirm = findViewById(R.id.ll_titlebar_right_C);
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_titlebar_name);
		title.setText("问题类型");

		// 已选择的类别list
		selectedList = (GridView) findViewById(R.id.gv_selectedFields);
		// Tapping an entry in the selected grid deselects it and rebuilds the pager pages so their
		// highlight clears.
		selectedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				FieldInfo field = (FieldInfo) parent.getItemAtPosition(position);
				deleteCondition(field, true);
			}

		});

		// 页面集合
		viewPager = (ViewPager) findViewById(R.id.vp_viewPager);
		// Keeps the highlighted navigation dot in step with the page the user swipes to.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				setNavigationDot(currentIndex);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// 底部导航
		navigation = (LinearLayout) findViewById(R.id.ll_navigation);

		// Both adapters hold the same list objects that addCondition and deleteCondition change,
		// so notifyDataSetChanged is enough to refresh them.
		fieldAdapter = new SelectedFieldAdapter(this, selectedData);
		selectedList.setAdapter(fieldAdapter);
		pagerAdapter = new FieldPagerAdapter(this, pageData);
		viewPager.setAdapter(pagerAdapter);

		// Runs after initField because the number of dots equals pageNum.
		initNavigation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 关闭
		case R.id.ll_titlebar_left:
			finish();
			break;

		// 完成选择
		case R.id.ll_titlebar_right_C:
			// Confirm returns the current selection; the back button finishes without setting a
			// result.
			request();
			break;

		default:
			break;
		}
	}

	/**
	 * 返回已选择的生意类型数据
	 */
	private void request() {

		// Each id and name is followed by a comma and the final one is trimmed. Ids 3 and 7 give
		// "3,7"; an empty selection gives two empty strings.
		StringBuffer fieldId = new StringBuffer();
		StringBuffer fieldName = new StringBuffer();
		for (int i = 0; i < selectedData.size(); i++) {
			fieldId.append(selectedData.get(i).getId()).append(",");
			fieldName.append(selectedData.get(i).getName()).append(",");
		}
		if (fieldId.length() > 0) {
			fieldId.deleteCharAt(fieldId.length() - 1);
		}
		if (fieldName.length() > 0) {
			fieldName.deleteCharAt(fieldName.length() - 1);
		}

		Intent intent = new Intent();
		intent.putExtra("favFields", fieldId.toString());
		intent.putExtra("favFieldsText", fieldName.toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 初始化全部生意类型标签列表
	 */
	private void initField() {

		selectedData = new ArrayList<FieldInfo>();
		// history refers to the same list object as AceApplication.lists, so the removals below
		// also shrink that list.
		List<FieldInfo> history = AceApplication.lists;
		fieldData = AceTools.getNewFields();
		// A null result from AceTools.getNewFields is treated as having no types, which later
		// gives zero pages.
		if (fieldData == null) {
			fieldData = new ArrayList<FieldInfo>();
		}
		for (int i = 0; i < fieldData.size(); i++) {
			// Once every history entry has been matched, scanning the remaining types is skipped;
			// clearing an already empty list changes nothing.
			if (history.size() <= 0) {
				history.clear();
				break;
			}
			for (int j = 0; j < history.size(); j++) {
				// Ids are compared through intValue(), so equal ids held in different Integer
				// objects still match.
				boolean flag = fieldData.get(i).getId()
						.intValue() == history.get(j).getId().intValue();
				if (flag) {
					fieldData.get(i).setIsSelected(true);
					selectedData.add(fieldData.get(i));
					// A matched history entry is removed so it is not appended again below, and
					// the inner loop stops at the first match.
					history.remove(j);
					break;
				}
			}
		}
		// History entries with no matching type are still kept as selected, even though they
		// appear on no page.
		if (history.size() > 0) {
			selectedData.addAll(history);
		}

		// Page count is the size divided by 18, rounded up. 36 types give 2 pages, 40 give 3 and
		// 10 give 1, while 0 types give 0 pages and no dots.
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
			// Integer division places items 0 to 17 on page 0, 18 to 35 on page 1, and so on.
			pageData.get(i / PAGE_FIELD_COUNT).add(fieldData.get(i));
		}

	}

	/**
	 * 初始化导航
	 */
	private void initNavigation() {
		dots = new ImageView[pageNum];
		for (int i = 0; i < pageNum; i++) {
			// 动态布局添加导航
			ImageView image = new ImageView(this);
			image.setImageResource(R.drawable.slip);
			// The layout parameters are in pixels: each dot is 20 by 20 with 5 pixels of margin on
			// the left and right.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					20, 20);
			params.setMargins(5, 0, 5, 0);
			navigation.addView(image, params);
			// Reading the i-th child back gives the dot just added only when the navigation layout
			// starts with no children.
			dots[i] = (ImageView) navigation.getChildAt(i);
		}
		// Highlights the first dot to match the ViewPager's initial page.
		setNavigationDot(0);
	}

	/**
	 * 设置导航圆点背景
	 * 
	 * @param currentIndex
	 */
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
	 * 选择生意类型，最多只能选择一个
	 * 
	 * @param field
	 */
	private void addCondition(FieldInfo field) {
		// A selection is refused with a toast whenever at least one type is already selected,
		// including the case where history added several.
		if (selectedData.size() >= 1) {
			AceUtil.showToast(
					FieldChooseActivity.this,
					AceApplication.context
							.getString(R.string.demo_field_lable_number2));
		} else {
			// The flag is set on the shared FieldInfo object, so every adapter showing that item
			// sees it as selected.
			field.setIsSelected(true);
			selectedData.add(field);
			fieldAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除条件
	 * 
	 * @param field
	 * @param refreshViewPager
	 *            是否需要刷新横向分页滑动布局
	 */
	private void deleteCondition(FieldInfo field, boolean refreshViewPager) {
		field.setIsSelected(false);
		// remove(Object) drops the matching FieldInfo from selectedData, and the selected grid is
		// refreshed straight after.
		selectedData.remove(field);
		fieldAdapter.notifyDataSetChanged();
		// Callers inside a page grid pass false because they refresh that page's own adapter
		// themselves.
		if (refreshViewPager) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 已经选择的生意类型列表适配器
	 */
	class SelectedFieldAdapter extends AceAdapter {

		private List<FieldInfo> data;
		private LayoutInflater inflater;

		public SelectedFieldAdapter(Context context,
				List<FieldInfo> data) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call and shows only the type name.
			View v = inflater.inflate(
					R.layout.item_crowdfunding_field_selected, null);
			TextView typeName = (TextView) v.findViewById(R.id.tv_type);
			typeName.setText(data.get(position).getName());
			return v;
		}
	}

	/**
	 * 全部生意类型列表适配器
	 */
	public static class FieldAdapter extends AceAdapter {

		private List<FieldInfo> data;
		private LayoutInflater inflater;

		public FieldAdapter(Context context, List<FieldInfo> data) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = inflater.inflate(R.layout.item_crowdfunding_field, null);
			LinearLayout field = (LinearLayout) v.findViewById(R.id.ll_field);
			// The selected flag chooses the highlighted background.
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

	/**
	 * 全部生意类型列表适配器的横向滑动页面设置
	 */
	class FieldPagerAdapter extends PagerAdapter {

		private List<List<FieldInfo>> data;
		private Context context;
		private LayoutInflater inflater;

		public FieldPagerAdapter(Context context, List<List<FieldInfo>> data) {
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
			// Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so the grids
			// are recreated with the current selection flags.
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
			// Each page gets its own FieldAdapter over that page's slice of pageData.
			final FieldAdapter adapter = new FieldAdapter(context,
					data.get(position));
			fieldList.setAdapter(adapter);
			fieldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					FieldInfo field = (FieldInfo) parent
							.getItemAtPosition(position);
					// Tapping toggles the item: selected items are removed without a full pager
					// rebuild, and unselected ones go through the one-item limit in addCondition.
					if (field.isSelected()) {
						deleteCondition(field, false);
					} else {
						addCondition(field);
					}
					// Redraws this page so its highlight follows the item's changed flag.
					adapter.notifyDataSetChanged();
				}
			});
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page view returned from instantiateItem is the key object, so it is what gets
			// detached here.
			container.removeView((View) object);
		}
	}
}
