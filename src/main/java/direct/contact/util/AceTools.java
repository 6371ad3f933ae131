package direct.contact.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.entity.AceUser;
import direct.contact.entity.FieldInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用工具
 */
public class AceTools {

	/** 一度助手的电话 */
	private static final String ASSISTANT_PHONE = "4000000000";

	private static Map<String, JSONArray> projectParams = new HashMap<String, JSONArray>();
	private static Map<String, JSONArray> filterProjectParams = new HashMap<String, JSONArray>();

	private static Handler mainHandler;

	/** 用应用 context 显示短提示（任何线程都可调用） */
	public static void showToast(final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			AceUtil.showToast(AceApplication.context, text);
		} else {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					AceUtil.showToast(AceApplication.context, text);
				}
			});
		}
	}

	/**
	 * 进程被回收后恢复登录状态：userInfo 为空时，从 MainActivity 保存的 "data.s" 取回用户，
	 * 并恢复 userID、token、userName。
	 */
	public static void judgeRestartApp(Context context) {
		if (AceApplication.userInfo != null) {
			return;
		}
		Context c = context != null ? context : AceApplication.context;
		if (c == null) {
			return;
		}
		int savedId = PreferenceSetting.getIntValues(c, "userId");
		if (savedId <= 0) {
			return;
		}
		try {
			Object obj = AceUtil.getObjectInfo(c, "data.s");
			if (obj instanceof AceUser) {
				AceUser user = (AceUser) obj;
				if (user.getUserId() == savedId) {
					AceApplication.userInfo = user;
					AceApplication.userID = savedId;
					AceApplication.userName = user.getUserName();
					String token = PreferenceSetting.getStringValues(c, "token");
					AceApplication.token = AceUtil.judgeStr(token) ? user.getToken() : token;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 是否小数或整数（null 为 false） */
	public static boolean isDoubleStr(String str) {
		if (str == null) {
			return false;
		}
		return Pattern.matches("^[-+]?\\d+(\\.\\d+)?$", str.trim());
	}

	/** 是否单个整数（"1,2" 为 false） */
	public static boolean isIntegerStr(String str) {
		if (str == null) {
			return false;
		}
		return Pattern.matches("^[-+]?\\d+$", str.trim());
	}

	/** 是否手机号（可带 +86 / 86 前缀、空格和横线） */
	public static boolean isPhoneNumber(String str) {
		if (str == null) {
			return false;
		}
		String s = str.replaceAll("[\\s-]", "");
		if (s.startsWith("+86")) {
			s = s.substring(3);
		} else if (s.startsWith("86") && s.length() == 13) {
			s = s.substring(2);
		}
		return Pattern.matches("^1\\d{10}$", s);
	}

	public static int dp2px(float dp) {
		float density = AceApplication.context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/** 生成二维码图片（黑白，ZXing 编码）；没有内容时返回 null */
	public static Bitmap createQRCode(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** 裁成圆形（取中间的正方形） */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int d = Math.min(width, height);
		int left = (width - d) / 2;
		int top = (height - d) / 2;
		Bitmap output = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect(left, top, left + d, top + d);
		Rect dst = new Rect(0, 0, d, d);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawOval(new RectF(dst), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/** 按比例缩放 */
	public static Drawable zoomDrawable(Drawable drawable, float scaleX, float scaleY) {
		Bitmap old = drawableToBitmap(drawable);
		if (old == null) {
			return drawable;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		Bitmap bitmap = Bitmap.createBitmap(old, 0, 0, old.getWidth(), old.getHeight(), matrix, true);
		return new BitmapDrawable(AceApplication.context.getResources(), bitmap);
	}

	private static Bitmap viewBitmap(View view) {
		int w = Math.max(1, view.getWidth());
		int h = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}

	/** 把 View 存成 JPEG 图片，返回路径（失败时为 null） */
	public static String printView(View view, String name) {
		try {
			Bitmap bitmap = viewBitmap(view);
			File dir = new File(Environment.getExternalStorageDirectory(), "acebridge/card");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, name + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 把 View 的图片分享到微信（0 会话，1 朋友圈），链接为自己的主页 */
	public static void sharePhoto(View view, int scene) {
		Bitmap bitmap = viewBitmap(view);
		String title = "";
		String url = "";
		if (AceApplication.userInfo != null) {
			title = AceApplication.userInfo.getUserName();
			url = AceApplication.userInfo.getShareProfileURL();
		}
		AceUtil.shareWeixin(view.getContext(), scene, title, title, url, bitmap);
	}

	/** 城市 id → 城市名（没有为 ""） */
	public static String getLocationName(int cityId) {
		SparseArray<String> map = AceConstant.getLocation();
		String name = map.get(cityId);
		return name == null ? "" : name;
	}

	/** 领域 id → 领域名（没有为 ""） */
	public static String getFieldNameById(int id) {
		SparseArray<String> map = AceConstant.getField();
		String name = map.get(id);
		return name == null ? "" : name;
	}

	/** 首页缓存的热门分类（SimpleCache "newFields" 的 interestExts），每次返回新列表；没有时为 null */
	public static List<FieldInfo> getNewFields() {
		try {
			Object obj = SimpleCache.get(AceApplication.context).getAsObject("newFields");
			JSONObject json = null;
			if (obj instanceof JSONObject) {
				json = (JSONObject) obj;
			} else if (obj instanceof String) {
				json = new JSONObject((String) obj);
			}
			if (json == null) {
				return null;
			}
			return toFieldList(json.optJSONArray("interestExts"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static List<FieldInfo> toFieldList(JSONArray array) {
		List<FieldInfo> list = new ArrayList<FieldInfo>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				list.add(new FieldInfo(item.optInt("id"), item.optString("name")));
			} else {
				list.add(new FieldInfo(i, array.optString(i)));
			}
		}
		return list;
	}

	static void setProjectParams(Map<String, JSONArray> values, boolean isFilter) {
		if (isFilter) {
			filterProjectParams = values;
		} else {
			projectParams = values;
		}
	}

	private static Map<String, Object> buildParams(Map<String, JSONArray> source) {
		Map<String, Object> map = new HashMap<String, Object>();
		String[] keys = { AceConstant.PROJECT_PARAM_FIELDS, AceConstant.PROJECT_PARAM_REQUIRES,
				AceConstant.PROJECT_PARAM_FACTORS, AceConstant.PROJECT_PARAM_PHASES,
				AceConstant.PROJECT_PARAM_DISTRICTS };
		for (String key : keys) {
			map.put(key, toFieldList(source.get(key)));
		}
		return map;
	}

	/** 项目参数（键 AceConstant.PROJECT_PARAM_*，值 List&lt;FieldInfo&gt;，每次为新对象；未加载时为空列表） */
	public static Map<String, Object> getProjectParams() {
		return buildParams(projectParams);
	}

	/**
	 * 把标签填进最多 3 个 TextView（多余的隐藏）；标签比 TextView 多时返回 true（显示“更多”）。
	 */
	public static boolean setProjectTag(List<String> tags, TextView[] tvs) {
		int count = tags == null ? 0 : tags.size();
		for (int i = 0; i < tvs.length; i++) {
			if (tvs[i] == null) {
				continue;
			}
			if (i < count) {
				tvs[i].setText(tags.get(i));
				tvs[i].setVisibility(View.VISIBLE);
			} else {
				tvs[i].setVisibility(View.GONE);
			}
		}
		return count > tvs.length;
	}

	/** 把一度助手写进手机通讯录，成功返回 true */
	public static boolean addAssistantToContacts() {
		try {
			ContentResolver resolver = AceApplication.context.getContentResolver();
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
							AceApplication.context.getString(R.string.demo_groupinfo_ace)).build());
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, ASSISTANT_PHONE)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
			resolver.applyBatch(ContactsContract.AUTHORITY, ops);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
