package direct.contact.library.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 项目的 HTTP 客户端：loopj AsyncHttpClient 加上 JSON 请求体的 post。
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	/** JSON 请求的内容类型 */
	private static final String JSON_CONTENT_TYPE = "application/json;charset=utf-8";

	public AsyncHttpClient() {
		super();
	}

	/** 无参数 POST */
	public RequestHandle post(String url, AsyncHttpResponseHandler responseHandler) {
		return new RequestHandle(super.post(url, responseHandler));
	}

	/** 以给定实体 POST，contentType 可为 null */
	public RequestHandle post(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		return new RequestHandle(super.post(context, url, entity, contentType, responseHandler));
	}

	/** 以 JSON 请求体 POST */
	public RequestHandle post(Context context, String url, JSONObject params, TextHttpResponseHandler responseHandler) {
		return postJson(context, url, null, params, responseHandler);
	}

	/** 以 JSON 请求体 POST，并带上消息 id（请求头 messageId） */
	public RequestHandle post(Context context, String url, JSONObject params, TextHttpResponseHandler responseHandler,
			String messageId) {
		Header[] headers = null;
		if (messageId != null) {
			headers = new Header[] { new BasicHeader("messageId", messageId) };
		}
		return postJson(context, url, headers, params, responseHandler);
	}

	private RequestHandle postJson(Context context, String url, Header[] headers, JSONObject params,
			TextHttpResponseHandler responseHandler) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(params == null ? "{}" : params.toString(), "UTF-8");
			entity.setContentType(JSON_CONTENT_TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new RequestHandle(super.post(context, url, headers, entity, JSON_CONTENT_TYPE, responseHandler));
	}
}
