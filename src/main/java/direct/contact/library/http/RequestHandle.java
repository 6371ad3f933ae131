package direct.contact.library.http;

/**
 * 一个请求的句柄，包装 loopj 的 RequestHandle（调用者只接收返回值）。
 */
public class RequestHandle {

	private final com.loopj.android.http.RequestHandle handle;

	public RequestHandle(com.loopj.android.http.RequestHandle handle) {
		this.handle = handle;
	}
}
