package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import backend.BackendServer;

/** Starts the backend stand-in once per JVM on a free port and points the app's base URL at it. */
public final class StandIn {

    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("fenvivel.baseurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        }
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return true;
            Thread.sleep(10);
        }
        return false;
    }
}
