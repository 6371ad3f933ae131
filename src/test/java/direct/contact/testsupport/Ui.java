package direct.contact.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import direct.contact.android.AceApplication;
import direct.contact.android.LoginActivity;
import direct.contact.android.R;
import direct.contact.android.xmpp.LoginXmpp;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.stub.BackendServer;
import direct.contact.util.AceConstant;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.MD5Util;
import direct.contact.stub.LocalXmpp;

/** Test helpers: the stand-in servers, waiting on the main looper for the app's HTTP callbacks, and screen text. */
public final class Ui {

    /** The user stubs/server/seed.json holds (password 123456). */
    public static final String SEED_MOBILE = "13800000001";
    public static final String SEED_PASSWORD = "123456";
    public static final int SEED_USER_ID = 10001;

    private static AceApplication lastApp;

    private Ui() {
    }

    /** The chat server and the backend stand-in, once per test JVM. */
    public static void servers() {
        LocalXmpp.startOnce();
        BackendServer.startOnce();
    }

    /**
     * Each test is a fresh install (Robolectric gives it new preferences and files), but the JVM keeps the app's
     * static singletons: the one that holds the last test's database is replaced by this install's at once (a
     * last test's background work asking for it meanwhile would otherwise bring the old database back), and the
     * chat sign-in that holds the last test's context is dropped.
     */
    public static void freshInstall() {
        // the last test's phone leaves the chat server, or its session would be kicked by this one's sign-in
        // (a stream conflict, which the app treats as "signed in elsewhere")
        if (lastApp != null && lastApp.xmppConnection != null) {
            // smack's disconnect can wait for ever on its reader's lock: give it a few seconds
            Thread leave = new Thread(lastApp.xmppConnection::disconnect);
            leave.setDaemon(true);
            leave.start();
            try {
                leave.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // the last test's lookups (AsyncTask) finish here, their results too (posted to the main looper), against
        // its own database and user, not in this install's
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle(), 10000);
        lastApp = AceApplication.getAppManager();
        try {
            Field db = DBUtil.class.getDeclaredField("mDbUtilInstance");
            db.setAccessible(true);
            db.set(null, null);
            // and the chat sign-in, which keeps the context its chat listener stores and announces messages with
            Field chat = LoginXmpp.class.getDeclaredField("loginXmpp");
            chat.setAccessible(true);
            chat.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DBUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs in as a person does: the login screen with the seeded user's mobile and password, then the home
     * (demo MainActivity), which keeps userId and token for the app's requests. Returns the home.
     */
    public static Activity signIn() {
        return signIn(MainActivity.class);
    }

    /** Signs in as above, then opens the given home (the older android.MainActivity is opened after registering). */
    public static Activity signIn(Class<? extends Activity> homeClass) {
        return signIn(SEED_MOBILE, SEED_PASSWORD, homeClass);
    }

    /** Signs in with this mobile and password (a first login makes the user) and opens the given home. */
    public static <A extends Activity> A signIn(String mobile, String password, Class<A> homeClass) {
        servers();
        freshInstall();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        if (!waitFor(login::isFinishing, 15000)) {
            throw new AssertionError("login failed");
        }
        Intent home = shadowOf(login).getNextStartedActivity();
        A started = Robolectric.buildActivity(homeClass, home.setClass(login, homeClass)).setup().get();
        // the home signs in to the chat server in the background: let it finish, so that no sign-in of this
        // test lands in the next one (the chat server would then kick one of the two sessions)
        if (!waitFor(() -> AceApplication.getAppManager().xmppConnection != null
                && AceApplication.getAppManager().xmppConnection.isAuthenticated(), 15000)) {
            throw new AssertionError("no chat sign-in");
        }
        return started;
    }

    /** The last request the backend stand-in received whose line contains part. */
    public static String lastSent(String part) {
        return BackendServer.received.stream().filter(r -> r.contains(part)).reduce((a, b) -> b).get();
    }

    /** Another person's phone at the backend stand-in: posts this JSON body as the app does, returns the reply. */
    public static JsonObject post(String url, String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another person signs in to the backend (a first login makes the user); returns the user's id. */
    public static int userId(String mobile, String password) {
        servers();
        return post(HttpUtil.LOGIN, "{\"mobile\":\"" + mobile + "\",\"password\":\"" + MD5Util.encode(password) + "\"}")
                .get("userId").getAsInt();
    }

    /** Another person's phone signed in to the backend and then to the chat server. */
    public static XMPPConnection otherPhone(String mobile, String password) throws XMPPException {
        int userId = userId(mobile, password);
        ConnectionConfiguration config = new ConnectionConfiguration("message.service.example", 5222, LocalXmpp.DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        connection.login(String.valueOf(userId), password);
        return connection;
    }

    /** On another person's phone: the chat messages that come in (a JSON body), not the receipts of his own. */
    public static final PacketFilter CHAT_MESSAGES = p -> p instanceof Message
            && ((Message) p).getBody() != null && ((Message) p).getBody().startsWith("{");

    /**
     * Runs the main looper until the condition holds (loopj posts its callbacks there from a worker thread), its
     * clock going on with the real one so that delayed tasks run as they would on a device.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Answers the camera the screen started for a result: a small JPEG where the app asked it to write (AceConstant.tmp). */
    public static void cameraPhoto(Activity screen) throws IOException {
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        AceConstant.tmp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(AceConstant.tmp)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Takes a photo through the camera entry (label) of the dialog the screen shows, then answers the crop it asks for. */
    public static void cameraAndCrop(Activity screen, String label) throws IOException {
        if (!clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), label)) {
            throw new AssertionError("no " + label);
        }
        cameraPhoto(screen);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** Taps the first view in the tree that shows this text, as a person taps a label; false when none shows it. */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the item of the title-bar menu (the latest popup's list) that shows this text; false when none does. */
    public static boolean clickMenu(String text) {
        android.widget.ListView menu = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (texts(menu.getAdapter().getView(i, null, menu)).equals(text + "\n")) {
                return menu.performItemClick(null, i, i);
            }
        }
        return false;
    }

    /** The texts a person sees in a view tree, one per line (a list's header, then its rows). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof AbsListView) {
            // rows past the window's height are never laid out here: ask the adapter for every row
            AbsListView list = (AbsListView) view;
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, list), out);
            }
        }
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
