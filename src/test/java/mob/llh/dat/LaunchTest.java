/*
 * Drives LauncherActivity under Robolectric and checks the MainActivity intent it starts. A saved
 * web link goes straight through. A deep link makes the launcher ask the tracker at tracker.url,
 * with up to three attempts before the main screen opens without a link. Each test starts from an
 * emptied DeepLinkStore. Tests that need the tracker open a MockWebServer on its address and queue
 * its answers in order.
 */
package mob.llh.dat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.ui.main.MainActivity;
import mob.llh.dat.deeplink.DeepLinkStore;
import mob.llh.dat.ui.launcher.LauncherActivity;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The launch, and the retry on the way. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void newInstall() throws Exception {
        Host.clearStore();
    }

    private static ShadowActivity launch(String deepLink) {
        // A null deep link leaves the intent without data, so LauncherActivity saves no deep link.
        Intent intent = new Intent(Intent.ACTION_VIEW, deepLink == null ? null : Uri.parse(deepLink));
        return shadowOf(Robolectric.buildActivity(LauncherActivity.class, intent).setup().get());
    }

    /** Waits for the activity the launcher opens, and checks it is MainActivity. */
    private static Intent opened(ShadowActivity launcher) throws InterruptedException {
        // The tracker answers on an HTTP thread and the launcher posts back to the main thread, so
        // the looper must be idled until an activity has been started.
        Host.await(() -> launcher.peekNextStartedActivity() != null);
        Intent next = launcher.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void deepLinkAsksTrackerForLinkToOpen() throws Exception {
        try (MockWebServer server = Host.tracker()) {
            // The body of a successful answer is taken as the link itself.
            server.enqueue(new MockResponse().setBody("https://landing.example/offer"));
            Intent main = opened(launch("https://landing.example/spring"));

            assertEquals("https://landing.example/offer", main.getStringExtra("extra_link"));
            HttpUrl asked = server.takeRequest().getRequestUrl();
            assertEquals("/tracking/inappurl/", asked.encodedPath());
            // app_id is a fixed value, and user_id carries the deep link the launcher saved.
            assertEquals("52", asked.queryParameter("app_id"));
            assertEquals("https://landing.example/spring", asked.queryParameter("user_id"));
        }
    }

    @Test
    public void webLinkOfEarlierStartOpensAtOnce() {
        // With a web link already stored, onCreate starts MainActivity synchronously, so the
        // intent is recorded as soon as setup returns.
        DeepLinkStore.instance.saveWebLink("https://landing.example/before");
        // no await: nothing is asked of the tracker
        Intent main = launch(null).getNextStartedActivity();

        assertEquals("https://landing.example/before", main.getStringExtra("extra_link"));
    }

    @Test
    public void unreachableTrackerStillOpensMainWithoutLink() throws Exception {
        // nothing listens at tracker.url: three attempts fail in transport, then onFailure
        Intent main = opened(launch("https://landing.example/spring"));

        assertFalse(main.hasExtra("extra_link"));
    }

    @Test
    public void unsuccessfulAnswerIsSentAgainWithinOneCall() throws Exception {
        try (MockWebServer server = Host.tracker()) {
            server.enqueue(new MockResponse().setResponseCode(500).setBody("Internal Server Error"));
            server.enqueue(new MockResponse().setResponseCode(503).setBody("Service Unavailable"));
            server.enqueue(new MockResponse().setBody("https://landing.example/third"));
            Intent main = opened(launch("https://landing.example/spring"));

            assertEquals("https://landing.example/third", main.getStringExtra("extra_link"));
            assertEquals(3, server.getRequestCount());
            server.takeRequest();
            server.takeRequest();
            // each unsuccessful answer was closed, so its connection carried the next attempt
            assertEquals(2, server.takeRequest().getSequenceNumber());
        }
    }

    @Test
    public void answerUnsuccessfulThreeTimesOpensMainWithoutLink() throws Exception {
        try (MockWebServer server = Host.tracker()) {
            for (int i = 0; i < 3; i++) {
                server.enqueue(new MockResponse().setResponseCode(500));
            }
            Intent main = opened(launch("https://landing.example/spring"));

            assertFalse(main.hasExtra("extra_link"));
            // Exactly three requests: there is no fourth attempt after the third 500.
            assertEquals(3, server.getRequestCount());
        }
    }
}
