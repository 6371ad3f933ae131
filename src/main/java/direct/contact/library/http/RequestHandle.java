package direct.contact.library.http;

/**
 * 一个请求的句柄，包装 loopj 的 RequestHandle（可取消、可查询状态）。
 */
public class RequestHandle {

	private final com.loopj.android.http.RequestHandle handle;

	public RequestHandle(com.loopj.android.http.RequestHandle handle) {
		this.handle = handle;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return handle != null && handle.cancel(mayInterruptIfRunning);
	}

	public boolean isFinished() {
		return handle == null || handle.isFinished();
	}

	public boolean isCancelled() {
		return handle != null && handle.isCancelled();
	}
}
