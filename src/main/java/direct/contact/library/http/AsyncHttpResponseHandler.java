package direct.contact.library.http;

import android.content.Context;

/**
 * 项目的响应处理基类：在 loopj 的 AsyncHttpResponseHandler 上记住发起请求的 Context（可为 null）。
 * 回调在创建它的线程（有 Looper 时，通常是 UI 线程）上执行。
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	/** 发起请求的界面（可为 null）；私有且不提供 getter，以免遮住调用者匿名子类外面的同名成员 */
	private Context requestContext;

	public AsyncHttpResponseHandler(Context context) {
		super();
		this.requestContext = context;
	}

}
