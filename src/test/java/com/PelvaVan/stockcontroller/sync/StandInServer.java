/*
 * Launches a Python web-service script as a child process on a free loopback port, keeping its
 * data and log in a fresh temp directory. start() waits until the port accepts connections, then
 * points the app's static server URLs at it. post() and signUp() talk to it directly over HTTP.
 * stop() kills the process, puts the old URLs back, and deletes the temp directory. A JVM shutdown
 * hook kills the process if stop() is never reached.
 */
package com.PelvaVan.stockcontroller.sync;

import com.PelvaVan.stockcontroller.Utils.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * The web-service stand-in (stubs/server/stock_server.py) on a free 127.0.0.1 port with an empty temp data dir;
 * the app's Utilities.SERVER_ROOT / URL_webservice point at it until stop(). Call stop() in @After.
 */
public final class StandInServer {
    private final Process process;
    private final Thread hook;
    private final File dir;
    private final String url, oldRoot, oldWebservice;

    /**
     * The URLs in force before start() are saved here so that stop() can restore them.
     */
    private StandInServer(Process process, File dir, int port) {
        this.process = process;
        this.dir = dir;
        url = "http://127.0.0.1:" + port + "/";
        oldRoot = Utilities.SERVER_ROOT;
        oldWebservice = Utilities.URL_webservice;
        hook = new Thread(process::destroyForcibly);
        Runtime.getRuntime().addShutdownHook(hook);
    }

    public static StandInServer start() throws IOException, InterruptedException {
        File script = new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/server/stock_server.py");
        File dir = Files.createTempDirectory("standin").toFile();
        int port;
        // Binding to port 0 makes the OS pick a free port. The socket is closed again so the
        // script can bind that port itself.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        File log = new File(dir, "server.log");
        // stderr is merged into the log file so a failed start can report the script's output.
        Process p = new ProcessBuilder("python3", script.getAbsolutePath(), String.valueOf(port), new File(dir, "data").getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        StandInServer server = new StandInServer(p, dir, port);
        // Polls for up to 20 seconds, trying a connection every 50 ms with a 500 ms connect
        // timeout each time. It gives up early if the process has exited, throws with the log
        // text, and cleans up through stop().
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 500);
                break;
            } catch (IOException e) {
                if (!p.isAlive() || System.currentTimeMillis() > deadline) {
                    String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
                    server.stop();
                    throw new IOException("stand-in server did not start: " + out, e);
                }
                Thread.sleep(50);
            }
        }
        // Only after the server answers do the app's static URLs point at it.
        Utilities.SERVER_ROOT = server.url;
        Utilities.URL_webservice = server.url + "sc/api/";
        return server;
    }

    public String url() {
        return url;
    }

    /** Form post to URL_webservice + script (e.g. "getLogin.php"); returns the body (also for HTTP >= 400). */
    public String post(String script, String... keyValues) throws IOException {
        StringBuilder body = new StringBuilder();
        // Keys and values must alternate, so an odd count throws on the missing value. Each part
        // is URL-encoded as UTF-8.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) body.append('&');
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url + "sc/api/" + script).openConnection();
        try {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Error responses are read from the error stream, so callers get the body for any
            // status. A null stream yields "".
            InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    /** A new company with this manager account (user_type "0"), through the app's own sign-up call. */
    public void signUp(String email, String password) throws IOException {
        // The username is the part of the email before '@'. The new account is created with user
        // type "0".
        String reply = post("getLogin.php", "tag", "addnewuser", "email", email, "uname", email.split("@")[0],
                "password", password, "fname", "Test", "lname", "User", "uid", "", "usertype", "0",
                "userfinantial", "0", "originaluseremail", "");
        // The success check needs "success": 1 anywhere in the reply, across newlines. The word
        // boundary keeps values such as 10 from counting.
        if (!reply.matches("(?s).*\"success\":\\s*1\\b.*")) throw new IOException("sign-up failed: " + reply);
    }

    public void stop() {
        process.destroyForcibly();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            Runtime.getRuntime().removeShutdownHook(hook);
        } catch (IllegalStateException ignored) {
            // JVM already shutting down
        }
        // The app's URLs are restored only while they still point at this server, so settings made
        // after it are left alone.
        if (url.equals(Utilities.SERVER_ROOT)) {
            Utilities.SERVER_ROOT = oldRoot;
            Utilities.URL_webservice = oldWebservice;
        }
        delete(dir);
    }

    /**
     * Deletes children before their parent, since a directory must be empty to be removed.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
