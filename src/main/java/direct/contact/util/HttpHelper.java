package direct.contact.util;

import android.content.Context;

import direct.contact.android.AceApplication;
import direct.contact.library.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求助手：在 HttpUtil.post 之上发请求，并把结果交给监听器。
 * <ul>
 * <li>手机接口（HTTP_BASE_URL，JSON 请求体）：成功与否看 opResult == 1；</li>
 * <li>众筹接口（HTTP_BASE_URL1，表单）：成功与否看 result == "0000"。</li>
 * </ul>
 * 监听器在响应到达时才读取，所以可以在发请求之后再设置。
 */
public class HttpHelper<T> {

	/** 众筹接口的成功码 */
	private static final String RESULT_OK = "0000";

	private Context context;
	private String url;
	private JSONObject params;
	private Map<String, Object> mapParams;
	private String className;

	private OnRequestCompleteListener onRequestCompleteListener;
	private OnJsonDataReturnListener<?> onJsonDataReturnListener;
	private OnDataLoadCompleteListener onDataLoadCompleteListener;

	/** 请求结束：state 为 opResult == 1 */
	public static interface OnRequestCompleteListener {
		void OnRequestCompleted(boolean state);
	}

	/** 返回整个 JSON（失败、超时时为 null）和原始文本 */
	public static interface OnJsonDataReturnListener<T> {
		void OnJsonDataReturned(JSONObject json, String responseString);
	}

	/** 返回转换好的对象（失败时为 null） */
	public static interface OnDataLoadCompleteListener {
		<T> void OnLoadDataCompleted(T loadData);
	}

	/** 只用于 loadProjectParams / loadFilterProjectParams */
	public HttpHelper(Context context) {
		this.context = context;
	}

	public HttpHelper(String url, JSONObject params, Context context) {
		this.url = url;
		this.params = params;
		this.context = context;
	}

	/** 众筹接口的表单请求（params 可为 null，userId、token 自动加上） */
	public HttpHelper(Context context, String url, Map<String, Object> params) {
		this.context = context;
		this.url = url;
		this.mapParams = params;
	}

	/**
	 * @param className 整个响应转换成的类名
	 * @param key       调用者都传 null（不用）
	 */
	public HttpHelper(String url, JSONObject params, String className, Object key, Context context) {
		this.url = url;
		this.params = params;
		this.className = className;
		this.context = context;
	}

	public void setOnRequestCompleteListener(OnRequestCompleteListener listener) {
		this.onRequestCompleteListener = listener;
	}

	public void setOnJsonDataReturnListener(OnJsonDataReturnListener<?> listener) {
		this.onJsonDataReturnListener = listener;
	}

	public void setOnDataLoadCompletedListener(OnDataLoadCompleteListener listener) {
		this.onDataLoadCompleteListener = listener;
	}

	private JSONObject getParams() {
		if (params == null) {
			params = new JSONObject();
		}
		return params;
	}

	private static JSONObject parse(String responseString) {
		if (responseString == null) {
			return null;
		}
		try {
			return new JSONObject(responseString);
		} catch (JSONException e) {
			return null;
		}
	}

	private static boolean isOpSuccess(JSONObject json) {
		return json != null && json.optInt("opResult", 0) == 1;
	}

	private static void toastErrMessage(JSONObject json) {
		if (json != null) {
			String err = json.optString("errMessage", "");
			if (!AceUtil.judgeStr(err)) {
				AceTools.showToast(err);
			}
		}
	}

