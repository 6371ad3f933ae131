package direct.contact.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择对话框，结果以 "yyyy年MM月dd日 E HH:mm" 写入 TextView
 */
public class AceDateTimePicker {

	private static final String PATTERN = "yyyy年MM月dd日 E HH:mm";
	/** 只选开始时间时，结束时间为开始后两小时 */
	private static final long END_OFFSET = 7200000L;

	private Activity activity;
	private Date initDate;

	public AceDateTimePicker(Activity activity, Date initDate) {
		this.activity = activity;
		this.initDate = initDate == null ? new Date() : initDate;
	}

	/** 选择时间写入 tv */
	public void showDateTimePickerDialog(TextView tv) {
		showDateTimePickerDialog(tv, null);
	}

	/** 选择开始时间写入 start；end 不为 null 时写入开始后两小时 */
	public void showDateTimePickerDialog(final TextView start, final TextView end) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(initDate);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);

		new AlertDialog.Builder(activity).setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						c.set(Calendar.MILLISECOND, 0);
						start.setText(DateUtil.formatDatetoString(c.getTime(), PATTERN));
						if (end != null) {
							end.setText(DateUtil.formatDatetoString(new Date(c.getTimeInMillis() + END_OFFSET), PATTERN));
						}
						dialog.dismiss();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
