// Starts Debian's prosody as the chat server stand-in for the start and the tests: see the class comment below.
package direct.contact.stub;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;

/**
 * Starts the chat server for the start and the tests: Debian's prosody (the real XMPP server) on 127.0.0.1:5222
 * with stubs/prosody/prosody.cfg.lua, its data under target/prosody. Once per JVM (a system property marks it:
 * Robolectric loads this class more than once); a shutdown hook stops it, and a prosody left by a killed JVM is
 * stopped through its pid file first.
 */
public class LocalXmpp {

    public static final String DOMAIN = "xmpp-host.example";

    private static File dir() {
        return new File(System.getProperty("xmpp.dir", "target/prosody")).getAbsoluteFile();
    }

    private static File config() throws IOException {
        File dir = dir();
        File cfg = new File(dir, "prosody.cfg.lua");
        // written each time: an older copy would miss what the configuration gained since
        new File(dir, "data").mkdirs();
        new File(dir, "certs").mkdirs();
        File stubs = new File("stubs/prosody").getAbsoluteFile();
        String text = new String(Files.readAllBytes(new File(stubs, "prosody.cfg.lua").toPath()),
                StandardCharsets.UTF_8);
        text = text.replace("@DIR@", dir.getPath()).replace("@PORT@", "5222").replace("@STUBS@", stubs.getPath());
        Files.write(cfg.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return cfg;
    }

    public static synchronized void startOnce() {
        if (System.getProperty("xmpp.started") != null) {
            return;
        }
        try {
            // written anew from stubs/prosody each run
            new File(dir(), "prosody.cfg.lua").delete();
            File cfg = config();
            File pid = new File(dir(), "prosody.pid");
            if (pid.exists()) {
                // prosody left running by a killed JVM
                run("sh", "-c", "kill $(cat " + pid + ") 2>/dev/null; sleep 1");
            }
            // each run starts with no accounts: the backend stand-in registers its users anew
            run("rm", "-rf", new File(dir(), "data").getPath());
            new File(dir(), "data").mkdirs();
            final Process p = new ProcessBuilder("prosody", "--config", cfg.getPath(), "-F")
                    .redirectErrorStream(true).redirectOutput(new File(dir(), "prosody.out")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            for (int i = 0; i < 100; i++) {
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress("127.0.0.1", 5222), 200);
                    System.setProperty("xmpp.started", "true");
                    return;
                } catch (IOException notYet) {
                    Thread.sleep(100);
                }
            }
            throw new IllegalStateException("prosody did not listen on 127.0.0.1:5222; see " + dir() + "/prosody.log");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("cannot start prosody", e);
        }
    }

    /** Creates the XMPP account of a user the backend stand-in creates (password: the MD5 hex the app logs in with). */
    public static void register(String user, String passwordMd5) {
        try {
            run("prosodyctl", "--config", config().getPath(), "register", user, DOMAIN, passwordMd5);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("cannot register XMPP user " + user, e);
        }
    }

    private static XMPPConnection backend;

    /**
     * Sends a notice in a user's name, as the original backend did through its chat server (a friend request reaches
     * the other person from the one who made it): a message with this text and an attachment of this type and id,
     * which the backend's own account sends with a notice naming that user; stubs/prosody/mod_chat_extras.lua puts
     * the user in as the sender.
     */
    public static synchronized void notice(int fromUserId, int toUserId, String text, int type, int id) {
        try {
            if (backend == null || !backend.isAuthenticated()) {
                register("backend", "b43fdd98b1fd705ae4c3a10cf25aad8a"); // MD5 of its password
                ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, DOMAIN);
                config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
                config.setSendPresence(false);
                backend = new XMPPConnection(config);
                backend.connect();
                backend.login("backend", "backend");
            }
            Message message = new Message(toUserId + "@" + DOMAIN, Message.Type.chat);
            JsonObject attachment = new JsonObject();
            attachment.addProperty("type", type);
            attachment.addProperty("id", String.valueOf(id));
            JsonObject body = new JsonObject();
            body.addProperty("txt", text);
            body.add("atc", new JsonArray());
            body.getAsJsonArray("atc").add(attachment);
            message.setBody(body.toString());
            DefaultPacketExtension notice = new DefaultPacketExtension("notice", "urn:x-stand-in:notice");
            notice.setValue("from", String.valueOf(fromUserId));
            message.addExtension(notice);
            backend.sendPacket(message);
        } catch (XMPPException e) {
            throw new IllegalStateException("the backend cannot reach the chat server", e);
        }
    }

    private static void run(String... cmd) throws IOException, InterruptedException {
        new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
                .waitFor();
    }
}
