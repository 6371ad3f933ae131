package direct.contact.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具（中文环境，"E" 为 周一… / 星期一…）
 */
public class DateUtil {

	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	/** 把一种格式的日期文字转成另一种格式；无法解析时原样返回 */
	public static String changeDateStringFormat(String text, String fromPattern, String toPattern) {
		Date date = parseStringtoDate(text, fromPattern);
		if (date == null) {
			return text;
		}
		return formatDatetoString(date, toPattern);
	}

	public static String formatDatetoString(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return format(pattern).format(date);
	}

	/** 无法解析时为 null */
	public static Date parseStringtoDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return format(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 毫秒时间 → 指定格式 */
	public static String getStringDate(long time, String pattern) {
		return format(pattern).format(new Date(time));
	}

	/** 时间戳（毫秒）距现在多久："刚刚"、"N分钟前"、"N小时前"、"N天前"；0 或以下为 "" */
	public static String formatTimeSpan(long timeSpan) {
		if (timeSpan <= 0) {
			return "";
		}
		long span = System.currentTimeMillis() - timeSpan;
		if (span < 0) {
			span = 0;
		}
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		long day = 24 * hour;
		if (span < minute) {
			return "刚刚";
		} else if (span < hour) {
			return span / minute + "分钟前";
		} else if (span < day) {
			return span / hour + "小时前";
		} else {
			return span / day + "天前";
		}
	}

	/** "yyyy-MM-dd HH:mm" → "星期X"；无法解析时为 "" */
	public static String getWeekDayFromDate(String text) {
		Date date = parseStringtoDate(text, "yyyy-MM-dd HH:mm");
		if (date == null) {
			return "";
		}
		return format("EEEE").format(date);
	}

	/** "yyyy-MM-dd HH:mm" → [日期, 时间]（没有时间时为 ""） */
	public static List<String> splitDate(String text) {
		List<String> list = new ArrayList<String>();
		String value = text == null ? "" : text.trim();
		int index = value.indexOf(' ');
		if (index < 0) {
			list.add(value);
			list.add("");
		} else {
			list.add(value.substring(0, index));
			list.add(value.substring(index + 1).trim());
		}
		return list;
	}
}
