package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * Runs the backend stand-in on one free port for the whole JVM and points the app's base URL at it.
 * A test may serve changed data or take it down; the next start() serves data.json again.
 */
public final class StandIn {

    private static HttpServer server;
    private static int port;
    private static boolean changed;

    public static synchronized void start() throws Exception {
        if (server != null && !changed)
            return;
        serve(data -> { });
        changed = false;
        System.setProperty("fenvivel.baseurl", "http://127.0.0.1:" + port + "/api/");
    }

    /** Serves data.json as changed by the given code, on the same port. */
    public static synchronized void serve(Consumer<JsonObject> change) throws Exception {
        stop();
        JsonObject data = BackendServer.loadData();
        change.accept(data);
        server = BackendServer.start(port, data);
        port = server.getAddress().getPort();
        changed = true;
    }

    /** Nothing answers on the port until the next start(). */
    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
        changed = true;
    }

    /** Runs the main looper until the condition holds or thirty seconds pass. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return true;
            Thread.sleep(10);
        }
        return false;
    }
}
