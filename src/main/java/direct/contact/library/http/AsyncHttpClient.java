package direct.contact.library.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 项目的 HTTP 客户端：loopj AsyncHttpClient 加上 JSON 请求体的 post。
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	/** JSON 请求的内容类型 */
	private static final String JSON_CONTENT_TYPE = "application/json;charset=utf-8";

	public AsyncHttpClient() {
		super();
	}

	/**
	 * 每个请求一个自己的上下文（读不到的属性仍取共用的那个）：loopj 让所有请求共用一个上下文，其中的当前连接是最后
	 * 设置它的请求的，同时发出的两个请求会用到对方已释放的连接（IllegalStateException: Adapter is detached），请求失败
	 */
	@Override
	protected com.loopj.android.http.RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
		return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler,
				context);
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