	/**
	 * 简单请求：回调 OnRequestCompleted(opResult == 1)；失败时提示服务器的 errMessage。
	 */
	public void loadSimpleData(final boolean isShowToast, String title) {
		HttpUtil.post(url, getParams(), new TextHttpResponseHandler(context) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				JSONObject json = parse(responseString);
				boolean state = isOpSuccess(json);
				if (!state) {
					toastErrMessage(json);
				}
				if (onRequestCompleteListener != null) {
					onRequestCompleteListener.OnRequestCompleted(state);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (onRequestCompleteListener != null) {
					onRequestCompleteListener.OnRequestCompleted(false);
				}
			}

			@Override
			public void onFinish() {
				if (isShowToast) {
					HttpUtil.cancelPgToast();
				}
			}
		}, context, isShowToast, title);
	}

	/**
	 * 取整个 JSON：OnJsonDataReturned(响应, 原始文本)；失败或超时时 json 为 null。
	 */
	public void loadJsonData() {
		HttpUtil.post(url, getParams(), new JsonHandler(context), context, false, null);
	}

	/**
	 * 取单个对象：opResult == 1 时把整个响应转换成 className，否则回调 null。
	 */
	public void loadSingleData(final boolean isShowToast, String title) {
		HttpUtil.post(url, getParams(), new TextHttpResponseHandler(context) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				JSONObject json = parse(responseString);
				Object data = null;
				if (isOpSuccess(json)) {
					data = convertData(json);
				} else {
					toastErrMessage(json);
				}
				dataLoaded(data);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dataLoaded(null);
			}

			@Override
			public void onFinish() {
				if (isShowToast) {
					HttpUtil.cancelPgToast();
				}
			}
		}, context, isShowToast, title);
	}

	/** 服务类结果（ServiceMessage），约定与 loadSingleData 相同 */
	public void loadServiceData(boolean isShowToast, String title) {
		loadSingleData(isShowToast, title);
	}

	/**
	 * 众筹接口的表单请求：参数 + userId + token，回调整个 JSON（失败时 null）。
	 */
	public void requestDataByNew() {
		HttpUtil.post(url, new JsonHandler(context), context, formParams(mapParams));
	}

	/** 加载项目可选参数（fields、requires、factors、phases、districts），供 AceTools.getProjectParams() */
	public void loadProjectParams(boolean isShowToast) {
		loadParams(HttpUtil.CROWFUNDINGPROJECTPARAM, isShowToast, false);
	}

	/** 加载项目筛选参数（MainActivity 启动时调用） */
	public void loadFilterProjectParams(boolean isShowToast) {
		loadParams(HttpUtil.GRIDFILTERPROJECTPARAMS, isShowToast, true);
	}

	private void loadParams(String postUrl, final boolean isShowToast, final boolean isFilter) {
		HttpUtil.showToast(context, isShowToast);
		HttpUtil.post(postUrl, new TextHttpResponseHandler(context) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				JSONObject json = parse(responseString);
				if (json != null && RESULT_OK.equals(json.optString("result"))) {
					Map<String, JSONArray> values = new HashMap<String, JSONArray>();
					String[] keys = { AceConstant.PROJECT_PARAM_FIELDS, AceConstant.PROJECT_PARAM_REQUIRES,
							AceConstant.PROJECT_PARAM_FACTORS, AceConstant.PROJECT_PARAM_PHASES,
							AceConstant.PROJECT_PARAM_DISTRICTS };
					for (String k : keys) {
						JSONArray array = json.optJSONArray(k);
						if (array != null) {
							values.put(k, array);
						}
					}
					AceTools.setProjectParams(values, isFilter);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("HttpHelper", "load project params failed: " + throwable);
			}

			@Override
			public void onFinish() {
				if (isShowToast) {
					HttpUtil.cancelPgToast();
				}
			}
		}, context, formParams(null));
	}

	/** 表单参数：给定参数 + userId + token（空值跳过） */
	private List<BasicNameValuePair> formParams(Map<String, Object> map) {
		Map<String, Object> all = new HashMap<String, Object>();
		if (map != null) {
			all.putAll(map);
		}
		if (!all.containsKey("userId")) {
			all.put("userId", AceApplication.userID);
		}
		if (!all.containsKey("token")) {
			String token = AceApplication.token;
			if (AceUtil.judgeStr(token) && AceApplication.context != null) {
				token = PreferenceSetting.getStringValues(AceApplication.context, "token");
			}
			all.put("token", token);
		}
		return HttpUtil.setPostUrlByNew(all);
	}

	private Object convertData(JSONObject json) {
		if (className == null) {
			return json;
		}
		try {
			return AceUtil.convert(json.toString(), Class.forName(className));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void dataLoaded(Object data) {
		if (onDataLoadCompleteListener != null) {
			onDataLoadCompleteListener.OnLoadDataCompleted(data);
		}
	}

	/** 把整个 JSON 交给 OnJsonDataReturnListener */
	private class JsonHandler extends TextHttpResponseHandler {

		JsonHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (onJsonDataReturnListener != null) {
				onJsonDataReturnListener.OnJsonDataReturned(parse(responseString), responseString);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			if (onJsonDataReturnListener != null) {
				onJsonDataReturnListener.OnJsonDataReturned(null, responseString);
			}
		}
	}
}
