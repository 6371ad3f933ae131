package direct.contact.demo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import direct.contact.android.AceApplication;
import direct.contact.android.AllParentActivity;
import direct.contact.android.R;

/**
 * 地图选址。extras：address（调用方另传的 city 不用）；返回 RESULT_OK，extras flag(true)、address、latitude、longitude
 * （当前定位 AceApplication.latitude / longitude）。
 */
public class AddressMapActivity extends AllParentActivity implements View.OnClickListener {

	private EditText et_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity_address_map);
		et_address = (EditText) findViewById(R.id.et_address);
		String address = getIntent().getStringExtra("address");
		if (address != null) {
			et_address.setText(address);
		}
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			String address = et_address.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				return;
			}
			Intent data = new Intent();
			data.putExtra("flag", true);
			data.putExtra("address", address);
			data.putExtra("latitude", AceApplication.latitude);
			data.putExtra("longitude", AceApplication.longitude);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
