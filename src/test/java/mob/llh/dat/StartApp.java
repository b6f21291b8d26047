/*
 * Runs one start end to end without asserting anything. It serves TrackerServer at tracker.url and
 * launches LauncherActivity with a launcher intent, carrying the link property as data if one is
 * given. It then builds MainActivity from the intent the launcher started and prints the page
 * loaded and the postback flag.
 */
package mob.llh.dat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.ui.main.MainActivity;
import mob.llh.dat.deeplink.DeepLinkStore;
import mob.llh.dat.ui.launcher.LauncherActivity;
import tracker.TrackerServer;

/**
 * The start, not a test: plays the host's part under Robolectric, as Android's launcher would,
 * against the stand-in tracking server at tracker.url.
 * Run: mvn -q test -Dtest=StartApp [-Dlink=https://landing.example/some/path]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = TrackerServer.start(System.getProperty("tracker.url"));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // An empty link property means a launch without data.
            String link = System.getProperty("link", "");
            if (!link.isEmpty()) {
                launch.setData(Uri.parse(link));
            }
            ShadowActivity launcher = shadowOf(Robolectric.buildActivity(LauncherActivity.class, launch).setup().get());
            Host.await(() -> launcher.peekNextStartedActivity() != null);

            // Robolectric only records started activities, so MainActivity is built here from the
            // recorded intent.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher.getNextStartedActivity()).setup().get();
            System.out.println("Web page: " + shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl());
            Host.await(DeepLinkStore.instance::isPostbackSent);
            System.out.println("Install postback marked sent: " + DeepLinkStore.instance.isPostbackSent());
        } finally {
            // Delay 0 frees the port at once, even when the start failed.
            server.stop(0);
        }
    }
}
