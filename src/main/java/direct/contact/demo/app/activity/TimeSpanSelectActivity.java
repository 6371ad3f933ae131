package direct.contact.demo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import direct.contact.android.AceApplication;
import direct.contact.android.AllParentActivity;
import direct.contact.android.R;

/**
 * 预约时段选择。返回 RESULT_OK，extras bookStartTime / bookEndTime（"HH:mm"），
 * 同时存入 AceApplication.bookStartTime / bookEndTime（ResourceFragment.onResume 读取）。
 */
public class TimeSpanSelectActivity extends AllParentActivity implements View.OnClickListener {

	private TimePicker timePicker_from;
	private TimePicker timePicker_to;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_timepicker);
		timePicker_from = (TimePicker) findViewById(R.id.timePicker_from);
		timePicker_to = (TimePicker) findViewById(R.id.timePicker_to);
		timePicker_from.setIs24HourView(true);
		timePicker_to.setIs24HourView(true);
		setTime(timePicker_from, AceApplication.bookStartTime);
		setTime(timePicker_to, AceApplication.bookEndTime);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	/**
	 * "HH:mm" 显示到 picker 上，格式不对时保持 picker 原值
	 */
	private void setTime(TimePicker picker, String time) {
		if (time == null) {
			return;
		}
		String[] parts = time.split(":");
		if (parts.length == 2) {
			try {
				picker.setCurrentHour(Integer.valueOf(parts[0].trim()));
				picker.setCurrentMinute(Integer.valueOf(parts[1].trim()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	private String getTime(TimePicker picker) {
		return String.format("%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			String bookStartTime = getTime(timePicker_from);
			String bookEndTime = getTime(timePicker_to);
			AceApplication.bookStartTime = bookStartTime;
			AceApplication.bookEndTime = bookEndTime;
			Intent data = new Intent();
			data.putExtra("bookStartTime", bookStartTime);
			data.putExtra("bookEndTime", bookEndTime);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
