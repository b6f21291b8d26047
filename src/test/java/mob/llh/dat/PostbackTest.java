/*
 * Starts MainActivity with a saved deep link against a MockWebServer at tracker.url and checks the
 * install postback. It must be one GET with the deep link as user_id, and the sent flag is set
 * once it succeeds. A later start must not repeat it. Failing answers get at most three attempts,
 * after which the flag stays false and a log line is written under the MainActivity tag.
 */
package mob.llh.dat;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.ui.main.MainActivity;
import mob.llh.dat.deeplink.DeepLinkStore;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The install postback, and its three attempts in all. */
@RunWith(RobolectricTestRunner.class)
public class PostbackTest {

    @Before
    public void newInstall() throws Exception {
        Host.clearStore();
        DeepLinkStore.instance.saveDeepLink("https://landing.example/spring");
    }

    private static void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void sentOncePerInstall() throws Exception {
        try (MockWebServer server = Host.tracker()) {
            server.enqueue(new MockResponse());
            start();
            // takeRequest waits up to 5 s for the postback to arrive.
            HttpUrl sent = server.takeRequest(5, SECONDS).getRequestUrl();
            assertEquals("/tracking/postback/install", sent.encodedPath());
            assertEquals("https://landing.example/spring", sent.queryParameter("user_id"));
            // The flag is written only after the answer, so it is awaited rather than read at
            // once.
            Host.await(DeepLinkStore.instance::isPostbackSent);
            assertTrue(DeepLinkStore.instance.isPostbackSent());

            start();
            // A second start with the flag set sends nothing within 500 ms.
            assertNull(server.takeRequest(500, MILLISECONDS));
        }
    }

    @Test
    public void unsuccessfulAnswerIsTriedThreeTimesThenReportedAndLeftUnsent() throws Exception {
        try (MockWebServer server = Host.tracker()) {
            for (int i = 0; i < 3; i++) {
                server.enqueue(new MockResponse().setResponseCode(500));
            }
            server.enqueue(new MockResponse());  // a fourth attempt would succeed
            start();
            for (int i = 0; i < 3; i++) {
                assertNotNull(server.takeRequest(5, SECONDS));
            }

            // The queued success is never taken: three attempts in all, not three retries after a
            // first one.
            assertNull(server.takeRequest(500, MILLISECONDS));
            assertFalse(DeepLinkStore.instance.isPostbackSent());
            assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                    .anyMatch(log -> log.msg.equals("Postback failed")));
        }
    }
}
