package direct.contact.android.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import direct.contact.util.AceConstant;

/**
 * 选择活动类型（以对话框样式显示的Activity）。
 * 列出 AceConstant.getEventCatalogs() 中的类型（名称、图标）；选中后以
 * RESULT_OK 返回 int 型 "eventCatalogId"。Extra "isUpdate" 为 true 时标题为“修改活动类型”。
 */
public class EventTypeDialog extends Activity {

	/** 按列表位置排列的类型编号 */
	private int[] mCatalogIds;
	private SparseArray<String> mNames;
	private SparseIntArray mIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		boolean isUpdate = getIntent().getBooleanExtra("isUpdate", false);

		SparseIntArray catalogs = AceConstant.getEventCatalogs();
		mCatalogIds = new int[catalogs.size()];
		for (int i = 0; i < catalogs.size(); i++) {
			mCatalogIds[i] = catalogs.get(i);
		}
		mNames = AceConstant.getEventCatalogNames();
		mIcons = AceConstant.getEventCataIcon();

		float density = getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(this);
		title.setText(isUpdate ? "修改活动类型" : "选择活动类型");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		title.setTextColor(0xff333333);
		title.setGravity(Gravity.CENTER);
		int pad = (int) (15 * density);
		title.setPadding(pad, pad, pad, pad);
		root.addView(title);

		ListView listView = new ListView(this);
		listView.setAdapter(new TypeAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("eventCatalogId", mCatalogIds[position]);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private class TypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCatalogIds.length;
		}

		@Override
		public Object getItem(int position) {
			return mNames.get(mCatalogIds[position]);
		}

		@Override
		public long getItemId(int position) {
			return mCatalogIds[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item = convertView instanceof TextView ? (TextView) convertView
					: new TextView(EventTypeDialog.this);
			float density = getResources().getDisplayMetrics().density;
			int pad = (int) (12 * density);
			item.setPadding(pad * 2, pad, pad, pad);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			item.setTextColor(0xff333333);
			item.setGravity(Gravity.CENTER_VERTICAL);
			int catalogId = mCatalogIds[position];
			item.setText(mNames.get(catalogId));
			int icon = mIcons.get(catalogId);
			item.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
			item.setCompoundDrawablePadding(pad);
			return item;
		}
	}
}
