package direct.contact.demo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import direct.contact.android.AllParentActivity;
import direct.contact.android.R;
import direct.contact.util.PreferenceSetting;

/**
 * 搜索界面（首页搜索入口、搜索结果页的搜索框打开）：输入关键字，搜问题或搜人。
 * 搜索类型（1 问题，2 人）、领域（0 为不限）和关键字记在 search_type、search_Id、search_content 里，
 * isRefresh 让 SearchNewResultActivity 按它们重新搜索；已打开的结果页回到前面，否则新开一个。
 */
public class SearchNewActivity extends AllParentActivity implements View.OnClickListener {

	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity_search_new);
		input = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		PreferenceSetting.setIntValues(this, "search_type", v.getId() == R.id.btn_left ? 1 : 2);
		PreferenceSetting.setIntValues(this, "search_Id", 0);
		PreferenceSetting.setStringValues(this, "search_content", input.getText().toString().trim());
		PreferenceSetting.setBooleanValues(this, "isRefresh", true);
		Intent intent = new Intent(this, SearchNewResultActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
