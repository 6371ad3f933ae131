package direct.contact.demo.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.FieldChooseActivity;
import direct.contact.entity.FieldInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择领域（由 SearchUserFragment 打开）：列出 ParentActivity.listData 的全部领域，object（String[] id）里的为已选；
 * 点一项选中或取消。标题栏右侧“完成”把所选的 id 和名称（逗号分隔）放进 bundle 的 favFields、favFieldsText 并返回。
 */
public class FieldChooseFragment extends AceFragment implements View.OnClickListener {

	private ParentActivity mParent;
	private List<FieldInfo> fields;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParent = (ParentActivity) getActivity();
		fields = mParent.listData;
		List<String> ids = mParent.object instanceof String[] ? Arrays.asList((String[]) mParent.object)
				: new ArrayList<String>();
		for (FieldInfo field : fields) {
			field.setIsSelected(ids.contains(String.valueOf(field.getId())));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.item_field_pager, null);
		GridView grid = (GridView) v.findViewById(R.id.gv_fields);
		final FieldChooseActivity.FieldAdapter adapter = new FieldChooseActivity.FieldAdapter(mParent, fields);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FieldInfo field = fields.get(position);
				field.setIsSelected(!field.isSelected());
				adapter.notifyDataSetChanged();
			}
		});
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (this == mParent.currentFragment) {
			mParent.titleBarRightCText.setText(R.string.register_finish);
			mParent.titleBarRightC.setVisibility(View.VISIBLE);
			mParent.titleBarRightC.setOnClickListener(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mParent.titleBarRightC.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		List<String> ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (FieldInfo field : fields) {
			if (field.isSelected()) {
				ids.add(String.valueOf(field.getId()));
				names.add(field.getName());
			}
		}
		mParent.bundle = new Bundle();
		mParent.bundle.putString("favFields", TextUtils.join(",", ids));
		mParent.bundle.putString("favFieldsText", TextUtils.join(",", names));
		mParent.onBackPressed();
	}
}
