package direct.contact.android.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import direct.contact.android.AceApplication;
import direct.contact.util.AceUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * 登录消息服务器（XMPP）：在后台线程连接并登录，把连接和（主线程上建立的）ChatXmpp 交给 AceApplication
 */
public class LoginXmpp {

	/** 消息服务器主机名 */
	private static final String HOST = "message.service.example";
	private static final int PORT = 5222;
	/** JID 域名为 DOMAIN + "." + SERVER_NAME1，与 XmppUtil.setUserIdXmpp 一致 */
	public static final String DOMAIN = "xmpp-host";
	public static final String SERVER_NAME1 = "example";
	/** 资源名 */
	private static final String RESOURCE = "Smack";

	private static LoginXmpp loginXmpp;
	private static final Object LOCK = new Object();

	private Context context;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public LoginXmpp(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static LoginXmpp getLoginXmpp(Context context) {
		if (loginXmpp == null) {
			loginXmpp = new LoginXmpp(context);
		}
		return loginXmpp;
	}

	/** XMPP 域名 */
	private static String getServiceName() {
		return DOMAIN + "." + SERVER_NAME1;
	}

	/**
	 * 登录：已用同一用户登录着则什么也不做；否则断开旧连接，重新连接并登录
	 */
	public void login(final String userName, final String password) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (LOCK) {
					doLogin(userName, password);
				}
			}
		}, "LoginXmpp").start();
	}

	private void doLogin(String userName, String password) {
		final AceApplication app = AceApplication.getAppManager();
		if (app == null) {
			return;
		}
		XMPPConnection old = app.xmppConnection;
		if (old != null && old.isConnected() && old.isAuthenticated() && old.getUser() != null
				&& old.getUser().startsWith(userName + "@")) {
			return;
		}
		if (old != null && old.isConnected()) {
			try {
				old.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ConnectionConfiguration config = new ConnectionConfiguration(HOST, PORT, getServiceName());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		// 上线（presence）等 ChatXmpp 开始监听后再发：服务器留下的离线消息随上线送来
		config.setSendPresence(false);
		final XMPPConnection connection = new XMPPConnection(config);
		try {
			connection.connect();
			connection.login(userName, password, RESOURCE);
		} catch (Exception e) {
			Log.e("LoginXmpp", "login failed: " + e);
			if (connection.isConnected()) {
				connection.disconnect();
			}
			return;
		}
		connection.addConnectionListener(new ConflictListener());
		app.xmppConnection = connection;
		// ChatXmpp 里的 Handler 必须建在主线程上
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (app.xmppConnection == connection) {
					app.chatXmpp = new ChatXmpp(connection, context);
					connection.sendPacket(new Presence(Presence.Type.available));
				}
			}
		});
	}

	/** 同一账号在别处登录（stream conflict）时退出登录 */
	private class ConflictListener implements ConnectionListener {

		@Override
		public void connectionClosed() {
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			if (e instanceof XMPPException && ((XMPPException) e).getStreamError() != null
					&& "conflict".equals(((XMPPException) e).getStreamError().getCode())) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						AceUtil.allopatryLogin(context);
					}
				});
			}
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}
	}
}
