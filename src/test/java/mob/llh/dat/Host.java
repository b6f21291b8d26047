/*
 * Helpers shared by the Robolectric tests and the start: draining the main looper while waiting on
 * a condition, emptying DeepLinkStore's static preferences, and opening a mock server at the
 * tracker.url system property.
 */
package mob.llh.dat;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import mob.llh.dat.deeplink.DeepLinkStore;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

/** What the tests and the start do in the host's place. */
final class Host {
    private Host() {}

    /** Runs the main thread's queue until done holds, for 10 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give the 10 s bound; it returns quietly on timeout, so callers must
        // still check the outcome themselves.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** A new install: DeepLinkStore keeps the preferences of the first application it saw. */
    static void clearStore() throws ReflectiveOperationException {
        // The private static field is read by reflection, and commit writes synchronously, so the
        // clear is done before the test goes on.
        Field prefs = DeepLinkStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
    }

    /** A tracking server at the address the trackers are given. */
    static MockWebServer tracker() throws IOException {
        HttpUrl url = HttpUrl.get(System.getProperty("tracker.url"));
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName(url.host()), url.port());
        return server;
    }
}
