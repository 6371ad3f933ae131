/*
 * Lets the user choose up to ten field tags and send them as the user's interests when
 * registration finishes. onCreate fills selectedData, fieldData and pageData from lists held by
 * the parent activity. onCreateView binds these lists to a grid of chosen tags and to a ViewPager
 * that shows 18 fields per page, with one dot per page. Tapping a field on a page, tapping a
 * chosen tag, or typing a custom tag changes selectedData and each item's isSelected flag, and
 * then refreshes both views. The title bar's right button sends the list as one comma-joined
 * string, and on success stores it in the user info and closes the screen.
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
import direct.contact.util.AceConstant;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegisterCompleteFragment extends AceFragment implements
		View.OnClickListener {

	// 领域标签数据模型
	SelectedFieldAdapter fieldAdapter;
	/**
	 * selectedData is the one list shared by reference with SelectedFieldAdapter, so edits here
	 * show up after notifyDataSetChanged; fieldData holds every selectable field.
	 */
	List<FieldInfo> selectedData, fieldData;
	GridView selectedList;
	ParentActivity mParent;

	// 领域标签半边滚动显示
	final int PAGE_FIELD_COUNT = 18;
	/**
	 * pageNum is computed by initField and sets both the number of pager pages and the number of
	 * dots.
	 */
	private int pageNum = 0;
	private int currentIndex = 0;
	/**
	 * pageData holds fieldData split into chunks of PAGE_FIELD_COUNT; its inner lists hold the
	 * same FieldInfo objects, so isSelected flags are shared.
	 */
	private List<List<FieldInfo>> pageData;
	FieldPagerAdapter pagerAdapter;
	ViewPager viewPager;
	LinearLayout navigation;
	ImageView[] dots;
	private InputMethodManager imm;
	private EditText add_character;
	private Button btn_append;
	/**
	 * lableCount is the number of tags preselected from history; in update mode 7 it caps how many
	 * tags may be added.
	 */
	private int lableCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getActivity().getSystemService(
				getActivity().INPUT_METHOD_SERVICE);
		// mParent must be set before initField, which reads listData and listData2 from it.
		mParent = (ParentActivity) getActivity();
		// 领域标签
		Interest[] array = AceConstant.characterTags();

		List<FieldInfo> fieldList = new ArrayList<FieldInfo>();
		for (int i = 0; i < array.length; i++) {
			fieldList.add(new FieldInfo(array[i].getId(), array[i].getName()));
		}
		initField();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The adapters wrap lists built in onCreate, so onCreate must run before this method.
		View v = inflater.inflate(R.layout.fragment_fieldtag, null);
		selectedList = (GridView) v.findViewById(R.id.gv_selectedFields);
		selectedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FieldInfo field = (FieldInfo) parent.getItemAtPosition(position);
				deleteCondition(field, true);

			}
		});
		viewPager = (ViewPager) v.findViewById(R.id.vp_viewPager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps currentIndex and the highlighted dot in step with the page the user swipes
				// to.
				currentIndex = position;
				setNavigationDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		navigation = (LinearLayout) v.findViewById(R.id.ll_navigation);

		fieldAdapter = new SelectedFieldAdapter(mParent, selectedData);
		selectedList.setAdapter(fieldAdapter);

		pagerAdapter = new FieldPagerAdapter(mParent, pageData);
		viewPager.setAdapter(pagerAdapter);
		addLable(v);
		initNavigation();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The title bar belongs to the parent activity, so it is set up only while this fragment
		// is the current one; its right button is routed to onClick.
		if (mParent != null && mParent.currentFragment == this) {
			mParent.titleBarName.setText(R.string.areas_of_concern);
			mParent.titleBarRightCText.setText(R.string.register_finish);
			mParent.titleBarRightC.setOnClickListener(this);
			mParent.titleBarRightC.setVisibility(View.VISIBLE);
			mParent.titleBarLeft.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Detaches this fragment as the click listener so the shared title-bar button no longer
		// calls modify.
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
			modify();
			break;

		default:
			break;
		}
	}

	/**
	 * 修改个人字符标签
	 */
	private void modify() {
		// Joins names with commas and then drops the trailing comma, so tags A and B become "A,B"
		// and an empty selection sends "".
		StringBuffer fieldName = new StringBuffer();
		for (int i = 0; i < selectedData.size(); i++) {
			fieldName.append(selectedData.get(i).getFieldName())
					.append(",");
		}
		if (fieldName.length() > 0) {
			fieldName.deleteCharAt(fieldName.length() - 1);
		}

		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("interestCatalogName", fieldName.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpHelper<Boolean> helper = new HttpHelper<Boolean>(
				HttpUtil.MODIFYUSERLIKEINTEREST, params, mParent);
		helper.setOnRequestCompleteListener(new HttpHelper.OnRequestCompleteListener() {

			@Override
			public void OnRequestCompleted(boolean state) {
				if (state) {
					AceTools.showToast(AceApplication.context
							.getString(R.string.demo_field_modify_sava_success));
					List<Interest> likeList = new ArrayList<Interest>();
					for (int i = 0; i < selectedData.size(); i++) {
						likeList.add(new Interest(selectedData.get(i).getId().intValue(),
								selectedData.get(i).getFieldName()));
					}
					AceApplication.userInfo.setLikeList(likeList);
					mParent.onBackPressed();
				}
				mParent.loader.setVisibility(View.GONE);
			}
		});
		helper.loadSimpleData(false, null);
		// The loader is shown after the request has started and is hidden by the completion
		// callback.
		mParent.loader.setVisibility(View.VISIBLE);
	}

	private void initField() {
		selectedData = new ArrayList<FieldInfo>();
		List<FieldInfo> history = new ArrayList<FieldInfo>();

		// history aliases mParent.listData2, so the removals below also shrink that list.
		if (mParent.listData2 != null) {
			// 修改字符标签时
			history = mParent.listData2;
		}

		if (mParent.listData != null) {
			// 设置参数列表
			fieldData = mParent.listData;
		} else {
			// Without a list from the parent, the fields come from the project parameters under
			// the key "fields".
			fieldData = (List<FieldInfo>) AceTools.getProjectParams().get(
					"fields");
		}

		// Marks each field whose content matches a history entry and removes that entry, so each
		// entry selects at most one field; the loop stops as soon as history is empty.
		for (int i = 0; i < fieldData.size(); i++) {
			// 选取历史标签
			if (history.size() > 0) {
				for (int j = 0; j < history.size(); j++) {
					boolean flag = fieldData.get(i).getContent().equals(history.get(j).getContent());
					if (flag) {
						fieldData.get(i).setIsSelected(true);
						selectedData.add(fieldData.get(i));
						history.remove(j);
						break;
					}
				}
			} else {
				history.clear();
				break;
			}
		}

		// Custom history tags that match no field are not added, so this count covers matched
		// fields only.
		lableCount = selectedData.size();

		// Rounds up to whole pages: 40 fields give 40/18+1 = 3 pages, 18 give 1, 5 give 1, and 0
		// give 0.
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
			// Integer division picks the page, e.g. field 37 goes to page 37/18 = 2.
			pageData.get(i / PAGE_FIELD_COUNT).add(fieldData.get(i));
		}
	}

	private void initNavigation() {
		dots = new ImageView[pageNum];
		for (int i = 0; i < pageNum; i++) {
			ImageView image = new ImageView(mParent);
			image.setImageResource(R.drawable.slip);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.setMargins(5, 0, 5, 0);
			navigation.addView(image, params);
			// The dots are read back by index, so this relies on navigation holding no other
			// children before the loop. Each dot is 20x20 with a 5-pixel side margin.
			dots[i] = (ImageView) navigation.getChildAt(i);
		}
		setNavigationDot(0);
	}

	/**
	 * 设置底部滑动图标位置
	 * 
	 * @param currentIndex
	 */
	private void setNavigationDot(int currentIndex) {
		// Shows slip1 on the dot at currentIndex and slip on every other dot.
		for (int i = 0; i < dots.length; i++) {
			if (i == currentIndex) {
				dots[i].setImageResource(R.drawable.slip1);
			} else {
				dots[i].setImageResource(R.drawable.slip);
			}
		}
	}

	// 添加领域标签
	private void addCondition(FieldInfo field) {
		// Caps the selection at ten tags; a field beyond that is left unselected and a toast is
		// shown.
		if (selectedData.size() >= 10) {
			AceUtil.showToast(mParent, AceApplication.context
					.getString(R.string.demo_field_lable_number_2));
		} else {
			field.setIsSelected(true);
			selectedData.add(field);
			fieldAdapter.notifyDataSetChanged();
		}
	}

	// 删除领域标签
	private void deleteCondition(FieldInfo field, boolean refreshViewPager) {
		field.setIsSelected(false);
		selectedData.remove(field);
		fieldAdapter.notifyDataSetChanged();
		// Callers on a page pass false because they refresh that page's own adapter; the
		// selected-tag grid passes true so the pager rebuilds its pages and clears the highlight.
		if (refreshViewPager) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击添加用户自定义标签
	 * 
	 * @param view
	 */
	private void addLable(View view) {
		add_character = (EditText) view.findViewById(R.id.add_character);
		add_character.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Input longer than 10 characters is cut to its first 10 and the cursor moved to
				// the end; the setText call triggers this watcher again, but with length 10 it
				// goes no further.
				if (temp.length() > 10) {
					AceUtil.showToast(getActivity(),
							AceApplication.context.getString(R.string.label_lenght));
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
				final String tagName = add_character.getText().toString();
				// The empty check uses the raw text, so whitespace-only input passes as a tag
				// name.
				if ("".equals(tagName)) {
					AceUtil.showToast(
							getActivity(),
							AceApplication.context
									.getString(R.string.enter_the_correct_label));
				} else if (mParent.updateType == 7) {
					// 修改字符标签
					if (selectedData.size() >= lableCount + 1) {
						AceUtil.showToast(
								mParent,
								AceApplication.context
										.getString(R.string.demo_field_modify_add_one));
					} else {
						final FieldInfo tags = new FieldInfo(Integer.valueOf(0),
								tagName);
						if (selectedData.size() < 10) {
							// Any chosen tag with the same name is removed and unmarked before the
							// new tag is added; i-- re-checks the index that the removal shifted
							// down.
							for (int i = 0; i < selectedData.size(); i++) {
								if (selectedData.get(i).getFieldName()
										.equals(tagName)) {
									selectedData.remove(i).setIsSelected(false);
									i--;
								}
							}
							// Custom tags get id 0 and do not appear in any page of fields.
							selectedData.add(tags);
							fieldAdapter.notifyDataSetChanged();
							pagerAdapter.notifyDataSetChanged();
						} else {
							AceUtil.showToast(
									getActivity(),
									AceApplication.context
											.getString(R.string.label_more_number));
						}
						// The input is cleared and the keyboard hidden whether or not the tag was
						// added.
						add_character.setText("");
						imm.hideSoftInputFromWindow(
								add_character.getWindowToken(), 0);
					}
				} else {
					// Outside update mode 7, custom tags are limited only by the overall cap of
					// ten.
					final FieldInfo tags = new FieldInfo(Integer.valueOf(0),
							tagName);
					if (selectedData.size() < 10) {
						for (int i = 0; i < selectedData.size(); i++) {
							if (selectedData.get(i).getFieldName()
									.equals(tagName)) {
								selectedData.remove(i).setIsSelected(false);
								i--;
							}
						}
						selectedData.add(tags);
						fieldAdapter.notifyDataSetChanged();
						pagerAdapter.notifyDataSetChanged();
					} else {
						AceUtil.showToast(
								getActivity(),
								AceApplication.context
										.getString(R.string.label_more_number));
					}
					add_character.setText("");
					imm.hideSoftInputFromWindow(add_character.getWindowToken(),
							0);
				}
			}
		});
	}

	class SelectedFieldAdapter extends AceAdapter {

		private List<FieldInfo> data;
		private LayoutInflater inflater;

		public SelectedFieldAdapter(Context context, List<FieldInfo> data) {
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
			// Each row is inflated fresh and shows only the field name; the list clicked in
			// onCreateView is selectedData itself.
			View v = inflater.inflate(R.layout.item_crowdfunding_field_selected,
					null);
			TextView typeName = (TextView) v.findViewById(R.id.tv_type);
			typeName.setText(data.get(position).getFieldName());
			return v;
		}
	}

	/**
	 * FieldAdapter holds one page's chunk of fieldData and picks each cell's background from the
	 * item's isSelected flag.
	 */
	class FieldAdapter extends AceAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = inflater.inflate(R.layout.item_crowdfunding_field, null);
			LinearLayout field = (LinearLayout) v.findViewById(R.id.ll_field);
			// This flag is the only link between the page grid and the selection, which is why
			// addCondition and deleteCondition both set it.
			if (data.get(position).isSelected()) {
				field.setBackgroundResource(R.drawable.shape_item_cf_field_selected);
			} else {
				field.setBackgroundResource(R.drawable.shape_item_cf_field);
			}
			TextView fieldName = (TextView) v.findViewById(R.id.tv_field);
			fieldName.setText(data.get(position).getFieldName());
			return v;
		}
	}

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
			// Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page,
			// so each page rereads its isSelected flags.
			return POSITION_NONE; // 刷新时重建所有页面
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Pages are keyed by their root view, which instantiateItem both adds and returns.
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = inflater.inflate(R.layout.item_field_pager, null);
			GridView fieldList = (GridView) v.findViewById(R.id.gv_fields);
			// A new FieldAdapter is built for each page over that page's slice of pageData.
			final FieldAdapter adapter = new FieldAdapter(context,
					data.get(position));
			fieldList.setAdapter(adapter);
			fieldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					FieldInfo field = (FieldInfo) parent
							.getItemAtPosition(position);
					// Tapping a cell toggles it: a selected field is removed, and any other field
					// is added unless ten are already chosen; this page's grid is then redrawn.
					if (field.isSelected()) {
						deleteCondition(field, false);
					} else {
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
			// Removes the same view that instantiateItem added, as required by the view-to-object
			// match in isViewFromObject.
			container.removeView((View) object);
		}
	}
}
