/*
 * Lets the user choose interest tags for a profile: their own, or another user's when the update
 * type is 7. A fixed tag set is split into pages of 16 shown in a ViewPager. Tapping a page's grid
 * or typing a custom name adds a tag to selectList, which is shown in a separate grid, and tapping
 * a selected tag removes it under type-dependent rules. The title bar's right button submits:
 * types 6 and 7 post the comma-joined names to the server and apply the returned list on success,
 * while other types save the names to preferences and open the friend-goal screen. Every change
 * rebuilds the grid adapters from the shared selectList and gridList.
 */
package direct.contact.android.own;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.register.MyLableGridApdater;
import direct.contact.entity.AceUser;
import direct.contact.entity.Interest;
import direct.contact.library.http.TextHttpResponseHandler;
import direct.contact.util.AceConstant;
import direct.contact.util.AceUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.PreferenceSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLableFragment extends AceFragment implements
		View.OnClickListener {
	/**
	 * Holds only the most recently created adapter, since every rebind through
	 * chageSelectGridAdapter replaces it.
	 */
	private MyLableGridApdater adapter;
	private View view;
	private ViewPager viewpager;
	private ImageView iv_1, iv_2, iv_3, iv_4, iv_5;
	private List<View> list;// viewpager的数据源
	private int count;// 页数
	private List<Interest> selectList = new ArrayList<Interest>();// 被选择的标签
	private List<Interest> gridList = new ArrayList<Interest>();// 选择框显示的标签
	private GridView grid, gridview1, select_grid1;
	private EditText add_character;
	private Button btn_append;
	private ParentActivity activity;
	private Interest[] tags;
	/**
	 * Tags per pager page; addGridDate also uses it to slice tags into pages.
	 */
	private static final int pageNumber = 16;
	private InputMethodManager imm;
	/**
	 * Number of tags the user had on entry; for type 7 it limits additions to one beyond this
	 * count and picks the only removable row.
	 */
	private int lableCount = 0;
	private List<ImageView> listIma = new ArrayList<ImageView>();
	private AceUser info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		activity = (ParentActivity) getActivity();
		tags = AceConstant.characterTags();
		count = 0;
		// Page count is the ceiling of tags.length / 16: with 40 tags, 40 / 16 = 2 full pages plus
		// one page for the remaining 8, so count = 3.
		if (tags.length % pageNumber == 0) {
			count = tags.length / pageNumber;
		} else {
			count = tags.length / pageNumber + 1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		info = activity.user;
		// With no user on the activity, the user and the update type come from the launching
		// intent; the type defaults to 6.
		if(info == null){
			AceUser user=(AceUser)getActivity().getIntent().getSerializableExtra("intentobject");
			if(user != null)
			info = user;
			activity.updateType = getActivity().getIntent().getIntExtra("intenttext", 6);
		}
		view = inflater.inflate(R.layout.fragment_reg_character_tags, null);
		inti();
		showViewPage(inflater);
		// Only types 6 and 7 preload the existing tags into selectList, then rebind both grids so
		// that selection is shown.
		if (info != null && (activity.updateType == 6 || activity.updateType == 7)) {
			List<Interest> list = info.getInterestCatalogArray();
			if (list != null) {
				lableCount = list.size();
				selectList .addAll(list);
				chageSelectGridAdapter(select_grid1, selectList, "selectList");
				chageSelectGridAdapter(gridview1, gridList, "gridList");
			}
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The right title button is claimed when the fragments are not all started together or
		// this is the current fragment; onStop hides it and detaches the listener.
		if (!activity.isAllFragmentStart
				|| activity.currentFragment == this) {
			activity.titleBarRightC.setVisibility(View.VISIBLE);
			activity.titleBarRightC.setOnClickListener(this);
			activity.titleBarRightCText.setText(R.string.register_next);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		activity.titleBarRightC.setVisibility(View.GONE);
		activity.titleBarRightC.setOnClickListener(null);
		HttpUtil.cancelPgToast();
	}

	/**
	 * Only the first four indicator images go into listIma; the fifth is hidden and is never
	 * updated on page changes.
	 */
	public void inti() {
		select_grid1 = (GridView) view.findViewById(R.id.select_grid1);
		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		iv_1 = (ImageView) view.findViewById(R.id.iv_1);
		listIma.add(iv_1);
		iv_2 = (ImageView) view.findViewById(R.id.iv_2);
		listIma.add(iv_2);
		iv_3 = (ImageView) view.findViewById(R.id.iv_3);
		listIma.add(iv_3);
		iv_4 = (ImageView) view.findViewById(R.id.iv_4);
		listIma.add(iv_4);
		iv_5 = (ImageView) view.findViewById(R.id.iv_5);
		iv_5.setVisibility(View.GONE);
	}

	public void showViewPage(LayoutInflater inflater) {
		list = new ArrayList<View>();
		// Each page view is inflated once up front and kept in list; only page 0 gets its grid
		// bound here, and other pages are bound in onPageSelected.
		for (int i = 0; i < count; i++) {
			View view = inflater.inflate(
					R.layout.fragment_reg_character_viewpager_grid1, null);
			list.add(view);
			if (i == 0) {
				{
					gridview1 = (GridView) view.findViewById(R.id.grid);
					gridview1.setOnItemClickListener(new MyOnItemClick());
					addGridDate(0);
					chageSelectGridAdapter(gridview1, gridList, "gridList");
				}
			}
		}
		// Here `view` is the fragment root again, because the loop variable shadowed it only
		// inside the loop.
		add_character = (EditText) view.findViewById(R.id.add_character);
		add_character.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Input longer than 10 characters is cut back to its first 10 and the cursor is
				// moved to the end; the setText fires this watcher again, but the length is then
				// 10, so it stops.
				if (temp.length() > 10) {
					AceUtil.showToast(getActivity(), "自定义标签的长度不能大于10！");
					String ss = temp.toString().substring(0, 10);
					add_character.setText(ss);
					add_character.setSelection(ss.length());
				}
			}
		});
		btn_append = (Button) view.findViewById(R.id.btn_append);
		btn_append.setOnClickListener(this);
		select_grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Type 7 removes only the row whose id equals lableCount, the one tag added beyond
				// the original ones; type 6 removes any tapped tag; other types ignore taps here.
				if (activity.updateType == 7
						&& arg3 == lableCount) {
					changeLable(position);
				} else {
					if (activity.updateType == 6) {
						changeLable(position);
					}
				}
			}
		});
		// The pager adapter only attaches and detaches the pre-inflated page views; the page
		// object is the view itself, which isViewFromObject relies on.
		viewpager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(list.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(list.get(position));
				return list.get(position);
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
		});
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * Removes the tapped entry from selectList and rebinds the selected grid and the first page's
	 * grid; notifyDataSetChanged reaches only the last adapter created, the one on gridview1.
	 */
	public void changeLable(int position) {

		Interest interest = selectList.get(position);
		selectList.remove(position);
		chageSelectGridAdapter(select_grid1, selectList, "selectList");
		chageSelectGridAdapter(gridview1, gridList, "gridList");
		adapter.notifyDataSetChanged();

	}

	public void addGridDate(int position) {
		if (gridList != null) {
			gridList.clear();
		} else {
			gridList = new ArrayList<Interest>();
		}
		// Page p covers indexes p*16 up to p*16+16, except the last page, which stops at
		// tags.length: with 40 tags, page 2 gets indexes 32 to 39.
		for (int j = position * pageNumber; j < (position == count - 1 ? tags.length
				: position * pageNumber + pageNumber); j++) {
			gridList.add(tags[j]);
		}
	}

	/**
	 * 创建一个GridAdapter和为创建的GridView填充数据
	 * 
	 * @param grid
	 *            传入的GridView
	 * @param list
	 *            GridView需要填充的数据
	 * @param type
	 *            列表类型，"gridList"或"selectList"
	 */
	public void chageSelectGridAdapter(GridView grid, List<Interest> list,
			String type) {
		if (adapter != null) {
			adapter = null;
		}
		// A fresh adapter is built on every call and always receives selectList through
		// setOldList, whichever list it displays.
		adapter = new MyLableGridApdater(getActivity(), list, type);
		adapter.setOldList(selectList);
		if (grid != null) {
			grid.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_titlebar_right_C:
			// Type 6 needs at least three selected tags before submitting; other types submit any
			// count, including none.
			if(selectList==null&&activity.updateType == 6){
				selectList = new ArrayList<Interest>();
				AceUtil.showToast(getActivity(), "标签选择栏中的标签数少于3个，请重新选择");
			}else if ((selectList.size()<3)&&activity.updateType == 6) {
				AceUtil.showToast(getActivity(), "标签选择栏中的标签数少于3个，请重新选择");
			} else {
				List<String> industryName = new ArrayList<String>();
				for (int i = 0; i < selectList.size(); i++) {
					Interest tags = selectList.get(i);
					String tagsName = tags.getName();
					industryName.add(tagsName);
				}
				StringBuffer sb = new StringBuffer();
				// Names are joined with commas and the trailing comma is dropped: ["a","b","c"]
				// becomes "a,b,c", and an empty selection gives "".
				for (int i = 0; i < selectList.size(); i++) {
					sb.append(selectList.get(i).getName()).append(",");
				}
				if (sb.length() > 0)
					sb.deleteCharAt(sb.length() - 1);
				// Types 6 and 7 send the names to the server; any other type stores them under
				// INTERESTCATALOGNAMES and shows the friend-goal fragment.
				if (activity.updateType == 6
						|| activity.updateType == 7) {
					request(sb.toString());
				} else {
					PreferenceSetting.setStringValues(getActivity(),
							PreferenceSetting.INTERESTCATALOGNAMES,
							sb.toString());
					activity.showFragment(
							5106,
							UpdateFriendGoalFragment.class.getName(), this,
							"交友目的");
				}
			}
			break;
		case R.id.btn_append:
			String tagName = add_character.getText().toString();
			if ("".equals(tagName)) {
				AceUtil.showToast(getActivity(), "请输入一个的标签名字");
			} else {
				// For type 7, only one tag may be added beyond the lableCount tags that were
				// loaded.
				if (activity.updateType == 7
						&& selectList.size() >= lableCount + 1) {
					AceUtil.showToast(activity, "最多只能添加一个");
				} else {
					Interest tags = Interest.getInstace(0, tagName);
					// Below the cap of 10, any entry with the same name is removed first, so the
					// custom tag replaces it instead of duplicating it.
					if (selectList.size() < 10) {
						for (int i = 0; i < selectList.size(); i++) {
							if (selectList.get(i).getName().equals(tagName)) {
								selectList.remove(i);
							}
						}
						selectList.add(tags);
						chageSelectGridAdapter(select_grid1, selectList,
								"selectList");
					} else {
						AceUtil.showToast(getActivity(), "标签的个数最多只能选10个");
					}
					// The input is cleared and the keyboard hidden whether or not the tag fit
					// under the cap.
					add_character.setText("");
					imm.hideSoftInputFromWindow(add_character.getWindowToken(), 0);
				}
			}
			break;
		}
	}
	class MyOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
			if (selectList != null) {
				if (selectList.size() < 10) {
					// arg2 indexes gridList, which holds only the tags of the page currently
					// filled by addGridDate.
					Interest inte = gridList.get(arg2);
					if (activity.updateType == 7
							&& selectList.size() >= lableCount + 1) {
						AceUtil.showToast(activity, "最多只能添加一个");
					} else {
						// Duplicates are matched by name; a repeat shows a toast and is not added,
						// but the grids are still rebound.
						boolean ischeck = false;
						for (int j = 0; j < selectList.size(); j++) {
							Interest interest = selectList.get(j);
							if (interest.getName().equals(inte.getName())) {
								AceUtil.showToast(getActivity(), "已在你的选项中了！");
								ischeck = true;
							}
						}
						if (!ischeck) {
							selectList.add(inte);
						}
						chageSelectGridAdapter(select_grid1, selectList,
								"selectList");
						// grid is set only after a page change, so before that only gridview1 is
						// rebound.
						if (grid != null) {
							chageSelectGridAdapter(grid, gridList, "gridList");
						}
						chageSelectGridAdapter(gridview1, gridList, "gridList");
					}
				} else {
					AceUtil.showToast(getActivity(), "标签的个数最多只能选10个");
				}
			}
		}

	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			View view = list.get(arg0);
			// gridList is refilled for the newly selected page before the adapters are set.
			addGridDate(arg0);
			grid = (GridView) view.findViewById(R.id.grid);
			chageSelectGridAdapter(select_grid1, selectList, "selectList");
			chageSelectGridAdapter(grid, gridList, "gridList");
			grid.setOnItemClickListener(new MyOnItemClick());
			// The indicator at the selected page's index gets slip1 and the others get slip; pages
			// past the fourth have no indicator.
			for (int i = 0; i < listIma.size(); i++) {
				if (i == arg0) {
					listIma.get(i).setImageResource(R.drawable.slip1);
				} else {
					listIma.get(i).setImageResource(R.drawable.slip);
				}
			}
		}
	}
	/**
	 * Handles the response of every request() call and cancels the progress toast on both success
	 * and failure.
	 */
	private TextHttpResponseHandler mHandler = new TextHttpResponseHandler(
			getActivity()) {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Log.e("responseString",""+responseString);
			if (responseString != null && !responseString.equals("")) {
				try {
					
					JSONObject jsonObject = new JSONObject(responseString);
					int opResult = jsonObject.getInt("opResult");
					// opResult 1 means success. The returned list then replaces the user's tags
					// locally, and outside type 7 also in the global user info, before leaving the
					// screen. Any other value shows the server's errMessage.
					if (opResult == 1) {
						PreferenceSetting.setBooleanValues(
								activity,
								PreferenceSetting.OWN_UPDATELABLE, true);
						// "list" is read as a string and parsed as a JSON array, and each
						// element's string is converted into an Interest.
						String listinfo = jsonObject.getString("list");
						JSONArray array = new JSONArray(listinfo);
						List<Interest> lists = new ArrayList<Interest>();
						for (int i = 0; i < array.length(); i++) {
							Interest interest = (Interest) AceUtil.convert(
									array.getString(i).toString(),
									Interest.class);
							lists.add(interest);
						}
						info.setInterestCatalogArray(lists);
						if(activity.updateType != 7 && AceApplication.userInfo != null){
							AceApplication.userInfo.setTabList(lists);
						}
						activity.user = info;
						activity.onBackPressed();
					} else {
						AceUtil.showToast(getActivity(), jsonObject.getString("errMessage"));
					}
				} catch (Exception e) {
					// A parse failure is only printed; the screen stays open and the progress
					// toast is still cancelled below.
					e.printStackTrace();
				}
			}
			HttpUtil.cancelPgToast();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			AceUtil.showToast(getActivity(), "请求失败");
			HttpUtil.cancelPgToast();
		}
	};

	/**
	 * custom is the comma-joined name string; type 7 also sends the edited user's id and posts to
	 * the target endpoint, while other types post to the own-profile endpoint.
	 */
	public void request(String custom) {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", AceApplication.userID);
			params.put("interestCatalogName", custom);
			String url = "";
			if (activity.updateType == 7) {
				params.put("targetUserId", info.getUserId());
				url = HttpUtil.MODIFYINTERESTTOTARGET;
			} else {
				url = HttpUtil.MODIFYUSERINFOINTEREST;
			}
			Log.e("debug12121212", params.toString());

			HttpUtil.post(url, params, mHandler, getActivity(), true, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties and drops the tag lists, page views and cached objects when the fragment is
		// destroyed.
		if(selectList != null){
			selectList.clear();
			selectList = null;
		}
		if(gridList != null){
			gridList.clear();
			gridList = null;
		}
		if(list != null){
			list.clear();
			list = null;
		}
		viewpager.removeAllViews();
		adapter = null;
		info = null;
		tags = null;
		imm = null;
	}
}
