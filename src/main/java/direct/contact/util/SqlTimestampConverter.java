package direct.contact.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Gson 的 java.sql.Timestamp 转换：数字为毫秒，文字为 "yyyy-MM-dd HH:mm:ss"（或 "yyyy-MM-dd HH:mm"）
 */
public class SqlTimestampConverter implements JsonSerializer<Timestamp>, JsonDeserializer<Timestamp> {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	@Override
	public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
		if (src == null) {
			return JsonNull.INSTANCE;
		}
		return new JsonPrimitive(new SimpleDateFormat(PATTERN, Locale.CHINA).format(src));
	}

	@Override
	public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		if (json == null || json.isJsonNull()) {
			return null;
		}
		String value = json.getAsString();
		if (value == null || value.length() == 0) {
			return null;
		}
		if (value.matches("^-?\\d+$")) {
			return new Timestamp(Long.parseLong(value));
		}
		String[] patterns = { PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };
		for (String p : patterns) {
			try {
				return new Timestamp(new SimpleDateFormat(p, Locale.CHINA).parse(value).getTime());
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		throw new JsonParseException("Unparseable timestamp: " + value);
	}
}
