package direct.contact.library.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 文本响应处理：把响应体按 UTF-8 转成字符串交给 onSuccess / onFailure。
 * Context 可为 null（调用者常在字段初始化时创建它）。
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

	public TextHttpResponseHandler(Context context) {
		super(context);
		setCharset(DEFAULT_CHARSET);
	}

	public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

	public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
		onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), throwable);
	}

	private static String getResponseString(byte[] bytes, String charset) {
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, charset == null ? DEFAULT_CHARSET : charset);
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}
}
