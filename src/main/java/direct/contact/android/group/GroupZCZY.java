/*
 * Lets the user tick any of four checkboxes and saves the choice as a comma-separated string in
 * the host ParentActivity's text field. On each onStart the boxes are restored from that field by
 * checkView, and clicks copy each box's state into a matching boolean flag. The title bar's finish
 * button calls updateGroupZCZY, which joins the flagged labels, writes them back to activity.text
 * and goes back.
 */
package direct.contact.android.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.util.HttpUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GroupZCZY extends AceFragment implements View.OnClickListener {
	private ParentActivity activity;
	private View v;
	private CheckBox cb_purpose_pro;
	private CheckBox cb_purpose_new;
	private CheckBox cb_purpose_int;
	private CheckBox cb_purpose_dat;
	/**
	 * These flags, not the checkboxes, are what updateGroupZCZY reads, so every box click must
	 * update its flag.
	 */
	private boolean check_pro = false;
	private boolean check_new = false;
	private boolean check_int = false;
	private boolean check_dat = false;
	private String text;

	JSONObject params = new JSONObject();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ParentActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_group_zczy, null);
		initView();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.titleBarRightCText.setText(R.string.register_finish);
		activity.titleBarRightC.setVisibility(View.VISIBLE);
		activity.titleBarRightC.setOnClickListener(this);
		// Re-read on every start, so the boxes always reflect the latest value held by the
		// activity.
		text = activity.text;

		activity.titleBarName.setText(R.string.update_group_title4);

		// Runs after onCreateView has bound the checkboxes in initView, which they need to exist.
		checkView();
	}

	@Override
	public void onStop() {
		super.onStop();
		activity.titleBarRightC.setVisibility(View.GONE);
		activity.titleBarRightC.setOnClickListener(null);
		HttpUtil.cancelPgToast();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		params = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_titlebar_right_C:
			updateGroupZCZY();
			break;
		// Each box click copies that box's current checked state into its flag.
		case R.id.cb_purpose_pro:
			check_pro = cb_purpose_pro.isChecked();
			break;
		case R.id.cb_purpose_new:
			check_new = cb_purpose_new.isChecked();
			break;
		case R.id.cb_purpose_int:
			check_int = cb_purpose_int.isChecked();
			break;
		case R.id.cb_purpose_dat:
			check_dat = cb_purpose_dat.isChecked();
			break;
		}
	}

	private void initView() {
		cb_purpose_pro = (CheckBox) v.findViewById(R.id.cb_purpose_pro);
		cb_purpose_pro.setOnClickListener(this);
		cb_purpose_new = (CheckBox) v.findViewById(R.id.cb_purpose_new);
		cb_purpose_new.setOnClickListener(this);
		cb_purpose_int = (CheckBox) v.findViewById(R.id.cb_purpose_int);
		cb_purpose_int.setOnClickListener(this);
		cb_purpose_dat = (CheckBox) v.findViewById(R.id.cb_purpose_dat);
		cb_purpose_dat.setOnClickListener(this);
	}

	private void checkView() {
		// With null text the flags keep their earlier values. Matching is exact with no trimming,
		// so in "投资人, 客户" the second item " 客户" does not match.
		if (text != null) {
			String[] temp = text.split(",");
			List<String> array = Arrays.asList(temp);
			check_pro = array.contains("投资人");
			check_dat = array.contains("客户");
			check_int = array.contains("市场资源");
			check_new = array.contains("合伙人");
		}

		// Each checkbox is set both on and off, so stale state from an earlier start is
		// overwritten.
		if (check_pro) {
			cb_purpose_pro.setChecked(true);
		} else {
			cb_purpose_pro.setChecked(false);
		}

		if (check_dat) {
			cb_purpose_dat.setChecked(true);
		} else {
			cb_purpose_dat.setChecked(false);
		}

		if (check_int) {
			cb_purpose_int.setChecked(true);
		} else {
			cb_purpose_int.setChecked(false);
		}

		if (check_new) {
			cb_purpose_new.setChecked(true);
		} else {
			cb_purpose_new.setChecked(false);
		}
	}

	private void updateGroupZCZY() {
		// Labels are appended in a fixed order, whatever order they were ticked in, and the
		// trailing comma is removed. For example, pro and dat give "投资人,客户", and no ticks give "".
		StringBuffer buffer = new StringBuffer();
		if (check_pro)
			buffer.append("投资人").append(",");
		if (check_new)
			buffer.append("合伙人").append(",");
		if (check_int)
			buffer.append("市场资源").append(",");
		if (check_dat)
			buffer.append("客户").append(",");
		if (buffer.length()>0)
		buffer.deleteCharAt(buffer.length() - 1);
		// The result is stored on the activity before going back, so it is already set when the
		// previous screen resumes.
		activity.text = buffer.toString();
		activity.onBackPressed();
	}
}
